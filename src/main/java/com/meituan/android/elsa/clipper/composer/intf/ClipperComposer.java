/*
 * Declares a composer that is configured with a codec config and overlay, takes a listener,
 * prepares, starts on a media URI, stops, releases, and reports whether it is running.
 */
package com.meituan.android.elsa.clipper.composer.intf;

import com.meituan.elsa.bean.clipper.ElsaClipperOverlay;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.elsa.intf.clipper.ClipperListener;

/**
 * 元素拼装器，接口
 */
public interface ClipperComposer {
    /**
     * 设置相关配置。
     */
    void configure(CodecConfig config, ElsaClipperOverlay clipperOverlay);

    void setListener(ClipperListener listener);

    boolean isRunning();

    void prepare();

    /**
     * 处理器开始
     */
    void start(String mediaUri);

    /**
     * 处理器结束
     */
    void stop();

    void release();
}
