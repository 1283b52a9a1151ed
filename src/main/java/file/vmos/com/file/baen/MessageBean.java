package file.vmos.com.file.baen;

import java.util.List;

/**
 * The host's answer to QUERYFILE: the files of one host folder.
 */
public class MessageBean {
    private List<FileBean> data;

    public List<FileBean> getData() {
        return data;
    }

    public void setData(List<FileBean> data) {
        this.data = data;
    }
}
