/*
 * Each action pairs with the string getValue returns; that string, not the constant's name, is
 * what identifies the action.
 */
package com.rentenia.android.pdascan.library.bean;

/**
 * Scanner key events a subscription listens for; the value names the event in SubscribeData.
 */
public enum KeyAction {
    ACTION_KEY_DEFAULT("key_default"),
    ACTION_KEY_SCAN_START_DOWN("key_scan_start_down");

    private final String value;

    KeyAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
