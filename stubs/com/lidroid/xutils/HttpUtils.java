/*
 * Stand-in for xUtils' HTTP entry point (com.lidroid.xutils.HttpUtils), which is not served here:
 * starts downloads on a small shared pool of threads, the most urgent priority first.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    private final int timeout;

    /**
     * timeout is the connect and read timeout of each request, in milliseconds.
     */
    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    public HttpHandler<File> download(String url, String target, RequestParams params, boolean autoResume,
            boolean autoRename, RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>(url, params, target, autoResume, autoRename, timeout,
                callback);
        POOL.execute(handler);
        return handler;
    }
}
