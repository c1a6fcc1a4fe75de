/*
 * Immutable description of one downloadable image variant: a provider's map lists several per
 * image name, each carrying the url to load, its pixel size and the density it targets.
 */
package com.meituan.roodesign.resfetcher.plugin;

/** One remote copy of a named image: its URL, pixel size and the screen density it was made for. */
public class ResourceEntry {
    private final String url;
    private final int width;
    private final int height;
    private final int density;

    public ResourceEntry(String url, int width, int height, int density) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDensity() {
        return density;
    }
}
