/*
 * Loads local file lists on a background HandlerThread and hands each result to the listener
 * registered under the same integer type. Callers register listeners with addFileLocalListener,
 * start the thread with startHandler, then post requests through sendLocalData or
 * sendLocalDataDir. The handler picks a query by message code, reuses per-category results cached
 * for three seconds, and replies through backDataType. When startHandler is asked to listen for
 * search, a SocketShortClient is connected with this object as its callback, so its replies arrive
 * in getData and are routed to the type 8 listener. destroyHandler closes the socket and stops the
 * thread.
 */
package file.vmos.com.file.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.common.utils.log.LogUtils;

import file.vmos.com.file.baen.DocumentAll;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.LoadFileDataCache;
import file.vmos.com.file.baen.SearchBackBean;
import file.vmos.com.file.baen.VideoSoundAll;
import file.vmos.com.file.listener.FileLocalListener;
import file.vmos.com.file.listener.FragmentLocalDataListener;
import file.vmos.com.file.network.SocketCallBack;
import file.vmos.com.file.network.SocketShortClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件数据获取工具类
 */
public class LocalDataUtil extends SocketCallBack implements FragmentLocalDataListener {
    private static final String TAG = LocalDataUtil.class.getSimpleName();
    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this nested class,
     * so the singleton is built lazily and only once.
     */
    private static class SingletonClassInstance {
        //单例
        private static final LocalDataUtil manage = new LocalDataUtil();
    }
    public static LocalDataUtil getInstance() {
        //返回单例
        return LocalDataUtil.SingletonClassInstance.manage;
    }
    //data cache
    private Map<String, LoadFileDataCache> fileDataCache;
    //后台加载
    private Handler mHandlers;
    /**
     * Thread whose looper runs mHandlers; every query and every localDataBack call below happens
     * on it, not on the caller's thread, so listeners that touch views have to switch threads
     * themselves.
     */
    private HandlerThread mHandlerThread;
    //回调监听
    private HashMap<Integer, FileLocalListener> dataBackListener;
    //当前上下文
    private Context mContext;
    //缓存时间
    private long cacheDate = 3 * 1000;
    //是否连接 文件传送助手
    private SocketShortClient socketShortClient;

    /**
     * Does nothing; the cache, thread and handler exist only after startHandler has run.
     */
    public LocalDataUtil() {

    }

    /**
     * Must run before any send method: until it has run, and whenever context is null, mHandlers
     * stays null and sendLocalData and sendLocalDataDir drop requests without error.
     */
    public void startHandler(Context context, boolean listenerSearch) {
        mContext = context;
        setAsynchronization();

        if (listenerSearch) {
            //连接服务端service搜索服务，监听服务器返回处理Sockdata callback
            socketShortClient = new SocketShortClient();
            // The connection result only decides the log line; the listener is set and the client
            // is kept even when connecting fails.
            boolean isConnected = socketShortClient.connect("LOONG_SOCKET_NAME");
            if (isConnected) {
                LogUtils.e("socketShortClient 连接服务器搜索成功");
            }
            // From here on this object's getData receives what the socket client reads.
            socketShortClient.setConnectionListener(this);
        }

    }

    /**
     * One listener per type: registering a second one for the same type replaces the first. The
     * type is the code the handler uses as msg.what, so it decides which results this listener
     * receives.
     */
    public void addFileLocalListener(int type, FileLocalListener localListener) {
        if (dataBackListener == null) {
            dataBackListener = new HashMap<>();
        }
        dataBackListener.put(type, localListener);
    }

    /**
     * 释放 异步Handle
     */
    public void destroyHandler() {
        //销毁 socket短连接服务
        if (socketShortClient != null) {
            socketShortClient.socketColse();
        }
        //移除异步handleThread
        if (mHandlerThread != null) {
            // Quitting the looper drops any queued requests; mHandlers is left in place, so later
            // sends go to a stopped looper and are not handled.
            mHandlerThread.quit();
        }
    }


    @Override
    public void sendLocalData(int type) {
        if (mHandlers != null) {
            // Only msg.what is set, which suits the codes whose query needs no argument.
            mHandlers.sendEmptyMessage(type);
        }
    }

    @Override
    public void sendLocalDataDir(int type, String dataObj) {
        // Blank paths and search strings are dropped here, so requests sent this way always give
        // the directory and search cases a non-empty obj.
        if (mHandlers != null && !TextUtils.isEmpty(dataObj)) {
            Message msg = Message.obtain();
            msg.what = type;
            msg.obj = dataObj;
            mHandlers.sendMessage(msg);
        }
    }

    public void sendScrollPage(int position) {
        if (dataBackListener == null) {
            return;
        }
        // Unlike data results, scroll notices go to every registered listener, and on the caller's
        // thread.
        for (Map.Entry<Integer, FileLocalListener> fileBeanEntry : dataBackListener.entrySet()) {
            FileLocalListener listener = fileBeanEntry.getValue();
            listener.scrollPage(position);
        }

    }

    /**
     * 处理activity onBackPress事件
     */
    public boolean onBackPressed(int posistion) {
        // Maps a position to a listener type: 0 to 5, 1 to 0, 2 to 1, 3 to 2, 4 to 6. Any other
        // position, no listener map, or no listener for that type returns false, leaving the back
        // press to the caller.
        int handlerType = -1;
        switch (posistion) {
            case 0:
                handlerType = 5;
                break;
            case 1:
                handlerType = 0;
                break;
            case 2:
                handlerType = 1;
                break;
            case 3:
                handlerType = 2;
                break;
            case 4:
                handlerType = 6;
                break;
        }
        if (dataBackListener == null || handlerType == -1) {
            return false;
        }
        FileLocalListener listener = dataBackListener.get(handlerType);
        if (listener == null) {
            return false;
        }
        return listener.activityonBackPressed();
    }

    /**
     * Routes a result to the listener registered under the same type; with none registered the
     * result is discarded.
     */
    private void backDataType(int type, Object obj) {
        if (dataBackListener == null) {
            return;
        }
        FileLocalListener listener = dataBackListener.get(type);
        if (listener == null) {
            return;
        }
        listener.localDataBack(obj, type);
    }


    /**
     * 异步加载 SD卡文件
     */
    private void setAsynchronization() {
        if (mContext == null) {
            return;
        }
        // Each start creates an empty cache, so nothing cached survives a new startHandler call.
        fileDataCache = new ConcurrentHashMap<>();
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandlers = new Handler(mHandlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // msg.what doubles as the listener type for the reply, so each code answers only
                // its own listener.
                switch (msg.what) {
                    case 0:
                    // Codes 0 and 5 share the apk cache entry but reply under their own code, so
                    // two listeners can receive the same list.
                    case 5:
                        LoadFileDataCache cacheApk = fileDataCache.get("apk");
                        // Query again when the entry is absent, holds no list, or is older than
                        // cacheDate (3000 ms). Example: loaded at t=10000 ms, a request at 12000
                        // reuses the list, one at 13500 queries again and resets the load time.
                        if (cacheApk == null || cacheApk.getFileBeans() == null || System.currentTimeMillis() - cacheApk.getLoadDate() > cacheDate) {
                            if (cacheApk == null) {
                                cacheApk = new LoadFileDataCache();
                            }
                            List<FileBean> fileBeans;
                            fileBeans = FileUtil.queryFiles(mContext, "apk", FileType.apk);
                            cacheApk.setFileBeans(fileBeans);
                            cacheApk.setLoadDate(System.currentTimeMillis());
                            fileDataCache.put("apk", cacheApk);
                        }
                        List<FileBean> fileBeans = cacheApk.getFileBeans();
                        backDataType(msg.what, fileBeans);
                        break;
                    case 1:
                        LoadFileDataCache cacheImage = fileDataCache.get("image");
                        if (cacheImage == null || cacheImage.getFileBeans() == null || System.currentTimeMillis() - cacheImage.getLoadDate() > cacheDate) {
                            if (cacheImage == null) {
                                cacheImage = new LoadFileDataCache();
                            }
                            fileBeans = FileUtil.queryImages(mContext);
                            cacheImage.setFileBeans(fileBeans);
                            cacheImage.setLoadDate(System.currentTimeMillis());
                            fileDataCache.put("image", cacheImage);
                        }
                        fileBeans = cacheImage.getFileBeans();
                        backDataType(msg.what, fileBeans);
                        break;
                    case 2:
                        LoadFileDataCache cacheVideoSound = fileDataCache.get("VideoSound");
                        if (cacheVideoSound == null || cacheVideoSound.getFileBeans() == null || System.currentTimeMillis() - cacheVideoSound.getLoadDate() > cacheDate) {
                            if (cacheVideoSound == null) {
                                cacheVideoSound = new LoadFileDataCache();
                            }
                            // Music comes from mp3 files and video from mp4 files, both kept
                            // together in one VideoSoundAll entry.
                            VideoSoundAll mediaAll = new VideoSoundAll();
                            fileBeans = FileUtil.queryFiles(mContext, "mp3", FileType.music);
                            mediaAll.setFileBeansSound(fileBeans);
                            fileBeans = FileUtil.queryFiles(mContext, "mp4", FileType.video);
                            mediaAll.setFileBeansVideo(fileBeans);
                            cacheVideoSound.setMediaAll(mediaAll);
                            cacheVideoSound.setLoadDate(System.currentTimeMillis());
                            fileDataCache.put("VideoSound", cacheVideoSound);
                        }
                        backDataType(msg.what, cacheVideoSound.getMediaAll());
                        break;
                    case 3:
                        LoadFileDataCache cacheDocument = fileDataCache.get("Document");
                        if (cacheDocument == null || cacheDocument.getFileBeans() == null || System.currentTimeMillis() - cacheDocument.getLoadDate() > cacheDate) {
                            if (cacheDocument == null) {
                                cacheDocument = new LoadFileDataCache();
                            }
                            // Builds four groups: docx followed by doc results, ppt, pdf, and xlsx
                            // followed by xls; every group is queried with FileType.txt.
                            DocumentAll allDoc = new DocumentAll();
                            fileBeans = FileUtil.queryFiles(mContext, "docx", FileType.txt);
                            List<FileBean> fileBeans2 = FileUtil.queryFiles(mContext, "doc", FileType.txt);
                            fileBeans.addAll(fileBeans2);
                            allDoc.setDocList(fileBeans);

                            fileBeans = FileUtil.queryFiles(mContext, "ppt", FileType.txt);
                            allDoc.setPptList(fileBeans);

                            fileBeans = FileUtil.queryFiles(mContext, "pdf", FileType.txt);
                            allDoc.setPdfList(fileBeans);

                            fileBeans = FileUtil.queryFiles(mContext, "xlsx", FileType.txt);
                            fileBeans2 = FileUtil.queryFiles(mContext, "xls", FileType.txt);
                            fileBeans.addAll(fileBeans2);
                            allDoc.setXlsList(fileBeans);

                            cacheDocument.setAllDoc(allDoc);
                            cacheDocument.setLoadDate(System.currentTimeMillis());
                            fileDataCache.put("Document", cacheDocument);
                        }
                        backDataType(msg.what, cacheDocument.getAllDoc());
                        break;
                    case 6:
                        //加载目录
                        String dir = String.valueOf(msg.obj);
                        List<FileBean> dataList = new ArrayList<>();
                        File fileDir = new File(dir + File.separator);
                        // A path that is not a directory, or cannot be listed, still produces a
                        // reply, carrying an empty list.
                        if (fileDir.isDirectory()) {
                            File[] files = fileDir.listFiles();
                            if (files != null) {
                                List<File> filesList = new ArrayList<>();
                                Collections.addAll(filesList, files);
                                // Sorting happens before hidden entries are skipped, so the
                                // remaining entries keep the comparator's order.
                                Collections.sort(filesList, FileUtil.comparator);
                                for (File f : filesList) {
                                    if (f.isHidden()) {
                                        continue;
                                    }
                                    FileBean fileBean = new FileBean();
                                    // Every entry gets the same fixed isSelect 2, childCount 0 and
                                    // holderType 0; only name, path, type and size come from the
                                    // file.
                                    fileBean.setIsSelect(2);
                                    fileBean.setName(f.getName());
                                    fileBean.setPath(f.getAbsolutePath());
                                    fileBean.setFileType(FileUtil.getFileType(f));
                                    fileBean.setChildCount(0);
                                    fileBean.setSize(f.length());
                                    fileBean.setHolderType(0);
                                    dataList.add(fileBean);
                                }

                            }
                        }
                        backDataType(msg.what, dataList);
                        break;
                    case 7:
                        String searchStr = String.valueOf(msg.obj);
                        if (!TextUtils.isEmpty(searchStr)) {
                            SearchBackBean bean = new SearchBackBean();
                            bean.setBackData(FileUtil.queryFilesSearch(mContext, searchStr));
                            bean.setImport(false);
                            bean.setSearchBody(searchStr);
                            // Replies only when the query finds at least one file; an empty search
                            // sends nothing to the listener. Local results are marked as not
                            // imported.
                            if(bean.getBackData().size() > 0) {
                                LogUtils.e("搜索到文件数量:" + bean.getBackData().size());
                                backDataType(msg.what, bean);
                            }
                        }
                        break;
                    case 8:
                        // Forwards the search to the socket only when a client exists and its
                        // isStop() reports true; otherwise the request is dropped. The answer
                        // comes back later through getData.
                        if (socketShortClient == null || !socketShortClient.isStop()) {
                            return false;
                        }
                        String searchStrData = String.valueOf(msg.obj);
                        SearchBackBean beans = new SearchBackBean();
                        beans.setImport(true);
                        beans.setSearchBody(searchStrData);
                        // The payload is the marker text followed by the bean serialized to JSON
                        // with GsonUtil, with the import flag set to true.
                        socketShortClient.sendData("SEARCH_DATA_INFO" + GsonUtil.GsonString(beans));
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Socket replies are passed on as the raw received string to the type 8 listener; no parsing
     * happens here.
     */
    @Override
    public void getData(String data) {//SocketShortClient callback 处理
        //回调传给接受传送助手fragment
        backDataType(8, data);
    }
}
