/*
 * Holds one statistics record of name, value map, time and detail, made through the nested
 * Builder. Builder starts time at 1 and build refuses a null name; newBuilder copies an entity
 * back into a Builder so a variant can be rebuilt. Entity and builder share the same map reference
 * rather than copying it.
 */
package com.sankuai.titans.protocol.bean.report;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class StatisticsEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String mName;
    public Map<String, Object> mValueMap;
    public Long mTime;
    public String mDetail;

    static {
        PaladinFacade.recordId(3637761406849773331L);
    }

    /**
     * Copies the fields as they are; calling this constructor directly bypasses the null-name
     * check in build.
     */
    public StatisticsEntity(Builder builder) {
        Object[] os = {builder};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15369417)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15369417);
            return;
        }
        mName = builder.mName;
        mValueMap = builder.mValueMap;
        mTime = builder.mTime;
        mDetail = builder.mDetail;
    }

    public String name() {
        return mName;
    }

    public Map<String, Object> valueMap() {
        return mValueMap;
    }

    public Long time() {
        return mTime;
    }

    public String detail() {
        return mDetail;
    }

    /**
     * Seeds a Builder with this entity's values; edits to the builder leave this entity alone,
     * apart from changes made inside the shared map.
     */
    public Builder newBuilder() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15820312)) {
            return (Builder) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15820312);
        }
        return new Builder(this);
    }

    @Override
    public String toString() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10737527)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10737527);
        }
        // Unset fields print as null, e.g. name "pv" with defaults gives
        // StatisticsEntity{name='pv', valueMap=null, time=1, detail='null'}.
        return "StatisticsEntity{" +
                "name='" + mName + '\'' +
                ", valueMap=" + mValueMap +
                ", time=" + mTime +
                ", detail='" + mDetail + '\'' +
                '}';
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String mName;
        public Map<String, Object> mValueMap;
        /**
         * The default of 1 applies to builders made with the no-arg constructor; time(null) clears
         * it, and build does not object.
         */
        public Long mTime = 1L;
        public String mDetail;

        public Builder() {
            Object[] os = new Object[0];
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1655282)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1655282);
                return;
            }
        }

        /**
         * Copies all four fields, so an entity's time replaces the default of 1.
         */
        public Builder(StatisticsEntity statisticsEntity) {
            Object[] os = {statisticsEntity};
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12346367)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12346367);
                return;
            }
            mName = statisticsEntity.mName;
            mValueMap = statisticsEntity.mValueMap;
            mTime = statisticsEntity.mTime;
            mDetail = statisticsEntity.mDetail;
        }

        /**
         * Each setter returns this for chaining, e.g. new
         * Builder().name("pv").detail("x").build().
         */
        public Builder name(String name) {
            mName = name;
            return this;
        }

        public Builder valueMap(Map<String, Object> valueMap) {
            mValueMap = valueMap;
            return this;
        }

        public Builder time(Long time) {
            mTime = time;
            return this;
        }

        public Builder detail(String detail) {
            mDetail = detail;
            return this;
        }

        /**
         * Produces a new entity on each call from the builder's current state, so one builder can
         * build several entities that share the same map.
         */
        public StatisticsEntity build() {
            Object[] os = new Object[0];
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2828878)) {
                return (StatisticsEntity) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2828878);
            }
            // Only a null name is rejected; an empty name string passes.
            if (mName == null) {
                throw new IllegalStateException("name is empty");
            }
            return new StatisticsEntity(this);
        }
    }
}
