package com.selrorix.service.daemon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.fenrovel.util.function.Function;

import panel.Logger;
import panel.LoggerFactory;
import panel.Md5Util;

/**
 * Process-wide singleton that wraps the native DaemonProcess calls and keeps the lock screen start
 * history in SharedPreferences.
 */
public class LockScreenDaemon {
	
	private static Logger log = LoggerFactory.getLogger(LockScreenDaemon.class);
	private boolean isInit = false;
	private String filePath;
	private String threadName;
	public static final String LOCKSCREEN_PREFS = "lockScreenDaemon_prefs";
	public static final String KEY_DAEMON_START_LOCKSCREEN_LAST_TIME = "daemon_start_lockscreen_last_time";
	public static final String KEY_IS_LOCKSCREEN_NORMAL_DIE = "is_lockscreen_normal_die";
	public static final String KEY_DAEMON_START_LOCKSCREEN_EXCEPTION_COUNT = "daemon_start_lockscreen_exception_count";
	public static final String KEY_IS_DAEMON = "isDaemon";
	public static final int MAX_EXCEPTION_COUNT = 3;
	public static final long MAX_TIME_INTERVAL = 60;
	
	private static LockScreenDaemon instance = null;
	public synchronized static LockScreenDaemon getInstance(){
		if (instance == null) {
			instance = new LockScreenDaemon();
		}
		return instance;
	}
	
	/**
	 * Returns false while Function.lock_daemon is disabled, so every public method then does
	 * nothing, and daemonCheck reports true.
	 */
	private boolean init(Context context){
		if (!Function.lock_daemon.isEnable()) {
			return false;
		}
		// Setup runs once per instance, and the native library is loaded before any native call.
		if(!isInit){
			DaemonProcess.loadLibrary();
			filePath = context.getFilesDir() + "/lockScreenDaemon.dat";
			threadName = getThreadName(context);
			log.info("getThreadName threadName="+threadName);
			isInit = true;
		}
		return true;
	}
	
	/**
	 * Builds "vd" plus characters 5 to 17 of the package-name MD5, which gives 15 characters in
	 * all. Returns null if hashing throws.
	 */
	private String getThreadName(Context context){
		String threadName = null;
		try {
			String pkgHash = Md5Util.md5(context.getPackageName());
			log.info("getThreadName pkgHash="+pkgHash);
			threadName = "vd"+pkgHash.substring(5, 18);
		} catch (Exception e) {
			log.verbose(e);
		}
		return threadName;
	}
	
	// Returns false when the service should not be started: after a normal stop,
	// or after too many quick restarts within MAX_TIME_INTERVAL seconds.
	public boolean daemonCheck(Context context, boolean isDaemon){
		// With the feature disabled, the start is never refused.
		if (!init(context)) {
			return true;
		}
		
		boolean result = true;
		long curTime = 0;
		int exceptionCount = 0;
		SharedPreferences sharedPreferences = context.getSharedPreferences(LOCKSCREEN_PREFS, Context.MODE_PRIVATE);
		log.info("onStartCommand() executed isDaemon=" + isDaemon);
		// Only daemon-triggered starts are checked. Any other start saves time 0 and count 0,
		// which clears the history.
		if (isDaemon) {
			boolean normalDie = sharedPreferences.getBoolean(KEY_IS_LOCKSCREEN_NORMAL_DIE, false);
			exceptionCount = sharedPreferences.getInt(KEY_DAEMON_START_LOCKSCREEN_EXCEPTION_COUNT, 0);
			log.info("onStartCommand normalDie="+normalDie);
			// A true flag means stopDaemon(context, false) ran last, so this daemon start is
			// refused.
			if(!normalDie){
				curTime = System.currentTimeMillis();
				long lastTime = sharedPreferences.getLong(KEY_DAEMON_START_LOCKSCREEN_LAST_TIME, 0);
				log.info("onStartCommand lastTime="+lastTime);
				// A stored time of 0 means there is no earlier start to compare against, so the
				// count is not advanced.
				if (lastTime > 0) {
					long timeInterval = (curTime - lastTime)/1000;
					log.info("onStartCommand timeInterval="+timeInterval);
					// Starts less than 60 s apart raise the count, and the fourth quick start
					// (count 4 > 3) is refused. A slower start leaves the count unchanged.
					if(timeInterval < MAX_TIME_INTERVAL){
						if(++exceptionCount > MAX_EXCEPTION_COUNT){
							log.info("onStartCommand"+"[not start Service] exceptionCount="+exceptionCount);
							result = false;
						}
					}
				}
			} else {
				result = false;
			}
		}
		
		// This runs even when the start is refused. The normal-stop flag is always cleared, and
		// after a normal stop curTime is still 0.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		log.info("save curTime="+curTime +", exceptionCount="+exceptionCount);
		editor.putLong(KEY_DAEMON_START_LOCKSCREEN_LAST_TIME, curTime);
		editor.putBoolean(KEY_IS_LOCKSCREEN_NORMAL_DIE, false);
		editor.putInt(KEY_DAEMON_START_LOCKSCREEN_EXCEPTION_COUNT, exceptionCount);
		editor.commit();
		return result;
	}
	
	public void stopDaemon(Context context,boolean isForce){
		if (!init(context)) {
			return;
		}
		// Without force, the normal-stop flag is committed before native code is told, so the next
		// daemonCheck sees it.
		if (isForce) {
			DaemonProcess.nativeKillDaemonProcess(threadName);
		} else {
			SharedPreferences sharedPreferences = context.getSharedPreferences(LOCKSCREEN_PREFS, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(KEY_IS_LOCKSCREEN_NORMAL_DIE, true);
			editor.commit();
			DaemonProcess.nativeOnServiceDestroy();
		}
	}
	
	public void startDaemon(Context context, String serviceName){
		if (!init(context)) {
			return;
		}
		log.info("startDaemon(serviceName={})", serviceName);
		// Option and value pairs for the native process. threadName is null here if hashing
		// failed.
		String[] commands  = { "-monitorThread", String.valueOf(1),
				"-guardFile", filePath,
				"-serviceName", serviceName,
				"-monitorUninstall", "0",
				"-pkgName", context.getPackageName(),
				"-sdkVersion", String.valueOf(Build.VERSION.SDK_INT),
				"-daemonThreadName", threadName
				};
		DaemonProcess.nativeStartDaemonProcess(commands);
	}
}
