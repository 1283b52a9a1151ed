/*
 * Lists one category of files, either remote when isImport is 1 or local otherwise. Remote
 * listings are requested over the shared SocketLongClient with QUERYFILE messages, and local
 * listings through LocalDataUtil; both results reach mHandler as message 1, which refreshes the
 * adapter on the main thread. mFileTitleAdapter holds a breadcrumb trail of visited directories
 * that drives back navigation. Selection lives in selectMap, keyed by path, alongside apkCount; a
 * non-empty selection shows the action bar and stops page swiping. Confirming hands the files and
 * directories to ImprothandleUtils and then opens RecordActivity. The first listing loads only
 * when the page first becomes visible.
 */
package file.vmos.com.file.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.utils.log.LogUtils;

import file.vmos.com.file.R;
import file.vmos.com.file.activity.RecordActivity;
import file.vmos.com.file.adapter.FileAdapter;
import file.vmos.com.file.adapter.FileTitleAdapter;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.MessageBean;
import file.vmos.com.file.baen.MessageMapBean;
import file.vmos.com.file.baen.TitlePath;
import file.vmos.com.file.listener.AdapterOnClick;
import file.vmos.com.file.listener.SelectionBackListener;
import file.vmos.com.file.network.SocketCallBack;
import file.vmos.com.file.network.SocketLongClient;
import file.vmos.com.file.util.ComparatorFile;
import file.vmos.com.file.util.GsonUtil;
import file.vmos.com.file.util.ImprothandleUtils;
import file.vmos.com.file.util.LocalDataUtil;
import file.vmos.com.file.widget.MyLinearLayoutManager;
import file.vmos.com.file.widget.SelectFileLinearLayout;
import file.vmos.com.file.widget.SpaceItemDecoration;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileFragment extends BaseFragment implements View.OnClickListener, SelectionBackListener, AdapterOnClick {

  private static final String TAG = FileFragment.class.getSimpleName();
  private static final String FILE_TYPE = "file_type";
  private static final String FILE_TYPE_NAME = "file_type_name";
  private static final String TYPE_PATTERN = "type_pattern";
  /**
   * Stays -1 without arguments; localDataBack accepts only results whose receiveType equals this
   * value.
   */
  private int fragment_Type = -1;
  private String fragment_Type_Name;
  private String socket_tag;
  private FileTitleAdapter mFileTitleAdapter;
  private FileAdapter mFileAdapter;
  private TextView mErrorTxt;
  private RecyclerView mTitleRecycler;
  private RecyclerView mBodyRecycler;
  private SelectFileLinearLayout selectLayout;
  /**
   * Keyed by file path, so toggling the same path removes it rather than adding a duplicate entry.
   */
  private Map<String, FileBean> selectMap = new ConcurrentHashMap<>();
  private boolean isAllFile = false;
  private TextView butAllFile;
  private boolean isOne;
  /**
   * Kept in step with selectMap: isSelectFile adjusts it by one, message 3 recounts it, and
   * scrollPage zeroes it; only a positive count in remote mode shows the auto-install option.
   */
  private int apkCount;//应用的总个数，用来确定页面状态

  public FileFragment() {
  }

  public static FileFragment newInstance(int fileType, String typeName, int isImport) {
    FileFragment fragment = new FileFragment();
    Bundle args = new Bundle();
    args.putInt(FILE_TYPE, fileType);
    args.putString(FILE_TYPE_NAME, typeName);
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
      // A missing argument defaults to 1, which selects remote mode.
      isImport = getArguments().getInt(TYPE_PATTERN, 1);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Registers under key 6 on every view creation, even when the cached view is reused.
    LocalDataUtil.getInstance().addFileLocalListener(6, this);
    // The view is inflated once and kept, so views, adapters and the socket tag are set up only
    // the first time.
    if (layoutView == null) {
      layoutView = inflater.inflate(R.layout.fragment_file, container, false);
      mErrorTxt = layoutView.findViewById(R.id.item_fragment_file_hint);
      butAllFile = layoutView.findViewById(R.id.but_all_file);
      mTitleRecycler = layoutView.findViewById(R.id.file_title_recycler);
      mBodyRecycler = layoutView.findViewById(R.id.file_body_recycler);
      selectLayout = layoutView.findViewById(R.id.select_layout_but);
      selectLayout.setViewOnClick(this);
      butAllFile.setOnClickListener(this);
      // The timestamp makes the tag unique per fragment, so this fragment registers and removes
      // its own entry in the socket callback map.
      socket_tag = TAG + System.currentTimeMillis();
      // Converts 100dp to pixels for item spacing; for example, a density of 3 gives 300px.
      mBodyRecycler.addItemDecoration(
          new SpaceItemDecoration((int) (TypedValue
              .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getContext().getResources()
                  .getDisplayMetrics()))));
      mBodyRecycler.setLayoutManager(new MyLinearLayoutManager(getActivity()));
      mFileAdapter = new FileAdapter(getContext(), this, this);

      mBodyRecycler.setAdapter(mFileAdapter);
      mTitleRecycler.setLayoutManager(new MyLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
      mFileTitleAdapter = new FileTitleAdapter(getContext());
      mFileTitleAdapter.setClick(new AdapterOnClick() {
        @Override
        public void onClick(Object dataSource) {
          // Tapping a breadcrumb reloads that directory and clears any selection through
          // scrollPage(0).
          TitlePath titlePath = (TitlePath) dataSource;
          getFile(titlePath.getPath());
          scrollPage(0);
        }
      });
      mTitleRecycler.setAdapter(mFileTitleAdapter);
    }

    return layoutView;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // isOne limits initData to the first time the pager reports this page as visible.
    if (isVisibleToUser && !isOne){
      isOne = true;
      initData();
    }
  }

  private void initData() {
    // Remote mode starts at the literal path "basePath", which is sent to the socket as is; local
    // mode starts at the external storage root.
    if (isImport == 1){
      refreshTitleState(getString(R.string.root_directory),"basePath");
      getFile("basePath");
    }else {
      String path = Environment.getExternalStorageDirectory().getAbsolutePath();
      refreshTitleState(getString(R.string.inside_storage),path);
      getFile(path);
    }

  }

  /***
   * 获取文件信息
   * @param path 文件路径
   */
  private void getFile(String path) {
    if (isImport == 1){//远程文件读取
      // The callback is registered once per tag, so repeated navigation does not stack callbacks.
      if (!SocketLongClient.getinstance().isCallBackMap(socket_tag)) {

        SocketLongClient.getinstance().setCallBackMap(socket_tag, new SocketCallBack() {
          @Override
          public void connectBreak() {
            SocketLongClient.getinstance().connect("LOONG_SOCKET_NAME");
          }

          @Override
          public boolean isDataBack(String msgData) {
            // Claims any incoming message containing QUERYFILE for this callback.
            if (msgData.contains("QUERYFILE")) {
              return true;
            }
            return super.isDataBack(msgData);
          }

          @Override
          public void getData(String msg) {
            // The callback can fire after the mode or the fragment's attachment has changed, so
            // both are checked before parsing.
            if (isImport != 1){
              return;
            }
            if (isAddFragment()){
              return;
            }
            LogUtils.e("当前返回文件数据::" + msg);
            // Strips the prefix, parses the rest as JSON, sorts with ComparatorFile and posts the
            // list as message 1 so that the adapter is touched only on the handler's thread.
            String substring = msg.replace("QUERYFILE", "");
            MessageBean messageBean =
                GsonUtil.parserJsonToArrayBean(substring, MessageBean.class);
            List<FileBean> beanList = messageBean.getData();
            Collections.sort(beanList, ComparatorFile.getInstance());

            Message obtain = Message.obtain();
            obtain.what = 1;
            obtain.obj = beanList;
            mHandler.sendMessage(obtain);
          }
        });
      }
      // Debounces queries: a pending query is dropped and the new one is sent after 100ms, so two
      // getFile calls within 100ms send only the second path.
      mHandler.removeMessages(2);
      Message obtain = Message.obtain();
      obtain.what = 2;
      obtain.obj = path;
      mHandler.sendMessageDelayed(obtain,100);
    } else {//本地文件读取
      // Asynchronous: the listing returns through localDataBack.
      LocalDataUtil.getInstance().sendLocalDataDir(fragment_Type, path);
    }
  }

  @Override
  public void onDestroy() {
    // Removing the tag stops the socket from delivering data to a destroyed fragment.
    SocketLongClient.getinstance().setCallBackRemoveMap(socket_tag);
    super.onDestroy();
  }

  @Override
  public void localDataBack(Object obj, int receiveType) {
    super.localDataBack(obj, receiveType);
    if (isAddFragment()) {
      return;
    }
    // Remote mode ignores local results, which arrive here because of the listener registration.
    if (isImport == 1){
      return;
    }
    // Other pages share LocalDataUtil, so only results for this page's type are accepted.
    if (obj != null && receiveType == fragment_Type) {
      try {
        Message obtain = Message.obtain();
        obtain.what = 1;
        obtain.obj = obj;
        mHandler.sendMessage(obtain);
      } catch (Exception ee) {
        LogUtils.e("本地数据获取失败！！！");
        ee.printStackTrace();
      }
    }
  }

  @Override
  public void scrollPage(int pageNumber) {
    super.scrollPage(pageNumber);
    if (selectMap.size() > 0){
      selectMap.clear();
      mFileAdapter.notifyDataSetChanged();
    }
    showSelectLayout(false);
    isAllFile = false;
    pageScroll(true);
    setShowAllTxt(true);
    apkCount = 0;
  }

  /**
   * Message codes: 1 shows a listing, 2 sends a remote query, 3 applies select-all (arg1 1) or
   * clear (arg1 0), and 4 opens RecordActivity.
   */
  private Handler mHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      if (isAddFragment()) {
        return false;
      }
      switch (msg.what) {
        case 1:
          if (msg.obj != null) {
            List<FileBean> fileBeanList = (List<FileBean>) msg.obj;
            mFileAdapter.setShowSelect(true);
            mFileAdapter.refresh(fileBeanList);

            // The empty hint is updated only at the top level, where the breadcrumb has one entry;
            // in subdirectories it is left as it was.
            if (mFileTitleAdapter.getItemCount() == 1) {
              if (mFileAdapter.getAdapterData().size() > 0) {
                if (mErrorTxt.getVisibility() != View.GONE) {
                  mErrorTxt.setVisibility(View.GONE);
                }
              } else {
                if (mErrorTxt.getVisibility() != View.VISIBLE) {
                  mErrorTxt.setVisibility(View.VISIBLE);
                }
              }
            }
          }

          break;
        case 2:
            // For example, path "/sdcard" with a "/" separator sends "QUERYFILE/sdcard/".
            SocketLongClient.getinstance().sendData("QUERYFILE" + msg.obj + File.separator);
            break;
        case 3:
          // The selection is rebuilt from scratch, so counts cannot double when select-all is
          // pressed again.
          selectMap.clear();
          apkCount = 0;
          // Selects every item currently listed and recounts the APKs; the else branch clears
          // through scrollPage(0).
          if (msg.arg1 == 1) {//添加
            for (FileBean dataBean : mFileAdapter.getAdapterData()) {
              selectMap.put(dataBean.getPath(),dataBean);
              if (dataBean.getFileType() == FileType.apk){
                apkCount++;
              }
            }
            selectLayout.setSelectCount(isImport,String.valueOf(selectMap.size()));
            if (apkCount > 0 && isImport == 1){
              selectLayout.showAutoInstall();
            }else {
              selectLayout.hintAutoInstall();
            }
            showSelectLayout(true);
          }else {
            scrollPage(0);
          }
          setShowAllTxt(!isAllFile);
          mFileAdapter.notifyDataSetChanged();
          break;
        case 4:
          // Passes 0 for remote mode and 1 for local mode.
          RecordActivity.gotoActivity(getActivity(),isImport == 1?0:1);
          break;
      }
      return false;
    }
  });

  private void refreshTitleState(String dirName, String dirPath) {
    TitlePath filePath = new TitlePath();
    filePath.setNameState(dirName + "  >");
    filePath.setPath(dirPath);
    mFileTitleAdapter.addItem(filePath);
    mTitleRecycler.smoothScrollToPosition(mFileTitleAdapter.getItemCount());
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.but_all_file:
        // Does nothing when the list is empty or not yet loaded.
        if (mFileAdapter == null || mFileAdapter.getAdapterData() == null || mFileAdapter
            .getAdapterData().size() == 0){
          return;
        }
        // isAllFile and swiping change at once, but the selection change runs 200ms later;
        // removing any pending message 3 means only the last of several quick taps is applied.
        mHandler.removeMessages(3);
        Message obtain = Message.obtain();
        obtain.what = 3;
        if (isAllFile){
          isAllFile = false;
          pageScroll(true);
          obtain.arg1 = 0;
        }else {
          isAllFile = true;
          pageScroll(false);
          obtain.arg1 = 1;
        }
        mHandler.sendMessageDelayed(obtain,200);
        break;
      case R.id.but_select_file_start:
        if (selectMap.size() > 0){
          fileSelect();
          // After handing the selection off, the page is reset.
          scrollPage(0);
        }
        break;
      case R.id.but_select_file_cancel:
        scrollPage(0);
        break;
      default:
        break;
    }
  }

  /**
   * Splits the selection into files and directories, which are flagged with setIsDir(1), and both
   * batches share one DBdate. Files are sent at once; directories are delayed by time, which is
   * 200 if files were sent and 0 otherwise. RecordActivity opens 50ms after that, so a mixed
   * selection sends directories at 200ms and opens the activity at 250ms, while a directory-only
   * selection gives 0 and 50.
   */
  private void fileSelect() {
    HashMap<String,FileBean> tempFile = new HashMap<>();
    HashMap<String,FileBean> tempDir = new HashMap<>();
    for (Map.Entry<String, FileBean> stringFileBeanEntry : selectMap.entrySet()) {
      FileBean fileBean = stringFileBeanEntry.getValue().clone();
      if (fileBean.getFileType() == FileType.directory){
        fileBean.setIsDir(1);
        tempDir.put(stringFileBeanEntry.getKey(),fileBean);
      }else {
        tempFile.put(stringFileBeanEntry.getKey(),fileBean);
      }
    }

    long DBdate = System.currentTimeMillis();
    long time = 0;
    if (tempFile.size() > 0){
      MessageMapBean messageMapBean = new MessageMapBean();
      messageMapBean.setData(tempFile);
      messageMapBean.setDBdate(DBdate);
      ImprothandleUtils.getInstance().sendCallback(isImport == 1,messageMapBean);
      time = 200;
    }
    if (tempDir.size() > 0){
      MessageMapBean messageMapBean = new MessageMapBean();
      messageMapBean.setBackups(false);
      messageMapBean.setDir(true);
      messageMapBean.setDBdate(DBdate);
      messageMapBean.setData(tempDir);
      ImprothandleUtils.getInstance().sendCallback(isImport == 1,messageMapBean,time);
    }
    mHandler.sendEmptyMessageDelayed(4,time + 50);
  }

  /***
   * 点击按钮进行选中/取消
   * @return 选中返回true，取消返回false
   */
  @Override
  public boolean isSelectFile(int position, Object obj) {
    if (!(obj instanceof FileBean)) {
      return false;
    }
    FileBean dataBean = (FileBean) obj;
    // The toggle's result is the opposite of the previous state, which is the value returned.
    boolean isStartSel = selectMap.get(dataBean.getPath()) != null;
    if (isStartSel){
      selectMap.remove(dataBean.getPath());
      if (dataBean.getFileType() == FileType.apk){
        apkCount--;
      }
    }else {
      selectMap.put(dataBean.getPath(),dataBean);
      if (dataBean.getFileType() == FileType.apk){
        apkCount++;
      }
    }

    int selectSize = selectMap.size();
    if (selectSize > 0){
      showSelectLayout(true);
      selectLayout.setSelectCount(isImport,String.valueOf(selectMap.size()));
      pageScroll(false);
    }else {
      // When the last item is deselected, scrollPage(0) resets the page and swiping is turned back
      // on.
      scrollPage(0);
      pageScroll(true);
    }
    // The label shows "cancel all" only when the selection count equals the item count; for
    // example, 5 of 5 selected sets isAllFile.
    if (mFileAdapter.getItemCount() == selectMap.size()){
      isAllFile = true;
      setShowAllTxt(false);
    }else {
      isAllFile = false;
      setShowAllTxt(true);
    }
    if (apkCount > 0 && isImport == 1){
      selectLayout.showAutoInstall();
    }else {
      selectLayout.hintAutoInstall();
    }
    return !isStartSel;
  }

  @Override
  public boolean activityonBackPressed() {
    // With more than one breadcrumb, drops the last one, reloads the parent and consumes the back
    // press; at the root the activity handles it.
    if (mFileTitleAdapter.getAdapterData().size() > 1){
      mFileTitleAdapter.removeLast();
      TitlePath newItem = mFileTitleAdapter.getNewItem();
      getFile(newItem.getPath());
      scrollPage(0);
      return true;
    } else {
      return super.activityonBackPressed();
    }
  }

  @Override
  public boolean isAddSelectFile(int pageNumber, Object obj) {
    // pageNumber 110 asks only whether anything is selected; any other value asks whether the
    // given bean is selected.
    if (pageNumber == 110){
      if (selectMap.size() <= 0) return false;
      return true;
    }
    if (!(obj instanceof FileBean)) {
      return false;
    }
    FileBean dataBean = (FileBean) obj;
    if (selectMap.get(dataBean.getPath()) == null){
      return false;
    }else {
      return true;
    }
  }

  @Override
  public void onClick(Object dataSource) {
    // Taps navigate only when nothing is selected and the item is a directory; the new breadcrumb
    // is appended after the request is queued.
    if (selectMap.size() == 0){
      FileBean fileBean = (FileBean) dataSource;
      if (fileBean.getFileType() == FileType.directory){
        getFile(fileBean.getPath());
        refreshTitleState(fileBean.getName(), fileBean.getPath());
      }
    }
  }

  private void setShowAllTxt(boolean flag) {
    // Skips the update before the view exists or after the fragment detaches, because getString
    // needs an attached fragment.
    if (butAllFile == null || isAddFragment()) return;
    if (flag){
      butAllFile.setText(getString(R.string.all_select_file));
    }else {
      butAllFile.setText(getString(R.string.cancel_all_select_file));
    }
  }

  private void showSelectLayout(boolean flag) {
    if (selectLayout == null) return;
    if (flag) {
      if (selectLayout.getVisibility() != View.VISIBLE) {
        selectLayout.setVisibility(View.VISIBLE);
      }
    } else {
      if (selectLayout.getVisibility() != View.GONE) {
        selectLayout.setVisibility(View.GONE);
      }
    }
  }
}
