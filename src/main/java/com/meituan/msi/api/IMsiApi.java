package com.meituan.msi.api;

/** Marker of a bridge API class; its @MsiApiMethod methods are registered by LoadAction. */
public interface IMsiApi {
}
