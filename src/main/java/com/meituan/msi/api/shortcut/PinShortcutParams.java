/*
 * Request bean for pinning a shortcut. key identifies it, and action, customSchemeActivity and
 * protocol together describe what launching it opens.
 */
package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiSupport;

/** A pinned shortcut: key, name, picture URL, the intent (action, activity, protocol) and whether to show the app's own dialog. */
@MsiSupport
public class PinShortcutParams {
    public String key;
    public String name;
    public String picUrl;
    public String action;
    public String customSchemeActivity;
    public String protocol;
    public boolean useCustomDialog;
}
