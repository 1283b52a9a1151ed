/*
 * Shows one list of imported-file records and lets the user open, select and delete them.
 * fragment_Type 0 loads one record set and any other value loads the other. Records arrive through
 * the shared ImprothandleUtils helper in backDataAll, and status events from EventBus update
 * matching rows in place. Every change to rows or to the selection goes through mHandler, so the
 * adapter refreshes on the handler's looper; removeMessages plus a short delay merges a burst of
 * changes into one refresh. Selection lives in three maps (records by file id, fully selected
 * groups by date key, per-group selected counts), which isAddSelectFile, localDataBack and
 * scrollPage keep in step.
 */
package file.vmos.com.file.fragment;

import android.content.Intent;
import android.net.Uri;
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

import com.common.utils.FileUtils;
import com.common.utils.log.LogUtils;

import file.vmos.com.file.R;
import file.vmos.com.file.adapter.MyImportAdapter;
import file.vmos.com.file.baen.ClearImportExport;
import file.vmos.com.file.baen.FileState;
import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.baen.InstallMessageEvent;
import file.vmos.com.file.baen.TypeFileState;
import file.vmos.com.file.listener.FragmentLocalDataListener;
import file.vmos.com.file.listener.RecordItemViewListener;
import file.vmos.com.file.util.FileUtil;
import file.vmos.com.file.util.ImprothandleUtils;
import file.vmos.com.file.widget.DeleteRecordDialog;
import file.vmos.com.file.widget.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the adapter's row listener, the data helper's callback, and the delete dialog's click
 * and checkbox listener, so all of these call back into this one instance.
 */
public class MyImportFragment extends BaseFragment implements  RecordItemViewListener, ImprothandleUtils.DBdataCallback, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = MyImportFragment.class.getSimpleName();
    private static final String FILE_TYPE = "file_type";
    /**
     * Stays -1 until onCreate reads the argument. Value 0 maps to adapter and callback mode 1 and
     * getDataAll(true); any other value, including -1, maps to mode 2 and false.
     */
    private int fragment_Type = -1;

    private TextView tvError;

    private RecyclerView mRecyclerView;
    private MyImportAdapter mAdapter;
    private FragmentLocalDataListener sendLocalData;

    /**
     * Bound to the looper of the thread that constructs the fragment. Codes: 1 refreshes import
     * state, 2 shows or hides the empty hint, 3 refreshes rows, 4 reposts obj on EventBus.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mAdapter != null) {
                        mAdapter.importStateRefresh();
                    }
                    break;
                case 2:
                    // arg1 is 1 only when backDataAll saw rows. sendEmptyMessage(2) leaves arg1 at
                    // 0, so it shows the hint and reports code 166 to the listener.
                    if (msg.arg1 == 1) {
                        if (tvError.getVisibility() != View.GONE)
                            tvError.setVisibility(View.GONE);
                    } else {
                        if (tvError.getVisibility() != View.VISIBLE)
                            tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.record_hint_1);
                        if (sendLocalData != null)
                            sendLocalData.sendLocalData(166);
                    }
                    break;
                case 3:
                    if (mAdapter != null)
                        mAdapter.importRefresh();
                    break;
                case 4:
                    if (msg.obj != null)
                        EventBus.getDefault().post(msg.obj);
                    break;
            }
            return false;
        }
    });

    /**
     * Stores the type in the arguments bundle so it survives fragment recreation and is read back
     * in onCreate.
     */
    public static MyImportFragment newInstance(int fileType) {
        MyImportFragment fragment = new MyImportFragment();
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

    public void setLocalDataListener(FragmentLocalDataListener sendLocalData) {
        this.sendLocalData = sendLocalData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and then reused, so the adapter, the callback registration and
        // the first load happen only once per fragment instance.
        if (layoutView == null) {
            View view = inflater.inflate(R.layout.fragment_my_import, container, false);
            layoutView = view;
            tvError = (TextView) view.findViewById(R.id.record_import_error);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.record_import_recycler);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Converts 60 dp to pixels for the current screen density (at density 2.0 that is 120
            // px) for the row spacing.
            mRecyclerView.addItemDecoration(new SpaceItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics())));
            mAdapter = new MyImportAdapter(getContext());
            mAdapter.setRecordListener(this);
            mAdapter.setImport(fragment_Type == 0 ? 1 : 2);
            mRecyclerView.setAdapter(mAdapter);
            // Registers the callback before the load starts, so the result can reach backDataAll.
            ImprothandleUtils.getInstance().setDataCallback(fragment_Type == 0 ? 1 : 2, this);
            ImprothandleUtils.getInstance().getDataAll(fragment_Type == 0);
        }
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so a repeated onActivityCreated
        // must skip registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }


    /**
     * 接收导入文件返回数据
     *
     * @param impotBean
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(ImprotBean impotBean) {
        // Events are dropped while isAddFragment reports true.
        if (isAddFragment())
            return;
        if (impotBean == null || mAdapter == null)
            return;

        // Runs on an EventBus background thread. Only the first row with a matching file id is
        // updated; the redraw is left to the handler.
        for (ImprotBean improtBean : mAdapter.getDataList()) {
            if (improtBean.getFile_id() == impotBean.getFile_id()) {
                improtBean.setFileStateCode(impotBean.getFileStateCode());
                break;
            }
        }

        // Cancels any pending refresh and schedules a new one in 100 ms. Ten events 50 ms apart
        // therefore produce a single refresh, 100 ms after the last one.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 100);

    }


    /**
     * 接收导入文件返回数据
     *
     * @param impotBean
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(TypeFileState impotBean) {
        if (isAddFragment())
            return;
        // Only state batches flagged as import are handled here.
        if (impotBean == null || impotBean.isImport() == false)
            return;
        stateServaceFile(impotBean.getServiceData());
    }


    /**
     * 文件安装状态更转变，更新列表数据
     *
     * @param fielList
     */
    private void stateServaceFile(Map<Long, FileState> fielList) {
        if (fielList == null || fielList.size() <= 0 || mAdapter == null)
            return;
        LogUtils.e("接收到文件导入状态数量：" + fielList.size());
        List<ImprotBean> list = mAdapter.getDataList();
        // Walks the adapter rows and looks each id up in the map. Rows with no entry keep their
        // state, and map entries with no row are ignored.
        for (ImprotBean improtBean : list) {
            FileState fileState = fielList.get(improtBean.getFile_id());
            if (fileState != null) {
                improtBean.setFileStateCode(fileState.getCodeState());
                improtBean.setFileProgress(fileState.getFileProgress());
            }
        }

        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 100);

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * @param isGroup     true：分组点击选中   false：单个点击选中
     * @param isOperation true 操作列表值 false 获取列表值
     * @param dbDate      isGroup==false      dbDate=file_id ： isGroup==true      dbDate=分组日期
     * @param data        isOperation==true isGroup==false      data=ImprotBean ： isGroup==true      data=List<ImprotBean>
     * @return 获取时返回是否已选中，操作时返回操作后是否为选中
     */
    @Override
    public boolean isAddSelectFile(boolean isGroup, boolean isOperation, long dbDate, Object data) {
        boolean delect = false;
        if (isOperation) {
            if (!isGroup) {
                ImprotBean impotBean = (ImprotBean) data;
                // Acts as a toggle. A row that is already selected is removed, its group stops
                // counting as fully selected, and the group count drops by one but never below 0.
                if (selectOneData.get(dbDate) != null) {
                    delect = true;
                    selectOneData.remove(dbDate);
                    dataGroup.remove(impotBean.getDbDate());
                    int size = 0;
                    if (selectOneCount.get(impotBean.getDbDate()) != null) {
                        size = selectOneCount.get(impotBean.getDbDate());
                    }

                    size = size - 1;
                    LogUtils.e("当前选中总数---：" + Math.max(size, 0));
                    selectOneCount.put(impotBean.getDbDate(), Math.max(size, 0));

                } else {
                    selectOneData.put(dbDate, impotBean);

                    int size = 0;
                    if (selectOneCount.get(impotBean.getDbDate()) != null) {
                        size = selectOneCount.get(impotBean.getDbDate());
                    }
                    size = size + 1;
                    selectOneCount.put(impotBean.getDbDate(), size);

                    // 当前分组总数
                    int countSize = mAdapter.getSizeGroup(impotBean.getDbDate());
                    LogUtils.e("当前选中总数+++：" + size + "    Adapter总数：" + countSize);
                    // The group is marked fully selected once its count equals the adapter's group
                    // size. In a group of 3, selecting the third row makes size 3 equal countSize.
                    if (size == countSize) {
                        dataGroup.put(impotBean.getDbDate(), mAdapter.getGroupItem(impotBean.getDbDate()));
                    }
                }
            } else {
                List<ImprotBean> datalist = (List<ImprotBean>) data;
                // Group toggle. A selected group is cleared, its count is set to 0 and each member
                // id is dropped; otherwise every member is added and the count is set to the list
                // size.
                if (dataGroup.get(dbDate) != null) {
                    delect = true;
                    dataGroup.remove(dbDate);
                    selectOneCount.put(dbDate, 0);
                    for (ImprotBean improtBean : datalist) {
                        selectOneData.remove(improtBean.getFile_id());
                    }

                } else {
                    dataGroup.put(dbDate, datalist);
                    selectOneCount.put(dbDate, datalist.size());

                    for (ImprotBean improtBean : datalist) {
                        selectOneData.put(improtBean.getFile_id(), improtBean);
                    }
                }
            }

        } else {
            if (!isGroup) {
                return selectOneData.get(dbDate) != null;
            } else {
                return dataGroup.get(dbDate) != null;
            }
        }

        // Reached only after a change, because query mode returns earlier. The listener gets the
        // new selected count as a string, and the row refresh is debounced by 20 ms.
        if (sendLocalData != null) {
            sendLocalData.sendLocalDataDir(fragment_Type, String.valueOf(selectOneData.size()));
        }
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessageDelayed(3, 20);
        // Returns whether the item or group is selected after the toggle: false if it was just
        // deselected, true if it was just selected.
        return delect == true ? false : true;
    }


    /**
     * 当前分组选中次数
     */
    private Map<Long, Integer> selectOneCount = new ConcurrentHashMap<>();

    /**
     * 当前分组选中
     */
    private Map<Long, List<ImprotBean>> dataGroup = new ConcurrentHashMap<>();

    /**
     * Selected records keyed by file id. Its size is the count reported to the listener, and its
     * values are the records delectFile removes.
     */
    private Map<Long, ImprotBean> selectOneData = new ConcurrentHashMap<>();


    @Override
    public void clickItem(ImprotBean item) {
        if (item != null)
            openFile(item);
    }

    @Override
    public boolean activityonBackPressed() {
        // Back is consumed whenever the adapter holds any rows. The base class decides only when
        // the list is empty or no adapter exists.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            return true;
        } else {
            return super.activityonBackPressed();
        }
    }


    @Override
    public void backData(Object obj) {
    }

    @Override
    public void backDataAll(Object obj) {
        List<ImprotBean> bean = (List<ImprotBean>) obj;
        // For an empty list arg1 stays 0, so message 2 shows the empty hint. With rows, the data
        // post and message 3 are queued ahead of message 2, which then carries 1.
        Message msg = Message.obtain();
        msg.what = 2;
        if (bean.size() > 0) {
            // This runs on the records' thread: the rows change on the main thread, which lays the
            // list out from them, ahead of messages 3 and 2 below.
            mHandler.post(() -> mAdapter.setDataList(bean, mHandler));
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessage(3);
            msg.arg1 = 1;
        }
        mHandler.sendMessage(msg);

    }

    @Override
    public void scrollPage(int page) {
        super.scrollPage(page);
        // Changing page drops every selection map and leaves edit mode, so counts never carry
        // across pages.
        dataGroup.clear();
        selectOneData.clear();
        selectOneCount.clear();
        if (mAdapter != null) {
            mAdapter.setShowEdit(false);
        }
    }

    @Override
    public void localDataBack(Object data, int state) {
        super.localDataBack(data, state);
        // State 2 selects every row, state 1 asks for delete confirmation when anything is
        // selected, and state 3 turns on edit mode.
        switch (state) {
            case 2:
                // Skips the work when the selected count already equals the row count.
                if (mAdapter == null || selectOneData.size() == mAdapter.getDataList().size())
                    return;
                for (ImprotBean improtBean : mAdapter.getDataList()) {
                    selectOneData.put(improtBean.getFile_id(), improtBean);
                    //分组队列数据
                    List<ImprotBean> listGroup = dataGroup.get(improtBean.getDbDate());
                    List<ImprotBean> listAdapter = mAdapter.getGroupItem(improtBean.getDbDate());
                    // Only groups not yet recorded receive the adapter's full list and its size;
                    // existing group entries are left as they are.
                    if (listGroup == null && listAdapter != null) {
                        dataGroup.put(improtBean.getDbDate(), listAdapter);
                        selectOneCount.put(improtBean.getDbDate(), listAdapter.size());
                    }
                }
                //通知选中数量
                if (sendLocalData != null) {
                    sendLocalData.sendLocalDataDir(fragment_Type, String.valueOf(selectOneData.size()));
                }
                mHandler.removeMessages(3);
                mHandler.sendEmptyMessageDelayed(3, 20);
                break;
            case 1:
                if (selectOneData.size() > 0)
                    showTwo();
                break;
            case 3:
                if (mAdapter != null)
                    mAdapter.setShowEdit(true);
                break;
        }


    }


    /**
     * 删除提示弹窗
     */
    private void showTwo() {
        if (getContext() == null || getActivity() == null || getActivity().isFinishing())
            return;
        // The dialog is created on first use and reused. setCheckBox runs after show so the
        // checkbox reflects the last isDeleteFile value.
        if (builder == null)
            builder = new DeleteRecordDialog(getContext(), this);
        builder.show();
        builder.setCheckBox(isDeleteFile, this);
    }

    private DeleteRecordDialog builder;

    /**
     * Starts true and follows the dialog checkbox. It decides whether files on storage are deleted
     * along with the records.
     */
    private boolean isDeleteFile = true;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isDeleteFile = isChecked;
    }

    @Override
    public void onClick(View view) {
        // Only the dialog_record_but_no button triggers deletion, after which the listener gets
        // code 666.
        if (view.getId() == R.id.dialog_record_but_no) {
            delectFile(isDeleteFile);

            if (sendLocalData != null) {
                sendLocalData.sendLocalData(666);
            }
        }
    }

    /**
     * 删除文件
     */
    private void delectFile(boolean isDelectFile) {
        List<ImprotBean> listDadabase = new ArrayList<>();


        // Copies each selected record into a local list and removes it from its adapter group,
        // then removes all of them from the rows in one call.
        for (Map.Entry<Long, ImprotBean> entry : selectOneData.entrySet()) {
            ImprotBean improtBeanData = entry.getValue();
            listDadabase.add(improtBeanData);
            mAdapter.deleteDataGroup(improtBeanData.getDbDate(), improtBeanData);
        }
        mAdapter.deleteData(listDadabase);

        // Per-file work runs on a new thread over the local list, so later edits to the selection
        // maps don't change what gets deleted.
        if (isDelectFile)
            new Thread(() -> {
                for (ImprotBean improtBean : listDadabase) {
                    delectFileBean(improtBean);
                }
            }).start();


        // Removes the same records from the store; true targets the type-0 record set.
        ImprothandleUtils.getInstance().deleteFileList(fragment_Type == 0, listDadabase);
        // When no rows remain, message 2 with arg1 0 shows the empty hint; otherwise the rows are
        // refreshed.
        if (mAdapter.getDataList().size() == 0) {
            mHandler.sendEmptyMessage(2);
        } else {
            mHandler.sendEmptyMessage(3);
        }

    }

    private void delectFileBean(ImprotBean improtBean) {
        // Posts an event of type 33 and then an import-flagged ClearImportExport for the record,
        // both before its file is deleted.
        InstallMessageEvent mag = new InstallMessageEvent();
        mag.setType(33);
        mag.setData(improtBean);
        EventBus.getDefault().post(mag);

        ClearImportExport clearData = new ClearImportExport();
        clearData.setImport(true);
        clearData.setData(improtBean);
        EventBus.getDefault().post(clearData);

        // The target path is the fixed transfer directory plus the record name. The broadcast then
        // asks the media scanner to rescan that same path.
        FileUtils.delete("/storage/sdcard/VMOSfiletransferstation/" + improtBean.getName());
        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file:///storage/sdcard/VMOSfiletransferstation/" + improtBean.getName())));
        }

    }

    /**
     * 打开已导入的文件
     *
     * @param improtBean
     */
    private void openFile(ImprotBean improtBean) {
        // The path is always set, but only records with state code 222, 999 or 555 are opened;
        // others are silently ignored.
        improtBean.setVmosPath("/storage/sdcard/VMOSfiletransferstation/" + improtBean.getName());
        if (improtBean.getFileStateCode() == 222 || improtBean.getFileStateCode() == 999 || improtBean.getFileStateCode() == 555) {
            File file = new File(improtBean.getVmosPath());
            // A missing file sets state 444 on the record, saves it, reloads the whole list and
            // shows an error toast.
            if (!file.exists()) {
                improtBean.setFileStateCode(444);
                ImprothandleUtils.getInstance().updateFileInstall(true, improtBean);
                ImprothandleUtils.getInstance().getDataAll(fragment_Type == 0);
                showToast(getString(R.string.apk_install_toast_error));
                return;
            }
            boolean open = false;
            // A null type is written back as other, so such records go to the generic opener.
            if (improtBean.getFileType() == null)
                improtBean.setFileType(FileType.other);
            switch (improtBean.getFileType()) {
                case image:
                    open = FileUtil.openImageIntent(getContext(), file);
                    break;
                case video:
                    open = FileUtil.openVideoIntent(getContext(), file);
                    break;
                case music:
                    open = FileUtil.openMusicIntent(getContext(), file);
                    break;
                case txt:
                    open = FileUtil.openTextIntent(getContext(), file);
                    break;
                case apk:
                    open = FileUtil.openAppIntent(getContext(), file);
                    break;
                case zip:
                    open = FileUtil.openZipIntent(getContext(), file);
                    break;
                case directory:
                    open = FileUtil.openDirIntent(getContext(), file);
                    break;
                case other:
                default:
                    open = FileUtil.openApplicationIntent(getContext(), file);
                    break;
            }
            // Each opener returns false when it fails to open the file, which leads to a toast.
            if (!open)
                showToast(getString(R.string.open_file_error));


        }

    }
}
