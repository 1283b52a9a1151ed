/*
 * Reads app information through the Android PackageManager. One method passes the context's own
 * ApplicationInfo to GeneralUtil.getItems to fill a list of MultiFileBean items, and the other
 * checks whether a package is installed.
 */
package file.vmos.com.file.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.utils.log.LogUtils;

import file.vmos.com.file.baen.MultiFileBean;

import java.util.ArrayList;
import java.util.List;

public class APPListUtil {
    /**
     * Never returns null. If getItems throws, the exception is printed and the list is returned
     * with whatever had been added before the failure, possibly nothing.
     */
    public static List<MultiFileBean> getAppItemnxNoDrawable(Context context) {
        List<MultiFileBean> dataItems = new ArrayList<>();

        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            GeneralUtil.getItems(context, applicationInfo, dataItems);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataItems;
    }
    /**
     * 判断指定APP是否安装
     */
    public static boolean isAppInstall(Context context, String packageName){
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> pinfo = pm.getInstalledPackages(0);
            // The test is a substring match, so a shorter name such as "com.a" also matches an
            // installed "com.ab".
            if(pinfo != null && pinfo.size() > 0){
                for(PackageInfo pnInfo : pinfo){
                    String pn = pnInfo.packageName;
                    if(pn.contains(packageName)){
                        return true;
                    }
                }
            }
        }catch (Exception e){
            LogUtils.e("判断APP是否安装异常");
            e.printStackTrace();
        }
        return  false;
    }
    
}
