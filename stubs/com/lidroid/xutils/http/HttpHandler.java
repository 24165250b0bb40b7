/*
 * Stand-in for xUtils' download handle (com.lidroid.xutils.http.HttpHandler), which is not served
 * here: one HTTP GET that saves the answer to a file over java.net. With autoResume an existing file
 * is continued with a Range request; with autoRename the file takes the name the server gives in
 * Content-Disposition. b() cancels it (the shipped short name the app's code calls).
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

public class HttpHandler<T> implements Runnable, Comparable<HttpHandler<?>> {

    /**
     * The steps of a request in order; a request ends in FAILURE, CANCELLED or SUCCESS.
     */
    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final long sequence = SEQUENCE.incrementAndGet();
    private final String url;
    private final RequestParams params;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callback;
    private final int timeout;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(String url, RequestParams params, String target, boolean autoResume, boolean autoRename,
            int timeout, RequestCallBack<T> callback) {
        this.url = url;
        this.params = params == null ? new RequestParams() : params;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.timeout = timeout;
        this.callback = callback;
    }

    public State getState() {
        return state;
    }

    /**
     * Cancels the request: a waiting one never starts, a running one stops after the bytes in hand
     * and keeps what it saved. The callback hears onCancelled once.
     */
    public void b() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        synchronized (this) {
            if (state == State.WAITING) {
                state = State.CANCELLED;
                callback.onCancelled();
                return;
            }
        }
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    @Override
    public int compareTo(HttpHandler<?> other) {
        int byPriority = params.getPriority().compareTo(other.params.getPriority());
        return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        synchronized (this) {
            if (state != State.WAITING) {
                return;
            }
            state = State.STARTED;
        }
        // Every callback here runs on the pool thread that runs this handler. xUtils' HttpHandler,
        // by contrast, delivers onStart, onLoading, onSuccess and onFailure on the main thread.
        callback.onStart();
        File file = new File(target);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long existing = autoResume && file.exists() ? file.length() : 0L;
            HttpURLConnection conn = (HttpURLConnection) new URL(params.appendTo(url)).openConnection();
            connection = conn;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                String message = conn.getResponseMessage();
                conn.disconnect();
                throw new HttpException(code, message);
            }
            boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1L : (append ? existing + length : length);
            long current = append ? existing : 0L;
            state = State.LOADING;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            long lastReport = 0L;
            try {
                byte[] buffer = new byte[8192];
                int read;
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= callback.getRate()) {
                        lastReport = now;
                        callback.onLoading(total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
                conn.disconnect();
                connection = null;
            }
            if (cancelled) {
                state = State.CANCELLED;
                callback.onCancelled();
                return;
            }
            callback.onLoading(total < 0 ? current : total, current);
            if (autoRename) {
                file = rename(file, conn.getHeaderField("Content-Disposition"));
            }
            state = State.SUCCESS;
            callback.onSuccess((T) file);
        } catch (HttpException e) {
            state = State.FAILURE;
            callback.onFailure(e, e.getMessage());
        } catch (IOException e) {
            if (cancelled) {
                state = State.CANCELLED;
                callback.onCancelled();
            } else {
                state = State.FAILURE;
                callback.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
            }
        }
    }

    private static File rename(File file, String disposition) {
        if (disposition == null) {
            return file;
        }
        int start = disposition.indexOf("filename=");
        if (start < 0) {
            return file;
        }
        String name = disposition.substring(start + 9).replace("\"", "").trim();
        int end = name.indexOf(';');
        name = new File(end >= 0 ? name.substring(0, end) : name).getName();
        File renamed = new File(file.getParentFile(), name);
        return name.length() > 0 && file.renameTo(renamed) ? renamed : file;
    }
}
