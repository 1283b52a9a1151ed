/*
 * Sends analytics events to the server through one shared instance. Each public method builds a
 * parameter map, serialises it to JSON, passes it through HttpUtils.encry as the request body, and
 * hands the resulting Observable from VMApiManager.apiSercive to doRequestTORedFinger with a
 * callback that only logs the outcome. The version code sent with a plain event comes from the
 * package manager and falls back to zero when the package info cannot be read.
 * VMApiManager.apiSercive is assigned only in VMApiManager.init, so that has to have run before
 * either method is called.
 */
package file.vmos.com.file.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.common.base.BasePresenter;
import com.common.beans.CommonResult;
import com.common.network.HttpUtils;

import file.vmos.com.file.MyApplication;

import java.util.HashMap;

public class PAppActive extends BasePresenter {
    /**
     * Holder class idiom: the JVM creates the instance lazily, and thread-safely, on the first
     * getInstance call.
     */
    private static class SingletonClassInstance {
        private static final PAppActive manage = new PAppActive();
    }

    public static PAppActive getInstance() {
        return SingletonClassInstance.manage;
    }

    /**
     * Posts an event id with this app's version code as systemVersion, sent as a string, for
     * example "0" when the package info is missing.
     */
    public void postEventStatistics(String eventCode) {
        HashMap param = new HashMap();
        param.put("eventId", eventCode);
        param.put("systemVersion", String.valueOf(getVersionCode(MyApplication.getInstance())));
        VMApiManager.getInstance().doRequestTORedFinger(new BasePresenter.NoDialogHttpCallBack<CommonResult<Void>>() {
            @Override
            public void success(CommonResult<Void> result) {
                Log.e("success","success postEventStatistics");
            }

            @Override
            public void failure(CommonResult<Void> result) {
                // Runs the base class failure handling before logging.
                super.failure(result);
                Log.e("success","result postEventStatistics");

            }
        }, VMApiManager.apiSercive.postEventStatistics(HttpUtils.encry(JSON.toJSONString(param))));
    }


    /**
     * Posts an event tied to one app, identified by package name and display name; no version code
     * is sent here.
     */
    public void sendAppEventKafkaMessage(String eventCode,String appPackageName,String appName) {
        HashMap param = new HashMap();
        param.put("eventId", eventCode);
        param.put("appPackageCode", appPackageName);
        param.put("appName", appName);
        VMApiManager.getInstance().doRequestTORedFinger(new BasePresenter.NoDialogHttpCallBack<CommonResult<Void>>() {
            @Override
            public void success(CommonResult<Void> result) {
                Log.e("success","success sendAppEventKafkaMessage");

            }

            @Override
            public void failure(CommonResult<Void> result) {
                super.failure(result);
                Log.e("success","result sendAppEventKafkaMessage");

            }
        }, VMApiManager.apiSercive.sendAppEventKafkaMessage(HttpUtils.encry(JSON.toJSONString(param))));
    }

    /**
     * Returns this app's versionCode, or 0 when getPackageInfo yields null.
     */
    private int getVersionCode(Context ctx) {
        PackageInfo packageInfo = getPackageInfo(ctx);
        if (null != packageInfo) {
            return packageInfo.versionCode;
        }
        return 0;
    }
    /**
     * Looks up this app's own package with no extra flags; if the name is not found the exception
     * is logged and null is returned.
     */
    private PackageInfo getPackageInfo(Context ctx) {
        PackageInfo pi = null;

        try {
            PackageManager pm = ctx.getPackageManager();
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);

            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

}
