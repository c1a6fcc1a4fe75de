/*
 * Creates an item group with an empty, changeable list and a count of zero, as a starting value
 * when no fingerprint data exists.
 */
package com.meituan.android.common.fingerprint.utils;

import android.content.Context;

import com.meituan.android.common.fingerprint.info.ItemGroup;
import com.meituan.android.paladin.PaladinFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * 指纹数据的工具类
 */

public class InfoListFactory {

    static {
        PaladinFacade.recordId(3592223283640651800L);
    }

    //创建空的ItemGroup对象
    public static ItemGroup createEmptyInfo(final Context context) {
        // The context is not used; a new list is made on every call, so groups never share one.
        List<Object> info = new ArrayList<>();
        return new ItemGroup(info, 0);
    }
}
