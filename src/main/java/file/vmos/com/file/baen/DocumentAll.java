/*
 * Keeps four separate FileBean lists side by side, one per document kind, each with its own getter
 * and setter.
 */
package file.vmos.com.file.baen;

import java.util.List;

public class DocumentAll {
    /**
     * Each list is null until set, and the getters return the stored reference rather than a copy.
     */
    private List<FileBean> docList ;
    private List<FileBean> xlsList ;
    private List<FileBean> pptList ;
    private List<FileBean> pdfList ;

    public List<FileBean> getDocList() {
        return docList;
    }

    public void setDocList(List<FileBean> docList) {
        this.docList = docList;
    }

    public List<FileBean> getXlsList() {
        return xlsList;
    }

    public void setXlsList(List<FileBean> xlsList) {
        this.xlsList = xlsList;
    }

    public List<FileBean> getPptList() {
        return pptList;
    }

    public void setPptList(List<FileBean> pptList) {
        this.pptList = pptList;
    }

    public List<FileBean> getPdfList() {
        return pdfList;
    }

    public void setPdfList(List<FileBean> pdfList) {
        this.pdfList = pdfList;
    }
}
