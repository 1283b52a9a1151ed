/*
 * Backs a RecyclerView of import records grouped by getDbDate, reporting to a Handler rather than
 * the EventBus. setDataList rebuilds the row list, the date groups of shared clones, a list of
 * FileState entries and a queue of beans to install. It sends the FileState list to the handler at
 * once and the install queue one second later, both as message what 4. getItemViewType picks one
 * of four row types from a row's place in its group, onCreateViewHolder turns that type into title
 * and centre flags, and MyImportHolder draws the row from those flags.
 */
package file.vmos.com.file.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import file.vmos.com.file.baen.InstallMessageEvent;
import file.vmos.com.file.baen.ServiceMsgFileState;
import file.vmos.com.file.listener.RecordItemViewListener;
import file.vmos.com.file.widget.RecordGroupItemLinearLayout;
import file.vmos.com.file.widget.RecordGroupTitleLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MyImportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ImprotBean> listData;
    private boolean isShowEdit;
    /**
     * Keyed by getDbDate; each list holds the same clones as listData, in input order.
     */
    private Map<Long, List<ImprotBean>> dataGroup;
    private List<FileState> fileStateList;
    /**
     * Apk rows queued for installation, rebuilt on every setDataList call.
     */
    private List<ImprotBean> fileInstallList;
    private int isImport = 0;

    private RecordItemViewListener recordListener;

    public void setRecordListener(RecordItemViewListener recordListener) {
        this.recordListener = recordListener;
    }

    public MyImportAdapter(Context mContext) {
        this.mContext = mContext;
        listData = new ArrayList<>();
        dataGroup = new ConcurrentHashMap<>();
        fileStateList = new ArrayList<>();
        fileInstallList = new ArrayList<>();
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
    public void importStateRefresh() {
        // Skips the redraw while edit mode is on; setShowEdit and importRefresh redraw regardless.
        if (!isShowEdit)
            notifyDataSetChanged();
    }

    /**
     * 刷新界面
     */
    public void importRefresh() {
        notifyDataSetChanged();
    }

    /**
     * Returns 0 when no group exists for the date.
     */
    public int getSizeGroup(long date) {
        if (dataGroup != null && dataGroup.get(date) != null)
            return dataGroup.get(date).size();
        return 0;
    }


    /**
     * Returns the live list, not a copy, or null when the date has no group.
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
     * Removes rows from listData by equals only. Callers pair it with deleteDataGroup, which
     * handles the date group, and then call importRefresh to redraw.
     */
    public void deleteData(List<ImprotBean> data) {
        this.listData.removeAll(data);
    }

    /**
     * Drops the date key when its last bean is removed, so getSizeGroup then reports 0 and
     * getGroupItem returns null for that date.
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

    public void setDataList(List<ImprotBean> data, Handler handler) {

        // Every structure is cleared first, so each call replaces what was there before.
        listData.clear();
        dataGroup.clear();
        fileStateList.clear();
        fileInstallList.clear();
        for (ImprotBean improtBean : data) {

            // Unnamed rows are skipped entirely and never reach any list.
            if (TextUtils.isEmpty(improtBean.getName())) {
                continue;
            }

            // Codes 777, 666 and 222 can only queue an install and never produce a FileState,
            // because the two branches exclude each other.
            if (improtBean.getFileStateCode() == 777 || improtBean.getFileStateCode() == 666 || improtBean.getFileStateCode() == 222) {
                //安装APK
                if (improtBean.getName().endsWith("apk") && improtBean.isAutomaticInstall()) {
                    // Code 777 rows go to the front of the queue and all others to the back. Input
                    // codes 666, 777, 222 give the queue order 777, 666, 222; two 777 rows end up
                    // in reverse input order.
                    if (improtBean.getFileStateCode() == 777)
                        fileInstallList.add(0, improtBean);
                    else
                        fileInstallList.add(improtBean);
                }
            } else if (improtBean.getFileStateCode() == 100
                    || improtBean.getFileStateCode() == 111) {
                FileState fileState = new FileState();
                fileState.setDb_id(improtBean.getFile_id());
                fileState.setName(improtBean.getName());
                fileState.setPath(improtBean.getPath());
                fileStateList.add(fileState);
            }

            // The clone goes into both its date group and listData, so both hold one shared object
            // per row.
            ImprotBean malteData = improtBean.clone();
            List<ImprotBean> groupItem = dataGroup.get(malteData.getDbDate());
            if (groupItem == null) {
                groupItem = new ArrayList<>();
                groupItem.add(malteData);
                dataGroup.put(improtBean.getDbDate(), groupItem);
            } else {
                groupItem.add(malteData);
            }
            // listData keeps input order, so rows of one date need not be adjacent. For dates A,
            // B, A the rows stay A, B, A, while group A holds both A rows.
            listData.add(malteData);
        }

        // Logs the count of kept rows, after empty names were skipped.
        LogUtils.e("返回的数据：" + listData.size());

        // Without a handler nothing is sent, though both lists are still built.
        if (fileStateList.size() > 0) {
            ServiceMsgFileState msg = new ServiceMsgFileState();
            msg.setImport(true);
            msg.setDataList(fileStateList);
            if (handler != null) {
                Message message = Message.obtain();
                // Both messages use what 4 and differ only in their obj type: ServiceMsgFileState
                // here and InstallMessageEvent below.
                message.what = 4;
                message.obj = msg;
                handler.sendMessage(message);
            }
        }
        if (fileInstallList.size() > 0) {
            InstallMessageEvent event = new InstallMessageEvent();
            // A copy, since the next setDataList clears the list before this delayed message runs.
            event.setListData(new ArrayList<>(fileInstallList));
            if (handler != null) {
                Message message = Message.obtain();
                message.what = 4;
                message.obj = event;
                // The install event arrives 1000 ms after the state message sent above.
                handler.sendMessageDelayed(message, 1000);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_import_layout, parent, false);
        MyImportHolder myImportHolder = new MyImportHolder(view);
        // Type 1 sets the title flag, type 2 sets the centre flag, and type 3, a group of one row,
        // sets both. The flags stay with the holder because it is only rebound to rows of the same
        // type.
        if (viewType > 0) {
            if (viewType == 1) {
                myImportHolder.setTitle(true);
            } else if (viewType == 2) {
                myImportHolder.setCentre(true);
            } else {
                myImportHolder.setTitle(true);
                myImportHolder.setCentre(true);
            }
        }
        return myImportHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImprotBean improtBean = listData.get(position);
        MyImportHolder holder1 = (MyImportHolder) holder;
        holder1.setViewData(improtBean);
    }


    @Override
    public int getItemViewType(int position) {
        ImprotBean myMalte = listData.get(position);
        // Matching is by file id. For a group [x, y, z] the types are 1, 0, 2. For a group holding
        // only [x], the first check fails on size and x gets 3. In a larger group, a row sharing
        // the first member's id also gets 1.
        List<ImprotBean> groupItem = dataGroup.get(myMalte.getDbDate());
        if (groupItem != null && groupItem.size() > 0) {
            ImprotBean improtBean = groupItem.get(0);
            ImprotBean improtBean1 = groupItem.get(groupItem.size() - 1);
            if (improtBean.getFile_id() == myMalte.getFile_id() && groupItem.size() > 1) {
                return 1;
            } else if (improtBean1.getFile_id() == myMalte.getFile_id() && groupItem.size() == 1) {
                return 3;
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

    public class MyImportHolder extends RecyclerView.ViewHolder {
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

        public MyImportHolder(@NonNull View itemView) {
            super(itemView);
            mTitleLayout = (RecordGroupTitleLinearLayout) itemView.findViewById(R.id.item_record_list_title_layout);
            mBodyLayout = (RecordGroupItemLinearLayout) itemView.findViewById(R.id.item_record_list_body_layout);
            mBackgroundLayout = (LinearLayout) itemView.findViewById(R.id.item_record_list_body_background);
        }


        public void setViewData(ImprotBean improtBean) {
            this.mData = improtBean;
            // Title rows show the date header with its group list and then apply edit mode to it;
            // other rows hide the header and clear its listener.
            if (isTitle) {
                if (mTitleLayout.getVisibility() != View.VISIBLE)
                    mTitleLayout.setVisibility(View.VISIBLE);
                mTitleLayout.setRecordListener(recordListener);
                mTitleLayout.setDataView(improtBean.getDbDate(), dataGroup.get(improtBean.getDbDate()));
                mTitleLayout.showEdit(isShowEdit);
            } else {
                if (mTitleLayout.getVisibility() != View.GONE)
                    mTitleLayout.setVisibility(View.GONE);
                mTitleLayout.setRecordListener(null);
            }
            mBodyLayout.setShowEdit(isShowEdit);
            mBodyLayout.setImport(isImport);
            mBodyLayout.setRecordListener(recordListener);
            mBodyLayout.setDataView(improtBean);
            mBodyLayout.dividerView(isCentre);
            // Rows without the centre flag, types 0 and 1, get the white background; types 2 and 3
            // get the drawable background.
            if (!isCentre) {
                mBackgroundLayout.setBackgroundResource(R.color.common_white);
            } else {
                mBackgroundLayout.setBackgroundResource(R.drawable.shape_record_item_body_title_bg);
            }
        }
    }

}
