/*
 * Config tree node that holds one string key and value; it passes its handler to HandledConfigNode
 * and returns itself from getNode as the node that the base class works with.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.ConfigHandler;
import com.meituan.android.mrn.utils.config.HandledConfigNode;

public class HandlerConfigItem extends HandledConfigNode<HandlerConfigItem> {

    public String key;
    public String value;

    public HandlerConfigItem(ConfigHandler<HandlerConfigItem> parser, String key, String value) {
        super(parser);
        this.key = key;
        this.value = value;
    }

    public String getValue2() {
        return value;
    }

    public String getKey() {
        return key;
    }

    @Override
    public HandlerConfigItem getNode() {
        return this;
    }
}
