/*
 * Request body for the logan rtlAddLog API: one log entry with level, topic, environment and
 * content, plus optional user id, tags, metadata and app key. The MsiParamChecker annotations mark
 * which fields are required and which values are allowed.
 */
package com.meituan.msi.logan.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * rtlAddLog的参数
 */
@MsiSupport
public class RtlAddLogParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6499332008493015615L);
    }
    /**
     * 日志类型=INFO/WARN/ERROR/DEBUG
     */
    @MsiParamChecker(required = true, in = {"INFO", "WARN", "DEBUG", "ERROR"})
    public String level;
    /**
     * 日志主题
     */
    @MsiParamChecker(required = true)
    public String topic;
    /**
     * 用户标识
     */
    public String userID;
    /**
     * 环境，prod/test
     */
    @MsiParamChecker(in = {"prod", "test"}, required = true)
    public String env;
    /**
     * 日志附带的tag
     */
    public List<String> tags;
    /**
     * 日志元数据
     */
    public Object metadata;
    /**
     * 日志内容
     */
    @MsiParamChecker(required = true)
    public String content;
    /**
     * appKey，默认msi
     */
    public String appKey;

    /**
     * appKey starts as msi, so a request that omits it still carries one. When PatchProxy
     * dispatches the constructor instead, this default is not assigned here.
     */
    public RtlAddLogParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 571724)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 571724);
            return;
        }
        appKey = "msi";
    }
}
