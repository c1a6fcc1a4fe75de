/*
 * Option set for the album picker: which media may be chosen, how many, how long, how items are
 * selected, which tabs appear and whether a thumbnail size filter applies. Callers set the public
 * fields directly.
 */
package com.meituan.android.elsa.clipper.album;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;

import java.util.List;

@Keep
public class AlbumConfig {
    /**
     * 选图请求参数
     */

    /**
     * 文件类型
     */
    public AlbumSelectMode albumSelectMode;
    public boolean showChoiceButton;
    /**
     * 选取视频、图片的最大数量
     */
    public int maxCount;
    /**
     * 选择模式
     */
    public ItemSelectMode itemSelectMode;
    /**
     * 最大时间范围
     */
    public int maxDuration;
    /**
     * 选择页面的tab信息
     */
    public List<AlbumTabInfo> tabList;

    /**
     * 是否筛选缩略图，默认false
     */
    public boolean needThumbnail;
    /**
     * 筛选图片或视频缩略图的尺寸要求
     */
    public int thumbnailWidth;

    public String privacyToken;

    static {
        PaladinFacade.recordId(3565511133318819776L);
    }

    /**
     * Prints every field for logging and quotes only privacyToken. tabList prints each entry
     * through AlbumTabInfo.toString.
     */
    @Override
    public String toString() {
        return "AlbumConfig{" +
                "albumSelectMode=" + albumSelectMode +
                ", showChoiceButton=" + showChoiceButton +
                ", maxCount=" + maxCount +
                ", itemSelectMode=" + itemSelectMode +
                ", maxDuration=" + maxDuration +
                ", tabList=" + tabList +
                ", needThumbnail=" + needThumbnail +
                ", thumbnailWidth=" + thumbnailWidth +
                ", privacyToken='" + privacyToken + '\'' +
                '}';
    }
}
