/*
 * Pairs a resource descriptor with an effect descriptor and gives null-tolerant getters for the
 * display values. When a part is missing, the getters fall back to empty strings or a default
 * strength.
 */
package com.sankuai.waimai.ugc.creator.entity.inner;

import android.text.TextUtils;

import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.resource.ElsaResourceInfo;

public class EffectHolder {
    public ElsaResourceInfo resourceInfo;
    public ElsaEffectInfo effectInfo;

    public float getDefaultValue() {
        // Without a resource, the default strength is 0.8.
        return resourceInfo != null ? resourceInfo.defaultValue : 0.8f;
    }

    public String getIconText() {
        return resourceInfo == null ? "" : resourceInfo.iconText;
    }

    public String getIconPicUrl() {
        return resourceInfo == null ? "" : resourceInfo.iconPicUrl;
    }

    public String getShaderId() {
        return effectInfo == null ? "" : effectInfo.getShaderId();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof EffectHolder) {
            EffectHolder other = (EffectHolder) obj;
            // Two holders match when they share the same effect instance, including both null, or
            // when both effects report equal shader ids. resourceInfo plays no part in the match.
            if (effectInfo == other.effectInfo) {
                return true;
            }
            if (effectInfo != null && other.effectInfo != null) {
                return TextUtils.equals(effectInfo.getShaderId(), other.effectInfo.getShaderId());
            }
        }
        return false;
    }
}
