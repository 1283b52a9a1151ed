package file.vmos.com.file.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.MultiFileBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class GeneralUtil {

    /**
     * Adds the apps the user installed, without this app itself (self), as rows of the app list:
     * title and apk name are the app's label, content is its installed apk.
     */
    public static void getItems(Context context, ApplicationInfo self, List<MultiFileBean> dataItems) {
        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(self.packageName)) {
                continue;
            }
            String label = String.valueOf(app.loadLabel(pm));
            MultiFileBean bean = new MultiFileBean();
            bean.setItemTitle(label);
            bean.setItemContent(app.sourceDir);
            bean.setApkName(label);
            bean.setApkPackageName(info.packageName);
            bean.setFileType(FileType.apk);
            bean.setInstallAPP(true);
            dataItems.add(bean);
        }
    }

    /**
     * Writes the text to the file, replacing it, and creates its folder when missing.
     */
    public static void StringToTxt(String text, String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(text);
        }
    }
}
