/*
 * Base for typed content handlers built on a ContentStore: subclasses supply the download item
 * list and the onDownload hook, while this class picks content to show, filters it by enabled
 * flag, time window and network, and drives downloads of its files. processList saves each item
 * and then hands it to onDownload. download keys each content by store type plus id, runs at most
 * one download group per key through a shared latch map and status map, and marks the content
 * downloaded in the store once its files are present.
 */
package panel;

import android.content.Context;

import com.fenrovel.common.data.simple.local.AbstractContentData;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.perference.PushMessagePreference;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractDownloadListener;
import com.fenrovel.component.provider.impl.ContentRepository;
import com.fenrovel.component.provider.impl.DownloadEventListener;
import com.fenrovel.component.provider.impl.DownloadTask;
import com.fenrovel.component.provider.tools.DownloadFileInfo;
import com.fenrovel.component.provider.tools.TaskException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class ContentHandler<T extends AbstractContentData> implements ContentRepository<T>
{
    /**
     * One latch per content key; its count of 1 is released when that content's download ends,
     * whether it finished, failed or needed nothing.
     */
    private ConcurrentMap<String, CountDownLatch> latches = null;
    /**
     * Per-key result of the last download: "0" while running or after a failure, "1" once
     * finished.
     */
    private Map<String, String> statuses = null;
    private Logger logger = LoggerFactory.getLogger(ContentHandler.class);
    private ContentStore<T> store = null;

    ContentHandler(ContentStore<T> contentStore)
    {
        this.store = contentStore;
        latches = new ConcurrentHashMap<String, CountDownLatch>();
        statuses = new ConcurrentHashMap<String, String>();
    }

    /**
     * Of the content still to show (neither read nor downloaded yet), returns the first timed
     * content whose time window contains now, otherwise the first other available content.
     */
    public T peek(Context context)
    {
        T last = null;
        T snapshot = null;
        List<T> result = store.listUnread();
        if (result != null)
        {
            logger.warn("ContentHandler peek size:{}", result.size());
            long current = System.currentTimeMillis();
            Iterator<T> itr = result.iterator();
            while (itr.hasNext())
            {
                last = itr.next();
                // Timed content is returned as soon as its window holds and the network fits;
                // timed content outside its window is skipped and never becomes the fallback.
                if ("timing".equals(last.getDisplayMode()))
                {
                    // Missing or unparsable times become 0, so a timed item without an end time
                    // never matches: 0 < now holds but now < 0 does not.
                    long begin = StringUtil.parseLong(last.getStartTime(), 0);
                    long end = StringUtil.parseLong(last.getEndTime(), 0);
                    if ((begin < current) && (current < end) && this.isAvailable(last))
                    {
                        return last;
                    }
                    continue;
                }
                // Only the first available untimed item is kept, so list order decides the
                // fallback when no timed item is due.
                if (snapshot == null && this.isAvailable(last))
                {
                    snapshot = last;
                }
            }
        } else
        {
            logger.warn("ContentHandler peek is null");
        }
        return snapshot;
    }

    public boolean isValid(T data)
    {
        boolean valid = false;
        // Anything other than exactly "0" counts as enabled, including a null flag.
        if (!"0".equals(data.getEnabled()))
        {
            if ("timing".equals(data.getDisplayMode()))
            {
                long current = System.currentTimeMillis();
                long begin = StringUtil.parseLong(data.getStartTime(), 0);
                long end = StringUtil.parseLong(data.getEndTime(), 0);
                // Both bounds are strict, so content is invalid at the exact start and end
                // millisecond.
                if ((begin < current) && (current < end))
                {
                    valid = true;
                }
            } else
            {
                valid = true;
            }
        }
        return valid;
    }

    // Content without a network requirement is always available; "wifi" content only on Wi-Fi.
    private static boolean isAvailable(AbstractContentData last)
    {
        // && binds tighter than ||, so this reads: no network type, or "wifi" while the status
        // provider reports Wi-Fi; any other network type gives false.
        return StringUtil.isEmpty(last.getNetworkType())
                || "wifi".equalsIgnoreCase(last.getNetworkType())
                && (ModuleProviders.getStatusProvider().getNetStatus() == IStatusProvider.NetStatus.APN_WIFI);
    }

    @Override
    public List<T> getAll(Context context)
    {
        return store.listReady();
    }

    public List<T> listFinished(Context context)
    {
        return store.listExpired();
    }

    @Override
    public List<T> getActive(Context context)
    {
        // Filters the list built by listReady in place; a record stays only when its status equals
        // the ordinal of Status.init.
        List<T> result = getAll(context);
        Iterator<T> iterator = result.iterator();
        while (iterator.hasNext())
        {
            T record = iterator.next();
            if (record.getStatus() != AbstractContentData.Status.init.ordinal())
            {
                iterator.remove();
            }
        }
        return result;
    }

    @Override
    public T findById(Context context, String contentId)
    {
        return store.findById(contentId);
    }

    @Override
    public boolean markRead(Context context, String contentId)
    {
        logger.info("markReaded id={}", contentId);
        return store.markReaded(contentId);
    }

    protected void processList(List<T> items)
    {
        // Each item is saved before onDownload sees it, so a subclass can rely on the record
        // already being in the store.
        for (T data : items)
        {
            save(data);
            onDownload(data);
        }
    }

    protected final void save(T data)
    {
        store.save(data);
    }

    protected abstract List<DownloadItem> createDownloadItems(T data);

    protected void onDownloaded(T data)
    {
    }

    protected void onPrepared(T data)
    {
    }

    protected abstract void onDownload(T data);

    @Override
    public void downloadAll(Context context, boolean wait)
    {
        // The flag is only logged here, not checked, so this call proceeds even when a download is
        // marked as in progress.
        logger.warn("[downloadAll] isDownloading:{}", PushMessagePreference.getInstance().isDownloading());
        List<T> records = store.listUnread();
        if ((records != null) && (records.size() > 0))
        {
            logger.warn("[downloadAll] setDownloading:true");
            // The flag is set only when there is unread content and stays true for the whole loop;
            // with wait set, each content blocks in turn for up to 300 seconds.
            PushMessagePreference.getInstance().setDownloading(true);
            for (final T data : records)
            {
                download(data, wait);
            }
            logger.warn("[downloadAll] setDownloading:false");
            PushMessagePreference.getInstance().setDownloading(false);
        }
    }

    /**
     * Downloads the missing files of one content. When wait is set, blocks up to 300 seconds
     * and returns whether the download finished.
     */
    public boolean download(T data, boolean wait)
    {
        boolean result = false;
        // Invalid content (disabled, or timed and outside its window) returns false at once,
        // whatever wait is.
        if (isValid(data))
        {
            final String key = store.getType() + data.getId();
            // Only the first call for a key, even among calls at the same time, starts a download.
            // Later calls reuse the latch and can wait on it.
            CountDownLatch latch = latches.putIfAbsent(key, new CountDownLatch(1));
            if (latch == null)
            {
                // putIfAbsent returned null, so the new latch is now the one in the map; fetching
                // it gives the wait below a latch to await.
                latch = latches.get(key);
                statuses.put(key, "0");
                List<DownloadItem> items = this.createDownloadItems(data);
                List<DownloadFileInfo> infos = new ArrayList<DownloadFileInfo>();
                // Only items with a path whose save file is not already on disk are queued; items
                // with an empty path are ignored.
                for (DownloadItem item : items)
                {
                    if (!StringUtil.isEmpty(item.getPath())
                            && !FileUtil.exists(FileUtil.getSavePath(item.getPath())))
                    {
                        DownloadFileInfo info = new DownloadFileInfo();
                        info.setFileData(item);
                        infos.add(info);
                    }
                }
                if (infos.size() > 0)
                {
                    DownloadTask group =
                            ModuleProviders.getNewDownloadProvider().addGroup("check" + data.getId(),
                                    infos);
                    DownloadEventListener event =
                            new AbstractDownloadListener()
                            {
                                @Override
                                public boolean onException(DownloadTask group, TaskException e)
                                {
                                    logger.warn("[onException] id:{}", group.getTitle());
                                    // Removing the latch after releasing it lets a later download
                                    // call for this key start over; the status stays "0", so a
                                    // waiter gets false.
                                    CountDownLatch l = latches.get(key);
                                    if (l != null)
                                    {
                                        l.countDown();
                                    }
                                    latches.remove(key);
                                    return false;
                                }

                                @Override
                                public boolean onFinish(DownloadTask group)
                                {
                                    if (group != null)
                                    {
                                        logger.warn("[onFinish] id:{} key:{}", group.getTitle(),
                                                group.getPath());
                                    } else
                                    {
                                        logger.warn("[onFinish] group is null");
                                    }
                                    // The status is set before the latch is released so a waiting
                                    // caller that wakes already reads "1". The latch stays in the
                                    // map, so later calls for this key start nothing and, with
                                    // wait, return true at once.
                                    statuses.put(key, "1");
                                    markDownloaded(null, data);
                                    onDownloaded(data);
                                    CountDownLatch latch = latches.get(key);
                                    latch.countDown();
                                    return false;
                                }

                                @Override
                                public boolean onRun(DownloadTask group, long total, long transfer)
                                {
                                    if (group != null)
                                    {
                                        logger.warn("[onRun] getPercent:{}/{} key:{}", transfer,
                                                total, group.getPath());
                                    } else
                                    {
                                        logger.warn("[onRun]");
                                    }
                                    return false;
                                }
                            };
                    if (group != null)
                    {
                        group.attachObserver(event);
                        logger.warn("[group.start]");
                        group.start();
                    } else
                    {
                        // When the provider gives no group, the content is handled as finished and
                        // marked downloaded without any transfer.
                        event.onFinish(null);
                    }
                } else
                {
                    // Nothing was missing: the content is marked downloaded and goes to onPrepared
                    // rather than onDownloaded, then its latch is released.
                    this.markDownloaded(null, data);
                    this.onPrepared(data);
                    statuses.put(key, "1");
                    CountDownLatch l = latches.get(key);
                    l.countDown();
                }
            }
            if (wait)
            {
                try
                {
                    // The boolean from await is ignored; after a 300-second timeout the status is
                    // still "0" unless the download finished meanwhile, so the result is false.
                    latch.await(300, TimeUnit.SECONDS);
                    result = "1".equals(statuses.get(key));
                } catch (Exception e)
                {
                    logger.error("", e);
                }
            } else
            {
                // Without wait the call reports true even when it only found another call's
                // download already running.
                result = true;
            }
        }
        return result;
    }

    public boolean markDownloaded(Context context, T data)
    {
        // The context argument is not used; ids alone address the store, which is why internal
        // callers pass null.
        return store.markDownloaded(data.getId());
    }

    public boolean markFailed(Context context, T data)
    {
        return store.markFailed(data.getId());
    }

    public boolean markSkipped(Context context, String contentId)
    {
        return store.markSkipped(contentId);
    }

    public boolean delete(Context context, String contentId)
    {
        return store.delete(contentId);
    }

    protected final boolean markDownloadedById(String contentId)
    {
        return store.markDownloaded(contentId);
    }

    protected static void saveUserInfo(String key, String value)
    {
        // Values go to the status provider's "userinfo" table, shared by all handlers rather than
        // kept per content type.
        ModuleProviders.getStatusProvider().putTableValue("userinfo", key, value);
    }

    protected static String getUserInfo(String key)
    {
        return ModuleProviders.getStatusProvider().getTableValue("userinfo", key);
    }
}
