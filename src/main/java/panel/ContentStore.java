/*
 * Keeps content of one type, given by getType, in two places: an index row in the app DAO and the
 * full object as a document in the "content" collection under the key type_id. save writes both;
 * the list and lookup methods read the type's rows from the DAO and replace each with its stored
 * document, copying the row's status onto it and dropping rows whose document is missing. The mark
 * and delete methods each make one DAO call and report only whether it threw.
 */
package panel;

import com.fenrovel.common.data.simple.local.AbstractContentData;
import com.fenrovel.common.data.simple.local.ContentRecord;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.PairRecordStore;

import java.util.ArrayList;
import java.util.List;

abstract class ContentStore<T extends AbstractContentData>
{
    private Logger logger = LoggerFactory.getLogger(getClass());

    private static PairRecordStore dataProvider()
    {
        return ModuleProviders.getDatabaseProvider().getAppDao();
    }

    // Loads the cached document of a record and copies the record's status onto it.
    private T findCached(AbstractContentData data)
    {
        String id = data.getId();
        // Example: type "news" and id "7" load the document key "news_7", the same key save
        // writes.
        AbstractContentData cachedData = (AbstractContentData) ModuleProviders.getDocumentProvider()
                .loadDocument("content", getType() + "_" + id);
        if (cachedData != null)
        {
            // Without this the returned object would carry the status stored with its document
            // instead of the row's.
            cachedData.setStatus(data.getStatus());
        }
        return (T) cachedData;
    }

    final List<T> listAll()
    {
        try
        {
            List<ContentRecord> records = dataProvider().findAllByKey(getType());
            if (records != null)
            {
                // Sized to the row count; rows without a document are skipped, so the result can
                // be shorter, and it is empty, not null, when the DAO returns no rows.
                List<T> result = new ArrayList<T>(records.size());
                for (AbstractContentData record : records)
                {
                    T data = findCached(record);
                    if (data != null)
                    {
                        result.add(data);
                    }
                }
                return result;
            }
            // null, rather than an empty list, means the DAO returned no list; callers such as
            // peek and downloadAll check for it.
            return null;
        } catch (Exception e)
        {
            // Any failure while reading is logged and turned into null, the same answer as a
            // missing list.
            logger.error("", e);
            return null;
        }

    }

    final List<T> listUnread()
    {
        try
        {
            List<ContentRecord> records = dataProvider().findAllByOwner(getType());
            if (records != null)
            {
                List<T> result = new ArrayList<T>(records.size());
                for (AbstractContentData record : records)
                {
                    T data = findCached(record);
                    if (data != null)
                    {
                        result.add(data);
                    }
                }
                return result;
            }
            return null;
        } catch (Exception e)
        {
            logger.error("", e);
            return null;
        }

    }

    final List<T> listReady()
    {
        try
        {
            List<ContentRecord> records = dataProvider().findAllPending(getType());
            if (records != null)
            {
                List<T> result = new ArrayList<T>(records.size());
                for (AbstractContentData record : records)
                {
                    T data = findCached(record);
                    if (data != null)
                    {
                        result.add(data);
                    }
                }
                return result;
            }
            return null;
        } catch (Exception e)
        {
            logger.error("", e);
            return null;
        }
    }

    final List<T> listExpired()
    {
        try
        {
            List<ContentRecord> records = dataProvider().findAllActive(getType());
            if (records != null)
            {
                List<T> result = new ArrayList<T>(records.size());
                for (AbstractContentData record : records)
                {
                    T data = findCached(record);
                    if (data != null)
                    {
                        result.add(data);
                    }
                }
                return result;
            }
            return null;
        } catch (Exception e)
        {
            logger.error("", e);
            return null;
        }
    }

    final T findById(String id)
    {
        // Unlike the list methods, this lookup does not catch exceptions, so DAO failures reach
        // the caller.
        ContentRecord record = dataProvider().findByKeys(getType(), id);
        return record != null ? findCached(record) : null;
    }

    final boolean markReaded(String id)
    {
        try
        {
            dataProvider().countMatching(id, getType());
            // true only means the DAO call returned without throwing; its result is not looked at.
            return true;
        } catch (Exception e)
        {
            logger.error("", e);
            return false;
        }
    }

    final boolean markDownloaded(String id)
    {
        try
        {
            dataProvider().countPending(id, getType());
            return true;
        } catch (Exception e)
        {
            logger.error("", e);
            return false;
        }
    }

    final boolean markFailed(String id)
    {
        try
        {
            dataProvider().countActive(id, getType());
            return true;
        } catch (Exception e)
        {
            logger.error("", e);
            return false;
        }
    }

    final boolean markSkipped(String id)
    {
        try
        {
            dataProvider().countByKeyPair(id, getType());
            return true;
        } catch (Exception e)
        {
            logger.error("", e);
            return false;
        }
    }

    final boolean delete(String id)
    {
        try
        {
            // Only the id is passed here, without the type that the mark calls add.
            dataProvider().countByOwner(id);
            return true;
        } catch (Exception e)
        {
            logger.error("", e);
            return false;
        }
    }

    final void save(AbstractContentData record)
    {
        // The row gets the id, enabled flag, extra, time window and display mode, with category
        // set to this store's type; status is not copied. The whole object goes to the document
        // store below under the same type_id key.
        ContentRecord row = new ContentRecord();
        row.setId(record.getId());
        row.setEnabled(record.getEnabled());
        row.setExtra(record.getExtra());
        row.setStartTime(record.getStartTime());
        row.setEndTime(record.getEndTime());
        row.setDisplayMode(record.getDisplayMode());
        row.setCategory(getType());
        dataProvider().save(row);
        ModuleProviders.getDocumentProvider()
                .saveDocument("content", getType() + "_" + record.getId(), record);
    }

    protected abstract String getType();
}
