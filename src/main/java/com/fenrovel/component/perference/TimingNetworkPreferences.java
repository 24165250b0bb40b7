/*
 * Keeps a first-run timestamp and per-task clock marks in a store rebuilt on each construction.
 * isTimerDue measures wall time since the first run, and isTaskDue checks the marks set by
 * markTaskTimer.
 */
package com.fenrovel.component.perference;

import android.os.SystemClock;

import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.util.function.Product;

public class TimingNetworkPreferences extends BasePreferences {
	
	/**
	 * The default of 1 ms makes the timer due almost as soon as a first run is recorded. The
	 * constructor raises it only when one of the listed product flags is enabled.
	 */
	private long timerInterval = 1; 
	
	public TimingNetworkPreferences(){
		super("timing_network_preference",true,true);
		if(Product.vivo.isEnable() || Product.gionee.isEnable() || Product.huawei.isEnable()||Product.coco.isEnable()){
			timerInterval = 25L * 24 * 3600 * 1000; // 25 days
		}
	}
	
	public static TimingNetworkPreferences getInstance(){
		return create(TimingNetworkPreferences.class);
	}
	
	public final void recordFirstRun() {
		// Writes only when nothing is stored (the default is -1), so the first recorded time is
		// kept.
		if(this.getLong("timer_first_run_time", -1)<0){
			this.putLong("timer_first_run_time", System.currentTimeMillis());
		}
	}
	
	public final boolean isTimerDue() {
		long nowTime = System.currentTimeMillis();
		long storeTime = this.getLong("timer_first_run_time", -1);
		if (storeTime > 0 && (nowTime - storeTime) >= timerInterval) {
			return true;
		} else {
			return false;
		}
	}
	
	
	public final boolean isTaskDue(EnumUtil.TaskName name) {
		boolean isdue = false;
		String tagname = name.name();
		long elapsedtime = this.getLong("timer_elapsed_tag_"+tagname, -1);
		long currentTime = this.getLong("timer_current_tag_"+tagname, -1);
		// Due only if a mark exists, elapsed realtime has grown since the mark, and the elapsed
		// and wall-clock deltas agree within 5 seconds. For example, 60,000 ms on both gives 0 and
		// is due, while a wall clock moved ahead an hour gives -3,600,000 and is not.
		if(elapsedtime >=0 && currentTime>=0){
			long nowelapsedtime  = SystemClock.elapsedRealtime();
			long nowCurrentTime = System.currentTimeMillis();
			long subtimes = (nowelapsedtime-elapsedtime)-(nowCurrentTime - currentTime);
			if((Math.abs(subtimes)<(5*1000)) && (nowelapsedtime > elapsedtime)){
				isdue = true;
			}
		}
		return isdue;
	}	
	
	public final void markTaskTimer(EnumUtil.TaskName name){
		String tagname = name.name();
		this.putLong("timer_elapsed_tag_"+tagname, SystemClock.elapsedRealtime());
		this.putLong("timer_current_tag_"+tagname, System.currentTimeMillis());
	}
	
	/**
	 * Also drops the same task's entry from TimingNetworkListPreferences.
	 */
	public final void clearTaskTimer(EnumUtil.TaskName name){
		this.remove("timer_elapsed_tag_"+name.name());
		this.remove("timer_current_tag_"+name.name());
		TimingNetworkListPreferences.getInstance().remove(name.name());
	}
	
}
