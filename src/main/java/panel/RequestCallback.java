/*
 * Adapts the HTTP library's callback to the app. The two library calls with extra baggage, cancel
 * and success with a result, are final here and forward to the argument-free onStopped and
 * onSuccess, so subclasses implement only the app-facing methods.
 */
package panel;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * What the app hears of one HTTP download: start, progress (total size first, then the bytes in
 * the file), stop, success or failure. A cancelled download is reported as stopped and a finished
 * one as a success, without the file.
 */
public abstract class RequestCallback<T> extends RequestCallBack<T> {

    /**
     * Least time between two progress reports, in milliseconds.
     */
    private static final int PROGRESS_RATE = 500;

    /**
     * Readies the callback for a request: progress comes at most every PROGRESS_RATE ms.
     */
    public void prepare() {
        // setRate is the library's throttle on how often onLoading is called.
        setRate(PROGRESS_RATE);
    }

    @Override
    public abstract void onStart();

    public abstract void onStopped();

    @Override
    public abstract void onLoading(long total, long current);

    public abstract void onSuccess();

    @Override
    public abstract void onFailure(HttpException exception, String message);

    @Override
    public final void onCancelled() {
        onStopped();
    }

    @Override
    public final void onSuccess(T result) {
        onSuccess();
    }
}
