/*
 * Callback through which a download worker gives itself back when its segment is over.
 */
package panel;

import com.fenrovel.connection.http.download.worker.DownloadWorker;

/**
 * Hands out segments to download workers and takes them back when their segment is over.
 */
public interface DownloadController {

    void releaseWorker(DownloadWorker worker);
}
