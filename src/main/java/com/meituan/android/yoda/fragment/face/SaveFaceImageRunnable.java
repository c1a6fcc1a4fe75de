/*
 * Runnable capturing a fragment, a parameter map, a string and a File. When run, it hands all four
 * to FaceSubFragment.saveFaceImage.
 */
package com.meituan.android.yoda.fragment.face;

import java.io.File;
import java.util.HashMap;

public final class SaveFaceImageRunnable implements Runnable {
    public final FaceSubFragment owner;
    public final HashMap params;
    public final String text;
    /**
     * All four fields are final and set in the constructor; the map and the File are held by
     * reference, so the map's entries are read only when run executes.
     */
    public final File file;

    public SaveFaceImageRunnable(FaceSubFragment owner, HashMap params, String text, File file) {
        this.owner = owner;
        this.params = params;
        this.text = text;
        this.file = file;
    }

    public static Runnable create(FaceSubFragment owner, HashMap params, String text, File file) {
        return new SaveFaceImageRunnable(owner, params, text, file);
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceSubFragment.saveFaceImage(this.owner, this.params, this.text, this.file);
    }
}
