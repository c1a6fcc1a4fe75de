/*
 * Supplies a CodecConfig on request; HornManager and its inner DefaultConfigProvider implement it.
 */
package com.meituan.android.elsa.clipper.horn;

import com.meituan.elsa.bean.config.CodecConfig;

public interface CodecConfigProvider {
    CodecConfig getCodecConfig();
}
