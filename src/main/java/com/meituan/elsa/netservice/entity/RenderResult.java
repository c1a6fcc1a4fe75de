/*
 * Holds one Base64 image string read through getImg; @Keep keeps its name.
 */
package com.meituan.elsa.netservice.entity;

import android.support.annotation.Keep;

/** A server-processed image, Base64 encoded. */
@Keep
public class RenderResult {
    public String img;

    public String getImg() {
        return img;
    }
}
