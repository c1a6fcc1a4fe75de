/*
 * Decides what a decoded code leads to. In result mode the trimmed text and its type name go back
 * as the activity result, and the screen finishes. Otherwise the text is parsed as a URI and
 * opened inside this app's own package. Any text that cannot be opened that way ends in the
 * activity's recognition error, if the activity implements ScanErrorCallback.
 */
package com.meituan.android.scan.qrlogic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.edfu.mbar.util.DecodeResult;
import com.meituan.android.scan.constract.ScanErrorCallback;
import com.meituan.android.scan.constract.ScanParams;
import com.meituan.android.scan.utils.ScanResultFilter;

/**
 * What becomes of a decoded code: for a scan asked "for result" it goes back to the caller ("result_url",
 * "barcode_format"); otherwise a link is opened. Anything else is a recognition error.
 */
public class ScanResultHandler {
    public final Activity activity;

    public ScanResultHandler(Activity activity) {
        this.activity = activity;
    }

    public void process(int scanType, boolean manualMode, DecodeResult result) {
        // A null text becomes "", and surrounding whitespace is trimmed so a padded link still
        // parses.
        String text = result.getText() == null ? "" : result.getText().trim();
        // Result mode always finishes here, whatever the text is; manualMode plays no part in
        // either branch.
        if (scanType == ScanParams.TYPE_RESULT) {
            Intent data = new Intent();
            data.putExtra("result_url", text);
            data.putExtra("barcode_format", ScanResultFilter.typeOf(result.getFormat()));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            return;
        }
        Uri uri = Uri.parse(text);
        if (uri.getScheme() != null && uri.getHost() != null) {
            try {
                // setPackage limits the view intent to activities of this app, so a link with no
                // handler here throws ActivityNotFoundException and falls through to the error.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(activity.getPackageName()));
                activity.finish();
                return;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        // If the activity does not implement ScanErrorCallback, an unopenable code is silently
        // ignored and the screen stays open.
        if (activity instanceof ScanErrorCallback) {
            ((ScanErrorCallback) activity).showRecognitionError();
        }
    }
}
