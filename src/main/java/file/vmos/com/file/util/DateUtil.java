/*
 * Formats a millisecond timestamp as year-month-day-hour-minute joined by dashes, in the default
 * time zone.
 */
package file.vmos.com.file.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String getyyyyMMddHHmm(long time){
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        return sdf.format(new Date(time));
    }
}
