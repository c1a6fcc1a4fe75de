/*
 * Plain FrameLayout subclass that UgcRecord.startCameraSimplePreview receives as the container for
 * the camera preview.
 */
package com.sankuai.meituan.mtlive.ugc.library;

import android.content.Context;
import android.widget.FrameLayout;

/** Container the recorder puts its camera preview into. */
public class UgcPreviewView extends FrameLayout {
    public UgcPreviewView(Context context) {
        super(context);
    }
}
