/*
 * Saves three "panel" contents and one "ad" content in the app store. It then calls the store's
 * counting methods and checks, through the owner, pending and active lists, where each content
 * lands and with which status. The argument orders differ: the count methods take id then owner,
 * while findByKeys takes owner then id.
 */
package com.fenrovel.component.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fenrovel.common.data.simple.local.AbstractContentData.Status;
import com.fenrovel.common.data.simple.local.ContentRecord;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.PairRecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * ContentStore's marks move a content between its lists: to download, ready to show, ended.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRecordStoreTest {

    private static void save(PairRecordStore store, String type, String id, String endTime) {
        ContentRecord record = new ContentRecord();
        record.setCategory(type);
        record.setId(id);
        record.setEndTime(endTime);
        store.save(record);
    }

    private static List<String> ids(List<ContentRecord> records) {
        List<String> ids = new ArrayList<String>();
        for (ContentRecord record : records) {
            // Turns each record into "id:status", using the Status ordinal kept in the record.
            ids.add(record.getId() + ":" + Status.values()[record.getStatus()]);
        }
        return ids;
    }

    @Test
    public void marksMoveContentBetweenLists() {
        PairRecordStore store = ModuleProviders.getDatabaseProvider().getAppDao();
        // a's end time of 1000 ms is long past, c's is one minute ahead and b has none. All three
        // still start as init.
        save(store, "panel", "a", "1000");
        save(store, "panel", "b", null);
        save(store, "panel", "c", String.valueOf(System.currentTimeMillis() + 60000));
        save(store, "ad", "b", null);
        // The "ad" record with id b is not listed, since the list is filtered by owner.
        assertEquals("[a:init, b:init, c:init]", ids(store.findAllByOwner("panel")).toString());

        // markDownloaded, then markReaded: still ready to show, now read
        store.countPending("a", "panel");
        store.countPending("b", "panel");
        store.countMatching("b", "panel");
        assertEquals("[c:init]", ids(store.findAllByOwner("panel")).toString());
        assertEquals("[a:init, b:read]", ids(store.findAllPending("panel")).toString());

        // markFailed and markSkipped take contents out of both lists
        store.countActive("a", "panel");
        store.countByKeyPair("c", "panel");
        assertEquals("[]", ids(store.findAllByOwner("panel")).toString());
        assertEquals("[b:read]", ids(store.findAllPending("panel")).toString());
        // c, passed to countByKeyPair, appears in none of the three lists.
        assertEquals("[a:failed]", ids(store.findAllActive("panel")).toString());

        // saving a kept content again keeps its progress
        save(store, "panel", "a", "1000");
        assertEquals(Status.failed.ordinal(), store.findByKeys("panel", "a").getStatus());

        // delete goes by id alone
        assertEquals(2, store.countByOwner("b"));
        assertNull(store.findByKeys("ad", "b"));
        assertNotNull(store.findByKeys("panel", "c"));
        // a and c remain of the three panel contents.
        assertEquals(3 - 1, store.findAllByKey("panel").size());
    }
}
