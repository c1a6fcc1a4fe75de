package com.meituan.android.edfu.edfucamera.argorithm;

/**
 * Frame流业务方的处理接口
 */
public interface FrameProcessor {

    /**
     * 设置frame回调数据
     *
     * @param listener
     */
    void setFrameListener(final FrameListener listener);

    /**
     * 使用相机原始内存数据进行进行算法处理回调
     *
     * @param data       相机内存数据
     * @param needMirror 是否对输出结果进行镜像,true：对输出结果进行镜像, false:不镜像
     */
    void processFrame(byte[] data, int width, int height, int format, int rotate, int cropWidth, int cropHeight,
                      boolean needMirror);

    /**
     * 算法结束时调用，主要作用释放资源使用
     */
    void destroy();
}
