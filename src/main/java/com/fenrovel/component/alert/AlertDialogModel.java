/*
 * Holds what AlertModule needs to build one dialog and records what happened to it. The module
 * sets the key when it shows the dialog, the pressed button on a click, and the showing flag on
 * show and dismiss. Button ids are bit flags, so buttons combines them and hasButton tests one
 * with a bitwise and. The package-private setters are the module's side; the public interface
 * methods are the caller's.
 */
package com.fenrovel.component.alert;

import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.DialogModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The model of one of the app's dialogs: its messages, its set of buttons (a sum of
 * BUTTON_POSITIVE (1), BUTTON_NEUTRAL (2) and BUTTON_NEGATIVE (4)), the text of each button, and
 * whether it can be cancelled.
 */
public class AlertDialogModel implements DialogModel {

    public static final int BUTTON_POSITIVE = 1;
    public static final int BUTTON_NEUTRAL = 2;
    public static final int BUTTON_NEGATIVE = 4;

    private String key;
    private String title;
    /**
     * Starts as an empty array, never null, so getMessage and getMessageCount work before
     * setMessages is called.
     */
    private String[] messages = new String[0];
    /**
     * Keyed by button id (1, 2 or 4); a button with no entry gets null text.
     */
    private final Map<Integer, String> buttonTexts = new HashMap<Integer, String>();
    private int buttons;
    private boolean cancelable;
    /**
     * -1 means no button has been pressed yet; otherwise this is the id of the last button
     * clicked.
     */
    private int pressed = -1;
    private boolean showing;

    /**
     * The dialog's title; null for none.
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * The id of the dialog the model was shown in, or null before it is shown.
     */
    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The messages, one a line: the dialog's text.
     */
    @Override
    public String getMessage() {
        // Lines are joined with '\n'. Example: {"Saved", "Restart?"} gives "Saved\nRestart?". A
        // separator is added only once the text so far is non-empty, so {"", "b"} gives "b".
        StringBuilder text = new StringBuilder();
        for (String message : messages) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(message);
        }
        return text.toString();
    }

    @Override
    public String[] getMessages() {
        return messages;
    }

    /**
     * The text of the button with this id, or null.
     */
    @Override
    public String getButtonText(int buttonId) {
        return buttonTexts.get(buttonId);
    }

    @Override
    public int getMessageCount() {
        return messages.length;
    }

    @Override
    public void setMessages(String... messages) {
        // Null becomes an empty array. Otherwise the caller's array itself is kept, so later
        // changes to it show up here.
        this.messages = messages == null ? new String[0] : messages;
    }

    @Override
    public void setButtonText(int buttonId, String text) {
        buttonTexts.put(buttonId, text);
    }

    /**
     * The text of the button pressed, or null before a press.
     */
    @Override
    public String getPressedButtonText() {
        return pressed < 0 ? null : buttonTexts.get(pressed);
    }

    @Override
    public int getButtons() {
        return buttons;
    }

    @Override
    public void setButtons(int buttons) {
        this.buttons = buttons;
    }

    /**
     * A dialog holds at most three buttons.
     */
    @Override
    public int getMaxButtonCount() {
        return 3;
    }

    @Override
    public boolean hasPressedButton() {
        return pressed >= 0;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public BaseAdapter getAdapter() {
        // Builds a new adapter on each call, over the same messages array.
        return new ArrayAdapter<String>(ModuleProviders.getContext(), android.R.layout.simple_list_item_1,
                messages);
    }

    @Override
    public boolean hasButtons() {
        return buttons != 0;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * A dialog that cannot be cancelled requires a button.
     */
    @Override
    public boolean requiresButton() {
        return !cancelable;
    }

    final boolean hasButton(int buttonId) {
        // Example: with buttons 5 (positive plus negative), hasButton(4) is 5 & 4 = 4, so true;
        // hasButton(2) is 5 & 2 = 0, so false.
        return (buttons & buttonId) != 0;
    }

    final void setKey(String key) {
        this.key = key;
    }

    final void setPressed(int buttonId) {
        pressed = buttonId;
    }

    final void setShowing(boolean showing) {
        this.showing = showing;
    }
}
