/*
 * Sorts FileBean entries with directories (the file type whose enum name is "directory") ahead of
 * everything else. Within each group, entries are ordered by name with case-sensitive
 * String.compareTo, so "Zeta" precedes "alpha".
 */
package file.vmos.com.file.util;

import file.vmos.com.file.baen.FileBean;

import java.util.Comparator;

/**
 * 文件排序
 */
public class ComparatorFile implements Comparator<FileBean> {

    /**
     * The holder class builds the shared instance when getInstance first touches it, and every
     * call returns that same comparator.
     */
    private static class SingletonClassInstance {
        private static final ComparatorFile manage = new ComparatorFile();
    }
    //单例模式
    public static ComparatorFile getInstance() {
        return SingletonClassInstance.manage;
    }

    @Override
    public int compare(FileBean f1, FileBean f2) {
        if (f1.getFileType().name().equals("directory") && !f2.getFileType().name().equals("directory")) {
            return -1;
        } else if (!f1.getFileType().name().equals("directory") && f2.getFileType().name().equals("directory")) {
            return 1;
        } else {
            return f1.getName().compareTo(f2.getName());
        }
    }
}
