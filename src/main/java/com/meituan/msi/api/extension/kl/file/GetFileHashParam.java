/*
 * Request body for getFileHash. It names the file to hash and picks whether the hash covers the
 * whole file, its head or its end. It also carries the length of that range for the partial modes,
 * plus an optional scene token and a reserved string.
 */
package com.meituan.msi.api.extension.kl.file;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class GetFileHashParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 场景令牌
     */
    public String sceneToken;
    /**
     * 校验文件地址
     */
    @MsiParamChecker(required = true)
    public String filePath;
    /**
     * 计算文件哈希的区间方式
     */
    @MsiParamChecker(in = {"all", "head", "end"}, required = true)
    public String calcType;
    /**
     * 计算文件哈希的区间长度
     */
    public int calcLength;
    /**
     * 预留字段
     */
    public String strReserve;

    static {
        PaladinFacade.recordId(-6843829031170569481L);
    }

    public GetFileHashParam() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = GetFileHashParam.changeQuickRedirect;
        // If a patch takes over the constructor, the -1 default below is not assigned here.
        if (PatchProxy.isSupport(args, this, redirect, 8040686)) {
            PatchProxy.accessDispatch(args, this, redirect, 8040686);
            return;
        }
        calcLength = -1;
    }
}
