/*
 * Walks external storage recursively into one flat list of visible files. That list is then
 * filtered by extension, by the type that getFileType derives from the extension, or by a name
 * substring. The matches become FileBean or highlighted MultiFileBean rows. The class also reads
 * text files, fills apk details from a package archive, and starts ACTION_VIEW intents that return
 * false when no activity could be started.
 */
package file.vmos.com.file.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.MultiFileBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 本地文件工具类: scans this phone's storage, types files by their extension and opens them.
 */
public class FileUtil {

    /**
     * Folders first, then by name.
     */
    public static final Comparator<File> comparator = (f1, f2) -> {
        // A folder and a file always differ here, so every folder sorts before every file. Names
        // are then compared case-sensitively, so "Zeta" comes before "alpha".
        if (f1.isDirectory() != f2.isDirectory()) {
            return f1.isDirectory() ? -1 : 1;
        }
        return f1.getName().compareTo(f2.getName());
    };

    /**
     * Every visible file of external storage whose extension is ext, newest first. The list is
     * mutable.
     */
    public static List<FileBean> queryFiles(Context context, String ext, FileType type) {
        List<FileBean> list = new ArrayList<>();
        // Both sides are lowercased, so ext "MP3" matches "song.mp3". The leading dot keeps "mp3"
        // from matching a name such as "filexmp3".
        String suffix = "." + ext.toLowerCase(Locale.ROOT);
        for (File file : listStorage()) {
            if (file.getName().toLowerCase(Locale.ROOT).endsWith(suffix)) {
                list.add(toFileBean(file, type));
            }
        }
        Collections.sort(list, FileDateComparator.getInstance());
        return list;
    }

    /**
     * Same scan as queryFiles, but it keeps each file that getFileType calls image, whatever the
     * letter case of its extension.
     */
    public static List<FileBean> queryImages(Context context) {
        List<FileBean> list = new ArrayList<>();
        for (File file : listStorage()) {
            if (getFileType(file) == FileType.image) {
                list.add(toFileBean(file, FileType.image));
            }
        }
        Collections.sort(list, FileDateComparator.getInstance());
        return list;
    }

    /**
     * Files of external storage whose name contains searchStr, as search rows with the match
     * highlighted.
     */
    public static List<MultiFileBean> queryFilesSearch(Context context, String searchStr) {
        List<MultiFileBean> list = new ArrayList<>();
        for (File file : listStorage()) {
            // The match is case-sensitive, and an empty searchStr matches every file.
            if (file.getName().contains(searchStr)) {
                MultiFileBean bean = new MultiFileBean();
                bean.setItemTitle(file.getName());
                bean.setItemContent(file.getAbsolutePath());
                bean.setFileType(getFileType(file));
                bean.setSearchTxt(getSelectTxt(file.getName(), searchStr));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Rescans the whole storage tree on every call; nothing is kept between queries.
     */
    private static List<File> listStorage() {
        List<File> files = new ArrayList<>();
        addFiles(Environment.getExternalStorageDirectory(), files);
        return files;
    }

    private static void addFiles(File dir, List<File> files) {
        // listFiles returns null for an unreadable folder, so that folder is skipped instead of
        // failing the scan.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Hidden entries are dropped before recursion, so nothing inside a hidden folder is
            // listed.
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                addFiles(child, files);
            } else {
                files.add(child);
            }
        }
    }

    /**
     * Only name, path, type, size and date are filled; isSelect keeps its default of 2.
     */
    private static FileBean toFileBean(File file, FileType type) {
        FileBean bean = new FileBean();
        bean.setName(file.getName());
        bean.setPath(file.getAbsolutePath());
        bean.setFileType(type);
        bean.setSize(file.length());
        bean.setFileAmendDate(file.lastModified());
        return bean;
    }

    public static FileType getFileType(File file) {
        if (file.isDirectory()) {
            return FileType.directory;
        }
        String name = file.getName();
        // lastIndexOf gives -1 when there is no dot, so the whole name becomes the extension.
        // "README" yields "readme" and falls to other, and "a.tar.gz" yields "gz".
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "txt": case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx": case "pdf":
                return FileType.txt;
            case "zip": case "rar": case "7z": case "tar": case "gz":
                return FileType.zip;
            case "mp4": case "3gp": case "mkv": case "avi": case "mov":
                return FileType.video;
            case "mp3": case "wav": case "aac": case "flac": case "ogg": case "m4a":
                return FileType.music;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                return FileType.image;
            case "apk":
                return FileType.apk;
            default:
                return FileType.other;
        }
    }

    /**
     * The type of a code as ImprotBean stores it: 1 directory … 8 other.
     */
    public static FileType getFileType(int type) {
        FileType[] types = FileType.values();
        // Codes are 1-based positions in FileType's declaration order, so 1 is its first constant.
        // 0, negative codes and codes past the count fall back to other.
        return type >= 1 && type <= types.length ? types[type - 1] : FileType.other;
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readToString(String path) {
        try {
            // The whole file is read into memory and decoded as UTF-8.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Fills the apk's package name, app name and icon into the row, when the apk can be read.
     */
    public static void apkInfo(String path, Context context, MultiFileBean bean) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return;
        }
        ApplicationInfo app = info.applicationInfo;
        // Pointing both source paths at the archive lets loadLabel and loadIcon read resources
        // from the uninstalled apk.
        app.sourceDir = path;
        app.publicSourceDir = path;
        bean.setApkPackageName(info.packageName);
        bean.setApkName(String.valueOf(app.loadLabel(pm)));
        bean.setItemImageDrawable(app.loadIcon(pm));
    }

    /**
     * The title with every occurrence of key in colour.
     */
    public static SpannableString getSelectTxt(String title, String key) {
        SpannableString span = new SpannableString(title);
        // An empty key would match at the same index forever because start would not advance, so a
        // null or empty key returns the plain title.
        if (key == null || key.isEmpty()) {
            return span;
        }
        // Each search restarts after the end of the previous match, so matches never overlap:
        // "aaa" with key "aa" is coloured once, from 0 to 2.
        for (int start = title.indexOf(key); start >= 0; start = title.indexOf(key, start + key.length())) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#1E88E5")), start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static boolean openImageIntent(Context context, File file) {
        return openFile(context, file, "image/*");
    }

    public static boolean openVideoIntent(Context context, File file) {
        return openFile(context, file, "video/*");
    }

    public static boolean openMusicIntent(Context context, File file) {
        return openFile(context, file, "audio/*");
    }

    public static boolean openTextIntent(Context context, File file) {
        return openFile(context, file, "text/plain");
    }

    /**
     * Starts the system installer through the package-archive type; ApkInstaller treats false as a
     * failed install.
     */
    public static boolean openAppIntent(Context context, File file) {
        return openFile(context, file, "application/vnd.android.package-archive");
    }

    public static boolean openZipIntent(Context context, File file) {
        return openFile(context, file, "application/zip");
    }

    public static boolean openDirIntent(Context context, File file) {
        return openFile(context, file, "resource/folder");
    }

    public static boolean openApplicationIntent(Context context, File file) {
        return openFile(context, file, "*/*");
    }

    private static boolean openFile(Context context, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context, such as the application context that ApkInstaller
        // passes, start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
