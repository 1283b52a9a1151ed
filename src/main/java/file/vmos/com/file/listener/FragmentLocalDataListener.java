/*
 * Callbacks that send local data by index, optionally with a directory path.
 */
package file.vmos.com.file.listener;

public interface FragmentLocalDataListener {
    void  sendLocalData(int index);
    void  sendLocalDataDir(int index, String path);
}
