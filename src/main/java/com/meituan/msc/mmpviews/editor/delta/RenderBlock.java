/*
 * Groups a Delta with a block type and its attributes, and keys the block by its own hashCode. The
 * constructor writes that key onto every op of the delta through setRenderBlockHash.
 */
package com.meituan.msc.mmpviews.editor.delta;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class RenderBlock implements Serializable {
    public Map<String, Object> attributes;

    /**
     * Transient, so it is absent after deserialization, while attributes survives.
     */
    public transient Map<String, Object> parsedAttributes;

    public int key;

    public Delta delta;

    public String type;

    static {
        PaladinFacade.recordId(-4837133793695540613L);
    }

    public RenderBlock(String type, Map<String, Object> attributes, Delta delta) {
        this.type = type;
        // No hashCode override is shown in this class, so the key is Object's identity-based hash,
        // which is not guaranteed to be unique.
        this.key = hashCode();
        this.attributes = attributes;
        // The copy keeps parsedAttributes separate from the map passed in; null attributes throw
        // NullPointerException here.
        this.parsedAttributes = new HashMap<>(this.attributes);
        this.delta = delta;
        if (delta != null) {
            this.delta.setRenderBlockHash(this.key);
        }
    }
}
