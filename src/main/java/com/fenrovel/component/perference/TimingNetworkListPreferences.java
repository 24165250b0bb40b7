/*
 * Records per-task wall-clock run times in a store keyed by task name.
 */
package com.fenrovel.component.perference;

import com.fenrovel.planting.utils.EnumUtil;

public class TimingNetworkListPreferences extends BasePreferences {

	public TimingNetworkListPreferences() {
		super("timing_network_list_preference", true, true);
	}
	
	public static TimingNetworkListPreferences getInstance(){
		return create(TimingNetworkListPreferences.class);
	}
	
	/**
	 * A null name is ignored. A non-positive time is written only when the key is absent, so
	 * resetTaskTime stores 0 for a new task but leaves an existing time in place.
	 */
	private void setTaskTime(EnumUtil.TaskName name, long time) {
		if (name != null){
		 String key = name.name();
		 if (contains(key)&&time <= 0 ){
			 // an existing entry is not overwritten by a non-positive time
		 }else{
			 this.putLong(key, time);
		 }
		}
	}
	
	public final void recordTaskRun(EnumUtil.TaskName name) {
		setTaskTime(name, System.currentTimeMillis());
	}

	public final long getTaskTime(EnumUtil.TaskName name) {
		return this.getLong(name.name(), 0);
	}

	public final void resetTaskTime(EnumUtil.TaskName name) {
		setTaskTime(name, 0);
	}
}
