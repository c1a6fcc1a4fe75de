/*
 * Implements every ClipperListener callback as an empty body, so all export, path, cancel and
 * progress events are ignored.
 */
package com.meituan.android.elsa.clipper.composer;

import com.meituan.elsa.intf.clipper.ClipperListener;

public class EmptyClipperListener implements ClipperListener {

    @Override
    public void onExportFinished(boolean success, int code, String outputPath, long costTime) {

    }

    @Override
    public void onOutputPath(String path) {

    }

    @Override
    public void onExportCancelled() {

    }

    @Override
    public void onProgressChanged(int progress) {

    }
}
