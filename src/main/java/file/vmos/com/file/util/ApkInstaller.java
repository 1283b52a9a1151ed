/*
 * Runs APK installs one after another on its own HandlerThread. Every event is handed to that
 * thread, so the wait list, the current install and the check counter are only touched there. A
 * record joins a first-in-first-out list unless it is already known. installNext takes the head
 * and launches the system installer. checkInstall then polls once a second until the package
 * appears or the checks run out, and finish stores the outcome and starts the next record.
 */
package file.vmos.com.file.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.baen.InstallMessageEvent;

import java.io.File;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自动安装: installs the imported APKs that MyImportAdapter posts (InstallMessageEvent), one at a
 * time: 666 waiting, 777 installing (the system installer is started), 888 once the package is
 * installed, 999 when it is not after CHECK_TIMES checks. Each step is stored and posted as an
 * ImprotBean event. Type 33 (record deleted) cancels that record's install.
 */
public class ApkInstaller {
    private static final String TAG = ApkInstaller.class.getSimpleName();
    private static final String STATION = "/storage/sdcard/VMOSfiletransferstation/";
    private static final long CHECK_DELAY = 1000;
    /**
     * With CHECK_DELAY at 1000 ms, 60 checks give the user about a minute to finish the installer
     * before 999 is stored.
     */
    private static final int CHECK_TIMES = 60;

    private final Context mContext;
    private final Handler mHandler;
    private final LinkedList<ImprotBean> waitList = new LinkedList<>();
    private ImprotBean installing;
    private String installingPackage;
    private int checkCount;
    private final Runnable checkTask = this::checkInstall;

    public ApkInstaller(Context context) {
        mContext = context.getApplicationContext();
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(InstallMessageEvent event) {
        // Moving the work onto mHandler keeps all state on one thread, since ASYNC subscribers run
        // on bus worker threads.
        mHandler.post(() -> {
            if (event.getType() == 33) {
                cancel(event.getData());
            } else if (event.getListData() != null) {
                for (ImprotBean bean : event.getListData()) {
                    add(bean);
                }
            }
            installNext();
        });
    }

    /**
     * A record is identified by file_id, so a second event for the same file neither queues it
     * twice nor restarts a running install.
     */
    private boolean isKnown(long fileId) {
        if (installing != null && installing.getFile_id() == fileId) {
            return true;
        }
        for (ImprotBean bean : waitList) {
            if (bean.getFile_id() == fileId) {
                return true;
            }
        }
        return false;
    }

    private void add(ImprotBean bean) {
        if (isKnown(bean.getFile_id())) {
            return;
        }
        ImprotBean data = bean.clone();
        waitList.add(data);
        // Setting 666 only when the code differs avoids a redundant store and event for a record
        // already marked waiting.
        if (data.getFileStateCode() != 666) {
            setState(data, 666);
        }
    }

    private void cancel(ImprotBean bean) {
        if (bean == null) {
            return;
        }
        waitList.removeIf(data -> data.getFile_id() == bean.getFile_id());
        if (installing != null && installing.getFile_id() == bean.getFile_id()) {
            // Removing the pending check stops polling for the cancelled install. installNext,
            // called right after in onEvent, then starts the next record.
            mHandler.removeCallbacks(checkTask);
            installing = null;
        }
    }

    private void installNext() {
        if (installing != null || waitList.isEmpty()) {
            return;
        }
        installing = waitList.poll();
        File apk = new File(STATION + installing.getName());
        installingPackage = installing.getApkPackageName();
        // Without a stored package name, it is read from the apk itself. An unreadable apk leaves
        // it null, which ends in 999 below.
        if (TextUtils.isEmpty(installingPackage)) {
            PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
            installingPackage = info == null ? null : info.packageName;
        }
        setState(installing, 777);
        checkCount = 0;
        // Fails at once when there is no package name to poll for or when the installer could not
        // be started.
        if (TextUtils.isEmpty(installingPackage) || !FileUtil.openAppIntent(mContext, apk)) {
            finish(999);
            return;
        }
        mHandler.postDelayed(checkTask, CHECK_DELAY);
    }

    private void checkInstall() {
        if (installing == null) {
            return;
        }
        if (APPListUtil.isAppInstall(mContext, installingPackage)) {
            finish(888);
        } else if (++checkCount >= CHECK_TIMES) {
            finish(999);
        } else {
            mHandler.postDelayed(checkTask, CHECK_DELAY);
        }
    }

    private void finish(int state) {
        // The state is stored before installing is cleared, and then the next record starts, so
        // installs chain without needing another event.
        setState(installing, state);
        installing = null;
        installNext();
    }

    private void setState(ImprotBean bean, int state) {
        bean.setFileStateCode(state);
        ImprothandleUtils.getInstance().updateFileInstall(true, bean);
        EventBus.getDefault().post(bean.clone());
    }
}
