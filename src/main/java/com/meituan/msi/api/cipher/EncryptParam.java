/*
 * Request fields read by CipherApi.encrypt. encryptStrFormat defaults to "string", so encryptStr
 * is treated as UTF-8 text unless base64 is given, and biz matters only for types 3 and 4.
 */
package com.meituan.msi.api.cipher;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;

/**
 * 加密参数
 */
@MsiSupport
public class EncryptParam {
    // 加密的原文
    public String encryptStr;

    //third tte加密 使用的客户端当前的业务名称
    public String biz;

    /**
     * 加密类型
     */
    public int encryptType;

    /**
     * 加密的key
     */
    public String encryptKey;

    /**
     * 初始化向量
     */
    public String iv;

    /**
     * 加密前字符串格式，可与string或base64，
     */
    public String encryptStrFormat = "string";

    static {
        PaladinFacade.recordId(4536634069165641669L);
    }
}
