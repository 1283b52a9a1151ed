/*
 * Holder of the import file selection: get, replace or append the list, then refresh.
 */
package file.vmos.com.file.listener;

/**
 * 导入选择文件监听
 */

public interface SelectionFileListener {

    public Object getFileList();
    public void setFileList(Object o);
    public void addFileList(Object o);
    public void refreshData();

}
