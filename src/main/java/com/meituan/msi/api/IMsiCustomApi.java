package com.meituan.msi.api;

/** Marker of an old-style adapter API: its methods receive an ApiContext wrapping the MsiContext. */
public interface IMsiCustomApi {
}
