package file.vmos.com.file.baen;

import java.util.List;

/**
 * The host's image list, read from its image cache file.
 */
public class PageBean {
    private List<FileBean> dataList;

    public List<FileBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<FileBean> dataList) {
        this.dataList = dataList;
    }
}
