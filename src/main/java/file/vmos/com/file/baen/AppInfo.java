/*
 * Captures one installed package's display name, icon and package name from a PackageInfo, plus
 * two int flags for encryption state and app kind.
 */
package file.vmos.com.file.baen;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable {
    /**
     * 应用名称
     */
    public String name;
    /**
     * 应用包名
     */
    public String packagename;
    /**
     * 应用图标
     */
    public Drawable icon;
    /**
     * 加密状态  默认 0 未加密
     */
    public int states = 0 ;
    /**
     * app 类型 0为普通app ，1为 vmos 自带
     */
    public int  type =0;

    /**
     * All values are read once here through the PackageManager, so later changes to the package
     * are not seen; states and type stay 0 unless set afterwards.
     */
    public AppInfo(PackageInfo packageInfo , PackageManager pm){
        name = packageInfo.applicationInfo.loadLabel(pm).toString();
        //获取图标
        icon = (packageInfo.applicationInfo.loadIcon(pm));
        packagename = packageInfo.packageName ;
    }
}
