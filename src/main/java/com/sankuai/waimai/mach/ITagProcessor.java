/*
 * Pairs a tag name with a way to produce its BaseComponent; neither result may be null.
 */
package com.sankuai.waimai.mach;

import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.component.base.BaseComponent;

public interface ITagProcessor{

    @NonNull
    String getTagName();

    @NonNull
    BaseComponent createComponent();

}
