/*
 * A thin wrapper: init builds one HttpUtils with a fixed timeout, and each download call hands its
 * arguments straight to it and returns the handler the library gives back.
 */
package panel;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

/**
 * Downloads a URL to a local file through the HTTP library; init() must come first.
 */
public class HttpDownloader {

    /**
     * Connect and read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Null until init runs, so calling download before init throws a NullPointerException.
     */
    private HttpUtils http;

    public void init() {
        http = new HttpUtils(TIMEOUT);
    }

    /**
     * Starts the download and returns its handle at once; callback hears the rest. autoResume
     * continues a file already there, autoRename names the file as the server does.
     */
    public HttpHandler<File> download(String url, String savePath, RequestParams params, boolean autoResume,
            boolean autoRename, RequestCallback<File> callback) {
        return http.download(url, savePath, params, autoResume, autoRename, callback);
    }
}
