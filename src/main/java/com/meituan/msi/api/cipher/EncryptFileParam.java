/*
 * Describes a file encryption request: the file path, the algorithm name and the output file name,
 * with the nested EncryptConfig grouping the key strings and their format.
 */
package com.meituan.msi.api.cipher;

import com.meituan.msi.annotations.MsiSupport;

/** A file to encrypt: path, algorithm, output name and the key config. */
@MsiSupport
public class EncryptFileParam {
    public String path;
    public String encryptType;
    public String outputFileName;
    public EncryptConfig encryptConfig;

    /** Key material: format of the keys, data key (dk) and encrypted data key (edk), base64. */
    @MsiSupport
    public static class EncryptConfig {
        public String format;
        public String dk;
        public String edk;
    }
}
