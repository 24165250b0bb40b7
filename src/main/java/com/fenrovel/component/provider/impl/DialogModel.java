/*
 * Holds the state of one dialog for whatever displays it. Text goes in through setMessages and
 * setButtonText and comes back out through the getters and getAdapter. The set of buttons is one
 * int, read and written through getButtons and setButtons, and each button's text is looked up by
 * an id. EmptyProvider.createDialogModel returns null instead of a model.
 */
package com.fenrovel.component.provider.impl;

import android.widget.BaseAdapter;

/**
 * The model of a dialog: its title, messages, buttons and their texts, and whether it can be
 * cancelled; getAdapter lists the messages.
 */
public abstract interface DialogModel {
	public abstract String getKey();

	public abstract String getTitle();

	public abstract String getMessage();

	public abstract String[] getMessages();

	/**
	 * buttonId is the same id that setButtonText stores the text under.
	 */
	public abstract String getButtonText(int buttonId);

	public abstract int getMessageCount();

	/**
	 * Varargs, so this can be called with no messages, several messages or an existing array.
	 */
	public abstract void setMessages(String... messages);

	public abstract void setButtonText(int buttonId, String text);

	public abstract String getPressedButtonText();

	public abstract int getButtons();

	public abstract void setButtons(int buttons);

	public abstract int getMaxButtonCount();

	public abstract boolean hasPressedButton();

	public abstract void setCancelable(boolean cancelable);

	/**
	 * Returns an android.widget.BaseAdapter, so the messages can be shown directly in a ListView.
	 */
	public abstract BaseAdapter getAdapter();

	public abstract boolean hasButtons();

	public abstract boolean isShowing();

	public abstract boolean isCancelable();

	public abstract boolean requiresButton();
}
