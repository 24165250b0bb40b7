/*
 * Keeps one in-memory UserAccount for the uid stored in UserInfoPreferences. It loads the account
 * from the setting DAO and rebuilds it when the login state or uid changes, or when the DAO
 * reports a change to that uid's record. The single instance registers itself as a DAO listener on
 * construction and is never released.
 */
package com.fenrovel.component.perference;

import android.database.Cursor;

import com.fenrovel.common.data.simple.local.UserAccount;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.RecordListener;

import panel.Logger;
import panel.LoggerFactory;
import panel.StringUtil;

public class UserAccountHelper implements RecordListener {

	private Logger logger = LoggerFactory.getLogger(UserAccountHelper.class);
	private static UserAccountHelper instance = null;
	private UserAccount userAccount = null;
	private String uid = null;
	private boolean hasLogined = false;
	private boolean accountFlag = false;

	private UserAccountHelper() {
		logger.info("new UserAccountHelper");
		ModuleProviders.getDatabaseProvider().getSettingDao().addListener(this);
		refreshData(true);
	}

	/**
	 * isSave controls only whether a newly built default account is written back; an existing
	 * record is never saved here.
	 */
	private void refreshData(boolean isSave) {
		hasLogined = UserInfoPreferences.getInstance().hasLoggedIn();
		accountFlag = false;
		uid = UserInfoPreferences.getInstance().getUid();
		// A missing uid becomes "", so the lookups and comparisons below never see null.
		if (uid == null) {
			uid = "";
		}

		userAccount = ModuleProviders.getDatabaseProvider().getSettingDao().findByName(uid);

		logger.info("updateData[mHasLogined={}][mUid={}]", hasLogined, uid);

		// With no stored record, a default account is built with level, experience and points set
		// to "0". Its record count is the number of download rows, or "0" if the query returns no
		// cursor.
		if (userAccount == null) {
			userAccount = new UserAccount();
			userAccount.setUid(uid);

			String levelStr = String.valueOf(0);
			userAccount.setRecordCount(levelStr);
			userAccount.setLevel(levelStr);
			userAccount.setExperience(levelStr);
			userAccount.setPoints(levelStr);

			Cursor cursor = ModuleProviders.getDatabaseProvider().getDownloadDao().queryAll();
			if (cursor != null) {
				userAccount.setRecordCount(String.valueOf(cursor.getCount()));
				cursor.close();
			}

			if (isSave) {
				UserAccount account = userAccount;
				logger.info("saveUserAccount[uid={}]", account.getUid());
				// Accounts with an empty uid are never persisted.
				if (!StringUtil.isEmpty(account.getUid())) {
					ModuleProviders.getDatabaseProvider().getSettingDao().saveRecord(account);
				}
			}
		}

		if (userAccount != null) {
			accountFlag = "1".equals(userAccount.getAccountFlag());

			// Null image paths are filled with the default paths, in memory only.
			if (userAccount.getBackground().getPath() == null) {
				userAccount.getBackground().setPath(FileUtil.getDefaultBackgroundPath());
			}
			logger.info("updateData[Background path={}]", userAccount.getBackground().getPath());

			if (userAccount.getPortrait().getPath() == null) {
				userAccount.getPortrait().setPath(FileUtil.getDefaultPortraitPath());
			}
			logger.info("updateData[Portrait path={}]", userAccount.getPortrait().getPath());
		}
	}

	public static synchronized UserAccountHelper getInstance() {
		if (instance == null) {
			instance = new UserAccountHelper();
		}

		return instance;
	}

	/**
	 * Re-reads the login state and uid and reloads the account when either differs from the cached
	 * values, then returns the cached uid, possibly updated.
	 */
	public final String syncAndGetUid() {
		boolean isLogined = UserInfoPreferences.getInstance().hasLoggedIn();
		String uid = UserInfoPreferences.getInstance().getUid();
		if (uid == null) {
			uid = "";
		}
		logger.info("checkSyncData[hasLogined={},mHasLogined={}][uid={},mUid={}]", isLogined, hasLogined, uid, this.uid);

		if (isLogined != hasLogined || !uid.equals(this.uid)) {
			refreshData(true);
		}
		return this.uid;
	}

	@Override
	public final void onRecordChanged(UserAccount account) {
		logger.info("onUserAccountChange[mUid={}][changeUId={}]", uid, account.getUid());
		// Changes to other uids are ignored; a matching change reloads without saving.
		if (account.getUid() != null && uid.equals(account.getUid())) {
			refreshData(false);
		}
	}

}
