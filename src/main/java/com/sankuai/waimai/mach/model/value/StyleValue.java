/*
 * Keeps a style value as unparsed text; readers such as ImageShadowPainter parse it when they need
 * it.
 */
package com.sankuai.waimai.mach.model.value;

import java.io.Serializable;

/**
 * A style attribute value of a node, kept as its raw text.
 */
public class StyleValue implements Serializable {
    public String value;

    public StyleValue(String value) {
        this.value = value;
    }
}
