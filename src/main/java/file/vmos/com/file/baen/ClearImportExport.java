/*
 * Carries one ImprotBean and a flag telling whether it belongs to an import or an export, with no
 * checks on either.
 */
package file.vmos.com.file.baen;

/**
 * 清理 消息 和 导入导出启动清理 消息接收类型
 */
public class ClearImportExport {
    private boolean isImport;//true 导入
    private ImprotBean data ;

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean anImport) {
        isImport = anImport;
    }

    public ImprotBean getData() {
        return data;
    }

    public void setData(ImprotBean data) {
        this.data = data;
    }
}
