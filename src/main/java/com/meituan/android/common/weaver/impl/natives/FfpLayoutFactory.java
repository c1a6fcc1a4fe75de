/*
 * Watches layout inflation without creating any view: onCreateView always returns null, which
 * leaves view construction to LayoutInflater. For each tag that resolves to an ImageView, it
 * stores the id and src resource ids in CountCache under this factory's tag. It also adds up the
 * time spent in these calls and how many calls there were, and logStats prints both totals.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.meituan.android.common.weaver.impl.utils.Logger;

public class FfpLayoutFactory implements LayoutInflater.Factory {
    public long totalCostMs;
    public int createdCount;
    public String tag;

    public FfpLayoutFactory(String tag) {
        this.tag = tag;
    }

    public final boolean isImageViewClass(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // A name without a dot is treated as a short framework tag; only exactly "ImageView"
        // matches, so other short names such as ImageButton return false.
        if (!name.contains(".")) {
            return "ImageView".equals(name);
        }
        try {
            // 这里可能会非常耗时
            Class<?> imageViewClass = Class.forName(name);
            // Also accepts subclasses of ImageView. Class-loading failures are logged and give
            // false.
            return ImageView.class.isAssignableFrom(imageViewClass);
        } catch (Throwable t) {
            Logger.getInstance().trace(tag, " catch throwable from image view judge ", t.getMessage());
        }
        return false;
    }

    public final void recordImageAttributes(AttributeSet attrs) {
        // -2024 / -2023 作为默认值，表示该属性未设置
        int idResourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", -2024);
        int srcResourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", -2023);
        // Both an id and a src must be set; otherwise nothing is stored.
        if (idResourceId == -2024 || srcResourceId == -2023) {
            return;
        }
        Logger.getInstance().trace(tag, " ImageView idValue:", idResourceId, ", srcValue:", srcResourceId);
        CountCache.getInstance().put(tag, idResourceId, srcResourceId);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        long startTime = System.currentTimeMillis();
        Logger.getInstance().trace(tag,
                " FFPFactory.onCreateView name:", name, ", context:", context, ", attrs:", attrs);
        // Only the checks are timed, not the view creation that LayoutInflater does after this
        // returns.
        if (isImageViewClass(name) && attrs != null) {
            recordImageAttributes(attrs);
        }
        totalCostMs += (System.currentTimeMillis() - startTime);
        createdCount++;
        return null;
    }

    public void logStats() {
        Logger.getInstance().trace(tag, " FFPFactory.onCreateView apiCount:", createdCount, ", apiCost:", totalCostMs);
    }
}
