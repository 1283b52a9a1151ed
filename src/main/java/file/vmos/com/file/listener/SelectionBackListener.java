/*
 * Two boolean callbacks queried with an index and an object during file selection.
 */
package file.vmos.com.file.listener;

public interface SelectionBackListener {
    boolean isSelectFile(int index, Object o);
    boolean isAddSelectFile(int index, Object o);


}
