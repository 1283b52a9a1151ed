/*
 * Shows two tabbed lists, installed apps and APK files, as two ItemAppFragment pages in a
 * ViewPager, lets the user multi-select items on the current page and hands the selection to
 * ImprothandleUtils before opening RecordActivity. When isImport is 1 the lists come from a cache
 * file that is reread after a socket request is answered with 200 or 209. Otherwise they come from
 * LocalDataUtil's callback plus the installed-app scan in APPListUtil. A background HandlerThread
 * starts loads and builds the lists, then posts them to the UI handler mHandler, which sets each
 * page, rebuilds the tabs, applies select-all and updates the selection bar. onCreateView must run
 * before initData, because it creates the background handler that initData posts to.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.common.utils.log.LogUtils;
import com.google.android.material.tabs.TabLayout;

import file.vmos.com.file.R;
import file.vmos.com.file.activity.RecordActivity;
import file.vmos.com.file.adapter.FragmentAdapter;
import file.vmos.com.file.baen.AppInfoAll;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.MessageMapBean;
import file.vmos.com.file.baen.MultiFileBean;
import file.vmos.com.file.fragment.item.ItemAppFragment;
import file.vmos.com.file.listener.SelectionBackListener;
import file.vmos.com.file.listener.SelectionFileListener;
import file.vmos.com.file.network.PAppActive;
import file.vmos.com.file.network.SocketCallBack;
import file.vmos.com.file.network.SocketLongClient;
import file.vmos.com.file.util.APPListUtil;
import file.vmos.com.file.util.AppInfoComparator;
import file.vmos.com.file.util.FileUtil;
import file.vmos.com.file.util.GsonUtil;
import file.vmos.com.file.util.ImprothandleUtils;
import file.vmos.com.file.util.LocalDataUtil;
import file.vmos.com.file.widget.MyViewPager;
import file.vmos.com.file.widget.SelectFileLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Info APP fragment
 */
public class AppFragment extends BaseFragment implements View.OnClickListener, SelectionBackListener , ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle keys shared by newInstance and onCreate; TYPE_PATTERN carries the isImport mode.
     */
    private static final String FILE_TYPE = "file_type";
    private static final String FILE_TYPE_NAME = "file_type_name";
    private static final String TYPE_PATTERN = "type_pattern";
    private static final String TAG = AppFragment.class.getSimpleName();


    /**
     * Passed to LocalDataUtil.sendLocalData and compared with the fileType of each localDataBack,
     * so only matching local results are used; stays -1 when no arguments are set.
     */
    private int fragment_Type = -1;
    private String fragment_Type_Name;
    private TextView butAllApp;
    /**
     * True while the current page is fully selected; decides whether the select-all button selects
     * or clears, is reset by scrollPage and is recomputed by setViewSize.
     */
    private boolean isAllApp = false;
    private SelectFileLinearLayout selectLayout;
    /**
     * The two child pages seen through their listener interface: applyListener is page 0
     * (installed apps) and apkListener is page 1 (APK files), both set in initializeFragment.
     */
    private SelectionFileListener apkListener;
    private SelectionFileListener applyListener;
    /**
     * Set by background messages 1 and 2 when a load starts and cleared when a list arrives or a
     * socket reply comes, so onRefresh does not start a second load in the meantime.
     */
    private boolean isRunData;
    /**
     * Handler on handlerThread's looper, created by startHandler inside onCreateView; initData
     * posts to it and so depends on that having run.
     */
    private Handler mHandleThread;
    private HandlerThread handlerThread;
    /**
     * Unique per view creation (TAG plus the current time); it keys this fragment's socket
     * callback and names the background thread.
     */
    private String socket_tag;
    /**
     * UI-side handler that receives finished lists and selection updates; any message is dropped
     * while isAddFragment() is true.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isAddFragment()) {
                return false;
            }
            switch (msg.what) {
                case 1://APP列表
                    // msg.obj is the List<MultiFileBean> built for that page; its arrival ends the
                    // load that is in flight.
                    applyListener.setFileList(msg.obj);
                    isRunData = false;
                    break;
                case 2://APK文件列表
                    apkListener.setFileList(msg.obj);
                    isRunData = false;
                    break;
                case 3://刷新TAB标题
                    // Rebuilds the tabs from the adapter after fragmentTitle has been rewritten
                    // with new counts, then posts the styling pass again so it runs on the
                    // recreated tab views.
                    mTabLayout.setupWithViewPager(mViewPager);
                    mTabLayout.post(() -> setTabLayoutHeight(mTabLayout));
                    break;
                case 4:// 全选或取消全选
                    // The selection is rebuilt from scratch in both branches; select-all keys
                    // every item of the current page by its path, the same key isSelectFile uses.
                    selectMap.clear();
                    if (msg.arg1 == 1) {//全选
                        for (MultiFileBean multiFileBean : getTypeList()) {
                            selectMap.put(multiFileBean.getItemContent(), multiFileBean);
                        }

                        selectLayout.setSelectCount(isImport, String.valueOf(selectMap.size()));//设置选中文件数
                        showSelectLayout(true);

                    } else { //取消全选
                        // Clearing goes through scrollPage, which also hides the selection bar and
                        // resets isAllApp and the button text.
                        scrollPage(pageIndex);
                    }
                    // The label shows the next action: after selecting all (isAllApp true) it
                    // offers cancel.
                    setShowAllTxt(!isAllApp);
                    refreshData();
                    break;
                case 5:
                    // arg1 carries the new selection count from isSelectFile or getAdapterBean.
                    int fileSize = msg.arg1;
                    setViewSize(fileSize);
                    break;
            }
            return false;
        }
    });

    /**
     * Selection of the current page keyed by item path (itemContent). getAdapterBean reads and
     * replaces it on the background thread, UI callbacks change it, and scrollPage empties it.
     */
    private Map<String, MultiFileBean> selectMap = new ConcurrentHashMap<>();


    /**
     * @param imageType 文件类型
     * @param isImport  是否是Improt 启动的
     */
    public static AppFragment newInstance(int imageType, String title, int isImport) {
        // The values go into the bundle so onCreate can read them back; an isImport of 1 selects
        // the socket and cache source, and any other value selects the local scan.
        AppFragment fragment = new AppFragment();
        Bundle args = new Bundle();
        args.putInt(FILE_TYPE, imageType);
        args.putString(FILE_TYPE_NAME, title);
        args.putInt(TYPE_PATTERN, isImport);
        fragment.setArguments(args);
        return fragment;
    }

    public AppFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys fall back to -1 for the type and 1 for isImport; with no bundle at all
            // the fields keep their defaults.
            fragment_Type = getArguments().getInt(FILE_TYPE, -1);
            fragment_Type_Name = getArguments().getString(FILE_TYPE_NAME);
            isImport = getArguments().getInt(TYPE_PATTERN, 1);
        }
    }

    /**
     * 页面下标: 0 installed apps, 1 APK files.
     */
    private int pageIndex;

    private MyViewPager mViewPager;
    private TabLayout mTabLayout;
    private FragmentAdapter mAdapter;
    private List<Fragment> listFragment;
    /**
     * Tab titles with item counts; the loaders overwrite these entries in place and message 3 then
     * rebuilds the tabs.
     */
    private String[] fragmentTitle;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered on every call, even when the kept layoutView is returned unchanged below.
        LocalDataUtil.getInstance().addFileLocalListener(0, this);
        // The view is built once and kept; later calls return the same layoutView without
        // recreating the pages, the adapter or the background thread.
        if (layoutView == null) {
            layoutView = inflater.inflate(R.layout.fragment_app, container, false);
            mTabLayout = layoutView.findViewById(R.id.app_fragment_tab_title);
            butAllApp = layoutView.findViewById(R.id.but_all_app);
            mViewPager = layoutView.findViewById(R.id.app_fragment_tab_title_body);
            selectLayout = layoutView.findViewById(R.id.select_layout_but);
            selectLayout.setViewOnClick(this);
            // Only outside import mode is hintAutoInstall called on the selection bar.
            if (isImport != 1) {
                selectLayout.hintAutoInstall();
            }


            socket_tag = TAG + System.currentTimeMillis();
            butAllApp.setOnClickListener(this);


            // The page list and fragmentTitle must exist before the adapter is built from them.
            initializeFragment();

            mAdapter = new FragmentAdapter(getChildFragmentManager(), listFragment, fragmentTitle);//ViewPager的适配器
            mViewPager.setAdapter(mAdapter);

            mViewPager.addOnPageChangeListener(this);

            // 16dp converted to pixels for this screen, for example 48 px at a density of 3.0;
            // setTabLayoutHeight uses it as each tab's horizontal padding.
            paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());//获取设备的像素密度 和16dp 计算像素  适配屏幕问题
            mTabLayout.setupWithViewPager(mViewPager);//关键代码
            // Posted so the styling runs after the tab views have been created and attached.
            mTabLayout.post(() -> setTabLayoutHeight(mTabLayout));

            startHandler();


        }
        return layoutView;
    }

    private int paddingLeft;

    /**
     * Walks the tab views recursively. A LinearLayout gets wrap-content width and loses all
     * padding when its left padding is positive. Each TextView inside gets 13sp normal text, and
     * its parent LinearLayout gets paddingLeft on both sides with no vertical padding. Since the
     * parent is handled before its text is reached, every tab ends with exactly (paddingLeft, 0,
     * paddingLeft, 0), even when the pass runs again after message 3.
     */
    private void setTabLayoutHeight(ViewGroup groupView) {
        if (groupView == null) {
            return;
        }


        for (int i = 0; i < groupView.getChildCount(); i++) {
            View view = groupView.getChildAt(i);
            if (view instanceof LinearLayout) {
                ViewGroup.MarginLayoutParams grouplp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                grouplp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(grouplp);
                if (view.getPaddingLeft() > 0) {
                    view.setPadding(0, 0, 0, 0);
                }
                //递归获取子View
                setTabLayoutHeight((ViewGroup) view); //遍历得到所有的子view对象
            }
            if (view instanceof TextView) {
                TextView tvView = (TextView) view;
                tvView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);//设置字体的大小
                tvView.setTypeface(null, Typeface.NORMAL);//取消字体加粗

                // The TextView's parent is the tab's LinearLayout, which gets the converted 16dp
                // on the left and right.
                LinearLayout prView = ((LinearLayout) tvView.getParent());
                if (prView.getPaddingLeft() != paddingLeft) {
                    prView.setPadding(paddingLeft, 0, paddingLeft, 0);
                }

            }

        }
    }

    @Override
    public void onRefresh() {
        // Skipped while a load is in flight. isRunData is set when a request is sent and cleared
        // when the host replies or a list is delivered.
        if (!isRunData) {//屏蔽数据刷新
            initData(false);
        }
    }

    //初始化fragment
    private void initializeFragment() {

        // The existing list is emptied rather than replaced when this runs again.
        if (listFragment == null) {//适配器
            listFragment = new ArrayList<>();
        } else {
            listFragment.clear();
        }

        // Titles start with a count of 0; the loaders later overwrite fragmentTitle[0] and [1]
        // with the real counts.
        fragmentTitle = new String[2];

        fragmentTitle[0] = String.format(getString(R.string.app_title_type_1), "0");
        // Page 0 holds installed apps; this fragment receives its selection callbacks and its
        // pull-to-refresh.
        ItemAppFragment itemFragment = ItemAppFragment.newInstance(0, fragmentTitle[0]);//当前类型
        itemFragment.setIsImport(isImport);
        applyListener = itemFragment;
        itemFragment.setBackListener(this);
        itemFragment.setmRefreshListener(this);
        listFragment.add(itemFragment);


        fragmentTitle[1] = String.format(getString(R.string.app_title_type_2), "0");
        // Page 1 holds APK files and is wired the same way.
        itemFragment = ItemAppFragment.newInstance(1, fragmentTitle[1]);//当前类型
        itemFragment.setIsImport(isImport);
        apkListener = itemFragment;
        itemFragment.setBackListener(this);
        itemFragment.setmRefreshListener(this);
        listFragment.add(itemFragment);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so startHandler has already created mHandleThread; passing true
        // also queues an early cache read.
        initData(true);
    }

    private void initData(boolean isRefresh) {
        // In import mode one socket callback is kept per socket_tag and registered only if absent,
        // so repeated refreshes do not stack callbacks.
        if (isImport == 1) {
            if (!SocketLongClient.getinstance().isCallBackMap(socket_tag)) {
                SocketLongClient.getinstance().setCallBackMap(socket_tag, new SocketCallBack() {
                    @Override
                    public boolean isDataBack(String tag) {
                        // Claims any reply whose tag contains GET_ALL_APK; other tags fall to the
                        // base class behaviour.
                        if (tag.contains("GET_ALL_APK")) {
                            return true;
                        }
                        return super.isDataBack(tag);
                    }

                    @Override
                    public void getData(String data) {
                        if (isImport != 1) {
                            return;
                        }
                        if (isAddFragment()) {
                            return;
                        }
                        // Only the status code is left after stripping the tag. Any reply ends
                        // the request, so a later pull-to-refresh asks again. 200 and 209 trigger
                        // a cache reread, 404 is only logged, and any other code is ignored.
                        data = data.replace("GET_ALL_APK", "");
                        LogUtils.e(data);
                        isRunData = false;
                        switch (data) {
                            case "209":
                            case "200":
                                // A success reply queues a cache read on the background thread;
                                // removing first keeps only one read pending.
                                mHandleThread.removeMessages(3);
                                mHandleThread.sendEmptyMessage(3);
                                break;
                            case "404":
                                LogUtils.e("获取APP真机APP信息失败!!");
                                break;
                        }
                    }
                });
            }
            // On the first load the cache is read after 100 ms, so cached data can show before the
            // socket request goes out at 200 ms and its reply triggers a second read.
            if (isRefresh) {
                mHandleThread.removeMessages(3);
                mHandleThread.sendEmptyMessageDelayed(3, 100);
            }


            // Removing before each delayed send coalesces bursts: several refreshes within 200 ms
            // produce one request.
            mHandleThread.removeMessages(2);
            mHandleThread.sendEmptyMessageDelayed(2, 200);

        } else {
            // Local mode asks LocalDataUtil for data of fragment_Type; the results are filtered in
            // localDataBack.
            mHandleThread.removeMessages(1);
            mHandleThread.sendEmptyMessageDelayed(1, 200);
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters the socket callback under the same tag and stops the background looper, so
        // messages still queued on it are not delivered.
        SocketLongClient.getinstance().setCallBackRemoveMap(socket_tag);
        if (handlerThread != null) {
            handlerThread.quit();
        }
        super.onDestroy();
    }

    //启动后台线程
    private void startHandler() {
        // Any previous background thread is quit first, so one looper serves this fragment.
        if (handlerThread != null) {
            handlerThread.quit();
        }

        // Named after socket_tag, which onCreateView assigns before calling this.
        handlerThread = new HandlerThread(socket_tag + "-1");
        handlerThread.start();
        mHandleThread = new Handler(handlerThread.getLooper(), msg -> {
            if (isAddFragment()) {
                return false;
            }
            switch (msg.what) {
                case 1://读取当前安装的APK
                    // Marks a load as in flight before requesting, so onRefresh holds off until a
                    // list or a reply clears the flag.
                    isRunData = true;
                    LocalDataUtil.getInstance().sendLocalData(fragment_Type);
                    break;
                case 2://获取PSCAPP里面的数据
                    isRunData = true;
                    SocketLongClient.getinstance().sendData("FILE_APPGET_ALL_APK");
                    break;
                case 3://读取缓存的APP信息
                    // Reads the app info cache from its fixed path. Only a bean whose
                    // getVerCache() equals 111 is applied; an empty file, any other value or a
                    // parse exception leaves both lists as they were.
                    String data = FileUtil.readToString("/storage/sdcard/appIcoCache/appInfo");
                    LogUtils.e("当前APP数据返回:" + data);
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            AppInfoAll mAppInfoAll = GsonUtil.GsonToBean(data, AppInfoAll.class);
                            if (mAppInfoAll != null && mAppInfoAll.getVerCache() == 111) {
                                // Runs on this background thread; setNetDataList builds both lists
                                // here and posts them to mHandler.
                                setNetDataList(mAppInfoAll);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
            }
            return false;
        });

    }


    /**
     * Builds the installed-app list (page 0) and the APK list (page 1) from the cached AppInfoAll,
     * writes each count into fragmentTitle and posts the lists as mHandler messages 1 and 2. For
     * example, 12 apps and 3 APK files give titles formatted with "12" and "3", and message 3 then
     * rebuilds the tabs.
     */
    private void setNetDataList(AppInfoAll mAppInfoAll) {
        if (isAddFragment()) {
            return;
        }

        //添加APP
        List<MultiFileBean> appInfoFileBean = new ArrayList<>();

        if (mAppInfoAll.getFileApplist() != null && mAppInfoAll.getFileApplist().size() > 0) {
            List<FileBean> dataList = mAppInfoAll.getFileApplist();
            // Index 0 lets getAdapterBean prune the selection when page 0 is current; isInstall
            // true marks these items as installed apps.
            getAdapterBean(dataList, appInfoFileBean, true, 0);

            // When the cache reports usage-stats order, that order is kept; otherwise the list is
            // sorted with sortComplex.
            if (appInfoFileBean.size() > 0 && !mAppInfoAll.isUsageStats()) {//只有 不是按最常使用APP扫描 才进行 名称排序
                Collections.sort(appInfoFileBean, sortComplex);
            }

        }


        fragmentTitle[0] = String.format(getString(R.string.app_title_type_1), String.valueOf(appInfoFileBean.size()));
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = appInfoFileBean;
        mHandler.sendMessage(msg);


        // 添加APK
        List<MultiFileBean> apkListData = new ArrayList<>();


        if (mAppInfoAll.getFileBeans() != null && mAppInfoAll.getFileBeans().size() > 0) {
            List<FileBean> apkListBean = mAppInfoAll.getFileBeans();


            // APK files are marked as not installed and, when any exist, are always sorted.
            getAdapterBean(apkListBean, apkListData, false, 1);


            if (apkListData.size() > 0) {
                Collections.sort(apkListData, sortComplex);
            }
        }

        fragmentTitle[1] = String.format(getString(R.string.app_title_type_2), String.valueOf(apkListData.size()));
        Message msg1 = Message.obtain();
        msg1.what = 2;
        msg1.obj = apkListData;
        mHandler.sendMessage(msg1);

        // The tabs are rebuilt once, 100 ms later, after both titles have been updated.
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessageDelayed(3, 100);

    }

    /**
     * Converts FileBeans into list items. When the selection belongs to this page (index equals
     * pageIndex), the selection is pruned to items that still exist. For example, with 3 selected
     * and 1 gone, selectMap is replaced by the 2 survivors and message 5 follows the new lists.
     */
    private void getAdapterBean(List<FileBean> apkListBean, List<MultiFileBean> adapterData, boolean isInstall, int index) {
        // Only the page that owns the selection is pruned; reloading the other page leaves
        // selectMap alone.
        boolean isSelect = selectMap.size() > 0 && pageIndex == index;
        Map<String, MultiFileBean> selectTemp = null;
        if (isSelect) {
            selectTemp = new HashMap<>();
        }
        for (int i = 0; i < apkListBean.size(); i++) {
            FileBean fileBean = apkListBean.get(i);
            MultiFileBean multiFileBean = new MultiFileBean();
            multiFileBean.setBitmaps(fileBean.getDrawable());

            multiFileBean.setItemType(1);
            multiFileBean.setItemTitle(fileBean.getName());


            // The path becomes itemContent, which is also the selectMap key, so a rebuilt item
            // matches its old selection by path.
            multiFileBean.setItemContent(fileBean.getPath());
            multiFileBean.setApkName(fileBean.getApkName());
            multiFileBean.setApkPackageName(fileBean.getApkPackageName());


            multiFileBean.setInstallAPP(isInstall);
            adapterData.add(multiFileBean);

            if (isSelect && selectMap.get(fileBean.getPath()) != null) {//如果新集合中有这个选中 那么添加进去
                selectTemp.put(fileBean.getPath(), multiFileBean);
            }

        }

        // When the sizes are equal, selectMap keeps its old item objects unchanged.
        if (isSelect) {//如果是APP选中 那么检测是否删除了选中项 如果删除 将重新设置选中值
            int sizeMap = selectMap.size();
            if (sizeMap != selectTemp.size()) {//如果集合不同 那么进行数据替换
                // No selected item survived, so the whole selection is cleared on the main thread,
                // as message 5 with a count of 0.
                if (selectTemp.size() == 0) {//如果新集合中没有选中数据  那么删除选中值为0
                    mHandler.sendMessage(Message.obtain(mHandler, 5, 0, 0));
                } else {
                    selectMap.clear();
                    selectMap.putAll(selectTemp);
                    //设置选中值
                    // Posted to this background thread, so it reaches the main thread after the
                    // new lists and setViewSize judges select-all against them.
                    mHandleThread.post(() -> mHandler.sendMessage(Message.obtain(mHandler, 5, selectMap.size(), 0)));
                }

            }
        }

    }

    /**
     * One comparator shared by every sort in both load paths.
     */
    private AppInfoComparator sortComplex = new AppInfoComparator();


    /**
     * Receives LocalDataUtil results; they are used only outside import mode and only for
     * fragment_Type. Any exception while casting or building the lists is logged and the lists
     * stay unchanged.
     */
    @Override
    public void localDataBack(Object localObject, int fileType) {
        super.localDataBack(localObject, fileType);
        if (isAddFragment()) {
            return;
        }
        if (isImport == 1) {
            return;
        }
        if (localObject == null || fileType != fragment_Type) {
            return;
        }
        try {
            List<FileBean> fileBeans = (List<FileBean>) localObject;
            handleLocalApk(fileBeans);
        } catch (Exception e) {
            LogUtils.e("本地数据获取失败！！！");
            e.printStackTrace();
        }
    }

    /**
     * Installed apps come from APPListUtil's scan, not from fileBeans. fileBeans fill the APK
     * page, with each item filled in by FileUtil.apkInfo from its path. Both lists are sorted,
     * counted into fragmentTitle and posted as in setNetDataList, but without pruning the
     * selection.
     */
    private void handleLocalApk(List<FileBean> fileBeans) {

        if (isAddFragment()) {
            return;
        }
        if (isImport == 1) {
            return;
        }
        List<MultiFileBean> appInfoFileBean = APPListUtil.getAppItemnxNoDrawable(getActivity());//添加APP

        if (appInfoFileBean != null && appInfoFileBean.size() > 0) {
            Collections.sort(appInfoFileBean, sortComplex);
        }

        if (isImport == 1) {
            return;
        }
        fragmentTitle[0] = String.format(getString(R.string.app_title_type_1), String.valueOf(appInfoFileBean.size()));
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = appInfoFileBean;
        mHandler.sendMessage(msg);


        // 添加APK
        List<MultiFileBean> apkListData = new ArrayList<>();

        if (fileBeans.size() > 0) {

            for (int i = 0; i < fileBeans.size(); i++) {
                MultiFileBean multiFileBean = new MultiFileBean();
                FileBean data = fileBeans.get(i);
                FileUtil.apkInfo(data.getPath(), getActivity(), multiFileBean);//获取APP信息
                multiFileBean.setItemType(1);
                multiFileBean.setItemTitle(data.getName());
                multiFileBean.setItemContent(data.getPath());
                if (i == fileBeans.size() - 1) {
                    multiFileBean.setIsUnderline(0);
                }
                apkListData.add(multiFileBean);
            }

            if (apkListData.size() > 0) {
                Collections.sort(apkListData, sortComplex);
            }

        }


        if (isImport == 1) {
            return;
        }

        fragmentTitle[1] = String.format(getString(R.string.app_title_type_2), String.valueOf(apkListData.size()));
        Message msg1 = Message.obtain();
        msg1.what = 2;
        msg1.obj = apkListData;
        mHandler.sendMessage(msg1);

        // The same coalesced 100 ms tab rebuild as in setNetDataList.
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessageDelayed(3, 100);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_all_app: {
                // A page that is empty or not yet loaded has nothing to select.
                if (getTypeList() == null || getTypeList().size() == 0) {
                    return;
                }
                // The toggle flips at once, but the selection change is applied 200 ms later as
                // message 4; removing a pending message 4 means rapid taps apply only the last
                // state.
                mHandler.removeMessages(4);
                Message msg = Message.obtain();
                msg.what = 4;
                if (isAllApp) {//取消全选
                    isAllApp = false;
                    // pageScroll gets true when the selection is cleared and false when one
                    // exists, as in setViewSize and scrollPage.
                    pageScroll(true);
                    msg.arg1 = 0;
                } else {//全选
                    isAllApp = true;
                    pageScroll(false);
                    msg.arg1 = 1;
                }
                mHandler.sendMessageDelayed(msg, 200);


            }
            break;
            case R.id.but_select_file_cancel: {//取消
                // Cancel clears the selection on the current page.
                scrollPage(pageIndex);
            }
            break;
            case R.id.but_select_file_start: {//确定
                // Confirm hands off the selection and then clears it; with nothing selected the
                // tap is ignored.
                if (selectMap.size() > 0) {
                    fileSelect();
                    scrollPage(pageIndex);
                }

            }
            break;
        }
    }

    //已选择的APP内容
    private void fileSelect() {
        if (selectMap.size() == 0) {
            showToast(getString(R.string.data_load_txt));
            return;
        }
        MessageMapBean messageMapBean = new MessageMapBean();
        Map<String, FileBean> ImportFilebeanMap = new HashMap<>();

        // Mode code 4 in import mode and 5 otherwise, sent as the event type with every selected
        // app.
        int selectType = isImport == 1 ? 4 : 5;
        String importType = String.valueOf(selectType);
        for (Map.Entry<String, MultiFileBean> entry : selectMap.entrySet()) {
            MultiFileBean multiFileBean = entry.getValue();
            FileBean fileBean = new FileBean();
            fileBean.setApkName(multiFileBean.getApkName());
            fileBean.setApkPackageName(multiFileBean.getApkPackageName());
            fileBean.setDrawable(multiFileBean.getBitmaps());
            // Names always end in .apk: a title "notes" becomes "notes.apk", while "app.apk" is
            // kept as it is.
            if (multiFileBean.getItemTitle().endsWith(".apk")) {
                fileBean.setName(multiFileBean.getItemTitle());
            } else {
                fileBean.setName(multiFileBean.getItemTitle() + ".apk");
            }

            fileBean.setPath(multiFileBean.getItemContent());
            fileBean.setFileType(FileType.apk);
            fileBean.setInstall(multiFileBean.isInstallAPP());


            // Keyed by path, as selectMap is, so each selected path yields one entry.
            ImportFilebeanMap.put(fileBean.getPath(), fileBean);

            PAppActive.getInstance().sendAppEventKafkaMessage(importType,multiFileBean.getApkPackageName(),multiFileBean.getApkName());
        }

        messageMapBean.setCode(0);
        messageMapBean.setMsg("OK");
        messageMapBean.setData(ImportFilebeanMap);

        // The boolean tells the callback which mode produced the result; RecordActivity then opens
        // with 0 in import mode and 1 otherwise.
        ImprothandleUtils.getInstance().sendCallback(isImport == 1, messageMapBean);

        //跳转页面
        RecordActivity.gotoActivity(getActivity(), isImport == 1 ? 0 : 1);


    }


    /**
     * true shows the select-all text and false shows the cancel text; nothing changes before the
     * view exists or while isAddFragment() is true.
     */
    private void setShowAllTxt(boolean isAll) {
        if (butAllApp == null || isAddFragment()) {
            return;
        }
        if (isAll) {
            butAllApp.setText(getString(R.string.all_select_file));
        } else {
            butAllApp.setText(getString(R.string.cancel_all_select_file));
        }
    }

    /**
     * Shows or hides the selection bar, touching visibility only when it differs.
     */
    private void showSelectLayout(boolean isShow) {
        if (selectLayout == null) {
            return;
        }
        if (isShow) {
            if (selectLayout.getVisibility() != View.VISIBLE) {
                selectLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (selectLayout.getVisibility() != View.GONE) {
                selectLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean activityonBackPressed() {
        // Back first clears an active selection and consumes the event; only with nothing selected
        // does it reach the base class.
        if (selectMap.size() > 0) {//如果文件内容有选中 那么 返回只为取消选择
            scrollPage(pageIndex);
            return true;
        }
        return super.activityonBackPressed();
    }


    /**
     * Common reset used by cancel, confirm, back, page change and an empty selection. It clears
     * selectMap, refreshes the current page only if something was selected, hides the bar and
     * restores the select-all state and label.
     */
    @Override
    public void scrollPage(int isOpen) {
        super.scrollPage(isOpen);
        if (selectMap.size() > 0) {
            selectMap.clear();
            refreshData();
        }

        showSelectLayout(false);

        isAllApp = false;
        pageScroll(true);

        setShowAllTxt(true);
    }


    /**
     * Only the current page is refreshed, since the selection belongs to it.
     */
    private void refreshData() {
        if (applyListener != null && apkListener != null) {
            if (pageIndex == 0) {
                applyListener.refreshData();
            } else {
                apkListener.refreshData();
            }

        }
    }


    /**
     * Toggles an item's selection by its path and returns true when the item is now selected. For
     * example, with 2 items selected, tapping a new one makes 3, posts message 5 with arg1 3 and
     * returns true. Objects that are not MultiFileBean change nothing and return false.
     */
    @Override
    public boolean isSelectFile(int fragmentType, Object fileObject) {
        if (fileObject == null || !(fileObject instanceof MultiFileBean)) {
            return false;
        }
        MultiFileBean fileBean = (MultiFileBean) fileObject;
        boolean isExist = selectMap.get(fileBean.getItemContent()) != null; //判断

        if (isExist) {//已存在 删除
            selectMap.remove(fileBean.getItemContent());
        } else {//不存在 添加
            selectMap.put(fileBean.getItemContent(), fileBean);
        }

        int fileSize = selectMap.size();

        //设置选中值
        mHandler.sendMessage(Message.obtain(mHandler, 5, fileSize, 0));

        return !isExist;
    }


    /**
     * Shows the bar with the count when it is above 0, and otherwise resets through scrollPage. It
     * then compares the count with the current page's size: with 4 items, selecting the 4th gives
     * 4 == 4, so isAllApp turns true and the button offers cancel; deselecting one gives 3 and
     * restores select-all.
     */
    private void setViewSize(int fileSize) {
        if (fileSize > 0) {
            showSelectLayout(true);
            selectLayout.setSelectCount(isImport, String.valueOf(fileSize));//设置选中文件数
            pageScroll(false);
        } else {
            scrollPage(pageIndex);
            pageScroll(true);
        }
        if (getTypeList().size() == fileSize) {
            isAllApp = true;
            setShowAllTxt(false);
        } else {
            isAllApp = false;
            setShowAllTxt(true);
        }
    }


    //返回当页选择列表
    private List<MultiFileBean> getTypeList() {
        // Returns the current page's list from its child fragment, or null before
        // initializeFragment has set both listeners.
        if (applyListener != null && apkListener != null) {
            if (pageIndex == 0) {//APP列表
                return (List<MultiFileBean>) applyListener.getFileList();

            } else {//APK列表
                return (List<MultiFileBean>) apkListener.getFileList();
            }
        }
        return null;
    }


    /**
     * Reports whether an item's path is selected without changing anything, unlike isSelectFile.
     */
    @Override
    public boolean isAddSelectFile(int fragmentType, Object fileObject) {
        if (fileObject == null || !(fileObject instanceof MultiFileBean)) {
            return false;
        }
        MultiFileBean fileBean = (MultiFileBean) fileObject;
        boolean isExist = selectMap.get(fileBean.getItemContent()) != null; //判断


        return isExist;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    /**
     * scrollPage runs with the old pageIndex first, so the page being left is cleared and
     * refreshed before the new index is stored.
     */
    @Override
    public void onPageSelected(int position) {
        scrollPage(pageIndex);
        pageIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
