/*
 * Holds the text produced by an encrypt or decrypt call.
 */
package com.meituan.msi.api.cipher;

import com.meituan.msi.annotations.MsiSupport;

/** Result text of an encryption or decryption. */
@MsiSupport
public class CipherResponse {
    public String result;
}
