/*
 * Builds a vertical pair of buttons in code, "+" above "-", and forwards each click to one
 * replaceable listener as zoomIn or zoomOut. Turning the view on or off passes the state to both
 * buttons.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** The "+" / "-" zoom buttons of a map; a click calls the listener. */
public class ZoomControlView extends LinearLayout {
    /** Told when a zoom button is clicked. */
    public interface OnZoomListener {
        void zoomIn();

        void zoomOut();
    }

    private final Button zoomInButton;
    private final Button zoomOutButton;
    /**
     * Null until setOnZoomListener is called, and it may be set back to null; clicks then do
     * nothing.
     */
    private OnZoomListener listener;

    public ZoomControlView(Context context) {
        this(context, null);
    }

    /**
     * The XML attributes go only to the LinearLayout; the two buttons get none of them.
     */
    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        zoomInButton = new Button(context);
        zoomInButton.setText("+");
        zoomOutButton = new Button(context);
        zoomOutButton.setText("-");
        addView(zoomInButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(zoomOutButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        zoomInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after construction still
                // receives clicks.
                if (listener != null) {
                    listener.zoomIn();
                }
            }
        });
        zoomOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.zoomOut();
                }
            }
        });
    }

    public void setOnZoomListener(OnZoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // View.setEnabled does not reach child views, so each button is set by hand; without this
        // a disabled control would still call the listener.
        super.setEnabled(enabled);
        zoomInButton.setEnabled(enabled);
        zoomOutButton.setEnabled(enabled);
    }
}
