/*
 * Callbacks for record item clicks and for deciding whether a selection, with its size and
 * long-press flag, is added.
 */
package file.vmos.com.file.listener;

import file.vmos.com.file.baen.ImprotBean;

public interface RecordItemViewListener {

    public void clickItem(ImprotBean o);
    public boolean isAddSelectFile(boolean islong,boolean isSelect,long size, Object obj);

}
