/*
 * Describes one selectable entry with a title and an id, plus a select flag that callers set
 * through setSelect to mark it chosen.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class CustomerBottomInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String id;
    /**
     * Defaults to false, so a newly created entry starts unselected.
     */
    public boolean select;

    static {
        PaladinFacade.recordId(5505420028482797394L);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
