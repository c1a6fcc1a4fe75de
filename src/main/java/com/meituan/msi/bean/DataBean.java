/*
 * A plain data holder for a timestamp, name, source and a map of extras, plus a nested builder
 * that copies the same four fields into a new instance. Every field is public, so callers may set
 * values directly or through Builder2.
 */
package com.meituan.msi.bean;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class DataBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long timestamp;
    public String name;
    public String source;
    public Map<String, Object> extras;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3860505863576535593L);
    }

    public DataBean() {
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getSource() {
        return source;
    }

    /**
     * Only timestamp and source have setter methods here. Name and extras are set by assigning the
     * public fields before build(). Otherwise they stay null in the built bean.
     */
    public static final class Builder2 {
        public static ChangeQuickRedirect changeQuickRedirect;

        public long timestamp;
        public String name;
        public String source;
        public Map<String, Object> extras;

        public Builder2 setTimestamp(long timestamp) {
            Object[] objArr = {new Long(timestamp)};
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            // When PatchProxy reports a replacement for this method, its result is returned and
            // the timestamp field is left unchanged.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 425510)) {
                return (Builder2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 425510);
            }
            this.timestamp = timestamp;
            return this;
        }

        public Builder2 setSource( String source) {
            this.source = source;
            return this;
        }

        /**
         * Each call returns a new DataBean. The extras field copies the map reference, not the map
         * itself, so a later change to that map shows in every bean built from this builder.
         */
        public DataBean build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13451996)) {
                return (DataBean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13451996);
            }
            DataBean dataBean = new DataBean();
            dataBean.timestamp = this.timestamp;
            dataBean.source = this.source;
            dataBean.name = this.name;
            dataBean.extras = this.extras;
            return dataBean;
        }
    }
}
