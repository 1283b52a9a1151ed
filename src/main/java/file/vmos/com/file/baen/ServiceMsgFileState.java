/*
 * Sends a batch of FileState entries with one import flag for the whole batch; the list is stored
 * and returned as given.
 */
package file.vmos.com.file.baen;

import java.util.List;

public class ServiceMsgFileState {
    private boolean isImport ;
    private List<FileState> dataList ;

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean anImport) {
        isImport = anImport;
    }

    public List<FileState> getDataList() {
        return dataList;
    }

    public void setDataList(List<FileState> dataList) {
        this.dataList = dataList;
    }
}
