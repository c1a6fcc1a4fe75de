/*
 * Two kinds of preview item; MediaSource starts as VIDEO.
 */
package com.meituan.android.elsa.clipper.player;

/**
 * 编辑预览素材类型
 */
public enum PlayerMediaType {
    VIDEO, IMAGE
}
