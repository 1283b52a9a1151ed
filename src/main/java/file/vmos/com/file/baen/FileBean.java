/*
 * A mutable value object for one file or folder, with optional apk details; lists, adapters and
 * transfers pass it around and copy it through clone.
 */
package file.vmos.com.file.baen;

/**
 * One file or folder, of this phone or of the host phone; also what a transfer batch carries.
 * isSelect uses the codes of MultiFileBean: 1 selected, 2 not selected, 3 loading.
 */
public class FileBean implements Cloneable {
    private long fileID;
    private String name;
    private String path;
    private String vmosPath;
    private FileType fileType;
    /**
     * size is in bytes when FileUtil fills it from File.length.
     */
    private long size;
    /**
     * Milliseconds since the epoch when FileUtil fills it from File.lastModified.
     */
    private long fileAmendDate;
    private int isDir;
    private int childCount;
    private int holderType;
    /**
     * Starts at 2, so a new bean is unselected until it is set to 1.
     */
    private int isSelect = 2;
    //apk 图标缓存名、安装包名和应用名
    private String drawable;
    /**
     * install, apkName and apkPackageName describe an apk file; for other files they stay false
     * and null unless set.
     */
    private boolean install;
    private String apkName;
    private String apkPackageName;

    public long getFileID() {
        return fileID;
    }

    public void setFileID(long fileID) {
        this.fileID = fileID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVmosPath() {
        return vmosPath;
    }

    public void setVmosPath(String vmosPath) {
        this.vmosPath = vmosPath;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getFileAmendDate() {
        return fileAmendDate;
    }

    public void setFileAmendDate(long fileAmendDate) {
        this.fileAmendDate = fileAmendDate;
    }

    public int getIsDir() {
        return isDir;
    }

    public void setIsDir(int isDir) {
        this.isDir = isDir;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getHolderType() {
        return holderType;
    }

    public void setHolderType(int holderType) {
        this.holderType = holderType;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getDrawable() {
        return drawable;
    }

    public void setDrawable(String drawable) {
        this.drawable = drawable;
    }

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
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
     * The copy is shallow. The strings are immutable and fileType is an enum, so changing a field
     * of the clone leaves the original as it was.
     */
    @Override
    public FileBean clone() {
        try {
            return (FileBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable, so the checked exception
            // is turned into an error instead of being declared.
            throw new AssertionError(e);
        }
    }
}
