package com.meituan.msc.modules.preload;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 运行时预加载类型标记
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RuntimePreloadReporter$PreloadType {
}
