/*
 * Exposed to page JavaScript under the name "jsJumper" through getIdentifier. Its
 * @JavascriptInterface methods let a web page open the browser, Google Play, apps, YouTube,
 * category and wallpaper-download screens, start downloads, query download state and set a
 * wallpaper. Most methods delegate to jumper helpers using the stored context. WebView calls these
 * methods on a background thread, so toasts are posted to a main-Looper Handler. Download
 * bookkeeping is shared through DownloadManagerJumper's set of downloading ids.
 */
package com.selrorix.cashslide.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.component.jumper.AppJumper;
import com.fenrovel.component.jumper.BrowserJumper;
import com.fenrovel.component.jumper.CategoryJumper;
import com.fenrovel.component.jumper.DownloadManagerJumper;
import com.fenrovel.component.jumper.GooglePlayJumper;
import com.fenrovel.component.jumper.SchemeJumper;
import com.fenrovel.component.jumper.WallpaperDownloadJumper;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.planting.utils.IntentUtil;
import com.fenrovel.util.function.WallpaperSetting;
import com.selrorix.R;
import com.selrorix.LiveWallpaperSetter;

import panel.Logger;
import panel.LoggerFactory;
import panel.ParsedUrl;
import panel.StringUtil;

public class JsJumper implements JsBridge{
	private static Logger logger = LoggerFactory.getLogger(JsJumper.class);
	
	/**
	 * Used for strings, toasts and every jump; it is held for the life of this bridge.
	 */
	private Context context;
	
	public JsJumper(Context context){
		this.context=context;
	}

	@Override
	public String getIdentifier() {
		return "jsJumper";
	}
	
	@JavascriptInterface  
	public void jumpBrowser(String url){
		BrowserJumper jumper=new BrowserJumper();
		jumper.jump(url);
	}
	
	@JavascriptInterface  
	public void changeWallpaper(String wallpaperId){
		 // A fresh setter is made for each call and asked to save, which leads to the theme path
		 // of LiveWallpaperSetter.setWallpaper.
		 LiveWallpaperSetter setter=new LiveWallpaperSetter();		
		 setter.setWallpaper(wallpaperId,true);
	}
	
	@JavascriptInterface  
	public void jumpYoutube(String uri){

        try{
            Uri url = Uri.parse(uri);
            String video=url.getQueryParameter("v");

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("vnd.youtube:" + video));
            IntentUtil.startActivity(intent);
        }catch (Exception e){
            logger.error("",e);
        }
	}
	
	@JavascriptInterface  
	public void jumpSelf() {
		// Opens this app's own package only for the two product names listed; for any other
		// product the call does nothing.
		String productName= PhoneSystemStatus.getProductName();
		if ("android-2.1-pet".equals(productName)
				|| "android-selrorix-gp".equals(productName)) {
			String pkg = ModuleProviders.getStatusProvider().getPackageName();
			AppJumper.openApp(context, pkg);
		}		
	}
	
	@JavascriptInterface 
	public void jumpGooglePlay(String thirdUrl,String pkg) {
		GooglePlayJumper.jump(context, thirdUrl, pkg);
	}
	
	@JavascriptInterface 
	public boolean isInstalled(String pkg) {
		return DownloadManagerJumper.isInstalled(context, pkg);
	}
	
	@JavascriptInterface 
	public void jumpOpenApp(final String url,final String pkg,final String schema) {
		// An installed package is opened through its scheme when one is given and launched
		// directly otherwise. A missing package gets a downloading toast and a download.
		if (DownloadManagerJumper.isInstalled(context, pkg)) {
			if(StringUtil.isEmpty(schema)){
				AppJumper.openApp(context, pkg);
			}else{
				SchemeJumper.open(pkg,schema);
			}
		} else {
			new Handler(Looper.getMainLooper())
					.post(new Runnable() {
						@Override
						public void run() {
						    String appName= DownloadManagerJumper.getAppName(url);
						    String tip=new StringBuilder()
						    .append(context.getString(R.string.web_is_downloading))
						    .append(" ")
						    .append(appName).toString();

							IntentUtil.makeToast(context,
							tip, Toast.LENGTH_SHORT).show();
						}
					});
			// The download starts at once on the calling thread; the toast posted above appears
			// later on the main thread.
			DownloadManagerJumper.download(context, url, pkg);
		}

	}  
    
	@JavascriptInterface 
	public void donwloadWallpaperZip(String url){
		logger.wtf("[JsJumper] donwloadWallpaperZip: url = " + url);
		// Takes the "wallpaper_id" query parameter. If it matches the current wallpaper, only a
		// toast is shown. If the package is already stored, it is applied directly. Otherwise it
		// is downloaded with progress and completion texts, unless a download is already running.
		// An unparsable URL or a missing id is only logged.
		ParsedUrl parsed = ParsedUrl.parse(url);
		String wallpaperId = null;
		if(parsed != null){
			wallpaperId = parsed.getParams().get("wallpaper_id");
			if(!StringUtil.isEmpty(wallpaperId)){
				String currentId = WallpaperSetting.getWallpaper();
				if(wallpaperId.equals(currentId)){
					new Handler(Looper.getMainLooper())
					.post(new Runnable() {
						@Override
						public void run() {
							IntentUtil.makeToastRes(context, R.string.web_is_current_wallpaper).show();
						}
					});
				}else{
					boolean exists = ModuleProviders.getUIProvider().getAppRecordStore().hasName(wallpaperId);
					if(exists){
						DownloadManagerJumper.DownloadCompleteTask.setWallpaper(context,wallpaperId);
					}else{
						if(!DownloadManagerJumper.getDownloadingIds().contains(wallpaperId)){
							// The id is added before the download starts, so a second call for the
							// same id while it is in progress only shows the downloading toast.
							DownloadManagerJumper.getDownloadingIds().add(wallpaperId);
							logger.wtf("[JsJumper] donwloadWallpaperZip: wallpaper_id = {}", wallpaperId);
							String downloadingText = context.getString(R.string.web_has_downloading);
							String doneText = context.getString(R.string.web_wallpaper_set_sucessfully);
							DownloadManagerJumper.downloadWithNotice(context, url,downloadingText,doneText);
						}else{
							new Handler(Looper.getMainLooper())
							.post(new Runnable() {
								@Override
								public void run() {
									IntentUtil.makeToastRes(context, R.string.web_is_downloading).show();
								}
							});
						}
					}
				}
			}else{
				logger.wtf("[JsJumper] donwloadWallpaperZip: not wallpaper_id ");
			}
		}else{
			logger.wtf("[JsJumper] donwloadWallpaperZip: url exception ");
		}
	}

	@JavascriptInterface 
	public void jumpDownloadManager(String url,String name) {
		DownloadManagerJumper.download(context, url, name);
	}
	
	@JavascriptInterface 
	public void jumpSelrorixCategory(String url){
		CategoryJumper.jump(context, url);
	}
	
	@JavascriptInterface 
	public void jumpSelrorixDownloadWallpaper(String url){
		WallpaperDownloadJumper.jump(context, url);
	}
	
	@JavascriptInterface 
	public void openAppByUrl(String url){
		AppJumper.openAppByUrl(context, url);
	}
	
	@JavascriptInterface 
	public void openAppOrGP(String url){
		AppJumper.openAppOrGooglePlay(context, url);
	}

	@JavascriptInterface
	public int queryDownloadState(String packageUrl) {
		// Result seen by the page: 0 while downloading, 1 once downloaded, and -1 for every other
		// state.
		int state =-1;
        DownloadManagerJumper.State baseState=  DownloadManagerJumper.getState(packageUrl);

        switch (baseState){
            case downloading:
                state=0;
                break;
            case downloaded:
                state=1;
                break;
            default:
                break;
        }

        return state;
    }

	@JavascriptInterface
	public void jumpDownloadOrOpen(String packageUrl) {
	    String appName= DownloadManagerJumper.getAppName(packageUrl);
	    // The tip reads as the downloading text, a space and the app name derived from the URL,
	    // and is handed to downloadOrOpen.
	    String tip=new StringBuilder()
	    .append(context.getString(R.string.web_is_downloading))
	    .append(" ")
	    .append(appName).toString();
		DownloadManagerJumper.downloadOrOpen(context, packageUrl,tip);
    }
	
}
