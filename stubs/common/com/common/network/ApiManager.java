package com.common.network;

import com.common.base.BasePresenter;
import com.common.beans.CommonResult;
import com.common.utils.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for the maker's common library (not served anywhere): builds Retrofit for the server of
 * getNetWorkConfig and runs requests on the IO scheduler, handing the result to the callback.
 */
public abstract class ApiManager {
    private Retrofit retrofit;

    public abstract void init();

    public abstract NetWorkConfig getNetWorkConfig();

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getNetWorkConfig().getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public <T extends CommonResult> void doRequestTORedFinger(BasePresenter.NoDialogHttpCallBack<T> callBack, Observable<T> observable) {
        observable.subscribeOn(Schedulers.io()).subscribe(result -> {
            if (result.isSuccess()) {
                callBack.success(result);
            } else {
                callBack.failure(result);
            }
        }, throwable -> {
            LogUtils.e("ApiManager", "request failed: " + throwable);
            callBack.failure(null);
        });
    }
}
