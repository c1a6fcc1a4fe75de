/*
 * AlbumController reports picks with a null view and orders starting at 1; AlbumUiView reports
 * clicks and an empty album.
 */
package com.meituan.android.elsa.clipper.album.ui;

import android.view.View;

import com.meituan.android.elsa.clipper.album.AlbumItem;

/**
 * 相册条目的选择、点击和空目录回调
 */
public interface AlbumItemCallback {
    void onMediaSelected(View view, AlbumItem item, int selectedOrder);

    void onMediaUnselected(View view, AlbumItem item, int order);

    void onMediaItemClicked(AlbumItem item);

    void onAlbumDirEmpty();
}
