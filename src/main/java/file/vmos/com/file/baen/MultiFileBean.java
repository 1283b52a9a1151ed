/*
 * Holds one display row that may be a search hit or a group: title, content, icon, file type, apk
 * names, a highlighted search text and a list of sub-items, plus int flags for selection,
 * underline and row kind. ItemType picks one of two row kinds, and isSelect holds a three-state
 * selection code. All members are plain accessors with no checks.
 */
package file.vmos.com.file.baen;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import java.util.List;

public class MultiFileBean {
    private boolean installAPP;


    /**
     * Starts at 1; it is an int, so nothing here limits it to 0 and 1.
     */
    private int isUnderline = 1;


    /**
     * Starts at 2, meaning not selected; the three codes below are not enforced, so any int is
     * accepted.
     */
    private int isSelect = 2 ;
    //1是选中
    //2表示没选中
    //3表示加载数据
    private String itemTitle ;
    /**
     * 软件版本 版本号，大小
     */
    private String itemContent ;
    private  Drawable itemImageDrawable;
    private String  bitmaps ;
    /**
     * A plain field here, unlike ImprotBean, with no int code kept beside it.
     */
    private FileType fileType ;
    private String apkName;
    private String apkPackageName;
    /**
     * A SpannableString so the matched text can carry styling spans; null until set.
     */
    private SpannableString searchTxt;
    /**
     * Kept by reference, so adding to the list that getSubItems returns changes this bean.
     */
    private List<FileBean> mSubItems;

    public boolean isInstallAPP() {
        return installAPP;
    }

    public void setInstallAPP(boolean installAPP) {
        this.installAPP = installAPP;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public void setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
    }

    /**
     * Leaves every field at its default, so isSelect is 2, isUnderline 1, ItemType 0 and all
     * references null.
     */
    public MultiFileBean(){

    }

    public SpannableString getSearchTxt() {
        return searchTxt;
    }

    public void setSearchTxt(SpannableString searchTxt) {
        this.searchTxt = searchTxt;
    }

    public void setSubItems(List<FileBean> subItems) {
        mSubItems = subItems;
    }
    public List<FileBean> getSubItems() {
        return mSubItems;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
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

    public String getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(String bitmaps) {
        this.bitmaps = bitmaps;
    }

    public int getIsUnderline() {
        return isUnderline;
    }

    public void setIsUnderline(int isUnderline) {
        this.isUnderline = isUnderline;
    }

    /**
     * Capitalized field name; setItemType and getItemType are its only accessors, and it starts at
     * 0, the first of the two documented kinds.
     */
    private int ItemType = 0;

    /**
     *
     * @param itemType ：0 ：相同日志  1：获取文字匹配
     */
    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    /**
     *
     * @return 0:相同日志   1: 获取文字匹配
     */
    public int getItemType() {
        return ItemType;
    }
}
