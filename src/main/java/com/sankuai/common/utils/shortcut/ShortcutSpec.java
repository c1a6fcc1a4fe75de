/*
 * Holds the fields of a launcher shortcut and converts them into a platform ShortcutInfo.
 * Instances come only from the nested ShortcutBuilder, whose setters write straight into one
 * private ShortcutSpec. isValid checks that the fields toShortcutInfo relies on are present.
 * toShortcutInfo then copies them into ShortcutInfo.Builder, skipping empty labels and messages
 * and clamping a negative rank to zero.
 */
package com.sankuai.common.utils.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShortcutSpec {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String shortLabel;

    private String longLabel;

    private String id;

    private String disabledMessage;

    /**
     * Starts at Integer.MAX_VALUE in the constructor, so a spec whose rank is never set passes
     * that value through toShortcutInfo unchanged.
     */
    private int rank;

    /**
     * Handed to ShortcutInfo.Builder.setIntents as the same array reference; isValid requires at
     * least one element.
     */
    private Intent[] intents;

    private Icon icon;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-691779689845511191L);
    }

    /**
     * Private, so specs are created only through ShortcutBuilder.
     */
    private ShortcutSpec() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12513137)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12513137);
            return;
        }
        rank = Integer.MAX_VALUE;
    }

    /**
     * Needs API 25 for ShortcutInfo; spec is dereferenced without a null check, so it must be
     * non-null.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    public static ShortcutInfo toShortcutInfo(Context context, ShortcutSpec spec) {
        Object[] args = {context, spec};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1228328)) {
            return (ShortcutInfo) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1228328);
        }
        // The id keys the shortcut with the launcher and is passed even when empty; isValid is the
        // method that rejects an empty id.
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, spec.id);
        if (spec.icon != null) {
            builder.setIcon(spec.icon);
        }
        if (!TextUtils.isEmpty(spec.shortLabel)) {
            builder.setShortLabel(spec.shortLabel);
        }
        if (!TextUtils.isEmpty(spec.longLabel)) {
            builder.setLongLabel(spec.longLabel);
        }
        if (!TextUtils.isEmpty(spec.disabledMessage)) {
            builder.setDisabledMessage(spec.disabledMessage);
        }
        // Negative ranks are clamped, so setRank(-3) sends 0, while setRank(7) or the default
        // Integer.MAX_VALUE are sent as they are.
        if (spec.rank >= 0) {
            builder.setRank(spec.rank);
        } else {
            builder.setRank(0);
        }
        builder.setIntents(spec.intents);
        return builder.build();
    }

    public String getId() {
        return id;
    }

    /**
     * Accepts a spec only with a non-empty id, at least one non-empty label, an icon and a
     * non-empty intent array; a spec carrying only a long label therefore passes.
     */
    public static boolean isValid(ShortcutSpec spec) {
        Object[] args = {spec};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 976878)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 976878)).booleanValue();
        }
        if (spec == null) {
            return false;
        }
        if (TextUtils.isEmpty(spec.id)) {
            return false;
        }
        if (TextUtils.isEmpty(spec.shortLabel) && TextUtils.isEmpty(spec.longLabel)) {
            return false;
        }
        if (spec.icon == null) {
            return false;
        }
        if (spec.intents == null || spec.intents.length == 0) {
            return false;
        }
        return true;
    }

    /**
     * Each builder owns a single spec created in its constructor, and build returns that same
     * object. Setters called after build change the spec already handed out, and a second build
     * returns the same instance.
     */
    public static class ShortcutBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ShortcutSpec spec;

        public ShortcutBuilder() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10922809)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10922809);
            } else {
                spec = new ShortcutSpec();
            }
        }

        public ShortcutBuilder setShortLabel(String label) {
            Object[] args = {label};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8274661)) {
                return (ShortcutBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8274661);
            }
            spec.shortLabel = label;
            return this;
        }

        public ShortcutBuilder setLongLabel(String label) {
            Object[] args = {label};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2968735)) {
                return (ShortcutBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2968735);
            }
            spec.longLabel = label;
            return this;
        }

        public ShortcutBuilder setDisabledMessage(String message) {
            Object[] args = {message};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11749122)) {
                return (ShortcutBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11749122);
            }
            spec.disabledMessage = message;
            return this;
        }

        public ShortcutBuilder setId(String id) {
            Object[] args = {id};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16755385)) {
                return (ShortcutBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16755385);
            }
            spec.id = id;
            return this;
        }

        public ShortcutBuilder setRank(int rank) {
            Object[] args = {rank};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7564472)) {
                return (ShortcutBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7564472);
            }
            spec.rank = rank;
            return this;
        }

        /**
         * Stores the caller's array reference, so later changes to that array are seen by the
         * spec.
         */
        public ShortcutBuilder setIntents(Intent[] intents) {
            Object[] args = {intents};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11448691)) {
                return (ShortcutBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11448691);
            }
            spec.intents = intents;
            return this;
        }

        public ShortcutBuilder setIcon(Icon icon) {
            Object[] args = {icon};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15617420)) {
                return (ShortcutBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15617420);
            }
            spec.icon = icon;
            return this;
        }

        public ShortcutSpec build() {
            return spec;
        }
    }
}
