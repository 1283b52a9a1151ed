/*
 * Shows a search page over apps and files and hands the tapped item back as an import or export
 * result. Each edit filters the adapter's in-memory list at once, and after a 100 ms pause it asks
 * LocalDataUtil for a wider search. A HandlerThread worker does the cache reads and requests.
 * mHandle applies results and hint text on the thread that created the fragment. When isImport is
 * 1, the list comes from an app cache file that is refreshed over SocketLongClient; otherwise it
 * comes from the local data listener.
 */
package file.vmos.com.file.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.common.utils.log.LogUtils;

import file.vmos.com.file.R;
import file.vmos.com.file.activity.RecordActivity;
import file.vmos.com.file.adapter.SearchAdapter;
import file.vmos.com.file.baen.AppInfoAll;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.MessageMapBean;
import file.vmos.com.file.baen.MultiFileBean;
import file.vmos.com.file.baen.SearchBackBean;
import file.vmos.com.file.listener.AdapterOnClick;
import file.vmos.com.file.network.PAppActive;
import file.vmos.com.file.network.SocketCallBack;
import file.vmos.com.file.network.SocketLongClient;
import file.vmos.com.file.util.APPListUtil;
import file.vmos.com.file.util.FileUtil;
import file.vmos.com.file.util.GsonUtil;
import file.vmos.com.file.util.ImprothandleUtils;
import file.vmos.com.file.util.LocalDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends BaseFragment implements AdapterOnClick, View.OnClickListener {
    /**
     * Posted to mHandle to refresh the hint: with arg1 == 1, obj becomes the hint text; otherwise
     * the hint depends on whether the search text is empty.
     */
    public static final int MSG_INFO = 533;
    private static final int MSG_SEARCH_INFO = 789;
    private static final String TAG = SearchFragment.class.getSimpleName();
    private static final String FILE_TYPE = "file_type";
    private static final String FILE_TYPE_NAME = "file_type_name";
    private static final String TYPE_PATTERN = "type_pattern"; //导入模式
    /**
     * Stays -1 without arguments; outside import mode, list results are applied only when their
     * type equals this value.
     */
    private int fragment_Type = -1;
    private String fragment_Type_Name;
    private TextView tvHint;
    private EditText editSearch;
    private RecyclerView listView;
    private View searchEditClear;
    /**
     * Latest search text, set on every edit and null before the first one; any search result whose
     * body differs from it is dropped.
     */
    private String editStringBody;
    private SearchAdapter mAdapter;
    /**
     * Shared with the adapter, which filters it; the worker refills it in place under its own lock
     * and never swaps in a new list.
     */
    private List<MultiFileBean> multiFileBeans;
    private HandlerThread handlerThread;
    /**
     * Worker handler. Message 1 asks for local data, 2 requests all APKs over the socket, 3
     * reloads the app cache file, and 4 runs the wider search.
     */
    private Handler mHandleThread;
    /**
     * Key for this fragment's entry in the SocketLongClient callback map; it is removed in
     * onDestroy.
     */
    private String socket_tag;
    /**
     * Built with no Looper argument, so it runs on the thread that constructs the fragment. While
     * isAddFragment() is true, it ignores all messages.
     */
    private Handler mHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isAddFragment()) {
                return false;
            }
            if (msg.what == MSG_SEARCH_INFO) {
                SearchBackBean bean = (SearchBackBean) msg.obj;
                // Appends only results for the text still in the box; if the box now reads "abc",
                // a late reply for "ab" is discarded, as is an empty reply.
                if (!TextUtils.isEmpty(editStringBody) && editStringBody.equals(bean.getSearchBody())
                        && mAdapter != null && bean.getBackData() != null && bean.getBackData().size() > 0) {
                    mAdapter.addDbFileSearch(bean.getBackData());
                }
                return false;
            }

            if (msg.what == MSG_INFO && !isAddFragment()) {
                if (msg.arg1 == 1) {
                    if (tvHint.getVisibility() != View.VISIBLE) {
                        tvHint.setVisibility(View.VISIBLE);
                    }
                    tvHint.setText(String.valueOf(msg.obj));
                } else if (TextUtils.isEmpty(editStringBody)) {
                    if (tvHint.getVisibility() != View.VISIBLE) {
                        tvHint.setVisibility(View.VISIBLE);
                    }
                    tvHint.setText(getString(R.string.search_hint));
                } else {
                    if (tvHint.getVisibility() != View.GONE) {
                        tvHint.setVisibility(View.GONE);
                    }
                }
            }

            return false;
        }
    });

    /**
     * Set once initData has run, so the first load happens only once per instance.
     */
    private boolean isOne = false;

    public SearchFragment() {
    }

    public static SearchFragment newInstance(int type, String name, int isImport) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt(FILE_TYPE, type);
        args.putString(FILE_TYPE_NAME, name);
        args.putInt(TYPE_PATTERN, isImport);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragment_Type = getArguments().getInt(FILE_TYPE, -1);
            fragment_Type_Name = getArguments().getString(FILE_TYPE_NAME);
            // With arguments present but no mode key, the fragment defaults to import mode (1).
            isImport = getArguments().getInt(TYPE_PATTERN, 1);
        }
    }

    private void startHandler() {
        // Quits any earlier worker first, so a repeated call leaves only one thread running.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = new HandlerThread(TAG + "-1");
        handlerThread.start();
        mHandleThread = new Handler(handlerThread.getLooper(), msg -> {
            switch (msg.what) {
                case 1:
                    LocalDataUtil.getInstance().sendLocalData(fragment_Type);
                    break;
                case 2:
                    SocketLongClient.getinstance().sendData("FILE_APPGET_ALL_APK");
                    break;
                case 3:
                    // Cache written elsewhere; a missing or empty file leaves the list unchanged.
                    String json = FileUtil.readToString("/storage/sdcard/appIcoCache/appInfo");
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            AppInfoAll allInfo = GsonUtil.GsonToBean(json, AppInfoAll.class);
                            // The cache is used only when verCache equals 111; installed apps are
                            // added before package files, so they sort first in the list.
                            if (allInfo != null && allInfo.getVerCache() == 111) {
                                List<MultiFileBean> tempData = new ArrayList<>();
                                getAdapterBean(tempData, allInfo.getFileApplist(), true);
                                getAdapterBean(tempData, allInfo.getFileBeans(), false);
                                // The adapter's filter reads the list on its own thread, so the
                                // swap holds the list's lock, as the filter does.
                                synchronized (multiFileBeans) {
                                    multiFileBeans.clear();
                                    multiFileBeans.addAll(tempData);
                                }
                                LogUtils.e("读取缓存数据：" + multiFileBeans.size());
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    // Search request type 8 in import mode and 7 otherwise; the matching reply
                    // comes back through localDataBack with the same type.
                    if (isImport == 1) {
                        LocalDataUtil.getInstance().sendLocalDataDir(8, editStringBody);
                    } else {
                        LocalDataUtil.getInstance().sendLocalDataDir(7, editStringBody);
                    }
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    @Override
    public void onDestroy() {
        // Drops the socket callback, which refers to this fragment, then stops the worker thread.
        SocketLongClient.getinstance().setCallBackRemoveMap(socket_tag);
        if (handlerThread != null) {
            handlerThread.quit();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered for result types 5, 7 and 8 on every onCreateView, including when the cached
        // layout is reused.
        LocalDataUtil.getInstance().addFileLocalListener(5, this);
        LocalDataUtil.getInstance().addFileLocalListener(7, this);
        LocalDataUtil.getInstance().addFileLocalListener(8, this);
        if (layoutView == null) {
            layoutView = inflater.inflate(R.layout.fragment_search, container, false);
            tvHint = layoutView.findViewById(R.id.search_tv_hint);
            editSearch = layoutView.findViewById(R.id.search_edit);
            listView = layoutView.findViewById(R.id.search_list);
            searchEditClear = layoutView.findViewById(R.id.search_edit_body_clear);
            searchEditClear.setOnClickListener(this);
            // The time suffix gives each instance its own callback key.
            socket_tag = TAG + System.currentTimeMillis();
            editSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    editStringBody = s.toString();
                    mAdapter.getFilter().filter(editStringBody);

                    // Debounces the wider search: each edit cancels the pending request, so typing
                    // "a", "ab", "abc" within 100 ms sends only "abc".
                    mHandleThread.removeMessages(4);
                    if (!TextUtils.isEmpty(editStringBody)) {
                        mHandleThread.sendEmptyMessageDelayed(4, 100);
                    }

                    if (TextUtils.isEmpty(editStringBody)) {
                        // Clearing the box resets the hint to the default text and hides the clear
                        // button.
                        Message msg = Message.obtain();
                        msg.what = MSG_INFO;
                        mHandle.sendMessage(msg);
                        if (searchEditClear.getVisibility() != View.INVISIBLE) {
                            searchEditClear.setVisibility(View.INVISIBLE);
                        }
                    } else if (searchEditClear.getVisibility() != View.VISIBLE) {
                        searchEditClear.setVisibility(View.VISIBLE);
                    }
                }
            });
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Hides the keyboard when the list starts a drag or a fling.
                    if ((RecyclerView.SCROLL_STATE_SETTLING == newState || RecyclerView.SCROLL_STATE_DRAGGING == newState) && !isDetached() && getContext() != null) {
                        showOrHide(getContext(), editSearch);
                    }
                }
            });
            multiFileBeans = new ArrayList<>();
            // The adapter gets mHandle and the shared list, so its filter results and hint
            // messages come back through this fragment.
            mAdapter = new SearchAdapter(getContext(), mHandle, isImport == 1, multiFileBeans);
            mAdapter.setOnClick(this);
            listView.setAdapter(mAdapter);
            // afterTextChanged and initData use mHandleThread, which is null until this runs.
            startHandler();
            // A page made visible before its view existed loads now.
            if (getUserVisibleHint() && !isOne) {
                isOne = true;
                initData();
            }
        }
        return layoutView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads data only the first time the page becomes visible. Before onCreateView has built
        // the view and the worker, the load waits for it.
        if (isVisibleToUser && !isOne && layoutView != null) {
            isOne = true;
            initData();
        }
    }

    private void initData() {
        if (isImport == 1) {
            // Registers once per tag, so later calls do not stack callbacks.
            if (!SocketLongClient.getinstance().isCallBackMap(socket_tag)) {
                SocketLongClient.getinstance().setCallBackMap(socket_tag, new SocketCallBack() {
                    @Override
                    public boolean isDataBack(String data) {
                        // Claims every socket message that contains "GET_ALL_APK" and leaves all
                        // other messages to the base class.
                        if (data.contains("GET_ALL_APK")) {
                            return true;
                        }
                        return super.isDataBack(data);
                    }

                    @Override
                    public void getData(String s) {
                        if (isImport != 1) {
                            return;
                        }
                        if (isAddFragment()) {
                            return;
                        }
                        // Strips the marker so the reply code remains, for example
                        // "GET_ALL_APK200" becomes "200".
                        s = s.replace("GET_ALL_APK", "");
                        LogUtils.e(s);
                        switch (s) {
                            case "209":
                            case "200":
                                // A 200 or 209 reply means the cache file was refreshed, so the
                                // worker rereads it.
                                mHandleThread.sendEmptyMessage(3);
                                break;
                            case "404":
                                LogUtils.e("获取APP真机APP信息失败!!");
                            default:
                                break;
                        }
                        // Posted after any reply, including 404, so the hint is updated from the
                        // current text.
                        Message msg = new Message();
                        msg.what = MSG_INFO;
                        mHandle.sendMessage(msg);
                    }
                });
            }

            // Shows the existing cache at once, then asks for fresh data 200 ms later;
            // removeMessages keeps repeated calls to a single pending request.
            mHandleThread.sendEmptyMessage(3);
            mHandleThread.removeMessages(2);
            mHandleThread.sendEmptyMessageDelayed(2, 200);
        } else {
            // Outside import mode, a single delayed local-data request, answered in localDataBack.
            mHandleThread.removeMessages(1);
            mHandleThread.sendEmptyMessageDelayed(1, 200);
        }
    }

    @Override
    public void localDataBack(Object obj, int type) {
        super.localDataBack(obj, type);
        if (isAddFragment()) {
            return;
        }

        // Type 8 replies go to getDataImport, which ignores them unless isImport is 1.
        if (type == 8 && obj != null) {
            String json = String.valueOf(obj);
            getDataImport(json);
            return;
        }

        // In import mode, type 8 is the only reply handled here.
        if (isImport == 1) {
            return;
        }

        // Type 7 results are passed to mHandle so the adapter is changed only on that thread.
        if (type == 7 && obj instanceof SearchBackBean) {
            Message msg = Message.obtain();
            msg.what = MSG_SEARCH_INFO;
            msg.obj = obj;
            mHandle.sendMessage(msg);
            return;
        }

        if (obj != null && type == fragment_Type) {
            try {
                // Any reply whose type equals fragment_Type is read as a FileBean list; a cast
                // failure is logged and the list is left as it was.
                List<FileBean> fileBeans = (List<FileBean>) obj;
                handleLocalApk(fileBeans);
            } catch (Exception ee) {
                LogUtils.e("本地数据获取失败！！！");
                ee.printStackTrace();
            }
        }
    }

    public void getDataImport(String s) {
        if (isImport != 1) {
            return;
        }

        // Reduces the reply to its status code, for example "SEARCH_DATA_INFO200" becomes "200";
        // only 200 reads the result file.
        s = s.replace("SEARCH_DATA_INFO", "");
        LogUtils.e(s);
        switch (s) {
            case "200":
                String json = FileUtil.readToString("/storage/sdcard/appIcoCache/SearchInfo");
                if (!TextUtils.isEmpty(json)) {
                    try {
                        SearchBackBean bean = GsonUtil.GsonToBean(json, SearchBackBean.class);
                        // Skips results for a query that no longer matches the box; a parse
                        // failure or null text ends up in the catch block.
                        if (bean != null && editStringBody.equals(bean.getSearchBody())) {
                            for (MultiFileBean item : bean.getBackData()) {
                                // Sets each row's file type and highlighted title from the item
                                // type and the query before posting the rows.
                                item.setFileType(FileUtil.getFileType(item.getItemType()));
                                item.setSearchTxt(FileUtil.getSelectTxt(item.getItemTitle(), bean.getSearchBody()));
                            }
                            Message msg = Message.obtain();
                            msg.what = MSG_SEARCH_INFO;
                            msg.obj = bean;
                            mHandle.sendMessage(msg);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
                break;
            case "404":
                LogUtils.e("搜索真机APP信息失败!!");
            default:
                break;
        }
    }

    /**
     * Turns each FileBean into an apk row; isInstall separates installed apps from package files
     * for the import callback.
     */
    private void getAdapterBean(List<MultiFileBean> data, List<FileBean> apkListBean, boolean isInstall) {
        for (int i = 0; i < apkListBean.size(); i++) {
            FileBean bean = apkListBean.get(i);
            MultiFileBean multiFileBean = new MultiFileBean();
            multiFileBean.setBitmaps(bean.getDrawable());
            multiFileBean.setItemType(1);
            multiFileBean.setItemTitle(bean.getName());
            multiFileBean.setItemContent(bean.getPath());
            multiFileBean.setApkName(bean.getApkName());
            multiFileBean.setApkPackageName(bean.getApkPackageName());
            multiFileBean.setFileType(FileType.apk);
            multiFileBean.setInstallAPP(isInstall);
            data.add(multiFileBean);
        }
    }

    private void handleLocalApk(List<FileBean> fileBeans) {
        List<MultiFileBean> tempData = new ArrayList<>();
        // Each APK file on disk becomes a row whose package details are filled in by
        // FileUtil.apkInfo; a null or empty input adds nothing.
        if (fileBeans != null && fileBeans.size() > 0) {
            for (int i = 0; i < fileBeans.size(); i++) {
                MultiFileBean multiFileBean = new MultiFileBean();
                FileBean bean = fileBeans.get(i);
                FileUtil.apkInfo(bean.getPath(), getContext(), multiFileBean);
                multiFileBean.setItemType(1);
                multiFileBean.setItemTitle(bean.getName());
                multiFileBean.setItemContent(bean.getPath());
                multiFileBean.setFileType(FileType.apk);
                tempData.add(multiFileBean);
            }
        }

        //加上本地安装的APP信息
        List<MultiFileBean> appInfoFileBean = APPListUtil.getAppItemnxNoDrawable(getContext());
        if (appInfoFileBean != null && appInfoFileBean.size() > 0) {
            tempData.addAll(appInfoFileBean);
        }
        LogUtils.e("本地获取的数据：" + tempData.size());
        // Swaps the contents under the list's lock so that a filter running on another thread
        // never sees a half-filled list.
        synchronized (multiFileBeans) {
            multiFileBeans.clear();
            multiFileBeans.addAll(tempData);
        }
        // Refreshes the hint now that the data has changed.
        Message msg = new Message();
        msg.what = MSG_INFO;
        mHandle.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_edit_body_clear) {
            // Clearing the text triggers afterTextChanged, which resets the hint and the clear
            // button.
            editSearch.getEditableText().clear();
        }
    }

    @Override
    public void onClick(Object obj) {
        if (obj instanceof MultiFileBean) {
            fileImport(isImport == 1, (MultiFileBean) obj);
        }
    }

    private void fileImport(boolean isImport, MultiFileBean multiFileBean) {
        MessageMapBean messageMapBean = new MessageMapBean();
        Map<String, FileBean> ImportFilebeanMap = new HashMap<>();
        FileBean fileBean = new FileBean();
        fileBean.setApkName(multiFileBean.getApkName());
        fileBean.setApkPackageName(multiFileBean.getApkPackageName());
        fileBean.setDrawable(multiFileBean.getBitmaps());
        fileBean.setInstall(multiFileBean.isInstallAPP());
        if (multiFileBean.getFileType() == FileType.apk) {
            // APK rows always get a name ending in ".apk"; "Maps" becomes "Maps.apk", and
            // "Maps.apk" is left as it is.
            if (multiFileBean.getItemTitle().endsWith(".apk")) {
                fileBean.setName(multiFileBean.getItemTitle());
            } else {
                fileBean.setName(multiFileBean.getItemTitle() + ".apk");
            }
            // The event type is "4" for import and "5" otherwise.
            String importType = String.valueOf(isImport ? 4 : 5);
            PAppActive.getInstance().sendAppEventKafkaMessage(importType,
                    multiFileBean.getApkPackageName(),
                    multiFileBean.getApkName());
        } else {
            fileBean.setName(multiFileBean.getItemTitle());
        }
        fileBean.setPath(multiFileBean.getItemContent());
        fileBean.setFileType(multiFileBean.getFileType());
        // A single-entry map keyed by path, sent with code 0 and "OK".
        ImportFilebeanMap.put(fileBean.getPath(), fileBean);
        messageMapBean.setCode(0);
        messageMapBean.setMsg("OK");
        messageMapBean.setData(ImportFilebeanMap);
        ImprothandleUtils.getInstance().sendCallback(isImport, messageMapBean);
        // Opens RecordActivity with 0 after an import and 1 otherwise.
        RecordActivity.gotoActivity(getActivity(), !isImport ? 1 : 0);
    }

    @Override
    public void scrollPage(int page) {
        super.scrollPage(page);
        // Hides the keyboard on page change; it is skipped before the view exists.
        if (getContext() != null && editSearch != null) {
            showOrHide(getContext(), editSearch);
        }
    }

    /**
     * Despite its name, it only hides the soft keyboard for the view's window.
     */
    public static void showOrHide(Context context, View view) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
