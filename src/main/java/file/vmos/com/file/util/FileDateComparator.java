/*
 * Orders FileBean entries by getFileAmendDate in descending order, so the most recently modified
 * file comes first; equal dates give 0.
 */
package file.vmos.com.file.util;

import file.vmos.com.file.baen.FileBean;

import java.util.Comparator;

public class FileDateComparator implements Comparator<FileBean> {
    /**
     * The holder class creates the single shared comparator lazily, on the first getInstance call.
     */
    private static class SingletonClassInstance {
        private static final FileDateComparator manage = new FileDateComparator();
    }
    //单例模式
    public static FileDateComparator getInstance() {
        return SingletonClassInstance.manage;
    }
    @Override
    public int compare(FileBean o1, FileBean o2) {
        //修改时间
        long date1 = o1.getFileAmendDate();
        long date2 = o2.getFileAmendDate();

        if (date1-date2>0){
            return -1;
        }else if (date1-date2<0){
            return 1;
        }
        return 0;
    }
}
