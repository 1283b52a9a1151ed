/*
 * Builds an export bean from an ImprotBean by copying its data onto itself.
 */
package file.vmos.com.file.baen;

public class ExprotBean extends ImprotBean{
    /**
     * Copies eleven fields onto this and returns this; file_id, picture, holderType, fileState,
     * fileProgress, isSelect and isAutomaticInstall keep their own values, and setFileType also
     * recomputes fileTypeInt.
     */
    public ExprotBean getTypeImprotBean(ImprotBean importBean){
        setFileType(importBean.getFileType());
        setFileStateCode(importBean.getFileStateCode());
        setVmosPath(importBean.getVmosPath());
        setPath(importBean.getPath());
        setName(importBean.getName());
        setSize(importBean.getSize());
        setChildCount(importBean.getChildCount());
        setApkName(importBean.getApkName());
        setApkPackageName(importBean.getApkPackageName());
        setDbDate(importBean.getDbDate());
        setIsDir(importBean.getIsDir());
        return this;
    }
}
