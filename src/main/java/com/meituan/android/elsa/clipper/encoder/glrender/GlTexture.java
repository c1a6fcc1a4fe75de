/*
 * Maps the chosen texture kind to the GL target used when binding it.
 */
package com.meituan.android.elsa.clipper.encoder.glrender;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/** The kind of texture a renderer samples: a plain 2D texture or an external (camera) one. */
public class GlTexture {
    public enum TextureTarget {
        TEXTURE_2D, TEXTURE_EXT
    }

    public final TextureTarget target;

    public GlTexture(TextureTarget target) {
        this.target = target;
    }

    public int glTarget() {
        // TEXTURE_EXT binds as GL_TEXTURE_EXTERNAL_OES; any other kind binds as GL_TEXTURE_2D.
        return target == TextureTarget.TEXTURE_EXT ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
    }
}
