/*
 * Holds one list of DesignerWorksData: saveAll replaces it and getAll reads it back.
 * EmptyProvider.getDesignerWorksDao returns null instead of a store.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.DesignerWorksData;

import java.util.List;

/**
 * The designer works last fetched, kept to compare the next fetch against.
 */
public interface DesignerWorksDao {

	List<DesignerWorksData> getAll();

	/**
	 * Replaces what is kept with the list.
	 */
	void saveAll(List<DesignerWorksData> list);
}
