/*
 * Plain data holder naming a bundle, its version and its zip URL.
 */
package com.meituan.android.mrn.update;

/**
 * One bundle version the server offers, with the address of its zip.
 */
public class ResponseBundle {

    public String name;

    public String version;

    public String url;
}
