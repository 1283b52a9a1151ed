/*
 * Shows one tab of images, lets the user pick files from it, then hands the picked set to
 * ImprothandleUtils and opens RecordActivity. The data source depends on isImport. When it is 1, a
 * socket request goes out from a worker thread, and the reply causes a cached JSON file to be
 * parsed into a PageBean. Otherwise LocalDataUtil is asked for the list and answers through
 * localDataBack. Both paths post message 1 to the main handler, which pushes the list into the
 * child ItemImageFragment (photoListener) and then rebuilds the tab title. Selection lives in
 * selectMap, keyed by path, and scrollPage(0) is the reset that empties it and hides the bottom
 * bar.
 */
package file.vmos.com.file.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.common.utils.log.LogUtils;
import com.google.android.material.tabs.TabLayout;

import file.vmos.com.file.R;
import file.vmos.com.file.activity.RecordActivity;
import file.vmos.com.file.adapter.FragmentAdapter;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.baen.MessageMapBean;
import file.vmos.com.file.baen.PageBean;
import file.vmos.com.file.fragment.item.ItemImageFragment;
import file.vmos.com.file.listener.SelectionBackListener;
import file.vmos.com.file.listener.SelectionFileListener;
import file.vmos.com.file.network.SocketCallBack;
import file.vmos.com.file.network.SocketLongClient;
import file.vmos.com.file.util.FileUtil;
import file.vmos.com.file.util.GsonUtil;
import file.vmos.com.file.util.ImprothandleUtils;
import file.vmos.com.file.util.LocalDataUtil;
import file.vmos.com.file.widget.MyViewPager;
import file.vmos.com.file.widget.SelectFileLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as its own click, page-change and refresh callback. initializeFragment registers it with
 * the child as both back listener and refresh listener.
 */
public class ImageFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, SelectionBackListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ImageFragment.class.getSimpleName();

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String FILE_TYPE = "file_type";
    private static final String FILE_TYPE_NAME = "file_type_name";
    private static final String TYPE_PATTERN = "type_pattern";
    private TabLayout mTabLayout;
    private MyViewPager mViewPager;
    private List<Fragment> listFragment;
    private String[] fragmentTitle;
    private FragmentAdapter mAdapter;
    /**
     * Stays -1 until arguments arrive; localDataBack accepts only results whose fileType equals
     * this value.
     */
    private int fragment_Type = -1;
    private String fragment_Type_Name;
    private TextView butAllImage;
    private boolean isAllApp = false;//全选默认未选中！
    private SelectFileLinearLayout selectLayout;
    /**
     * Created in startHandler during onCreateView, so initData can post to it only after the view
     * has been built.
     */
    private Handler mHandleThread;// 子线程
    /**
     * Handler on the looper of the thread that constructs the fragment. Message 1 applies a loaded
     * list, 3 rebuilds the tabs and 4 applies select-all or deselect-all.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // When isAddFragment() reports true, the message is dropped without touching views.
            if (isAddFragment()) return false;
            switch (message.what) {
                // arg1 tells the source apart: 1 means obj is a PageBean from the socket path, 0
                // means obj is the raw list from localDataBack.
                case 1:// 用于刷新页面数据
                    isRunData = false;
                    if (message.arg1 > 0) {
                        PageBean pageBean = (PageBean) message.obj;
                        // An existing selection is cleared before the list is replaced, so paths
                        // from the old list do not stay selected.
                        if (selectMap.size() > 0) {
                            scrollPage(0);
                        }
                        photoListener.setFileList(pageBean.getDataList());
                        // The count is read after setFileList, so a new list of 12 images gives a
                        // title formatted with "12". Removing message 3 before re-sending
                        // collapses quick repeated refreshes into one tab rebuild.
                        fragmentTitle[0] = String.format(getString(R.string.image_title_type_1), String.valueOf(getTypeList().size()));
                        mHandler.removeMessages(3);
                        mHandler.sendEmptyMessageDelayed(3, 100);
                    } else {
                        if (selectMap.size() > 0) {
                            scrollPage(0);
                        }
                        photoListener.setFileList(message.obj);
                    }
                    break;
                case 3://刷新主页页面文件大小！
                    // Rebuilds the tabs from the adapter. The styling is then reapplied in a post
                    // because freshly created tab views do not carry the 13sp style.
                    mTabLayout.setupWithViewPager(mViewPager);
                    mTabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            setTabLayoutHeight(mTabLayout);

                        }
                    });
                    break;
                case 4:
                    // Clearing first means select-all never merges with a partial selection. With
                    // arg1 1, every item in the current list is added, e.g. 5 images show a count
                    // of "5".
                    selectMap.clear();
                    if (message.arg1 == 1) {
                        List<FileBean> fileBeans = getTypeList();
                        for (FileBean fileBean : fileBeans) {
                            selectMap.put(fileBean.getPath(), fileBean);
                        }
                        selectLayout.setSelectCount(isImport, String.valueOf(selectMap.size()));
                        showSelectLayout(true);
                    } else {
                        // Deselect-all goes through scrollPage(0), which also hides the bar and
                        // resets the label.
                        scrollPage(0);
                    }
                    // isAllApp was already flipped in onClick, so the label shows the opposite
                    // action: "cancel all" after selecting all.
                    setShowAllTxt(!isAllApp);
                    photoListener.refreshData();
                    break;
            }
            return false;
        }
    });
    /**
     * Keyed by FileBean path, so one path can be selected only once. Toggling the same path
     * removes it.
     */
    private Map<String, FileBean> selectMap = new ConcurrentHashMap<>();// 选择的文件集合
    /**
     * Made unique per instance from the class name and creation time. It keys the SocketLongClient
     * callback and names the worker thread.
     */
    private String socket_tag;
    private HandlerThread handlerThread;
    private SelectionFileListener photoListener;
    /**
     * Ensures the first visible call to setUserVisibleHint is the only one that triggers initData.
     */
    private boolean isOne = false;//仅仅加载一次！
    /**
     * True while a load is outstanding; onRefresh ignores pulls until it is cleared.
     */
    private boolean isRunData;

    public static ImageFragment newInstance(int type, String typeName, int isImport) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putInt(FILE_TYPE, type);
        args.putString(FILE_TYPE_NAME, typeName);
        args.putInt(TYPE_PATTERN, isImport);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing values fall back to -1 for the type and 1 for isImport, which selects the socket
        // path.
        if (getArguments() != null) {
            fragment_Type = getArguments().getInt(FILE_TYPE, -1);
            fragment_Type_Name = getArguments().getString(FILE_TYPE_NAME);
            isImport = getArguments().getInt(TYPE_PATTERN, 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration runs on every onCreateView, even when the cached layout is reused.
        LocalDataUtil.getInstance().addFileLocalListener(1, this);
        // layoutView survives view recreation, so the views, adapter and worker thread are built
        // only the first time.
        if (layoutView == null) {
            layoutView = inflater.inflate(R.layout.fragment_image, container, false);
            mTabLayout = layoutView.findViewById(R.id.app_fragment_tab_title);
            butAllImage = layoutView.findViewById(R.id.but_all_app);
            mViewPager = layoutView.findViewById(R.id.image_fragment_tab_title_body);
            socket_tag = TAG + System.currentTimeMillis();
            selectLayout = layoutView.findViewById(R.id.select_layout_but);
            selectLayout.setViewOnClick(this);
            selectLayout.hintAutoInstall();
            butAllImage.setOnClickListener(this);
            initializeFragment();
            mAdapter = new FragmentAdapter(getChildFragmentManager(), listFragment, fragmentTitle);
            mViewPager.setAdapter(mAdapter);
            mViewPager.addOnPageChangeListener(this);
            // Tabs are linked after the adapter is set. The post defers styling until the tab
            // views exist.
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.post(() -> {
                setTabLayoutHeight(mTabLayout);
            });
            startHandler();
        }
        return layoutView;
    }

    @Override
    public void onRefresh() {
        // Skipped while a request is pending, so repeated pulls do not queue duplicate loads.
        if (!isRunData) {
            initData();
        }
    }

    // 同一页面添加fragment
    private void initializeFragment() {
        // Builds exactly one child page with a zero count title. That child becomes photoListener,
        // the object every list read and refresh goes through.
        if (listFragment == null) {
            listFragment = new ArrayList<>();
        } else {
            listFragment.clear();
        }
        fragmentTitle = new String[1];
        fragmentTitle[0] = String.format(getString(R.string.image_title_type_1), "0");
        ItemImageFragment itemImageFragment = ItemImageFragment.newInstance(0, fragmentTitle[0]);
        itemImageFragment.setIsImport(isImport);
        photoListener = itemImageFragment;
        itemImageFragment.setBackListener(this);
        itemImageFragment.setmRefreshListener(this);
        listFragment.add(itemImageFragment);
    }

    /**
     * Walks the tab views recursively. Each nested ViewGroup gets WRAP_CONTENT width and each
     * TextView gets 13sp normal text, so tabs size to their label.
     */
    private void setTabLayoutHeight(ViewGroup groupView) {
        if (groupView == null) return;

        for (int i = 0; i < groupView.getChildCount(); i++) {
            View view = groupView.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup.MarginLayoutParams grouplp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                grouplp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(grouplp);
                setTabLayoutHeight((ViewGroup) view);
            }
            if (view instanceof TextView) {
                TextView tvView = (TextView) view;
                tvView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvView.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading waits until the page is first shown to the user, and happens only that once.
        if (isVisibleToUser && !isOne) {
            isOne = true;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the tagged callback stops socket replies reaching this fragment; quitting the
        // thread ends its looper.
        SocketLongClient.getinstance().setCallBackRemoveMap(socket_tag);
        if (handlerThread != null) {
            handlerThread.quit();
        }
        super.onDestroy();
    }

    // 初始化handler
    private void startHandler() {
        // Any earlier worker thread is quit before a new one replaces it.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = new HandlerThread(socket_tag + "-" + 1);
        handlerThread.start();
        // Worker messages: 1 requests local data, 2 sends the socket request, 3 opens
        // RecordActivity.
        mHandleThread = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        // isRunData stays true until main-thread message 1 or the host's reply
                        // clears it, which blocks onRefresh from stacking requests.
                        isRunData = true;
                        LocalDataUtil.getInstance().sendLocalData(fragment_Type);
                        break;
                    case 2:
                        isRunData = true;
                        // The reply to this command contains GET_ALL_IMAGE, which is what the
                        // callback in socketCall claims.
                        SocketLongClient.getinstance().sendData("FILE_IMAGEGET_ALL_IMAGE");
                        break;
                    case 3:
                        if (isAddFragment()) return false;
                        // Import mode opens the record screen with 0, the local mode with 1.
                        RecordActivity.gotoActivity(getActivity(), isImport == 1 ? 0 : 1);
                        break;
                }
                return false;
            }
        });
    }

    private void socketCall() {
        // Registers only when no callback exists for this tag, so repeated initData calls do not
        // stack callbacks.
        if (!SocketLongClient.getinstance().isCallBackMap(socket_tag)) {
            SocketLongClient.getinstance().setCallBackMap(socket_tag, new SocketCallBack() {
                @Override
                public boolean isDataBack(String data) {
                    // Claims any message containing GET_ALL_IMAGE; everything else is left to the
                    // default check.
                    if (data.contains("GET_ALL_IMAGE")) {
                        return true;
                    }
                    return super.isDataBack(data);
                }

                @Override
                public void getData(String data) {
                    if (isImport != 1) return;
                    if (isAddFragment()) return;
                    // Any reply ends the request, so a later pull-to-refresh asks again.
                    isRunData = false;
                    // Stripping the marker leaves the status, e.g. "GET_ALL_IMAGE209" becomes
                    // "209". Codes 200 and 209 are handled alike, and unlisted codes do nothing.
                    switch (data.replace("GET_ALL_IMAGE", "")) {
                        case "200":
                        case "209": {
                            // The reply carries only a status; the image list itself is read from
                            // this fixed cache file.
                            String local = FileUtil.readToString("/storage/sdcard/imageCacheFileInfo/imageInfo");
                            LogUtils.e("当前image数据返回:" + local);
                            if (!TextUtils.isEmpty(local)) {
                                try {
                                    PageBean pageBean = GsonUtil.GsonToBean(local, PageBean.class);
                                    // A missing page or list posts nothing, so the current list
                                    // stays as it is.
                                    if (pageBean == null || pageBean.getDataList() == null) return;
                                    // Any pending refresh is replaced so only the newest page is
                                    // applied.
                                    mHandler.removeMessages(1);
                                    Message message = new Message();
                                    message.what = 1;
                                    message.arg1 = 1;
                                    message.obj = pageBean;
                                    mHandler.sendMessage(message);
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                            }
                            break;
                        }
                        case "404": {
                            //获取APP不成功！
                            LogUtils.e("获取APP真机APP信息失败!!");
                            break;
                        }
                    }
                }
            });
        }
    }

    private void setShowAllTxt(boolean isSelectAll) {
        // Does nothing before the view exists or when isAddFragment() reports true.
        if (butAllImage == null || isAddFragment()) return;
        if (isSelectAll) {
            butAllImage.setText(getString(R.string.all_select_file));
        } else {
            butAllImage.setText(getString(R.string.cancel_all_select_file));
        }
    }

    // 切换 选择功能布局
    private void showSelectLayout(boolean isShow) {
        // Visibility is changed only when it differs, avoiding redundant layout passes.
        if (selectLayout == null) return;
        if (isShow) {
            if (selectLayout.getVisibility() != View.VISIBLE)
                selectLayout.setVisibility(View.VISIBLE);
        } else {
            if (selectLayout.getVisibility() != View.GONE)
                selectLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // In import mode the callback is registered before the request is posted, so the reply has
        // a receiver. Removing message 2 first collapses quick repeats into one delayed send.
        if (isImport == 1) {
            socketCall();
            Message message = Message.obtain();
            message.what = 2;
            message.arg1 = 1;
            mHandleThread.removeMessages(2);
            mHandleThread.sendMessageDelayed(message, 100);
        } else {
            mHandleThread.removeMessages(1);
            mHandleThread.sendEmptyMessageDelayed(1, 100);
        }
    }

    @Override
    public boolean activityonBackPressed() {
        // Back first exits selection mode; only with nothing selected does the base class handle
        // it.
        if (selectMap.size() > 0) {
            scrollPage(0);
            return true;
        }
        return super.activityonBackPressed();
    }

    @Override
    public void localDataBack(Object fileList, int fileType) {
        super.localDataBack(fileList, fileType);
        if (isAddFragment()) return;
        // Import mode gets its data from the socket, so local results are ignored here, as are
        // results for other file types.
        if (isImport == 1) return;
        if (fileList != null && fileType == fragment_Type) {
            try {
                // Unchecked cast; a wrong type throws on use and is caught and logged below.
                List<FileBean> list_pager = (List<FileBean>) fileList;
                mHandler.removeMessages(1);
                Message message = Message.obtain();
                message.what = 1;
                message.arg1 = 0;
                message.obj = list_pager;
                mHandler.sendMessage(message);
                // The title is updated here directly, because the local path posts arg1 0, and
                // message 1 recomputes the title only for arg1 1.
                fragmentTitle[0] = String.format(getString(R.string.image_title_type_1), String.valueOf(list_pager.size()));
                mHandler.removeMessages(3);
                mHandler.sendEmptyMessageDelayed(3, 50);
            } catch (Exception ee) {
                LogUtils.e("本地数据获取失败！！！");
                ee.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_all_app: {
                // With no images there is nothing to select, so the tap is ignored.
                if (getTypeList() == null || getTypeList().size() == 0) return;
                // isAllApp flips at once, but the delayed message is replaced each tap, so fast
                // repeated taps apply only the final state.
                mHandler.removeMessages(4);
                Message message = Message.obtain();
                message.what = 4;
                if (isAllApp) {
                    isAllApp = false;
                    pageScroll(true);
                    message.arg1 = 0;
                } else {
                    isAllApp = true;
                    pageScroll(false);
                    message.arg1 = 1;
                }
                mHandler.sendMessageDelayed(message, 200);
                break;
            }
            case R.id.but_select_file_cancel:
                scrollPage(0);
                break;
            case R.id.but_select_file_start:
                // Confirm acts only with a selection, and resets the screen after handing it off.
                if (selectMap.size() > 0) {// 选择的文件不为空
                    fileSelect();
                    scrollPage(0);
                }
                break;
        }
    }

    // 回调选择的文件
    private void fileSelect() {
        // An empty selection shows a toast instead of sending.
        if (selectMap.size() == 0) {
            showToast(getString(R.string.data_load_txt));
            return;
        }
        MessageMapBean messageMapBean = new MessageMapBean();
        messageMapBean.setCode(0);
        messageMapBean.setMsg("OK");
        long dateDb = System.currentTimeMillis();
        // A separate HashMap of cloned beans is sent, because onClick calls scrollPage(0) right
        // after this and clears selectMap.
        Map<String, FileBean> myMap = new HashMap();
        for (Map.Entry<String, FileBean> entry : selectMap.entrySet()) {
            FileBean fileBean = entry.getValue().clone();
            myMap.put(entry.getKey(), fileBean);
        }
        messageMapBean.setDBdate(dateDb);
        messageMapBean.setData(myMap);
        // isImport 1 passes true, other modes false.
        ImprothandleUtils.getInstance().sendCallback(isImport == 1 ? true : false, messageMapBean);
        // Opening RecordActivity is posted to the worker a few milliseconds after the callback is
        // sent.
        mHandleThread.sendEmptyMessageDelayed(3, 10);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void scrollPage(int fragemntType) {
        super.scrollPage(fragemntType);
        if (selectMap.size() > 0) {
            selectMap.clear();
            photoListener.refreshData();
        }
        showSelectLayout(false);//隐藏！
        isAllApp = false;
        pageScroll(true);
        setShowAllTxt(true);
    }

    @Override
    public boolean isSelectFile(int mPosition, Object object) {
        FileBean myObject = (FileBean) object;
        boolean isHaveExist = selectMap.get(myObject.getPath()) != null ? true : false;
        if (isHaveExist) {
            selectMap.remove(myObject.getPath());
        } else {
            selectMap.put(myObject.getPath(), myObject);
        }
        int selectFileSize = selectMap.size();
        if (selectFileSize > 0) {// 选择的文件大于零
            //显示底部视图
            showSelectLayout(true);
            selectLayout.setSelectCount(isImport, String.valueOf(selectFileSize));
            //锁定页面！
            pageScroll(false);
        } else {// 否则隐藏
            scrollPage(0);
            //上下滑动！
            pageScroll(true);
        }
        // When the selection covers the whole list, e.g. 3 of 3 images, select-all is marked on
        // and the button offers cancel.
        if (getTypeList().size() == selectMap.size()) {
            isAllApp = true;
            setShowAllTxt(false);
        } else {
            isAllApp = false;
            setShowAllTxt(true);
        }
        return !isHaveExist;
    }

    private List<FileBean> getTypeList() {
        // Returns null until initializeFragment has set the child; otherwise returns the child's
        // current list.
        if (photoListener == null) return null;
        return (List<FileBean>) photoListener.getFileList();
    }

    @Override
    public boolean isAddSelectFile(int mPosition, Object object) {
        FileBean myObject = (FileBean) object;
        if (selectMap.get(myObject.getPath()) != null) return true;
        return false;
    }
}
