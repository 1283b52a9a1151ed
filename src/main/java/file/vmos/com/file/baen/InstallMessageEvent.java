/*
 * Carries an install request or a cancellation: a flag, a file name, an int type, and either one
 * ImprotBean or a list of them.
 */
package file.vmos.com.file.baen;

import java.util.List;

public class InstallMessageEvent {
    /**
     * Starts false, so a new event reads as a cancel until setInstall(true) is called.
     */
    private boolean isInstall;//false 取消安装 等到单独安装
    private String fileNameInstall ;
    private int type ;
    private ImprotBean data ;

    public List<ImprotBean> getListData() {
        return listData;
    }

    public void setListData(List<ImprotBean> listData) {
        this.listData = listData;
    }

    /**
     * data and listData are independent and both start null; nothing here says which one applies
     * to a given type.
     */
    private List<ImprotBean> listData ;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ImprotBean getData() {
        return data;
    }

    public void setData(ImprotBean data) {
        this.data = data;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }

    public String getFileNameInstall() {
        return fileNameInstall;
    }

    public void setFileNameInstall(String fileNameInstall) {
        this.fileNameInstall = fileNameInstall;
    }
}
