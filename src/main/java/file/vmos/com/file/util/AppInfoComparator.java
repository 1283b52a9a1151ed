/*
 * Sorts app items by the first character of their title. Titles starting with digits 1 to 9 come
 * first, then other characters, then Latin letters of either case, then Chinese characters.
 * Chinese titles are ordered by a Simplified Chinese Collator, and titles in any other shared
 * group by plain String.compareTo.
 */
package file.vmos.com.file.util;

import com.common.utils.log.LogUtils;

import file.vmos.com.file.baen.MultiFileBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * APP列表的排序
 */
public class AppInfoComparator implements Comparator<MultiFileBean> {
    /**
     * A null title or an empty title throws inside the try. It is caught and logged, and the pair
     * compares as 0.
     */
    @Override
    public int compare(MultiFileBean lhs, MultiFileBean rhs) {
        //应用名称
        String s1 = lhs.getItemTitle();
        String s2 = rhs.getItemTitle();
        try {
            char a = s1.toLowerCase().charAt(0);
            char b = s2.toLowerCase().charAt(0);
            String s1_char = s1.substring(0,1);
            String s2_char = s2.substring(0,1);
            // Group ranks are 1 for digits 1 to 9, 2 for anything else (including '0'), 3 for
            // letters and 4 for CJK. Example: "9app" against "Zoo" gives ranks 1 and 3, so it
            // returns -2 and "9app" goes first.
            int[] app_int ={1,1};
            char[] app_c = {a,b};
            String[] app_s = {s1_char,s2_char};
            for(int i = 0;i<app_c.length;i++){
                if(app_s[i].matches("[\\u4e00-\\u9fbb]+")){
                    app_int[i] = 4;
                }else {
                    if(app_c[i]>= 'a' && app_c[i]<= 'z'){
                        app_int[i] = 3;
                    }else if((app_c[i]>= '1' && app_c[i]<= '9')){
                        app_int[i] = 1;
                    }else {
                        app_int[i] = 2;
                    }
                }
            }
            if(app_int[0]== 4 && app_int[1]== 4){
                Collator comparator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
                return comparator.compare(s1,s2);
            }else if(app_int[0] ==  app_int[1]){
                return s1.compareTo(s2);
            }else {
                return app_int[0]-app_int[1];
            }
        } catch (Exception e) {
            LogUtils.e("排序异常!!!!");
            e.printStackTrace();
        }
        return 0;
    }
}
