package com.fenrovel.component.provider.impl;

import android.widget.BaseAdapter;

/**
 * Backs a selectable list of string items with an Android adapter.
 */
public abstract interface SelectableListModel {
	public abstract String getKey();

	public abstract String getLabel();

	public abstract String getDescription();

	public abstract String[] getItems();

	public abstract String getItemAt(int paramInt);

	public abstract int getItemCount();

	/**
	 * Varargs, so this can be called with no items, several items or an existing array.
	 */
	public abstract void setItems(String... paramArrayOfString);

	public abstract void setItemAt(int paramInt, String paramString);

	public abstract String getValue();

	public abstract int getSelectedIndex();

	public abstract void setSelectedIndex(int paramInt);

	public abstract int getMaxCount();

	public abstract boolean hasSelection();

	public abstract void setMultiSelect(boolean paramBoolean);

	/**
	 * Returns an android.widget.BaseAdapter, so the list can be shown directly in a ListView.
	 */
	public abstract BaseAdapter getAdapter();

	public abstract boolean isSelectable();

	public abstract boolean isVisible();

	public abstract boolean isChecked();

	public abstract boolean isRequired();
}
