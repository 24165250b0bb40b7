package com.fenrovel.common.data.simple.local;

/**
 * An item the server puts in the lock-screen panel.
 */
public class PanelData extends AbstractContentData {
}
