/*
 * Event sent to the page when the scanner decodes a code, under the name camera.onScanCode, with
 * the view id carried through BaseCameraEvent. The constructor only stores its arguments, and the
 * scanArea array is kept by reference, so later changes made by the caller show in the event.
 * MTParam adds the frame size and text, and lists each code as a MultiCodeResult when
 * isMultiCodeScan is set.
 */
package com.meituan.msi.api.component.camera.scanmode;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.BaseCameraEvent;

import java.util.ArrayList;

/** A code was scanned: decode status, its text and char set, its box {left, top, width, height} in view pixels, and the details. */
@MsiSupport
public class OnScanCodeEvent extends BaseCameraEvent {
    public String status;
    public String result;
    public String charSet;
    public int[] scanArea;
    public MTParam _mt;

    public OnScanCodeEvent(int viewId, String status, String result, String charSet, int[] scanArea, MTParam mt) {
        super(viewId);
        this.status = status;
        this.result = result;
        this.charSet = charSet;
        this.scanArea = scanArea;
        this._mt = mt;
    }

    @Override
    public String getEventName() {
        return "camera.onScanCode";
    }

    /** The scanned frame's size, the text, and every code when several were found. */
    @MsiSupport
    public static class MTParam {
        public int imgHeight;
        public int imgWidth;
        public String text;
        public boolean isMultiCodeScan;
        public ArrayList<MultiCodeResult> multiCodeResult;
    }

    /** One of several codes: its corner box in frame pixels, confidence, type and text. */
    @MsiSupport
    public static class MultiCodeResult {
        public float x0;
        public float y0;
        public float x1;
        public float y1;
        public float confidence;
        public boolean isNative;
        public String type;
        public String result;
    }
}
