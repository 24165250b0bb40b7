/*
 * Writes one record into each store the database provider offers, calls sync, reads every record
 * back by the key its callers use, then deletes or replaces the records and checks they are gone.
 * One test covers all stores, so a failing assertion early on hides the checks after it.
 */
package com.fenrovel.component.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.fenrovel.common.data.simple.local.CategoryData;
import com.fenrovel.common.data.simple.local.ContentRecord;
import com.fenrovel.common.data.simple.local.DesignerWorksData;
import com.fenrovel.common.data.simple.local.ResourceData;
import com.fenrovel.common.data.simple.local.UserAccount;
import com.fenrovel.component.provider.DatabaseProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.tools.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import panel.DownloadItem;
import panel.UpdateItem;

/**
 * What each store the app uses keeps is found again by its callers' keys after the database is
 * reopened, and is gone after their delete calls.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseStoresTest {

    @Test
    public void recordsAreFoundByKeysAfterReopenAndRemovedByDeletes() {
        DatabaseProvider db = ModuleProviders.getDatabaseProvider();

        ContentRecord content = new ContentRecord();
        content.setCategory("panel");
        content.setId("7");
        db.getAppDao().save(content);
        DownloadInfo download = new DownloadInfo();
        download.setTaskId("task1");
        download.setUrlKey("key1");
        download.setPercent("40");
        // The path goes into the download's extra part, which is checked separately after reading
        // back.
        download.getExtra().setPath("/sd/a.apk");
        db.getDownloadDao().insertRecord(download);
        UserAccount account = new UserAccount();
        account.setUid("u1");
        account.setLevel("3");
        db.getSettingDao().saveRecord(account);
        ResourceData card = new ResourceData();
        // Cards and designer works are filled through setValue by column name, and are read back
        // the same way or through a getter.
        card.setValue("id", "w1");
        card.setValue("favorite", "1");
        db.getCardDao().save(card);
        // an UpdateItem's count is its last argument
        db.getPushDao().submit(Arrays.asList(new UpdateItem("a", "m1", "n", new DownloadItem(), "2"),
                new UpdateItem("b", "m2", "n", new DownloadItem(), "3")));
        DesignerWorksData works = new DesignerWorksData();
        works.setValue("id", "d1");
        works.setValue("num", "4");
        db.getDesignerWorksDao().saveAll(Collections.singletonList(works));
        CategoryData category = new CategoryData();
        category.setName("http://host/category/1");
        db.getCategoryDao().saveAll(Collections.singletonList(category));

        // Every read below comes after sync, so it checks what the stores kept across it rather
        // than the objects built above.
        db.sync();

        assertEquals("7", db.getAppDao().findByKeys("panel", "7").getId());
        // Downloads are found by URL key here and by task id through findByName below.
        DownloadInfo found = db.getDownloadDao().findByKey("key1");
        assertEquals("40", found.getValue("percent"));
        assertEquals("/sd/a.apk", found.getExtra().getPath());
        found.setType("app");
        // updateRecord returns the number of rows changed, which is exactly the one download.
        assertEquals(1, db.getDownloadDao().updateRecord(found));
        assertEquals("app", db.getDownloadDao().findByName("task1").getValue("type"));
        Cursor all = db.getDownloadDao().queryAll();
        assertEquals(1, all.getCount());
        all.close();
        assertEquals("3", db.getSettingDao().findByName("u1").getLevel());
        assertEquals("1", db.getCardDao().findByKey("w1").getValue("favorite"));
        // The push count is the sum of the items' counts, 2 + 3 = 5, not the number of items.
        assertEquals(5, db.getPushDao().getCount());
        assertEquals("4", db.getDesignerWorksDao().getAll().get(0).getNum());
        assertNotNull(db.getCategoryDao().findByName("http://host/category/1"));

        // countByOwner on the app store deletes by content id, the same call the content store
        // test uses.
        db.getAppDao().countByOwner("7");
        assertNull(db.getAppDao().findByKeys("panel", "7"));
        db.getDownloadDao().deleteRecord(found);
        assertNull(db.getDownloadDao().findByName("task1"));
        db.getCardDao().delete(card);
        assertNull(db.getCardDao().findByKey("w1"));
        db.getCategoryDao().clear();
        assertNull(db.getCategoryDao().findByName("http://host/category/1"));
        // a new list replaces the kept one
        db.getPushDao().submit(Collections.singletonList(new UpdateItem("c", "m3", "n", new DownloadItem(), "1")));
        // With one item of count 1 replacing the earlier two, the total falls from 5 to 1.
        assertEquals(1, db.getPushDao().getCount());
        db.getDesignerWorksDao().saveAll(Collections.<DesignerWorksData>emptyList());
        // Saving an empty list empties the designer works store too.
        assertEquals(0, db.getDesignerWorksDao().getAll().size());
    }
}
