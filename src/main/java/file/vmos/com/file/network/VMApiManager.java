/*
 * Lazily created instance of ApiManager, with creation synchronised on the class. It supplies
 * VMNetWorkConfig as its network config and, in init, creates the Retrofit APIService stored in
 * the static apiSercive.
 */
package file.vmos.com.file.network;

import com.common.network.ApiManager;
import com.common.network.NetWorkConfig;

public class VMApiManager extends ApiManager{

    private static VMApiManager mWebServiceModel;

    public static VMApiManager getInstance() {
        if (mWebServiceModel == null) {
            synchronized (VMApiManager.class) {
                if (mWebServiceModel == null) {
                    mWebServiceModel = new VMApiManager();
                }
            }
        }
        return mWebServiceModel;
    }

    @Override
    public void init() {
        // apiSercive stays null until this runs, and PAppActive reads it directly.
        apiSercive = getRetrofit().create(APIService.class);
    }

    @Override
    public NetWorkConfig getNetWorkConfig() {
        // Returns a new config object on each call.
        return new VMNetWorkConfig();
    }


    public static APIService apiSercive;

}
