/*
 * Orders ItemBean records by getAppRunDate, largest value first, so the most recently run entries
 * lead; equal values give 0.
 */
package file.vmos.com.file.util;

import file.vmos.com.file.baen.ItemBean;

import java.util.Comparator;

public class AppInfoSort implements Comparator<ItemBean> {

    @Override
    public int compare(ItemBean o1, ItemBean o2) {
        long date1 = o1.getAppRunDate();
        long date2 = o2.getAppRunDate();

        if (date1-date2>0){
            return -1;
        }else if (date1-date2<0){
            return 1;
        }
        return 0;
    }
}
