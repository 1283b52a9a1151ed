/*
 * Copies "phone.storage" into external storage and sends its top-level files, keyed by path, as
 * one batch through ImprothandleUtils' callback with false. It then opens RecordActivity on page 0
 * and prints its pages.
 */
package stubs;

import android.content.Intent;
import android.os.Environment;

import file.vmos.com.file.R;
import file.vmos.com.file.activity.RecordActivity;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.baen.MessageMapBean;
import file.vmos.com.file.util.FileUtil;
import file.vmos.com.file.util.ImprothandleUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start example (not a test): launches RecordActivity and prints both tabs. When the setting
 * "phone.storage" names a folder, its top-level files are copied into the phone's storage and
 * recorded as one export batch first, as the main screen's confirm does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordActivityStart {

    @Test
    public void start() throws IOException {
        MainActivityStart.copyPhoneStorage();
        File[] files = Environment.getExternalStorageDirectory().listFiles(File::isFile);
        if (files != null && files.length > 0) {
            Map<String, FileBean> batch = new HashMap<>();
            for (File file : files) {
                FileBean bean = new FileBean();
                bean.setName(file.getName());
                bean.setPath(file.getAbsolutePath());
                bean.setFileType(FileUtil.getFileType(file));
                batch.put(bean.getPath(), bean);
            }
            MessageMapBean message = new MessageMapBean();
            message.setData(batch);
            ImprothandleUtils.getInstance().sendCallback(false, message);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("page", 0);
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class, intent).setup();
        Screen.printPages(controller.get(), R.id.record_pager, "record");
        controller.pause().stop().destroy();
    }
}
