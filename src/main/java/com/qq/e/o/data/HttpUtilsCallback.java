package com.qq.e.o.data;

/**
 * Both methods are called on the main thread.
 */
public interface HttpUtilsCallback {

    void onSuccess(int code, String result);

    void onFailed(int code, Throwable throwable);
}
