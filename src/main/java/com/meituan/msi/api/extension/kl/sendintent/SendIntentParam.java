/*
 * Request body for sendIntent, with no field marked required. It holds a package name, an action
 * string, a data string, untyped extras, and an optional Component naming a target package and
 * class.
 */
package com.meituan.msi.api.extension.kl.sendintent;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SendIntentParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 包名
     */
    public String packageName;
    /**
     * intent的要处理的Action
     */
    public String action;
    /**
     * intent要处理的Uri数据
     */
    public String data;
    /**
     * intent存储的键值对
     */
    public Object extras;
    /**
     * 目标应用对应的组件
     */
    public Component component;

    static {
        PaladinFacade.recordId(6403272328117947823L);
    }

    /**
     * Has its own packageName, separate from the outer one, and the implementation decides how the
     * two are combined.
     */
    @MsiSupport
    public static class Component {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 目标应用包名
         */
		public String packageName;
        /**
         * 目标应用组件类名
         */
		public String className;
    }
}
