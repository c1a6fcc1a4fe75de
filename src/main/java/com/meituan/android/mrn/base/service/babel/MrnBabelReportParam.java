/*
 * Carries the inputs of one report request: an optional key, React context, channel and typed
 * extra, plus a tag and an options map. Values are set on the nested Builder, and the constructor
 * copies each builder field into the matching param field. build() first puts an empty HashMap in
 * options when none was set, so params made through build() never hold a null options map. The
 * getters return the same public fields; there is no getter for extra.
 */
package com.meituan.android.mrn.base.service.babel;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * E limits the extra payload to MrnBabelReportParamExtra or a subclass, so callers can attach
 * report-specific fields with static typing.
 */
public class MrnBabelReportParam<E extends MrnBabelReportParamExtra> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable
    public String hornKey;
    @Nullable
    public ReactApplicationContext context;
    @NonNull
    public String tag;
    @Nullable
    public String channel;
    @NonNull
    public Map<String, Object> options;
    @Nullable
    public E extra;

    public MrnBabelReportParam(Builder<E> builder) {
        Object[] patchArgs = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect is installed for this constructor, it takes the call and the field
        // copies below are skipped.
        if (PatchProxy.isSupport(patchArgs, this, redirect, 10555698)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 10555698);
            return;
        }
        this.hornKey = builder.hornKey;
        this.context = builder.context;
        this.tag = builder.tag;
        this.channel = builder.channel;
        // This is a reference assignment, so the map given to the builder is the same map held
        // here, and later changes to it show in this param.
        this.options = builder.options;
        this.extra = builder.extra;
    }

    public String getChannel() {
        return this.channel;
    }

    public ReactApplicationContext getContext() {
        return this.context;
    }

    public String getHornKey() {
        return this.hornKey;
    }

    public Map<String, Object> getOptions() {
        return this.options;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Each setter stores one value and returns this, so calls chain in any order and the last call
     * for a field wins.
     */
    @Keep
    public static class Builder<E extends MrnBabelReportParamExtra> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String channel;
        public ReactApplicationContext context;
        public E extra;
        public String hornKey;
        public Map<String, Object> options;
        public String tag;

        public Builder<E> channel(@Nullable String channel) {
            this.channel = channel;
            return this;
        }

        public MrnBabelReportParam<E> build() {
            Object[] patchArgs = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(patchArgs, this, redirect, 1641876)) {
                return (MrnBabelReportParam) PatchProxy.accessDispatch(patchArgs, this, redirect, 1641876);
            }
            // Only options gets a default; every other field keeps whatever was set, which is null
            // when its setter was never called.
            if (this.options == null) {
                this.options = new HashMap<>();
            }
            return new MrnBabelReportParam<>(this);
        }

        public Builder<E> context(@Nullable ReactApplicationContext context) {
            this.context = context;
            return this;
        }

        public Builder<E> extra(@Nullable E extra) {
            this.extra = extra;
            return this;
        }

        public Builder<E> hornKey(@Nullable String hornKey) {
            this.hornKey = hornKey;
            return this;
        }

        /**
         * Stores the caller's map itself; build() keeps it as it is and does not copy it.
         */
        public Builder<E> options(@NonNull Map<String, Object> options) {
            this.options = options;
            return this;
        }

        public Builder<E> tag(@NonNull String tag) {
            this.tag = tag;
            return this;
        }
    }
}
