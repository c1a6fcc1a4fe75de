/*
 * Plain holder of a page's id, display type and path; the empty constructor leaves id and type at
 * 0 and path null, the other sets all three as given.
 */
package com.meituan.msi.bean;

/** Identity of a page a lifecycle event is about; type tells how the page is shown (1..3 are embedded kinds). */
public class PageInfo2 {
    public int pageId;
    public int type;
    public String path;

    public PageInfo2() {
    }

    public PageInfo2(int pageId, int type, String path) {
        this.pageId = pageId;
        this.type = type;
        this.path = path;
    }
}
