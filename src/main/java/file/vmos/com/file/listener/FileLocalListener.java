/*
 * Callbacks for handling back presses, returning typed local data and scrolling pages.
 */
package file.vmos.com.file.listener;

public interface FileLocalListener {

    boolean activityonBackPressed();
    public void localDataBack(Object o, int type);
    public void scrollPage(int index);
}
