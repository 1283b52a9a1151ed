/*
 * Backs a RecyclerView of export records grouped by their getDbDate value. setDataList rebuilds
 * three structures together: listData (row order), dataGroup (rows per date, holding the same
 * cloned beans) and fileStateList, which it posts on the EventBus as a ServiceMsgFileState marked
 * as not import. getItemViewType checks each row against the first and last members of its date
 * group, and onCreateViewHolder fixes the holder's title or centre flag from that type.
 * MyExportHolder then draws the row using the adapter's edit mode, import flag and listener.
 */
package file.vmos.com.file.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.utils.log.LogUtils;

import file.vmos.com.file.R;
import file.vmos.com.file.baen.FileState;
import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.baen.ServiceMsgFileState;
import file.vmos.com.file.listener.RecordItemViewListener;
import file.vmos.com.file.widget.RecordGroupItemLinearLayout;
import file.vmos.com.file.widget.RecordGroupTitleLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class MyExportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ImprotBean> listData;
    private boolean isShowEdit;
    /**
     * Keyed by getDbDate. Each list holds the same clone objects as listData, in the order
     * setDataList met them, so a group's first and last entries decide which rows draw the header
     * and which get the centre style.
     */
    private Map<Long, List<ImprotBean>> dataGroup;
    private List<FileState> fileStateList;
    /**
     * Passed unchanged to every body layout through setImport; it stays 0 until setImport is
     * called.
     */
    private int isImport = 0;
    private RecordItemViewListener recordListener;

    public void setRecordListener(RecordItemViewListener recordListener) {
        this.recordListener = recordListener;
    }

    public MyExportAdapter(Context mContext) {
        this.mContext = mContext;
        listData = new ArrayList<>();
        dataGroup = new ConcurrentHashMap<>();
        fileStateList = new ArrayList<>();
    }

    public void setImport(int anImport) {
        isImport = anImport;
    }

    public void setShowEdit(boolean isShowEdit) {
        this.isShowEdit = isShowEdit;
        notifyDataSetChanged();
    }

    /**
     * 刷新显示文件状态数据
     */
    public void exportStateRefresh() {
        // In edit mode the redraw is skipped, so state updates do not rebind rows while edit mode
        // is on; setShowEdit redraws regardless.
        if (!isShowEdit)
            notifyDataSetChanged();
    }

    /**
     * 刷新界面
     */
    public void exportRefresh() {
        notifyDataSetChanged();
    }

    /**
     * Returns how many rows share the date key, or 0 when the key has no group, for example after
     * deleteDataGroup removed its last row.
     */
    public int getSizeGroup(long date) {
        if (dataGroup != null && dataGroup.get(date) != null)
            return dataGroup.get(date).size();
        return 0;
    }


    /**
     * Returns the live group list, not a copy, so changes made through it also affect
     * getItemViewType and the title layout; returns null when the date has no group.
     */
    public List<ImprotBean> getGroupItem(long date) {
        if (dataGroup != null && dataGroup.get(date) != null)
            return dataGroup.get(date);
        return null;
    }

    public Map<Long, List<ImprotBean>> getDataGroup() {
        return dataGroup;
    }


    public List<ImprotBean> getDataList() {
        return listData;
    }

    /**
     * Removes bean from its date group and drops the key once the group is empty. It does not
     * touch listData, so callers pair it with deleteData to keep both structures in step.
     */
    public void deleteDataGroup(long dbDate, ImprotBean bean) {
        if (dataGroup != null) {
            List<ImprotBean> listGroup = dataGroup.get(dbDate);
            if (listGroup != null) {
                listGroup.remove(bean);
                if (listGroup.size() == 0)
                    dataGroup.remove(dbDate);
            }
        }
    }

    /**
     * Removes rows from listData by equals only; group lists are left as they are. No redraw
     * happens here; exportRefresh does that.
     */
    public void deleteData(List<ImprotBean> listData) {
        this.listData.removeAll(listData);
    }

    public void setDataList(List<ImprotBean> data) {
        // All three collections are reset first, so each call replaces the previous contents
        // rather than appending to them.
        listData.clear();
        dataGroup.clear();
        fileStateList.clear();
        for (ImprotBean improtBean : data) {

            // Rows with a null or empty name are dropped from every structure, so listData can be
            // shorter than data.
            if (TextUtils.isEmpty(improtBean.getName())) {
                continue;
            }

            // Only state codes 100 and 111 produce a FileState entry; such rows are still listed
            // below like any other row.
            if (improtBean.getFileStateCode() == 100
                    || improtBean.getFileStateCode() == 111)
            {
                FileState fileState = new FileState();
                fileState.setDb_id(improtBean.getFile_id());
                fileState.setName(improtBean.getName());
                fileState.setPath(improtBean.getPath());
                fileStateList.add(fileState);
            }

            // The clone is stored in both its date group and listData, so both structures hold the
            // same object for a row.
            ImprotBean malteData = improtBean.clone();
            // Groups are built in input order while listData keeps input order too. For input
            // dates A, B, A, group A is [first A, second A] and the rows stay in the order A, B,
            // A.
            List<ImprotBean> groupItem = dataGroup.get(malteData.getDbDate());
            if (groupItem == null) {
                groupItem = new ArrayList<>();
                groupItem.add(malteData);
                dataGroup.put(malteData.getDbDate(), groupItem);
            } else {
                groupItem.add(malteData);
            }

            listData.add(malteData);
        }

        // Logs the input size, which counts rows skipped for an empty name.
        LogUtils.e("返回的数据：" + data.size());

        // The EventBus message is posted only when at least one row had code 100 or 111.
        if(fileStateList.size() > 0){
            ServiceMsgFileState msg = new ServiceMsgFileState();
            msg.setImport(false);
            msg.setDataList(fileStateList);
            EventBus.getDefault().post(msg);
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_import_layout, parent, false);
        MyExportHolder myExportHolder = new MyExportHolder(view);
        // Type 1 (first of its group) sets the title flag, type 2 (last of its group) sets the
        // centre flag, and type 0 sets neither. The flags stay fixed for the holder's life, which
        // works because RecyclerView only rebinds a holder to rows of its own view type.
        if (viewType > 0) {
            if (viewType > 1) {
                myExportHolder.setCentre(true);
            } else {
                myExportHolder.setTitle(true);
            }
        }
        return myExportHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImprotBean malteData = listData.get(position);
        MyExportHolder holder1 = (MyExportHolder) holder;
        holder1.setViewData(malteData);
    }


    @Override
    public int getItemViewType(int position) {
        ImprotBean myMalte = listData.get(position);
        // Rows are matched to the group's ends by file id. In a group of one row the first check
        // wins, so that row gets type 1 and never type 2. For a group [x, y, z] the types are 1,
        // 0, 2.
        List<ImprotBean> groupItem = dataGroup.get(myMalte.getDbDate());
        if (groupItem != null && groupItem.size() > 0) {
            ImprotBean improtBean = groupItem.get(0);
            ImprotBean improtBean1 = groupItem.get(groupItem.size() - 1);
            // A row whose file id equals the first member's also gets type 1, even when it is a
            // different row.
            if (improtBean.getFile_id() == myMalte.getFile_id()) {
                return 1;
            } else if (improtBean1.getFile_id() == myMalte.getFile_id()) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        if (listData != null)
            return listData.size();
        return 0;
    }

    public class MyExportHolder extends RecyclerView.ViewHolder {
        private RecordGroupTitleLinearLayout mTitleLayout;
        private RecordGroupItemLinearLayout mBodyLayout;
        private LinearLayout mBackgroundLayout;
        private boolean isTitle;
        private boolean isCentre;
        private ImprotBean mData;

        public void setTitle(boolean title) {
            isTitle = title;
        }

        public void setCentre(boolean centre) {
            isCentre = centre;
        }

        public MyExportHolder(@NonNull View itemView) {
            super(itemView);
            mTitleLayout = (RecordGroupTitleLinearLayout) itemView.findViewById(R.id.item_record_list_title_layout);
            mBodyLayout = (RecordGroupItemLinearLayout) itemView.findViewById(R.id.item_record_list_body_layout);
            mBackgroundLayout = (LinearLayout) itemView.findViewById(R.id.item_record_list_body_background);
        }

        /**
         * Title rows show the date header along with the whole group for that date; other rows
         * hide the header and clear its listener.
         */
        public void setViewData(ImprotBean malteData) {
            this.mData = malteData;
            if (isTitle) {

                // Visibility is changed only when it differs from the wanted state.
                if (mTitleLayout.getVisibility() != View.VISIBLE)
                    mTitleLayout.setVisibility(View.VISIBLE);

                mTitleLayout.showEdit(isShowEdit);
                mTitleLayout.setRecordListener(recordListener);
                mTitleLayout.setDataView(malteData.getDbDate(), dataGroup.get(malteData.getDbDate()));
            } else {
                if (mTitleLayout.getVisibility() != View.GONE)
                    mTitleLayout.setVisibility(View.GONE);
                mTitleLayout.setRecordListener(null);
            }
            mBodyLayout.setShowEdit(isShowEdit);
            mBodyLayout.setRecordListener(recordListener);
            mBodyLayout.setDataView(malteData);
            mBodyLayout.setImport(isImport);
            mBodyLayout.dividerView(isCentre);
            // Centre rows (the last of a group) get a plain white background; all other rows get
            // the drawable background.
            if (isCentre) {
                mBackgroundLayout.setBackgroundResource(R.color.common_white);
            } else {
                mBackgroundLayout.setBackgroundResource(R.drawable.shape_record_item_body_title_bg);
            }
        }
    }

}
