/*
 * Shows the header for a group of records that share one date: the file count and a relative time.
 * In edit mode, the time is replaced by a select-all mark. setDataView stores the date and list
 * that onClick later passes to the listener's isAddSelectFile, with true marking a group. The
 * boolean it returns picks which mark is shown.
 */
package file.vmos.com.file.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import file.vmos.com.file.R;
import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.listener.RecordItemViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordGroupTitleLinearLayout extends LinearLayoutCompat implements View.OnClickListener {

    private TextView tvGroupCount;
    private TextView tvGroupDate;
    private ImageView imageSelectAll;
    private List<ImprotBean> groupList;
    private RecordItemViewListener recordListener;
    private long mAddDate;
    private String countTxt, dateTxt;

    private VectorDrawableCompat mSelectInstall;
    private VectorDrawableCompat mNoSelectInstall;

    public RecordGroupTitleLinearLayout(Context context) {
        this(context, null);
    }

    public RecordGroupTitleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordGroupTitleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        countTxt = context.getString(R.string.file_count_txt);
        dateTxt = context.getString(R.string.record_title_2);
        mSelectInstall = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_select, context.getTheme());
        mNoSelectInstall = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_select_no, context.getTheme());
    }

    public void setRecordListener(RecordItemViewListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvGroupCount = findViewById(R.id.item_record_list_file_count);
        tvGroupDate = findViewById(R.id.item_record_list_group_date);
        imageSelectAll = findViewById(R.id.item_record_list_all_select);
        imageSelectAll.setOnClickListener(this);
    }

    public void setDataView(long date, List<ImprotBean> listData) {
        groupList = listData;
        mAddDate = date;
        if (listData != null) {
            // The count is formatted into the resource string, so a list of five fills in "5". A
            // null list shows 0.
            tvGroupCount.setText(String.format(countTxt, String.valueOf(listData.size())));
        } else {
            tvGroupCount.setText(String.format(countTxt, String.valueOf(0)));
        }
        tvGroupDate.setText(getDateStr(date));
        if (recordListener != null) {
            // On bind, only the group's selection state is read (the second argument is false and
            // no list is passed).
            if (recordListener.isAddSelectFile(true, false, date, null)) {
                imageSelectAll.setImageDrawable(mSelectInstall);
            } else {
                imageSelectAll.setImageDrawable(mNoSelectInstall);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until setDataView has supplied a non-null list.
        if (recordListener != null && groupList != null) {
            if (recordListener.isAddSelectFile(true, true, mAddDate, groupList)) {
                imageSelectAll.setImageDrawable(mSelectInstall);
            } else {
                imageSelectAll.setImageDrawable(mNoSelectInstall);
            }
        }
    }

    public void showEdit(boolean isShow) {
        if (isShow) {
            if (tvGroupDate.getVisibility() != View.GONE) {
                tvGroupDate.setVisibility(View.GONE);
            }
            if (imageSelectAll.getVisibility() != View.VISIBLE) {
                imageSelectAll.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvGroupDate.getVisibility() != View.VISIBLE) {
                tvGroupDate.setVisibility(View.VISIBLE);
            }
            if (imageSelectAll.getVisibility() != View.GONE) {
                imageSelectAll.setVisibility(View.GONE);
            }
        }
    }

    public String getDateStr(long time) {
        // Times within 24 hours show only HH:mm. Times between 24 and 48 hours get the
        // record_title_2 prefix, so 30 hours ago shows that prefix plus "14:05". Older times show
        // the full date. A future time gives a negative difference and lands in the first branch.
        // 1000*60*60*24*2 = 172,800,000 still fits in an int.
        if (System.currentTimeMillis() - time <= 1000 * 60 * 60 * 24) { // 一天以内，只显示时分
            return getDateStr(time, "HH:mm");
        } else if ((System.currentTimeMillis() - time) <= (1000 * 60 * 60 * 24 * 2)) {// 超过一天,未超过两天,显示前缀加时分
            return dateTxt + getDateStr(time, "HH:mm");
        } else {// 超过两天，显示完整日期和时间
            return getDateStr(time, "yyyy-MM-dd HH:mm");
        }
    }

    public String getDateStr(long timeMillis, String format) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared. It
        // uses the device's default time zone.
        SimpleDateFormat dateForMat = new SimpleDateFormat(format, Locale.CHINESE);
        return dateForMat.format(new Date(timeMillis));
    }
}
