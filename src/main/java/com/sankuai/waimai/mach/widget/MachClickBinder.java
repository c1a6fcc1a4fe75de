/*
 * Connects a Mach node's view to the click, long-click and touch behavior described by its
 * MachLayoutParams. bindLayoutParams copies the URLs, JS calls and callbacks into fields,
 * registers only the listeners that have something to do, and keeps the params for later. On each
 * event the handlers report click and exposure maps to the env provider, call JS methods through
 * the Mach instance, and open the URL unless an EventInterceptor consumes it. The handlers read
 * the stored layoutParams, so binding must happen before any event is delivered.
 */
package com.sankuai.waimai.mach.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.waimai.mach.EventInterceptor;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.MachEventListener;
import com.sankuai.waimai.mach.jsv8.JsBridge;
import com.sankuai.waimai.mach.parser.JsCall;
import com.sankuai.waimai.mach.utils.ElevationUtils;

import java.util.UUID;

public class MachClickBinder implements View.OnClickListener, View.OnLongClickListener {

    static {
        PaladinFacade.recordId(6064582557998986248L);
    }

    public String clickUrl;
    public String longClickUrl;
    public JsCall clickScript;
    public JsCall touchDownScript;
    public JsCall touchUpScript;
    public JsCall touchCancelScript;

    public JsCall clickCallback;
    public JsCall longClickCallback;

    public JsCall longClickScript;
    public boolean hasParams;

    public MachLayoutParams layoutParams;

    @NonNull
    public View view;

    public MachClickBinder(@NonNull View view) {
        this.view = view;
    }

    /**
     * Prefers the host Activity for starting the intent. When none is reachable it keeps the given
     * context and adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity
     * from a non-Activity context.
     */
    public final Context resolveContext(Context context, Intent intent) {
        if (layoutParams != null && layoutParams.getNodeContainer() != null && layoutParams.getNodeContainer().getHost() != null) {
            Activity activity = layoutParams.getNodeContainer().getHost().getActivity();
            if (activity != null) {
                return activity;
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return context;
    }

    /**
     * Reads the URL from the clickUrl field, not from a parameter. A URL no app can handle throws
     * from startActivity; onClick's catch absorbs that.
     */
    public final void openUrl(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(clickUrl));
        resolveContext(view.getContext(), intent).startActivity(intent);
    }

    public void bindLayoutParams(@NonNull final MachLayoutParams layoutParams) {
        // hasParams is true when either the click map or the exposure map is non-empty, and that
        // alone makes the view clickable, so reporting still happens with no URL or script.
        this.hasParams =
                (layoutParams.clickEventParams != null && !layoutParams.clickEventParams.isEmpty()) || (layoutParams.exposureParams != null && !layoutParams.exposureParams.isEmpty());
        boolean hasClickScriptOrCallback = (layoutParams.clickScript != null) || (layoutParams.clickCallback != null);
        // The fields are assigned only when the listener is registered, so a rebind without click
        // data keeps the earlier listener and values.
        if (!TextUtils.isEmpty(layoutParams.clickUrl) || this.hasParams || hasClickScriptOrCallback) {
            view.setOnClickListener(this);
            this.clickUrl = layoutParams.clickUrl;
            this.clickScript = layoutParams.clickScript;
            this.clickCallback = layoutParams.clickCallback;
        }

        boolean hasTouchOrCallback = layoutParams.touchDownScript != null || layoutParams.touchUpScript != null
                || layoutParams.touchCancelScript != null;
        if (hasTouchOrCallback) {
            // The listener reads the touch script fields when an event arrives; those fields are
            // filled further down in this method.
            view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (touchDownScript != null) {
                                MachClickBinder.this.layoutParams.getMach().asyncCallJSMethod(touchDownScript.getMethodName(), touchDownScript.getArgs());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (touchUpScript != null) {
                                MachClickBinder.this.layoutParams.getMach().asyncCallJSMethod(touchUpScript.getMethodName(), touchUpScript.getArgs());
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            if (touchCancelScript != null) {
                                MachClickBinder.this.layoutParams.getMach().asyncCallJSMethod(touchCancelScript.getMethodName(),
                                                                         touchCancelScript.getArgs());
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event to the view's normal handling, so onClick
                    // and onLongClick still fire.
                    return false;
                }
            });
        }

        // Any of a URL, script or callback is enough to enable long press; as with click, the
        // fields are set only in this branch.
        if (!TextUtils.isEmpty(layoutParams.longClickUrl) || layoutParams.longClickScript != null
                || layoutParams.longClickCallback != null) {
            view.setOnLongClickListener(this);
            this.longClickUrl = layoutParams.longClickUrl;
            this.longClickScript = layoutParams.longClickScript;
            this.longClickCallback = layoutParams.longClickCallback;
        }

        // Each touch script is overwritten only when the new params carry one, so a rebind keeps
        // earlier non-null scripts.
        if (layoutParams.touchDownScript != null) {
            this.touchDownScript = layoutParams.touchDownScript;
        }
        if (layoutParams.touchUpScript != null) {
            this.touchUpScript = layoutParams.touchUpScript;
        }
        if (layoutParams.touchCancelScript != null) {
            this.touchCancelScript = layoutParams.touchCancelScript;
        }

        // elevation is a boxed Float, and null means no elevation was given.
        if (layoutParams.elevation != null && ElevationUtils.isElevationSupported()) {
            view.setElevation(layoutParams.elevation);
        }

        // Stored last, after all listeners are registered. Every handler later reads the Mach
        // instance, interceptor, env provider and node container from here.
        this.layoutParams = layoutParams;
    }

    @Override
    public void onClick(View view) {
        try {
            // The click report and the exposure report from the same tap carry this same token.
            String eventToken = UUID.randomUUID() + "";
            // 上报
            if (this.hasParams) {
                MachEventListener listener = layoutParams.getEnvProvider();
                if (listener != null && layoutParams.clickEventParams != null && !layoutParams.clickEventParams.isEmpty()) {
                    // Click params go out with type "lx" and exposure params with "sh", each only
                    // when its map is non-empty.
                    listener.onEvent(eventToken, "lx", 1, layoutParams.clickEventParams,
                                     layoutParams.getNodeContainer());
                }
                if (listener != null && layoutParams.exposureParams != null && !layoutParams.exposureParams.isEmpty()) {
                    listener.onEvent(eventToken, "sh", 1, layoutParams.exposureParams,
                                     layoutParams.getNodeContainer());
                }
            }

            Mach mach = layoutParams.getMach();
            if (mach != null) {
                // click script call
                if (clickScript != null) {
                    mach.asyncCallJSMethod(clickScript.getMethodName(), clickScript.getArgs());
                }

                // When the provider is a BaseEnvProvider, its current environment map is bound to
                // JS as "env" right before the callback runs.
                if (clickCallback != null) {
                    MachEventListener listener = layoutParams.getEnvProvider();
                    if (listener instanceof BaseEnvProvider) {
                        mach.bindDataToJS("env", ((BaseEnvProvider) listener).getEnvironment());
                    }
                    mach.asyncCallJSMethod(clickCallback.getMethodName(), clickCallback.getArgs(), new JsBridge.Callback2() {
                    });
                }
            }

            // click event
            if (!TextUtils.isEmpty(clickUrl)) {
                EventInterceptor eventInterceptor = layoutParams.getEventInterceptor();
                if (eventInterceptor != null) {
                    // The interceptor returns true to consume the click; false falls through to
                    // the default ACTION_VIEW launch.
                    boolean intercepted = eventInterceptor.interceptClick(clickUrl, view, layoutParams.getNodeContainer());
                    if (!intercepted) {
                        openUrl(view);
                    }
                } else {
                    openUrl(view);
                }
            }
        } catch (Exception e) {
            // Any failure, including a failed activity start, is printed and swallowed so the tap
            // does not crash the app.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onLongClick(View view) {
        try {
            if (layoutParams.getMach() != null && longClickScript != null) {
                layoutParams.getMach().asyncCallJSMethod(longClickScript.getMethodName(), longClickScript.getArgs());
            }

            if (layoutParams.getMach() != null && longClickCallback != null) {
                MachEventListener listener = layoutParams.getEnvProvider();
                if (listener instanceof BaseEnvProvider) {
                    layoutParams.getMach().bindDataToJS("env", ((BaseEnvProvider) listener).getEnvironment());
                }
                layoutParams.getMach().asyncCallJSMethod(longClickCallback.getMethodName(), longClickCallback.getArgs(),
                                                         new JsBridge.Callback2() {
                                                         });
            }

            // When not intercepted, the long-click URL is passed to handleLongClickFallback rather
            // than to openUrl.
            if (!TextUtils.isEmpty(longClickUrl)) {
                EventInterceptor eventInterceptor = layoutParams.getEventInterceptor();
                if (eventInterceptor != null) {
                    boolean intercepted = eventInterceptor.interceptLongClick(longClickUrl, view, layoutParams.getNodeContainer());
                    if (!intercepted) {
                        handleLongClickFallback(view);
                    }
                } else {
                    handleLongClickFallback(view);
                }
            }
        } catch (Exception ignored) {
            // noop
        }

        // true is returned even when an exception was swallowed above.
        return true;
    }

    public final void handleLongClickFallback(View view) {
    }
}
