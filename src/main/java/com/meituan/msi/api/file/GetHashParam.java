package com.meituan.msi.api.file;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetHashParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 数据类型，0 表示 path，1 表示 data
     */
    public int dataType;
    /**
     * 当 dataType 为 0 时，data 表示文件路径
     * 当 dataType 为 1 时，data 表示数据
     */
    @MsiParamChecker(required = true)
    public String data;
    /**
     * 是读取从头部还是尾部开始读取的字节
     */
    @MsiParamChecker(in = {"head", "end"})
    public String direct;
    /**
     * 要读取的字节数量
     * * <=0 表示读取全部
     */
    public int offset;
    /**
     * hash 算法类型，默认值为 md5
     * * md5: md5 算法，
     * * sha256: SHA256 算法，
     */
    @MsiParamChecker(in = {"md5", "sha256"})
    public String hashType;

    static {
        PaladinFacade.recordId(-3685879222561811993L);
    }
}
