package file.vmos.com.file.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.LinearLayoutCompat;

import file.vmos.com.file.R;
import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.listener.RecordItemViewListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one group's records as inflated item rows.
 */
public class RecordGroupBodyLinearLayout extends LinearLayoutCompat {
    private List<ImprotBean> groupList;
    private int isImport = 0;
    private RecordItemViewListener recordListener;
    private long dateDb;
    private Map<Long, RecordGroupItemLinearLayout> listInstallData = new ConcurrentHashMap<>();

    public RecordGroupBodyLinearLayout(Context context) {
        this(context, null);
    }

    public RecordGroupBodyLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordGroupBodyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecordListener(RecordItemViewListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setImport(int aImport) {
        isImport = aImport;
    }

    /**
     * Rebuilds every row on each call. setImport and setRecordListener must come first, since
     * their values are copied into each row when it is created. A null list throws. The map is not
     * cleared, so older entries stay until a row with the same dbDate replaces them.
     */
    public void setDataView(List<ImprotBean> listData, long date) {
        dateDb = date;
        groupList = listData;
        removeAllViews();
        for (ImprotBean bean : listData) {
            RecordGroupItemLinearLayout View = (RecordGroupItemLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.record_item_file_body_layout, this, false);
            View.setImport(isImport);
            View.setRecordListener(recordListener);
            View.setDataView(bean);
            listInstallData.put(bean.getDbDate(), View);
            addView(View);
        }
    }


}
