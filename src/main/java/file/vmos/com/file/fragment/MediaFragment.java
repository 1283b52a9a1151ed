/*
 * Shows audio and video files in two ViewPager tabs, each an ItemMediaFragment, and lets the user
 * select files on the current tab and send them back as one batch. Data is requested the first
 * time the fragment becomes visible or on pull-to-refresh. When isImport is 1 the request goes
 * over the long socket as "GET_SOUND_VIDEO", and a success reply makes the code read a cached JSON
 * file; otherwise LocalDataUtil is asked and answers through localDataBack. Both paths post
 * message 3 to mHandler, which fills both tabs and updates the tab titles with counts. Selections
 * live in selectMap keyed by path and are cleared by scrollPage on tab change, cancel, back press
 * or after sending.
 */
package file.vmos.com.file.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.common.utils.log.LogUtils;
import com.google.android.material.tabs.TabLayout;

import file.vmos.com.file.R;
import file.vmos.com.file.activity.RecordActivity;
import file.vmos.com.file.adapter.FragmentAdapter;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.MessageMapBean;
import file.vmos.com.file.baen.VideoSoundAll;
import file.vmos.com.file.fragment.item.ItemMediaFragment;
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
 * 音频/视频
 */
public class MediaFragment extends BaseFragment  implements View.OnClickListener, ViewPager.OnPageChangeListener, SelectionBackListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String FILE_TYPE_NAME = "file_type_name";
    /**
     * Besides logging, used as the prefix of socket_tag.
     */
    private static final String TAG = TypeFragment.class.getSimpleName();

    /**
     * Holds exactly two tabs in a fixed order, index 0 music and index 1 video, which every
     * pageIndex check in this class relies on.
     */
    private List<Fragment> listFragment;          //fragment列表

    /**
     * 页面下标
     */
    private int pageIndex;

    private MyViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * The array handed to FragmentAdapter; message 3 rewrites its entries in place and then
     * message 4 runs setupWithViewPager again.
     */
    private String[] fragmentTitle;

    /**
     * 是否已全选
     */
    private boolean isAllMedia = false;
    /**
     * Select-all button whose label setShowAllTxt flips between select all and cancel all.
     */
    private TextView butAllMedia;

    /**
     * Bottom action bar, shown only while selectMap is non-empty.
     */
    private SelectFileLinearLayout selectLayout;
    /**
     * Both listeners are set in initializeFragment; refreshData does nothing until both exist.
     */
    private SelectionFileListener musicListener;  //音乐-列表刷新
    private SelectionFileListener voideListener;  //视频-列表刷新

    /**
     * 已选择数据
     */
    private Map<String, FileBean> selectMap = new ConcurrentHashMap<>();
    private String fragment_Type_Name;
    /**
     * Key of this fragment's socket callback, TAG plus the creation time so separate instances get
     * separate entries; set once when the layout is built and removed in onDestroyView.
     */
    private String socket_tag;

    /**
     * Guards setUserVisibleHint so data is loaded automatically only the first time the page
     * becomes visible.
     */
    private boolean isOne=false;
    /**
     * 是否正在获取数据
     */
    private boolean isRunData;
    /**
     * Toggles a file by path and returns true when it is now selected. Example on a tab of 3
     * files: the first tap gives size 1, shows the bar with count "1", locks paging and leaves the
     * button on select all; selecting all 3 sets isAllMedia and the button reads cancel all.
     * Objects that are not FileBean are ignored and return false.
     */
    @Override
    public boolean isSelectFile(int type, Object beanData) {
        if (!(beanData instanceof FileBean)) {
            return false;
        }
        FileBean bean = (FileBean) beanData;
        // The path is the key, so two beans with the same path count as one selection.
        boolean isExist = (selectMap.get(bean.getPath()) != null);
        if (isExist) {
            selectMap.remove(bean.getPath());
        } else {
            selectMap.put(bean.getPath(), bean);
        }
        int fileCount = selectMap.size();
        if (fileCount > 0) {
            showSelectLayout(true);
            selectLayout.setSelectCount(isImport,String.valueOf(selectMap.size()));
            pageScroll(false);
        } else {
            // Deselecting the last file resets everything through scrollPage, which hides the bar
            // and unlocks paging.
            scrollPage(pageIndex);
            pageScroll(true);
        }

        // Compares against the current tab's list only, since a selection never spans tabs.
        if (getTypeList().size() == selectMap.size()) {
            isAllMedia = true;
            setShowAllTxt(false);
        } else {
            isAllMedia = false;
            setShowAllTxt(true);
        }
        return !isExist;
    }

    /**
     * Read-only check of whether a file is selected; it never changes selectMap, and non-FileBean
     * objects give false.
     */
    @Override
    public boolean isAddSelectFile(int type, Object beanData) {
        if (!(beanData instanceof FileBean)) {
            return false;
        }
        FileBean bean = (FileBean) beanData;
        FileBean info = selectMap.get(bean.getPath());
        return info != null;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Refreshes only the tab in view, so its items redraw their selected state after a bulk
        // change.
        if (musicListener != null && voideListener != null) {
            if (pageIndex == 0) {
                musicListener.refreshData();
            } else {
                voideListener.refreshData();
            }
        }
    }

    /**
     * 显示选择布局
     */
    private void showSelectLayout(boolean isShow) {
        // selectLayout is null until onCreateView has run.
        if (selectLayout == null) return;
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

    /**
     * Builds both tabs with a count of "0" in their titles. Each tab gets this fragment as its
     * back listener and refresh listener, so taps arrive in isSelectFile and pulls in onRefresh.
     */
    private void initializeFragment() {
        // A reused list is cleared so the two tabs are never added twice.
        if (listFragment == null) {
            listFragment = new ArrayList<>();
        } else {
            listFragment.clear();
        }
        fragmentTitle = new String[2];
        ItemMediaFragment fragmentMedia;
        fragmentTitle[0] = String.format(getString(R.string.media_title_type_1), "0");
        listFragment.add(fragmentMedia = ItemMediaFragment.newInstance(0, fragmentTitle[0]));
        fragmentMedia.setIsImport(isImport);
        musicListener = fragmentMedia;
        fragmentMedia.setBackListener(this);
        fragmentMedia.setmRefreshListener(this);

        fragmentTitle[1] = String.format(getString(R.string.media_title_type_2), "0");
        listFragment.add(fragmentMedia = ItemMediaFragment.newInstance(1, fragmentTitle[1]));
        fragmentMedia.setIsImport(isImport);
        voideListener = fragmentMedia;
        fragmentMedia.setBackListener(this);
        fragmentMedia.setmRefreshListener(this);

    }

    /**
     * 设置全选按钮文字
     */
    private void setShowAllTxt(boolean isShow) {
        // Returns early when the button is not inflated yet or isAddFragment() reports true.
        if (butAllMedia == null || isAddFragment()) {
            return;
        }
        if (isShow) {
            butAllMedia.setText(getString(R.string.all_select_file));
        } else {
            butAllMedia.setText(getString(R.string.cancel_all_select_file));
        }
    }

    /**
     * 消息处理
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message is dropped while isAddFragment() is true.
            if(isAddFragment())return false;
            switch (msg.what) {
                case 1:
                    // isRunData blocks onRefresh until it is reset: by case 3 when a result
                    // object arrives, or by the host's reply in import mode.
                    isRunData=true;
                    //获取本地数据
                    LocalDataUtil.getInstance().sendLocalData(fragment_Type);
                    break;
                case 2:
                    // The reply is handled by the callback registered in socketCall.
                    isRunData=true;
                    //获取网络数据
                    SocketLongClient.getinstance().sendData("GET_SOUND_VIDEO");
                    break;
                case 3:
                    // A null result leaves the lists and isRunData untouched.
                    if (msg.obj != null) {
                        VideoSoundAll mediaAll = (VideoSoundAll) msg.obj;
                        musicListener.setFileList(mediaAll.getFileBeansSound());
                        voideListener.setFileList(mediaAll.getFileBeansVideo());
                        isRunData=false;
                        int musicSize = 0;
                        int voideSize = 0;
                        if (mediaAll.getFileBeansSound() != null) {
                            musicSize = mediaAll.getFileBeansSound().size();
                        }
                        if (mediaAll.getFileBeansVideo() != null) {
                            voideSize = mediaAll.getFileBeansVideo().size();
                        }
                        // Example: 5 sound files and 2 video files give titles formatted with "5"
                        // and "2".
                        fragmentTitle[0] = String.format(getString(R.string.media_title_type_1), String.valueOf(musicSize));
                        fragmentTitle[1] = String.format(getString(R.string.media_title_type_2), String.valueOf(voideSize));
                        // Removing a pending 4 before the 100 ms post folds a burst of results
                        // into one tab rebuild.
                        mHandler.removeMessages(4);
                        mHandler.sendEmptyMessageDelayed(4, 100);
                        // A reload drops any existing selection, since the lists were just
                        // replaced.
                        if(selectMap.size()>0){
                            scrollPage(pageIndex);
                        }
                    }
                    break;
                case 4:
                    // Rebuilds the tabs from the adapter, then restyles them after layout through
                    // the posted runnable.
                    mTabLayout.setupWithViewPager(mViewPager);
                    mTabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            setTabLayoutHeight(mTabLayout);
                        }
                    });
                    break;
                // arg1 1 selects every file of the current tab, for example 4 files give a count
                // of "4" and a visible bar; arg1 0 leaves the map empty and resets through
                // scrollPage.
                case 5:
                    selectMap.clear();
                    if (msg.arg1 == 1) {
                        for (FileBean item : getTypeList()) {
                            selectMap.put(item.getPath(), item);
                        }
                        selectLayout.setSelectCount(isImport,String.valueOf(selectMap.size()));
                        showSelectLayout(true);
                    } else {
                        scrollPage(pageIndex);
                    }
                    // isAllMedia was already flipped in onClick, so the label follows the new
                    // state.
                    setShowAllTxt(!isAllMedia);
                    refreshData();
                    break;
                case 6:
                    // RecordActivity receives 0 when isImport is 1, otherwise 1.
                    RecordActivity.gotoActivity(getActivity(),isImport==1?0:1);
                    break;
            }
            return false;
        }
    });


    /**
     * Stays -1 when no arguments were given; passed to LocalDataUtil.sendLocalData.
     */
    private int fragment_Type = -1;
    private FragmentAdapter mAdapter;
    /**
     * 16 dp in pixels, for example 32 px at a density of 2.0, used as the tab's side padding.
     */
    private int paddingLeft;

    /**
     * The pattern argument becomes isImport in onCreate.
     */
    public static MediaFragment newInstance(int typeId, String fragment_Type_Name,int pattern) {
        MediaFragment fragment = new MediaFragment();
        Bundle args = new Bundle();
        args.putInt(FILE_TYPE, typeId);
        args.putString(FILE_TYPE_NAME, fragment_Type_Name);
        args.putInt(TYPE_PATTERN, pattern);
        fragment.setArguments(args);
        return fragment;
    }

    public MediaFragment() {
        // Required empty public constructor
    }

    private static final String FILE_TYPE = "file_type";
    private static final String TYPE_PATTERN = "type_pattern";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragment_Type = getArguments().getInt(FILE_TYPE, -1);
            fragment_Type_Name = getArguments().getString(FILE_TYPE_NAME);
            // A missing pattern defaults to 1, which selects the socket path.
            isImport=getArguments().getInt(TYPE_PATTERN,1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment as a local-data listener on every call, including when the
        // cached layoutView is returned.
        LocalDataUtil.getInstance().addFileLocalListener(2,this);
        // The layout is kept across view recreation, so views, tabs and socket_tag are built only
        // once.
        if(layoutView==null){
            layoutView = inflater.inflate(R.layout.fragment_media, container, false);
            mTabLayout = layoutView.findViewById(R.id.app_fragment_tab_title);
            butAllMedia = layoutView.findViewById(R.id.but_all_app);
            mViewPager = layoutView.findViewById(R.id.app_fragment_tab_title_body);
            socket_tag=TAG+ System.currentTimeMillis();
            // Inflate the layout for this fragment
            //选择布局
            selectLayout=layoutView.findViewById(R.id.select_layout_but);
            selectLayout.setViewOnClick(this);
            selectLayout.hintAutoInstall();

            butAllMedia.setOnClickListener(this);

            initializeFragment();
            // The child fragment manager is used because the tabs are nested fragments.
            mAdapter = new FragmentAdapter(getChildFragmentManager(), listFragment, fragmentTitle);
            //设置适配器
            mViewPager.setAdapter(mAdapter);
            //设置联动
            mViewPager.addOnPageChangeListener(this);
            paddingLeft=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    getContext().getResources().getDisplayMetrics());
            mTabLayout.setupWithViewPager(mViewPager);
            // Posting defers styling until the tab views exist and are attached.
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    setTabLayoutHeight(mTabLayout);
                }
            });
        }
        return layoutView;
    }

    /**
     * Registers the reply callback at most once per tag, so repeated initData calls do not stack
     * callbacks.
     */
    private void socketCall(){
        if(SocketLongClient.getinstance().isCallBackMap(socket_tag))return;
        SocketLongClient.getinstance().setCallBackMap(socket_tag, new SocketCallBack() {
            @Override
            public boolean isDataBack(String value) {
                // Claims every reply that contains the command name.
                if(value.contains("GET_SOUND_VIDEO"))
                return true;
                return super.isDataBack(value);
            }
            @Override
            public void getData(String msg) {
                // Replies are ignored outside socket mode and while isAddFragment() is true.
                if(isImport!=1)return;
                if(isAddFragment())return;
                // Strips the command name and leaves the status, for example "GET_SOUND_VIDEO200"
                // becomes "200".
                String data = msg.replace("GET_SOUND_VIDEO","");
                LogUtils.e(data);
                // Any reply ends the request, so a later pull-to-refresh asks again.
                isRunData=false;
                // 404 only logs, 200 and 209 load the result, and any other status only clears
                // isRunData.
                switch (data){
                    case "404":
                        LogUtils.e("获取真机视频音频信息失败!!");
                        break;
                    case "200":
                    case "209":
                        String videoSoundInfo = FileUtil.readToString("/storage/sdcard/appIcoCache/VideoSoundInfo");
                        // An empty or unreadable cache file posts nothing.
                        if(TextUtils.isEmpty(videoSoundInfo))break;
                        VideoSoundAll mediaAll = GsonUtil.GsonToBean(videoSoundInfo,VideoSoundAll.class);
                        // Posting moves the list update onto mHandler's thread instead of the
                        // socket callback's thread, and dropping a pending 3 keeps only the latest
                        // result.
                        mHandler.removeMessages(3);
                        Message handleMsg = new Message();
                        handleMsg.what = 3;
                        handleMsg.obj = mediaAll;
                        mHandler.sendMessage(handleMsg);
                        break;
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters the socket callback so replies stop reaching this fragment's destroyed view.
        SocketLongClient.getinstance().setCallBackRemoveMap(socket_tag);
        super.onDestroyView();
    }

    /**
     * 调整标签的宽度、内边距和文字样式
     */
    private void setTabLayoutHeight(ViewGroup mTabLayout) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View view = mTabLayout.getChildAt(i);
            if (view instanceof ViewGroup) { //查找LinearLayout
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(p);
                // On a second pass the parent already has 16 dp, so it is zeroed here and set back
                // when the recursion reaches its TextView.
                if (view.getPaddingLeft() > 0) {
                    view.setPadding(0, 0, 0, 0);
                }
                //递归调用
                setTabLayoutHeight((ViewGroup) view);
            }
            if (view instanceof TextView) { //查找TextView
                    TextView tv = (TextView) view;
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tv.setTypeface(null, Typeface.NORMAL);
                    LinearLayout prView=(LinearLayout) tv.getParent();
                    if(prView.getPaddingLeft()!=paddingLeft){
                        prView.setPadding(paddingLeft,0,paddingLeft,0);
                    }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Later loads come only from pull-to-refresh.
        if (isVisibleToUser&&!isOne) {
            isOne = true;
            initData();
        }
    }

    @Override
    public void onRefresh() {
        //刷新数据
        if(!isRunData){ //防止重复调
            initData();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both paths remove any pending request and post a new one after 200 ms, so quick repeated
        // calls send a single request.
        if(isImport==1){
            socketCall();
            mHandler.removeMessages(2);
            mHandler.sendEmptyMessageDelayed(2,200);
        }else{
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1,200);
        }
    }

    @Override
    public boolean activityonBackPressed() {
        // With a selection active, back only clears it and consumes the event.
        if (selectMap.size() > 0) {
            scrollPage(pageIndex);
            return true;
        }
        return super.activityonBackPressed();
    }

    @Override
    public void localDataBack(Object dataObj, int dataType) {
        super.localDataBack(dataObj, dataType);
        // Local results are ignored in socket mode, and only VideoSoundAll objects are applied.
        if(isAddFragment())return;
        if(isImport==1)return;
        //本地数据返回
        if(dataObj instanceof VideoSoundAll){
            // Only the latest pending result is applied.
            mHandler.removeMessages(3);
            Message handleMsg = new Message();
            handleMsg.what = 3;
            handleMsg.obj = dataObj;
            mHandler.sendMessage(handleMsg);
        }
    }

    /**
     * Handles the select-all button and the bar's cancel and start buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_all_app: //选择/取消 所有应用
                // An empty or not-yet-loaded tab makes select-all do nothing.
                if(getTypeList()==null||getTypeList().size()==0){
                    return;
                }
                mHandler.removeMessages(5);
                Message msg = Message.obtain();
                msg.what = 5;
                // The flag and paging lock change at once, while selectMap changes 200 ms later in
                // message 5.
                if (isAllMedia) {
                    isAllMedia = false;
                    pageScroll(true);
                    msg.arg1 = 0;
                } else {
                    isAllMedia = true;
                    pageScroll(false);
                    msg.arg1 = 1;
                }
                mHandler.sendMessageDelayed(msg, 200);
                break;
            case R.id.but_select_file_cancel: //取消选择
                scrollPage(pageIndex);
                break;
            case R.id.but_select_file_start: //开始选择
                // Start sends the batch, then clears the selection.
                if (selectMap.size() > 0) {
                    fileSelect();
                    scrollPage(pageIndex);
                }
                break;
        }
    }

    /**
     * 返回选择的数据
     */
    private void fileSelect() {
        if (selectMap.size() == 0) {
            showToast(getString(R.string.data_load_txt));
            return;
        }

        long dateDb = System.currentTimeMillis();
        Map<String,FileBean> map=new HashMap<>();
        for(Map.Entry<String,FileBean> it:selectMap.entrySet()){
            // Each entry is cloned before its type is set.
            FileBean item = (FileBean) it.getValue().clone();
            String newName=item.getPath();
            if(!TextUtils.isEmpty(newName)) {
                // The type comes from the tab the selection was made on: the video tab (index 1)
                // gives video, e.g. "/a/b.mkv"; the music tab gives music.
                item.setFileType(pageIndex == 1 ? FileType.video :FileType.music);
            }
            map.put(newName,item);
        }
        if(map.size()>0) {
            MessageMapBean messageMapBean = new MessageMapBean();
            messageMapBean.setCode(0);
            messageMapBean.setMsg("OK");
            messageMapBean.setDBdate(dateDb);
            messageMapBean.setData(map);
            ImprothandleUtils.getInstance().sendCallback(isImport==1,messageMapBean,10);
        }
        mHandler.sendEmptyMessageDelayed(6, 50);
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Clears the old tab's selection before pageIndex changes, so selections never carry to the
     * other tab.
     */
    @Override
    public void onPageSelected(int i) {
        scrollPage(pageIndex);
        pageIndex = i;
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Returns the current tab's list, or null before initializeFragment has set the listeners.
     */
    private List<FileBean> getTypeList() {
        if (pageIndex == 0) {
            if(musicListener==null)
                return null;
            return (List) musicListener.getFileList();
        } else {
            if(voideListener==null)
                return null;
            return (List) voideListener.getFileList();
        }
    }

    /**
     * Resets all selection state: hides the bar, clears isAllMedia, unlocks paging and restores
     * the select-all label.
     */
    @Override
    public void scrollPage(int position) {
        super.scrollPage(position);
        //清空选择项目列表、回到全选项目、隐藏底部的布局
        if (selectMap.size() > 0) {
            selectMap.clear();
            refreshData();
        }
        showSelectLayout(false);
        isAllMedia = false;
        pageScroll(true);
        setShowAllTxt(true);
    }
}
