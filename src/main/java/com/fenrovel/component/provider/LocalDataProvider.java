package com.fenrovel.component.provider;

import com.fenrovel.component.provider.impl.ManagedDownloadTask;

public interface LocalDataProvider extends IModuleProvider {

	ManagedDownloadTask getRecord(String holder);

	void setEnabled(boolean holder);

	boolean isReady();

	ManagedDownloadTask getRecordByKey(String holder);

	void startSync();

	void stopSync();

}
