/*
 * Sorts a file path into video, audio, image or unknown by its guessed MIME type.
 */
package com.meituan.elsa.enumation;

import java.net.URLConnection;

/**
 * Kind of a media file, told from the MIME type of its name.
 */
public enum MediaCategory {
    VIDEO, AUDIO, IMAGE, UNKNOWN;

    public static MediaCategory fromPath(String path) {
        // Lower-casing lets upper-case extensions match; a null path or an unrecognised name gives
        // UNKNOWN, as does a guessed type such as text/plain.
        String mime = path == null ? null : URLConnection.guessContentTypeFromName(path.toLowerCase());
        if (mime == null) {
            return UNKNOWN;
        }
        if (mime.startsWith("video/")) {
            return VIDEO;
        }
        if (mime.startsWith("audio/")) {
            return AUDIO;
        }
        return mime.startsWith("image/") ? IMAGE : UNKNOWN;
    }
}
