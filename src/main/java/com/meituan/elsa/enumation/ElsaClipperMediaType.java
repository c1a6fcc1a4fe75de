/*
 * Tells a clip's file apart as video, image, audio or unknown.
 */
package com.meituan.elsa.enumation;

/** Kind of a clip's media file. */
public enum ElsaClipperMediaType {
    ELSA_CLIPPER_MEDIA_UNKNOWN, ELSA_CLIPPER_MEDIA_VIDEO, ELSA_CLIPPER_MEDIA_IMAGE, ELSA_CLIPPER_MEDIA_AUDIO
}
