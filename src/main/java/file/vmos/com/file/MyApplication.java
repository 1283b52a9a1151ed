package file.vmos.com.file;

import android.app.Application;

import file.vmos.com.file.network.ScoketConstant;
import file.vmos.com.file.network.SocketLongClient;
import file.vmos.com.file.network.TransferStateReceiver;
import file.vmos.com.file.network.VMApiManager;
import file.vmos.com.file.util.ApkInstaller;
import file.vmos.com.file.util.ImprothandleUtils;
import file.vmos.com.file.util.PreferencesUtil;

/**
 * Starts what every screen needs: settings, the record database, the long socket to the host
 * service, the statistics API, the transfer-state receiver and the auto-installer.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferencesUtil.getInstance().init(this);
        ImprothandleUtils.getInstance().start(this);
        SocketLongClient.getinstance().connect(ScoketConstant.LOONG_SOCKET_NAME);
        VMApiManager.getInstance().init();
        new TransferStateReceiver().register();
        new ApkInstaller(this).register();
    }
}
