/*
 * Models one file or folder moving through import or export: name, paths, size, child count, type,
 * state, progress, apk names, and a database id and date. The type is held twice, as a FileType
 * and as an int code, and each of the two setters updates the other form. clone gives a shallow
 * copy, so copies have their own number fields but share String references.
 */
package file.vmos.com.file.baen;

public class ImprotBean implements Cloneable{
    private long file_id ;
    /**
     * Unlike the other fields this one starts true, so a fresh bean reads as auto-install until it
     * is set to false.
     */
    private boolean isAutomaticInstall = true ;//是否自动安装 收到后设置
    /**
     * 可用
     */
    private String picture;
    private String name;
    private String path;
    /**
     * fileType and fileTypeInt belong together; writing either through its setter updates the
     * other, so assigning one field alone would let them disagree.
     */
    private FileType fileType;
    private int fileTypeInt;
    private int childCount ;
    private long size ;
    private int holderType;
    /**
     * The String and int forms of the state are separate fields; no code here keeps them in sync,
     * and ExprotBean copies only the int form.
     */
    private String fileState;//0无状态uni
    private int fileStateCode;//0无状态uni

    public boolean isAutomaticInstall() {
        return isAutomaticInstall;
    }

    public void setAutomaticInstall(boolean automaticInstall) {
        isAutomaticInstall = automaticInstall;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Starts at 2, the same default MultiFileBean uses for its own isSelect.
     */
    private int isSelect = 2 ;

    public String getVmosPath() {
        return vmosPath;
    }

    public void setVmosPath(String vmosPath) {
        this.vmosPath = vmosPath;
    }

    private String vmosPath;

    public int getFileStateCode() {
        return fileStateCode;
    }

    public void setFileStateCode(int fileStateCode) {
        this.fileStateCode = fileStateCode;
    }

    //日期
    private long dbDate ;

    public long getDbDate() {
        return dbDate;
    }

    public void setDbDate(long dbDate) {
        this.dbDate = dbDate;
    }

    //进度
    private long fileProgress;

    public long getFileProgress() {
        return fileProgress;
    }

    public void setFileProgress(long fileProgress) {
        this.fileProgress = fileProgress;
    }

    //apk应用的安装包名 and apk
    private String apkPackageName;
    private String apkName;

    public String getApkPackageName() {
        return apkPackageName;
    }

    public void setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    //文件夹有用 和文件 不用需要设置
    private int isDir;

    /**
     * An int rather than a boolean, 0 until set; ExprotBean copies it unchanged.
     */
    public int getIsDir() {
        return isDir;
    }

    public void setIsDir(int isDir) {
        this.isDir = isDir;
    }

    /**
     * 可用
     *
     * @return
     */
    public String getPicture() {
        return picture;
    }

    /**
     * 可用
     *
     * @param picture
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * 可用
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 可用
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 可用
     *
     * @return
     */
    public String getPath() {
        return path;
    }

    /**
     * 可用
     *
     * @param path
     */
    public void setPath(String path) {
        this.path = path;
    }

    public FileType getFileType() {
        return fileType;
    }

    /**
     * Stores the enum and writes the matching code, which equals the enum ordinal plus one:
     * FileType.zip gives 3 and FileType.other gives 8. A null type matches no branch, so fileType
     * becomes null while fileTypeInt keeps its old value.
     */
    public void setFileType(FileType fileType) {
        this.fileType = fileType;
        if(fileType == FileType.directory){
            this.fileTypeInt = 1;
        } else if(fileType == FileType.txt){
            this.fileTypeInt = 2;
        } else if(fileType == FileType.zip){
            this.fileTypeInt = 3;
        } else if(fileType == FileType.video){
            this.fileTypeInt = 4;
        } else if(fileType == FileType.music){
            this.fileTypeInt = 5;
        } else if(fileType == FileType.image){
            this.fileTypeInt = 6;
        } else if(fileType == FileType.apk){
            this.fileTypeInt = 7;
        } else if(fileType == FileType.other){
            this.fileTypeInt = 8;
        }
    }

    /**
     * c层级 文件 文件夹数量 用来组合个数字
     *
     * @return
     */
    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    /**
     * 可用
     *
     * @return
     */
    public long getSize() {
        return size;
    }

    /**
     * 可用
     *
     * @param size
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * 可用
     *
     * @return the holderType
     */
    public int getHolderType() {
        return holderType;
    }

    /**
     * 可用
     *
     * @param holderType
     */
    public void setHolderType(int holderType) {
        this.holderType = holderType;
    }

    /**
     * 可用
     *
     * @return
     */
    public String getFileState() {
        return fileState;
    }

    /**
     * 可用
     *
     * @param fileState
     */
    public void setFileState(String fileState) {
        this.fileState = fileState;
    }

    /**
     * 数据库 id
     *
     * @return
     */
    public long getFile_id() {
        return file_id;
    }

    /**
     * 数据库 id
     *
     * @param file_id
     */
    public void setFile_id(long file_id) {
        this.file_id = file_id;
    }

    public int getFileTypeInt() {
        return fileTypeInt;
    }

    /**
     * Reverse of setFileType: 7 sets FileType.apk and stores 7. A value outside 1 to 8 matches no
     * case, so fileType keeps its old value while fileTypeInt still takes the new number.
     */
    public void setFileTypeInt(int fileTypeInt) {
        switch (fileTypeInt) {
            case 1:
                this.fileType = FileType.directory;
                break;
            case 2:
                this.fileType = FileType.txt;
                break;
            case 3:
                this.fileType = FileType.zip;
                break;
            case 4:
                this.fileType = FileType.video;
                break;
            case 5:
                this.fileType = FileType.music;
                break;
            case 6:
                this.fileType = FileType.image;
                break;
            case 7:
                this.fileType = FileType.apk;
                break;
            case 8:
                this.fileType = FileType.other;
                break;
        }
        // Runs for every input, including values the switch ignored.
        this.fileTypeInt = fileTypeInt;
    }

    /**
     * Prints both type forms, so a mismatch between fileType and fileTypeInt shows up in the
     * output.
     */
    @Override
    public String toString() {
        return "ImprotBean{" +
                "file_id=" + file_id +
                ", isAutomaticInstall=" + isAutomaticInstall +
                ", picture='" + picture + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", fileType=" + fileType +
                ", fileTypeInt=" + fileTypeInt +
                ", childCount=" + childCount +
                ", size=" + size +
                ", holderType=" + holderType +
                ", fileState='" + fileState + '\'' +
                ", fileStateCode=" + fileStateCode +
                ", isSelect=" + isSelect +
                ", vmosPath='" + vmosPath + '\'' +
                ", dbDate=" + dbDate +
                ", fileProgress=" + fileProgress +
                ", apkPackageName='" + apkPackageName + '\'' +
                ", apkName='" + apkName + '\'' +
                ", isDir=" + isDir +
                '}';
    }

    /**
     * Object.clone copies every field as it stands: the copy has its own numbers and booleans but
     * shares the same String objects and FileType constants.
     */
    @Override
    public ImprotBean clone()
    {
        ImprotBean stu =null;
        try {
            // Object.clone throws CloneNotSupportedException only for classes that do not
            // implement Cloneable, and this class does; if it were thrown, stu would stay null and
            // null would be returned.
            stu=(ImprotBean) super.clone();//Object 中的clone()识别出你要复制的是哪一个对象。
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }
}
