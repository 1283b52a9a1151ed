package file.vmos.com.file;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.common.utils.FileUtils;

import file.vmos.com.file.activity.RecordActivity;
import file.vmos.com.file.adapter.FragmentAdapter;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.baen.MessageMapBean;
import file.vmos.com.file.db.RecordInfoDatabase;
import file.vmos.com.file.network.SocketLongClient;
import file.vmos.com.file.util.ImprothandleUtils;
import file.vmos.com.file.util.LocalDataUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a clean /storage/sdcard, the app's singletons reset after each test (the
 * Robolectric sandbox keeps static state), starting the screens and finding their views.
 */
public abstract class AppTest {
    protected static final String SDCARD = "/storage/sdcard/";
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void cleanSdcard() {
        FileUtils.deleteAllInDir(SDCARD);
    }

    @After
    public void resetApp() throws Exception {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        LocalDataUtil.getInstance().destroyHandler();
        ImprothandleUtils.getInstance().stop();
        // The records' thread is the only one that uses the database: closing it while that thread
        // is still opening it deadlocks inside Room, so it finishes its message first.
        Thread records = (Thread) field(ImprothandleUtils.class, "mHandlerThread").get(ImprothandleUtils.getInstance());
        if (records != null) {
            records.join(10000);
        }
        SocketLongClient client = SocketLongClient.getinstance();
        if (field(SocketLongClient.class, "socket").get(client) != null) {
            client.socketColse();
        }
        field(SocketLongClient.class, "socketLongClient").set(null, null);
        RecordInfoDatabase database = (RecordInfoDatabase) field(RecordInfoDatabase.class, "instance").get(null);
        if (database != null) {
            database.close();
        }
        field(RecordInfoDatabase.class, "instance").set(null, null);
        field(EventBus.class, "defaultInstance").set(null, null);
        // Glide would otherwise show an image from its memory cache and never ask the host again.
        Glide.tearDown();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static File storage() {
        return android.os.Environment.getExternalStorageDirectory();
    }

    protected static File write(File dir, String path, String text) throws IOException {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A transfer batch of host files with these names, as a confirm builds it. */
    protected static MessageMapBean batchOf(String... names) {
        Map<String, FileBean> data = new HashMap<>();
        for (String name : names) {
            FileBean bean = new FileBean();
            bean.setName(name);
            bean.setPath("/host/" + name);
            bean.setFileType(name.endsWith(".jpg") ? FileType.image : name.endsWith(".apk") ? FileType.apk : FileType.txt);
            data.put(bean.getPath(), bean);
        }
        MessageMapBean message = new MessageMapBean();
        message.setData(data);
        return message;
    }

    protected MainActivity startMain(int mode) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("type_pattern", mode)).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected RecordActivity startRecord(int page) {
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("page", page)).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Shows page index of the activity's pager and returns its fragment. */
    protected static Fragment page(Activity activity, int pagerId, int index) {
        ViewPager pager = activity.findViewById(pagerId);
        pager.setCurrentItem(index);
        Screen.run(300);
        return ((FragmentAdapter) pager.getAdapter()).getItem(index);
    }

    /** The list listId of page index of the inner pager pagerId. */
    protected static RecyclerView list(View page, int pagerId, int index, int listId) {
        ViewPager pager = page.findViewById(pagerId);
        pager.setCurrentItem(index);
        Screen.run(300);
        return ((FragmentAdapter) pager.getAdapter()).getItem(index).getView().findViewById(listId);
    }

    /** Waits for the record screen the app opens and returns the page it asks for. */
    protected static int recordScreenPage() {
        waitFor("record screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent record = startedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        return record.getIntExtra("page", -1);
    }

    /** The started activity the app asked for last, as Robolectric saw it. */
    protected static Intent startedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, Screen.waitFor(condition));
    }

    protected static void run(long millis) {
        Screen.run(millis);
    }

    protected static List<String> texts(View root) {
        return Screen.texts(root);
    }

    /** The shown TextView under root whose text is text. */
    protected static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows text. */
    protected static View row(RecyclerView list, String text) {
        waitFor("row " + text, () -> text(list, text) != null);
        View view = text(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected static void clickRow(RecyclerView list, String text) {
        row(list, text).performClick();
        Screen.run(300);
    }

    /** The records of the table, read off the main thread as Room wants. */
    protected static List<ImprotBean> records(boolean isImport) throws Exception {
        RecordInfoDatabase database = RecordInfoDatabase.getInstance(RuntimeEnvironment.getApplication());
        return Executors.newSingleThreadExecutor().submit(() -> isImport ? database.getImportInfoDao().getAllInfo()
                : new ArrayList<ImprotBean>(database.getExprotInfoDao().getAllInfo())).get();
    }

    /** Waits until the table holds count records and returns them. */
    protected static List<ImprotBean> waitRecords(boolean isImport, int count) throws Exception {
        for (int i = 0; i < 100 && records(isImport).size() != count; i++) {
            Screen.run(50);
        }
        List<ImprotBean> records = records(isImport);
        assertEquals(count, records.size());
        return records;
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        Screen.run(400);
    }
}
