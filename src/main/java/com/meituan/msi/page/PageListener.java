package com.meituan.msi.page;

/** Listener a page accepts for its page events (written from the msc side, its only user). */
public interface PageListener {
}
