/*
 * Carries one preview item. The builder sets only the path, so built sources keep the default
 * VIDEO type unless mediaType is assigned afterwards.
 */
package com.meituan.android.elsa.clipper.player;

/**
 * 编辑预览的一个素材：本地路径和类型
 */
public class MediaSource {
    public String path;
    public PlayerMediaType mediaType = PlayerMediaType.VIDEO;

    public static class MediaSourceBuilder {
        private String path;

        public MediaSourceBuilder path(String path) {
            this.path = path;
            return this;
        }

        public MediaSource build() {
            MediaSource source = new MediaSource();
            source.path = path;
            return source;
        }
    }
}
