/*
 * Holds one row for a list adapter: an icon as a string and as a drawable, a title, a content
 * line, a package name, a string called strHave and a long run date.
 */
package file.vmos.com.file.baen;

import android.graphics.drawable.Drawable;

/**
 * 辅助适配器实体类
 */
public class ItemBean {

    /**
     * Every field is public and also has a getter and a setter, so code can change it either way
     * with the same effect.
     */
    public String  bitmaps ;

    /**
     * 软件名称
     */
    public String itemTitle ;
    /**
     * 软件版本 版本号，大小
     */
    public String itemContent ;
    public String packagename ;
    public String strHave ;
    /**
     * Not set by the constructor, so it stays 0 until setAppRunDate or a direct assignment.
     */
    public long appRunDate ;
    public  Drawable itemImageDrawable ;

    public long getAppRunDate() {
        return appRunDate;
    }

    public void setAppRunDate(long appRunDate) {
        this.appRunDate = appRunDate;
    }

    public String getStrHave() {
        return strHave;
    }

    public void setStrHave(String strHave) {
        this.strHave = strHave;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public Drawable getItemImageDrawable() {
        return itemImageDrawable;
    }

    public void setItemImageDrawable(Drawable itemImageDrawable) {
        this.itemImageDrawable = itemImageDrawable;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(String bitmaps) {
        this.bitmaps = bitmaps;
    }

    /**
     * Sets the five string fields in order, while the drawable stays null and appRunDate stays 0;
     * the first parameter is named bitmap but fills bitmaps.
     */
    public ItemBean(String bitmap , String itemTitle, String itemContent, String packagename,String strHave) {
        this.bitmaps =bitmap;
        this.itemTitle = itemTitle;
        this.itemContent = itemContent;
        this.packagename = packagename ;
        this.strHave = strHave ;
    }

}
