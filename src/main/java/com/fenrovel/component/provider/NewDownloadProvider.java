package com.fenrovel.component.provider;

import com.fenrovel.component.provider.impl.DownloadGroup;
import com.fenrovel.component.provider.impl.DownloadTask;
import com.fenrovel.component.provider.impl.StateHolder;
import com.fenrovel.component.provider.tools.AdRequest;

import java.util.Collection;
import java.util.List;

public interface NewDownloadProvider extends IModuleProvider {


	public boolean isAdReady();

	public void refreshAds();

	public void setAdEnabled(boolean id);

	public DownloadTask getAdByName(String id);

	public DownloadTask getAdById(String id);

	public DownloadTask getAdByKey(String id);

	public void setAds(List<DownloadTask> list);

	boolean isLoaded();

	DownloadGroup getAdGroup(String name, Collection<? extends StateHolder> exclusions);

	DownloadTask getAd(AdRequest request);
}
