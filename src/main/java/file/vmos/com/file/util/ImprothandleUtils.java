/*
 * Keeps import and export job records in two database tables and runs their writes and queries on
 * one background HandlerThread. Each request method posts a Message: what picks the job (2 status
 * feedback, 3 list all, 4 state change, 5 delete, 6 new batch, 7 lookup) and arg1 picks the table,
 * 1 for import, 2 for export. Results reach DBdataCallback objects held in dbBackListener, called
 * on the background thread. start must run first; until then mHandler is null and every posting
 * method does nothing. A new batch is also saved as JSON, announced over SocketLongClient and
 * posted on EventBus.
 */
package file.vmos.com.file.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.common.utils.FileUtils;
import com.common.utils.log.LogUtils;

import file.vmos.com.file.baen.ExprotBean;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.baen.FileState;
import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.baen.MessageMapBean;
import file.vmos.com.file.baen.ServiceMsgFileState;
import file.vmos.com.file.db.ExprotInfoDao;
import file.vmos.com.file.db.ImportInfoDao;
import file.vmos.com.file.db.RecordInfoDatabase;
import file.vmos.com.file.network.SocketLongClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/***
 * 数据库操作工具类
 */

public class ImprothandleUtils {

    /**
     * Used as the name of the background HandlerThread.
     */
    private static final String TAG = ImprothandleUtils.class.getSimpleName();

    /**
     * Holder idiom: the instance is built once, when getInstance first loads this class.
     */
    private static class SingletonClassInstance {
        private static final ImprothandleUtils manage = new ImprothandleUtils();
    }
    //单例模式
    public static ImprothandleUtils getInstance() {
        return SingletonClassInstance.manage;
    }

    private HandlerThread mHandlerThread;
    /**
     * Stays null until start runs, and every posting method checks it first.
     */
    private Handler mHandler;
    private Context mContext;
    /**
     * Set in start. getImprotBean and getExprotBean read them directly, so those two also need
     * start to have run.
     */
    private ImportInfoDao mImportInfoDao;
    private ExprotInfoDao mExprotInfoDao;
    //数据库结果监听
    private Map<Integer,DBdataCallback> dbBackListener = new ConcurrentHashMap<>();
    /**
     * backData receives one row from a lookup (job 7) and backDataAll receives a whole table (job
     * 3). Both run on the background thread, so UI work inside them must be posted to the main
     * thread.
     */
    public interface DBdataCallback {
        //单条数据
        void backData(Object type);
        //整体数据
        void backDataAll(Object type);
    }

    /**
     * Builds both DAOs from RecordInfoDatabase, then starts the thread and binds mHandler to its
     * looper. Every message is therefore handled one at a time, in the order it was sent.
     */
    public void start(Context context) {
        mImportInfoDao = RecordInfoDatabase.getInstance(context).getImportInfoDao();
        mExprotInfoDao = RecordInfoDatabase.getInstance(context).getExprotInfoDao();
        mContext = context;
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Declared outside the switch, so in job 6 they carry the last entry's name and
                // last inserted id from one loop pass to the next.
                String newDate = "";
                long f_id = 0;
                switch (msg.what) {
                    case 2: //导入/导出 文件状态反馈
                        String backData = (String) msg.obj;
                        // Unparsable JSON yields null and ends handling with no database change.
                        MessageMapBean dataMap = GsonUtil.GsonToBean(backData,MessageMapBean.class);
                        if(dataMap==null){
                            return false;
                        }
                        // Maps the reply code to a stored state: 0 gives 222, 1 gives 333, 2 gives
                        // 111. Any other code keeps the default 111.
                        int CodeState = 111;
                        switch (dataMap.getCode()){
                            case 0: //正在导入/导出 执行成功
                                CodeState = 222;
                                break;
                            case 1: //文件正在导入/导出
                                CodeState = 333;
                                break;
                            case 2: //文件空/文件未识别 导入/导出失败
                                CodeState = 111;
                                break;
                        }
                        // arg1 of 1 means the import table; Improthandle sends 1 and Exprothandle
                        // sends 2.
                        if(msg.arg1 ==1) {
                            try {
                                Set<Map.Entry<String, FileBean>> entries = dataMap.getData().entrySet();
                                for (Map.Entry<String, FileBean> entry : entries) {
                                    List<ImprotBean> infoList = mImportInfoDao.getInfoOne(entry.getValue().getName());
                                    if(infoList!=null && infoList.size()>0){
                                        for(int i = 0;i < infoList.size(); i ++){
                                            ImprotBean beans =  infoList.get(i);
                                            // Only the first row found for a name is kept and
                                            // updated; every other row with that name is deleted.
                                            // Each name therefore ends with at most one row. Only
                                            // import rows also receive the new vmos path.
                                            if(i == 0){
                                                beans.setVmosPath(entry.getValue().getVmosPath());
                                                beans.setFileStateCode(CodeState);
                                                mImportInfoDao.update(beans);
                                            }else {
                                                mImportInfoDao.delete(beans);
                                            }
                                        }
                                    }
                                }
                            }catch (Exception ee){
                                ee.printStackTrace();
                            }
                        }else {
                            try {
                                Set<Map.Entry<String, FileBean>> entries = dataMap.getData().entrySet();
                                for (Map.Entry<String, FileBean> entry : entries) {
                                    List<ExprotBean> infoList = mExprotInfoDao.getInfoOne(entry.getValue().getName());
                                    if(infoList!=null && infoList.size()>0){
                                        for(int i = 0;i < infoList.size(); i ++){
                                            ExprotBean beans =  infoList.get(i);
                                            if(i == 0){
                                                beans.setFileStateCode(CodeState);
                                                mExprotInfoDao.update(beans);
                                            }else {
                                                mExprotInfoDao.delete(beans);
                                            }
                                        }
                                    }
                                }
                            }catch (Exception ee){
                                ee.printStackTrace();
                            }
                        }
                        break;
                    // Import lists go to callback key 1 and export lists to key 0.
                    case 3://获取全部数据
                        if(msg.arg1 ==1){
                            List<ImprotBean> dataList = mImportInfoDao.getAllInfo();
                            dataBackAllList(1,dataList);
                        }else {
                            List<ExprotBean> dataList = mExprotInfoDao.getAllInfo();
                            dataBackAllList(0,dataList);
                        }
                        break;
                    case 4://状态变更
                        // An ImprotBean is expected for both tables. Only its file id, name and
                        // state code are passed to updateName.
                        ImprotBean beanUpdate = (ImprotBean)msg.obj;
                        try {
                            if (msg.arg1 == 1) {
                                mImportInfoDao.updateName(beanUpdate.getFile_id(), beanUpdate.getName(), beanUpdate.getFileStateCode());
                            } else {
                                mExprotInfoDao.updateName(beanUpdate.getFile_id(), beanUpdate.getName(), beanUpdate.getFileStateCode());
                            }
                        }catch (Exception ee){
                            ee.printStackTrace();
                        }
                        break;
                    case 5: //删除数据
                        try {
                            if(msg.arg1 == 1){
                                // The list's element type must match the table picked by arg1; a
                                // wrong type throws, is caught, and nothing is deleted.
                                List<ImprotBean> improtBeanList = (List<ImprotBean>)msg.obj;
                                mImportInfoDao.deleteAll(improtBeanList);
                            }else {
                                List<ExprotBean> exprotBeanList = (List<ExprotBean>)msg.obj;
                                mExprotInfoDao.deleteAll(exprotBeanList);
                            }
                        }catch (Exception ee){
                            ee.printStackTrace();
                        }
                        break;
                    case 6: //数据写入
                        MessageMapBean sendData = (MessageMapBean)msg.obj;
                        List<FileState> importDataList = new ArrayList<>();
                        ServiceMsgFileState stateData = new ServiceMsgFileState();
                        // A DBdate of 0 means "now". The one value is shared by every row in the
                        // batch, so the whole batch carries the same date.
                        long dbDate = sendData.getDBdate()==0?System.currentTimeMillis():sendData.getDBdate();
                        Set<Map.Entry<String, FileBean>> entries = sendData.getData().entrySet();
                        for (Map.Entry<String, FileBean> entry : entries) {
                            FileBean fileBean = entry.getValue();
                            newDate = fileBean.getName();
                            // Only non-directory batches are renamed. Example: a second "a.txt"
                            // becomes "a(2).txt" through getNewFileName, and the new name is
                            // written back into the FileBean.
                            if(!sendData.isDir()) {
                                newDate = getNewFileName(msg.arg1, newDate);
                                // An empty result, such as for a name ending in a dot, skips the
                                // entry: it gets no row and no state. It still stays in sendData's
                                // map, so it is still serialized below.
                                if(TextUtils.isEmpty(newDate)) {
                                    LogUtils.e("新名称1：NULL");
                                    continue;
                                }else {
                                    LogUtils.e("新名称1："+newDate);
                                }
                                fileBean.setName(newDate);
                            }
                            FileState state = new FileState();
                            if(msg.arg1 ==1){
                                ImprotBean improtBean = new ImprotBean();
                                improtBean.setFileType(fileBean.getFileType());
                                // New rows start in state 100. The automatic-install flag comes
                                // from preferences and defaults to true.
                                improtBean.setFileStateCode(100);
                                improtBean.setVmosPath(fileBean.getVmosPath());
                                improtBean.setPath(fileBean.getPath());
                                improtBean.setName(newDate);
                                improtBean.setSize(fileBean.getSize());
                                improtBean.setAutomaticInstall((Boolean) PreferencesUtil.getInstance().getParam("IS_AUTOMATIC_INSTALL", true));
                                improtBean.setDbDate(dbDate);
                                improtBean.setApkName(fileBean.getApkName());
                                improtBean.setApkPackageName(fileBean.getApkPackageName());
                                improtBean.setIsDir(fileBean.getIsDir());
                                // The first generated id is copied into the FileState, the bean
                                // and the FileBean. The JSON written later therefore carries each
                                // row's database id.
                                long[] id = mImportInfoDao.insert(improtBean);
                                if(id!=null && id.length>0){
                                    f_id = id[0];
                                    LogUtils.e("导入插入ID："+f_id);
                                    state.setDb_id(f_id);
                                    //备份文件ID
                                    improtBean.setFile_id(f_id);
                                    fileBean.setFileID(f_id);
                                }
                                state.setName(newDate);
                                state.setPath(fileBean.getPath());
                                stateData.setImport(true);

                            }else {
                                // Export rows are built as an ImprotBean first, then converted
                                // with ExprotBean.getTypeImprotBean before insertion; the
                                // automatic-install flag is not set here.
                                ImprotBean improtBean = new ImprotBean();
                                improtBean.setFileType(fileBean.getFileType());
                                improtBean.setFileStateCode(100);
                                improtBean.setVmosPath(fileBean.getVmosPath());
                                improtBean.setPath(fileBean.getPath());
                                improtBean.setName(newDate);
                                improtBean.setSize(fileBean.getSize());
                                improtBean.setDbDate(dbDate);
                                improtBean.setApkName(fileBean.getApkName());
                                improtBean.setApkPackageName(fileBean.getApkPackageName());
                                improtBean.setIsDir(fileBean.getIsDir());
                                long[] id = mExprotInfoDao.insert(new ExprotBean().getTypeImprotBean(improtBean));
                                if(id!=null && id.length>0){
                                    f_id = id[0];
                                    LogUtils.e("导出插入ID："+f_id);
                                    state.setDb_id(f_id);
                                    //备份文件ID
                                    improtBean.setFile_id(f_id);
                                    fileBean.setFileID(f_id);
                                }
                                state.setName(newDate);
                                state.setPath(fileBean.getPath());
                                stateData.setImport(false);
                            }
                            // Directory entries are flagged in the state sent on EventBus, with
                            // stop cleared.
                            if(fileBean.getIsDir() ==1){
                                state.setDir(true);
                                state.setStop(false);
                            }
                            importDataList.add(state);
                        }
                        String jsonData;
                        try {
                            // Serializes the whole batch, including renamed entries and new ids.
                            // The socket command is sent only after the cache file has been
                            // written; if any step in this block throws, the remaining steps are
                            // skipped.
                            jsonData = GsonUtil.toJsonString(sendData);
                            if(msg.arg1 ==1){
                                FileUtils.createOrExistsDir( "/storage/sdcard/ImportOrExportCache/");
                                GeneralUtil.StringToTxt(jsonData, "/storage/sdcard/ImportOrExportCache/ImprotDataInfo");
                                SocketLongClient.getinstance().sendData("IMPROTDATA200");
                            }else {
                                FileUtils.createOrExistsDir( "/storage/sdcard/ImportOrExportCache/");
                                GeneralUtil.StringToTxt(jsonData, "/storage/sdcard/ImportOrExportCache/ExprotDataInfo");
                                SocketLongClient.getinstance().sendData("EXPROTDATA200");
                            }
                        }catch (Exception ee){
                            LogUtils.e("导入导出存储文件失败！！！！");
                            ee.printStackTrace();
                        }
                        // The EventBus post happens even when saving the file or sending the
                        // command failed.
                        stateData.setDataList(importDataList);
                        EventBus.getDefault().post(stateData);
                        break;
                    case 7://按条件查询
                        // The id travels in the int arg2 and is widened to long here, so ids
                        // beyond the int range cannot be requested.
                        f_id = msg.arg2;
                        try {
                            if (msg.arg1 == 1) {
                                ImprotBean data = mImportInfoDao.getInfoState(f_id);
                                dataBackList(1, data);
                            } else {
                                ExprotBean data = mExprotInfoDao.getInfoState(f_id);
                                dataBackList(0, data);
                            }
                        }catch (Exception ee){
                            ee.printStackTrace();
                        }
                        break;
                }
                return false;
            }
        });
    }

    //回调整体
    private void dataBackAllList(int type,Object obj) {
        // No registered callback means the result is dropped silently.
        DBdataCallback callback = dbBackListener.get(type);
        if (callback != null) {
            callback.backDataAll(obj);
        }
    }
    //回调单条
    private void dataBackList(int type,Object obj) {
        DBdataCallback callback = dbBackListener.get(type);
        if (callback != null) {
            callback.backData(obj);
        }
    }

    /**
     * Runs synchronously on the caller's thread instead of through the handler queue.
     */
    public ImprotBean getImprotBean(long f_id){
       return mImportInfoDao.getInfoState(f_id);
    }
    public ExprotBean getExprotBean(long f_id){
       return mExprotInfoDao.getInfoState(f_id);
    }

   /**
    * Counts rows in the chosen table whose name starts with the base name and, if any exist,
    * appends "(count+1)", or the next number whose name no row uses. Example: base "a" with rows
    * "a.txt" and "a(2).txt" gives "a(3).txt"; with "a.txt" and "a(3).txt" it gives "a(4).txt". The
    * prefix match also counts names like "ab.txt", and an empty base such as from ".txt" matches
    * every row. A null or empty name gives "".
    */
   private String getNewFileName(int type,String lastName){
        String[] lastNames = getFileNameNoEx(lastName);
        if(lastNames==null){
            return "";
        }
        LogUtils.d("数据库查询名称："+lastNames[0]);
        int count = 0;
        if(type == 1){
            List<ImprotBean> importList =  mImportInfoDao.getInfoSearch(lastNames[0]+"%");
            count = importList.size();
        }else {
            List<ExprotBean> exprotList =  mExprotInfoDao.getInfoSearch(lastNames[0]+"%");
            count = exprotList.size();
        }
        if(count>=1){
            count++;
            // A deleted row can free a lower number while a higher one is still in use.
            String ext = lastNames.length>1 ? "."+lastNames[1] : "";
            // Probes "base(n).ext" one number at a time until no row has that name. Each probe is
            // a database query.
            while (type == 1 ? mImportInfoDao.getInfoOne(lastNames[0]+"("+count+")"+ext).size()>0
                    : mExprotInfoDao.getInfoOne(lastNames[0]+"("+count+")"+ext).size()>0) {
                count++;
            }
            if(lastNames.length>1){
                return lastNames[0]+"("+count+")."+lastNames[1];
            }else {
                return lastNames[0]+"("+count+")";
            }
        }else {
            if(lastNames.length>1){
                return lastNames[0]+"."+lastNames[1];
            }else {
                return lastNames[0];
            }
        }
    }


    /**
     * Splits a name at its last dot into base and extension. Example: "a.b.c" gives {"a.b", "c"}
     * and "readme" gives {"readme"}. A null or empty name gives null, as does a name like "a."
     * whose split leaves fewer than two parts.
     */
    public static String[] getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            if(filename.contains(".")){
                    // String.split drops trailing empty parts, which is why "a." yields one part
                    // and falls through to null.
                    String[] spString = filename.replace(".","#").split("#");
                    if(spString.length==2){
                        return spString;
                    }else if(spString.length>2){
                        // With more than two parts, all but the last are rejoined with dots to
                        // form the base.
                        String newString[] = new String[2];
                        for(int i =0;i<spString.length;i++){
                            if(i==spString.length-1){
                                newString[1] = spString[i];
                            }else {
                                if(TextUtils.isEmpty(newString[0])){
                                    newString[0] = spString[i];
                                }else {
                                    newString[0] = newString[0]+"."+spString[i];
                                }
                            }
                        }
                        return newString;
                    }
            }else {
                return new String[]{filename};
            }
        }
        return null;
    }

    /**
     * quit discards messages still waiting in the queue, so requests posted just before stop may
     * never run.
     */
    public void stop() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    //导入录入 备份数据 -- 数据直接保存
    public void sendCallback(boolean IsImport,MessageMapBean data){

        // Queues job 6 to save a batch right away. arg1 is 1 for import and 2 for export.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = 6;
            msg.arg1 = IsImport?1:2;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }
    //导入录入 备份数据 -- 数据延迟保存
    public void sendCallback(boolean IsImport,MessageMapBean data,long date){

        // Same as above, but date is a delay in milliseconds before the batch is handled.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = 6;
            msg.arg1 = IsImport?1:2;
            msg.obj = data;
            mHandler.sendMessageDelayed(msg,date);
        }
    }

    //设置状态监听
    public void setDataCallback(int type,DBdataCallback dbDataCallback){
        // One callback per key; registering again under the same key replaces the earlier one. Use
        // 1 for import and 0 for export.
        dbBackListener.put(type,dbDataCallback);
    }

    //获取所有的数据
    public void getDataAll(boolean IsImport) {
        // The result arrives later through backDataAll.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.arg1 = IsImport?1:2;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 按条件查询
     */
    public void selectState(boolean IsImport,int id) {
        // The result arrives later through backData; a missing row is passed on as returned by the
        // DAO.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = 7;
            msg.arg1 = IsImport?1:2;
            msg.arg2 = id;
            mHandler.sendMessage(msg);
        }
    }

    //更改数据库安装状态
    public void updateFileInstall(boolean IsImport,ImprotBean data) {
        // Queues job 4, which updates name and state code by file id in the table picked by
        // IsImport.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.arg1 = IsImport?1:2;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }

    //批量删除
    public void deleteFileList(boolean IsImport,Object data) {
        // data must be a List of ImprotBean for import or ExprotBean for export.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = 5;
            msg.arg1 = IsImport?1:2;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }

    //导出收集信息
    public void  Exprothandle(String data){
        // Empty strings are ignored. The JSON reply is applied to the export table.
        if (mHandler != null && !TextUtils.isEmpty(data)) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = 2;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }

    //导入收集信息
    public void  Improthandle(String data){
        // Empty strings are ignored. The JSON reply is applied to the import table, including its
        // vmos paths.
        if (mHandler != null && !TextUtils.isEmpty(data)) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = 1;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }
}
