package com.common.utils;

import java.io.File;

/**
 * Stand-in for the maker's common library (not served anywhere): the file helpers the app calls.
 */
public class FileUtils {

    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Empties the folder and keeps it. */
    public static boolean deleteAllInDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        boolean all = true;
        if (files != null) {
            for (File file : files) {
                all &= delete(file);
            }
        }
        return all;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(String filePath) {
        return delete(new File(filePath));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            deleteAllInDir(file.getPath());
        }
        return file.delete();
    }
}
