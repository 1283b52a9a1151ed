package com.common.base;

import com.common.utils.log.LogUtils;

/**
 * Stand-in for the maker's common library (not served anywhere): the base of presenters and the
 * callback that reports a request's result without showing a dialog.
 */
public class BasePresenter {

    public abstract static class NoDialogHttpCallBack<T> {
        public abstract void success(T result);

        /** result is null when the request itself failed. */
        public void failure(T result) {
            LogUtils.e("BasePresenter", "request failed: " + result);
        }
    }
}
