package com.sankuai.meituan.player.vodlibrary;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.sankuai.meituan.player.vodlibrary.view.VodFrameView;

import java.util.Map;

/**
 * VOD 通用播放器接口定义
 */
public interface VodPlayer {

    /**
     * 播放器回调事件
     */
    void setListener(PlayerCallback listener);

    /**
     * 播放器是否就绪
     */
    boolean isPrepared();

    /**
     * 设置播放View
     *
     * @param playerView 播放器显示视图
     */
    void setPlayerView(VodFrameView playerView);

    /**
     * 设置播放器扩展信息
     */
    void setExtraInfo(Map<String,Object> extraInfo);

    /**
     * 播放器初始化参数设置
     */
    void setPlayerOptions(Map<String,Object> options);

    /**
     * 设置播放器配置
     */
    void setConfig(PlayerConfig options);

    /**
     * 开始缓存视频
     */
    int prepareUrl(String videoId, String url, MediaType2 type);

    /**
     * 播放指定地址
     */
    int playUrl(String url, String authInfo, @NonNull MediaType2 type);

    /**
     * 视频播放资源离线路径
     */
    void setDataSource(String path);
    /**
     * 播放资源准备播放，不开始播放
     */
    int prepare(boolean playWhenReady, boolean reset);
    /**
      * 指定视频自动播放启动的位置
     */
    void setStartPosition(int msec);
    /**
     * 开始播放视频
     */
    void resume();
    /**
     * 暂停播放视频
     */
    void pause();
    /**
     * 定位到指定时间点播放
     * @param timeWhere 定位的时机，是毫秒
     */
    void seek(int timeWhere);
    /**
     * 设置音量
     *
     * @param volume 音量大小
     */
    void setVolume(float volume);

    /**
     * 获取当前音量
     */
    float getVolume();

    /**
     *  获取当前播放进度
     */
    int getCurrentPosition();

    /**
     * 获取资源时长
     * @return 总时间
     */
    int getDuration();

    /**
     * 设置循环模式
     * @param isLoop 是否循环播放
     */
    void setLoop(boolean isLoop);

    /**
     *  设置播放速度
     * @param speed 播放器速度
     */
    void setSpeed(float speed);

    /**
     * 设置旋转角度
     */
    void setRotation(int rotation);

    void setPlayOption(int value);

    /**
     *  设置显示模式
     *  @param scaleMode 显示模式
     */
    void setScaleMode(int scaleMode);

    /**
     *  视频截图
     */
    Bitmap captureFrame();

    /**
     * 释放播放器全部资源
     */
    void release();
    /**
     * 开关静音模式
     * @param muted 静音
     */
    void setMute(boolean muted);

    /**
     * 应用配置
     * @param config 配置信息
     */
    void applyConfig(VodPlayerOptions config);

    /**
     * 播放器调试信息
     */
    Map<String, Object> getDebugInfo();

    /**
     * 播放状态
     */
    int getStatus();

    /**
     * Implementations report their backend type here; the meaning of the values is defined by each
     * implementation.
     */
    int getPlayerType() ;

    /**
     * Lets a caller ask whether this player can render into the given frame view before attaching
     * it.
     */
    boolean canAttachView(VodFrameView frameView);

    /**
     * Width and height of the video as reported by the player.
     */
    int getWidth();
    int getHeight();

    /**
     *  播放状态
     */
    boolean isPlaying() ;

}
