/*
 * Returns the results of one search: the query text, the matching MultiFileBean rows and a flag
 * for import versus export.
 */
package file.vmos.com.file.baen;

import java.util.List;

public class SearchBackBean {
    public String getSearchBody() {
        return searchBody;
    }

    public void setSearchBody(String searchBody) {
        this.searchBody = searchBody;
    }

    private String searchBody ;

    public List<MultiFileBean> getBackData() {
        return backData;
    }

    public void setBackData(List<MultiFileBean> backData) {
        this.backData = backData;
    }

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean anImport) {
        isImport = anImport;
    }

    /**
     * Null and false until set; the list is returned as stored, not copied.
     */
    private List<MultiFileBean> backData ;
    private boolean isImport ;
}
