/*
 * Lists import or export records grouped by each record's getDbDate value, lets the user select
 * single rows or whole groups, and deletes the selection. Records arrive through the
 * ImprothandleUtils callback in backDataAll, and progress updates arrive as TypeFileState events
 * on an EventBus background thread; both hand adapter work to mHandler, whose messages refresh
 * rows or switch the empty-state text. Three concurrent maps hold the selection and are kept in
 * step by isAddSelectFile, localDataBack and scrollPage. The host drives the fragment through
 * localDataBack and is told of counts and outcomes through FragmentLocalDataListener.
 */
package file.vmos.com.file.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.utils.log.LogUtils;

import file.vmos.com.file.R;
import file.vmos.com.file.adapter.MyExportAdapter;
import file.vmos.com.file.baen.ClearImportExport;
import file.vmos.com.file.baen.FileState;
import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.baen.TypeFileState;
import file.vmos.com.file.listener.FragmentLocalDataListener;
import file.vmos.com.file.listener.RecordItemViewListener;
import file.vmos.com.file.network.SocketLongClient;
import file.vmos.com.file.util.GsonUtil;
import file.vmos.com.file.util.ImprothandleUtils;
import file.vmos.com.file.widget.DeleteRecordDialog;
import file.vmos.com.file.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyExportFragment extends BaseFragment implements RecordItemViewListener,ImprothandleUtils.DBdataCallback
        ,View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private final static String TAG = MyExportFragment.class.getSimpleName();
    private final static String FILE_TYPE = "file_type";
    private RecyclerView mRecyclerView;
    private MyExportAdapter mAdapter;
    private TextView tvError;
    private FragmentLocalDataListener sendLocalData;
    /**
     * Stays -1 when no arguments are given, which takes the same branches as any non-zero type
     * below.
     */
    private int fragment_Type = -1;
    private DeleteRecordDialog builder;

    /**
     * The type is stored in the arguments Bundle so that onCreate can read it back, including when
     * the fragment is recreated from saved state.
     */
    public static MyExportFragment newInstance(int fileType){
        MyExportFragment fragment = new MyExportFragment();
        Bundle args = new Bundle();
        args.putInt(FILE_TYPE, fileType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragment_Type = getArguments().getInt(FILE_TYPE, -1);
        }
    }

    public void setLocalDataListener(FragmentLocalDataListener listener){
        sendLocalData = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutView is reused, so the view, the adapter, the callback registration and the
        // initial data load happen only on the first call; later calls return the cached view. For
        // example, newInstance(0) gives setImport(1), callback slot 1 and getDataAll(true), while
        // any other type, including -1, gives 2, 0 and false.
        if(layoutView == null){
            layoutView = inflater.inflate(R.layout.fragment_my_export, container, false);
            tvError = (TextView) layoutView.findViewById(R.id.record_export_error);
            mRecyclerView = (RecyclerView) layoutView.findViewById(R.id.record_export_recycler);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Converts 60dp to pixels before passing it on; at a display density of 2.0 that is
            // 120 px.
            mRecyclerView.addItemDecoration(new SpaceItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics())));
            mAdapter = new MyExportAdapter(getContext());
            mAdapter.setRecordListener(this);
            mAdapter.setImport(fragment_Type ==0 ? 1 : 2);
            mRecyclerView.setAdapter(mAdapter);
            ImprothandleUtils.getInstance().setDataCallback(fragment_Type ==0 ? 1 :0,this);
            ImprothandleUtils.getInstance().getDataAll(fragment_Type ==0 ? true : false);
        }
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onActivityCreated from failing; onDestroy undoes it.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * ASYNC mode runs this on an EventBus background thread despite the method name, which is why
     * the adapter refresh is handed to mHandler instead of being done here.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(TypeFileState event) {
        if(getActivity() == null || getActivity().isFinishing()){return;}
        // Only non-import events are applied here.
        if (event != null && !event.isImport()){
            stateServaceFile(event.getServiceData());
        }
    }

    /**
     * The map is keyed by file id, so each visible record looks up its own state and picks up its
     * state code and progress. Rows without an entry keep their old values.
     */
    private void stateServaceFile(Map<Long,FileState> fielList) {
        if(fielList != null && fielList.size() > 0&& mAdapter != null){
            LogUtils.e("接收到文件导入状态数量："+fielList.size());
            for (ImprotBean dataBena:mAdapter.getDataList()){
                FileState fileState = fielList.get(dataBena.getFile_id());
                if(fileState!= null){
                    dataBena.setFileStateCode(fileState.getCodeState());
                    dataBena.setFileProgress(fileState.getFileProgress());
                }
            }
            // Removing any pending message first debounces bursts of events into one refresh 100
            // ms after the last one.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1,100);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Message 1 refreshes per-row state, 2 switches between the list and the empty-state text
     * (arg1 1 means rows exist), and 3 refreshes the selection display.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(mAdapter != null){
                        mAdapter.exportStateRefresh();
                    }
                    break;
                case 2:
                    if(msg.arg1 == 1){
                        if(tvError.getVisibility() != View.GONE ){
                            tvError.setVisibility(View.GONE);
                        }
                    }else {
                        if(tvError.getVisibility() != View.VISIBLE ){
                            tvError.setVisibility(View.VISIBLE);
                        }
                        // An empty list also tells the host with code 266.
                        if(sendLocalData != null){
                            sendLocalData.sendLocalData(266);
                        }
                        tvError.setText(R.string.record_hint_2);
                    }
                    break;
                case 3:
                    if(mAdapter != null){
                        mAdapter.exportRefresh();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void clickItem(ImprotBean object) {

    }

    /**
     * selectOneData maps file id to each selected record, dataGroup maps a group key to the full
     * item list of each fully selected group, and selectOneCount maps a group key to how many of
     * its items are selected.
     */
    private Map<Long, ImprotBean> selectOneData = new ConcurrentHashMap<>();
    private Map<Long, List<ImprotBean>> dataGroup = new ConcurrentHashMap<>();
    private Map<Long,Integer> selectOneCount = new ConcurrentHashMap<>();

    @Override
    public boolean isAddSelectFile(boolean folder,boolean inCeck, long header, Object object) {
        if(!inCeck){
            if(folder){
                return dataGroup.get(header) == null ? false : true;
            }else {
                return selectOneData.get(header) == null ? false : true;
            }
        }else {
            boolean add;
            if(folder){
                add = dataGroup.get(header) == null;
                if(!add){
                    dataGroup.remove(header);
                    selectOneCount.put(header,0);
                    // ConcurrentHashMap iterators tolerate removal during the loop, so items of
                    // the deselected group can be dropped while scanning.
                    for (Map.Entry<Long, ImprotBean> mapList : selectOneData.entrySet()) {
                        ImprotBean recordBean = mapList.getValue();
                        if(recordBean.getDbDate() == header){
                            selectOneData.remove(recordBean.getFile_id());
                        }
                    }
                }else {
                    List<ImprotBean> datalist = (List<ImprotBean>) object;
                    dataGroup.put(header,datalist);
                    selectOneCount.put(header,datalist.size());
                    for (ImprotBean item:datalist){
                        selectOneData.put(item.getFile_id(),item);
                    }
                }
            }else {
                ImprotBean importBean = (ImprotBean) object;
                add = selectOneData.get(header) == null;
                if(!add){
                    // Deselecting one item always clears its group's full-selection mark and
                    // lowers the group count, floored at 0 so a missing entry cannot go negative.
                    selectOneData.remove(header);
                    dataGroup.remove(importBean.getDbDate());
                    int count = 0;
                    if(selectOneCount.get(importBean.getDbDate()) != null){
                        count = selectOneCount.get(importBean.getDbDate());
                    }
                    count--;
                    selectOneCount.put(importBean.getDbDate(),Math.max(count,0) );
                }else {
                    selectOneData.put(header,importBean);

                    int count = 0;
                    if(selectOneCount.get(importBean.getDbDate()) != null){
                        count = selectOneCount.get(importBean.getDbDate());
                    }
                    count++;
                    selectOneCount.put(importBean.getDbDate(),count);
                    // Whole group selected: mark the group itself as selected
                    if(count == mAdapter.getSizeGroup(importBean.getDbDate())){
                        dataGroup.put(importBean.getDbDate(),mAdapter.getGroupItem(importBean.getDbDate()));
                    }
                }
            }

            // The host receives the fragment type and the total number of selected records as a
            // string.
            if(sendLocalData != null){
                sendLocalData.sendLocalDataDir(fragment_Type, String.valueOf(selectOneData.size()));
            }
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessageDelayed(3,20);
            return add;
        }
    }

    @Override
    public boolean activityonBackPressed() {
        // A back press counts as handled whenever the list has any rows; only an empty list falls
        // through to the base behaviour.
        if(mAdapter != null && mAdapter.getItemCount() > 0){
            return true;
        }
        return super.activityonBackPressed();
    }

    @Override
    public void backData(Object tag) {

    }

    @Override
    public void backDataAll(Object tag) {
        // The callback's object is treated as the full record list. An empty list leaves arg1 at
        // 0, so message 2 shows the empty-state text and notifies the host.
        List<ImprotBean>  bean = (List<ImprotBean>)tag;
        Message msg = Message.obtain();
        msg.what = 2;
        if(bean.size() > 0){
            // This runs on the records' thread: the rows change on the main thread, which lays the
            // list out from them, ahead of messages 1 and 2 below.
            mHandler.post(() -> mAdapter.setDataList( bean));
            mHandler.sendEmptyMessage(1);
            msg.arg1 =1;
        }
        mHandler.sendMessage(msg);
    }

    @Override
    public void scrollPage(int pos) {
        super.scrollPage(pos);
        // Moving to another page drops all selection state and leaves edit mode, so no selection
        // carries across pages.
        dataGroup.clear();
        selectOneData.clear();
        selectOneCount.clear();
        if(mAdapter != null){
            mAdapter.setShowEdit(false);
        }
    }

    @Override
    public void localDataBack(Object object, int Type) {
        super.localDataBack(object,Type);
        // Type 1 asks to delete the selection, 2 selects everything, and 3 enters edit mode.
        switch (Type){
            case 1:
                // The confirmation dialog only appears when something is selected.
                if(selectOneData.size() > 0){
                    showTwo();
                }
                break;
            case 2:
                // When every record is already selected the sizes match and nothing is redone.
                // Otherwise each record is added, and each group not yet marked is marked with the
                // adapter's item list, with its count set to that list's size.
                if(mAdapter != null && selectOneData.size() != mAdapter.getDataList().size()){
                    for (ImprotBean importBean:mAdapter.getDataList()){
                        selectOneData.put(importBean.getFile_id(),importBean);
                        List<ImprotBean> groupData = dataGroup.get(importBean.getDbDate());
                        List<ImprotBean> data = mAdapter.getGroupItem(importBean.getDbDate());
                        if(groupData == null && data != null){
                            dataGroup.put(importBean.getDbDate(),data);
                            selectOneCount.put(importBean.getDbDate(),data.size());
                        }
                    }
                    if(sendLocalData != null){
                        sendLocalData.sendLocalDataDir(fragment_Type, String.valueOf(selectOneData.size()));
                    }
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessageDelayed(3,20);
                }
                break;
            case 3:
                if(mAdapter != null ){
                    mAdapter.setShowEdit(true);
                }
                break;
        }
    }

    private void showTwo() {
        // The dialog needs a live activity, so nothing is shown once it is gone or finishing.
        if(getContext() == null|| getActivity() == null || getActivity().isFinishing()){return;}
        // The dialog is built once and reused; the checkbox is reset to the last chosen value each
        // time it is shown.
        if(builder == null) {
            builder = new DeleteRecordDialog(getContext(), this);
        }
        builder.show();
        builder.setCheckBox(isDeleteFile,this);
    }

    /**
     * Mirrors the dialog's checkbox and decides whether deletion also removes the files
     * themselves, not only the records.
     */
    private boolean isDeleteFile = true;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isDeleteFile = isChecked;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog_record_but_no button triggers deletion; the host is then told with code
        // 666.
        if(v.getId() == R.id.dialog_record_but_no){
            delectFile(isDeleteFile);
            if(sendLocalData != null){
                sendLocalData.sendLocalData(666);
            }
        }
    }

    /**
     * Rows are removed from their adapter groups and then from the list before the record store is
     * updated. When delectFile is true, a background thread also posts a clear event per record,
     * and the JSON of the selected records is sent over the socket behind a fixed prefix.
     */
    private void delectFile(boolean delectFile) {
        List<ImprotBean> selectList = new ArrayList<>();
        for (Map.Entry<Long, ImprotBean> mapList : selectOneData.entrySet()) {
            ImprotBean recordBean = mapList.getValue();
            selectList.add(recordBean);
            mAdapter.deleteDataGroup(recordBean.getDbDate(),recordBean);
        }
        mAdapter.deleteData(selectList);
        if(delectFile){
            new Thread(() -> {
                for (ImprotBean item:selectList) {
                    delectFileBean(item);
                }
            }).start();
            String josn = GsonUtil.GsonString(selectList);
            SocketLongClient.getinstance().sendData("DELECT_EXPROT_FILE"+josn);
        }
        // The same boolean mapping of fragment_Type as the initial load picks which record set to
        // delete from.
        ImprothandleUtils.getInstance().deleteFileList(fragment_Type ==0 ? true : false,selectList);
        // An empty list after deletion goes through message 2 with arg1 0, showing the empty-state
        // text; otherwise message 3 refreshes the remaining rows.
        if( mAdapter.getDataList().size() == 0){
            mHandler.sendEmptyMessage(2);
        }else {
            mHandler.sendEmptyMessage(3);
        }
    }

    private void delectFileBean(ImprotBean recordBean) {
        // Each record gets its own ClearImportExport event, flagged as not an import.
        ClearImportExport clearData = new ClearImportExport();
        clearData.setImport(false);
        clearData.setData(recordBean);
        EventBus.getDefault().post(clearData);
    }


}
