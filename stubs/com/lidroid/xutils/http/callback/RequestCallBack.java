/*
 * Stand-in for xUtils' request callback (com.lidroid.xutils.http.callback.RequestCallBack), which
 * is not served here: what a download reports, called on the thread that downloads. onLoading
 * comes at most once per rate milliseconds, and once more when the last byte is in.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;

public abstract class RequestCallBack<T> {

    private int rate = 1000;

    /**
     * Returns the rate as set, unlike xUtils, whose getRate never returns less than 200.
     */
    public final int getRate() {
        return rate;
    }

    public final void setRate(int rate) {
        this.rate = rate;
    }

    public abstract void onStart();

    /**
     * total is -1 while the size is unknown; current counts the bytes in the file, resumed ones
     * included.
     */
    public abstract void onLoading(long total, long current);

    public abstract void onCancelled();

    public abstract void onSuccess(T result);

    public abstract void onFailure(HttpException error, String message);
}
