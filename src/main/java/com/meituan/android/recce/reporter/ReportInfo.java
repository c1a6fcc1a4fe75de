/*
 * Holds the fields of one error report: three integer classifiers (type, code, level), the bundle
 * name and version, the container name and the message text.
 */
package com.meituan.android.recce.reporter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type;
    public int code;
    public int level;
    public String bundleName;
    public String bundleVersion;
    public String container;
    public String errorMessage;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2965370384746004692L);
    }

    /**
     * Copies each argument into its field; if PatchProxy takes this constructor, it returns early
     * and every field keeps its default, zero for the ints and null for the strings.
     */
    public ReportInfo(int type_, int code_, int level_, String bundleName_, String bundleVersion_, String container_, String errorMessage_) {
        Object[] args = {new Integer(type_), new Integer(code_), new Integer(level_), bundleName_, bundleVersion_, container_, errorMessage_};
        ChangeQuickRedirect changeQuickRedirect = ReportInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6959899)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6959899);
            return;
        }
        type = type_;
        code = code_;
        level = level_;
        bundleName = bundleName_;
        bundleVersion = bundleVersion_;
        container = container_;
        errorMessage = errorMessage_;
    }
}
