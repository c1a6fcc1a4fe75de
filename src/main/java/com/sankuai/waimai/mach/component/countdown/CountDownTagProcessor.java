/*
 * Mach.createComponent finds this processor through ServiceLoaderManager and uses it only when
 * getTagName equals the node's tag exactly.
 */
package com.sankuai.waimai.mach.component.countdown;

import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.component.base.BaseComponent;

/**
 * Binds the "countdown" tag to CountDownComponent; each createComponent call returns a new instance.
 */
public class CountDownTagProcessor implements ITagProcessor {
    @Override
    @NonNull
    public BaseComponent createComponent() {
        // Returns a new instance per call, since bind stores one node and one Mach instance in
        // each component.
        return new CountDownComponent();
    }

    @Override
    @NonNull
    public String getTagName() {
        return "countdown";
    }
}
