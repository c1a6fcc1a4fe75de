package com.meituan.msc.modules.page.custom;

/** A page's host for custom (app-drawn) navigation parts. */
public interface CustomHost {
}
