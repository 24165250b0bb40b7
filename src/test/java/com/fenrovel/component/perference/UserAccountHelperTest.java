/*
 * Signs in uid u7 and lets UserAccountHelper create the account record. It then saves a changed
 * level through the setting repository, checking lookups by name and the exact sequence of
 * listener calls.
 */
package com.fenrovel.component.perference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenrovel.common.data.simple.local.UserAccount;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.RecordListener;
import com.fenrovel.component.provider.impl.RecordRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's account is kept for their id and handed back for it; listeners hear of
 * each saved change.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountHelperTest {

    @Test
    public void accountIsHandedBackForItsIdAndListenersHearChanges() {
        RecordRepository accounts = ModuleProviders.getDatabaseProvider().getSettingDao();
        // Each change is recorded as uid:level, so the order and count of notifications can be
        // compared as one string.
        final List<String> heard = new ArrayList<String>();
        accounts.addListener(new RecordListener() {
            @Override
            public void onRecordChanged(UserAccount account) {
                heard.add(account.getUid() + ":" + account.getLevel());
            }
        });

        UserInfoPreferences.getInstance().setUid("u7");
        assertEquals("u7", UserAccountHelper.getInstance().syncAndGetUid());
        // syncAndGetUid also stored a record for u7, starting at level "0".
        assertEquals("0", accounts.findByName("u7").getLevel());

        UserAccount account = accounts.findByName("u7");
        account.setLevel("4");
        accounts.saveRecord(account);
        assertEquals("4", accounts.findByName("u7").getLevel());
        assertNull(accounts.findByName("u8"));
        // There are exactly two changes, the record created by the sync and the save; the
        // findByName lookups add none.
        assertEquals("[u7:0, u7:4]", heard.toString());
    }
}
