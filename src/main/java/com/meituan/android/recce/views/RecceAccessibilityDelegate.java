/*
 * Supplies Android accessibility data for views from values stored in view tags: role, state,
 * actions, value range and expanded flag. setDelegate installs an instance only on views that
 * carry a role, state or actions tag and have no delegate yet. When a node is built,
 * onInitializeAccessibilityNodeInfo maps the role to a class name and description through setRole
 * and getValue, applies state flags, registers custom actions and sets range info, and it records
 * the action ids it hands out in mAccessibilityActionsMap. performAccessibilityAction looks those
 * ids up again, toggles the expanded tag and forwards named actions as onAccessibilityAction view
 * events, while HelpHandler sends a delayed selection event after scroll steps on role-10 views.
 */
package com.meituan.android.recce.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.RecceEventBuilder;
import com.meituan.android.recce.utils.GsonUtils;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each method first asks PatchProxy whether a replacement is registered on changeQuickRedirect; if
 * so it runs the dispatched code and returns its result instead of the body below.
 */
public class RecceAccessibilityDelegate extends AccessibilityDelegateCompat {

    static {
        // Registers this class's id with PaladinFacade once, when the class loads.
        PaladinFacade.recordId(-9022370337258797306L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "AccessibilityDelegate";

    /**
     * Message what-code for the delayed selection event; pending messages are matched by this code
     * together with the host view.
     */
    public static final int SEND_EVENT = 1;

    /**
     * Delay in milliseconds before HelpHandler fires; a new request for the same view within this
     * window replaces the pending one.
     */
    public static final int TIMEOUT_SEND_ACCESSIBILITY_EVENT = 200;

    /**
     * Keys read from the state tag's JSON object by setState; any other key is skipped.
     */
    public static final String STATE_SELECTED = "selected";
    public static final String STATE_DISABLED = "disabled";
    public static final String STATE_CHECKED = "checked";

    // Next id handed to custom actions that have no standard action id
    public static int sCounter = 1056964608;

    /**
     * Maps ids handed out while building node info back to their JSON action names, so
     * performAccessibilityAction can report them; entries are only ever added.
     */
    public SparseArray<String> mAccessibilityActionsMap;
    public Handler mHandler;

    public RecceAccessibilityDelegate() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 13303974)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 13303974);
            return;
        }
        mAccessibilityActionsMap = new SparseArray<String>();
        // The no-argument Handler constructor binds to the Looper of the thread that creates the
        // delegate, so HelpHandler runs on that thread.
        mHandler = new HelpHandler();
    }

    /**
     * Debounces selection events per host: any pending message for this view is dropped and a
     * fresh one is queued 200 ms out. Three calls 50 ms apart therefore yield one event about 200
     * ms after the last call.
     */
    private void scheduleAccessibilityEventSender(View host) {
        Object[] patchArgs = new Object[]{host};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 1262121)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 1262121);
            return;
        }
        if (mHandler.hasMessages(SEND_EVENT, host)) {
            mHandler.removeMessages(SEND_EVENT, host);
        }
        Message msg = mHandler.obtainMessage(SEND_EVENT, host);
        mHandler.sendMessageDelayed(msg, TIMEOUT_SEND_ACCESSIBILITY_EVENT);
    }

    public static void setDelegate(View view) {
        Object[] patchArgs = new Object[]{view};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 11896937)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 11896937);
            return;
        }
        // A view that already has any delegate is left alone, and value or expanded tags on their
        // own do not trigger installation.
        if (!ViewCompat.hasAccessibilityDelegate(view) && (view.getTag(R.id.recce_accessibility_role) != null
                || view.getTag(R.id.recce_accessibility_state) != null
                || view.getTag(R.id.recce_accessibility_actions) != null)) {
            ViewCompat.setAccessibilityDelegate(view, new RecceAccessibilityDelegate());
        }
    }

    /**
     * Maps a numeric role onto the node's class name and, for the roles listed, a localized role
     * description. Roles not listed, such as 0, only get the class name from getValue.
     */
    public static void setRole(AccessibilityNodeInfoCompat info, int role, Context context) {
        Object[] patchArgs = new Object[]{info, role, context};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 7066388)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 7066388);
            return;
        }
        // Always overwrites the class name; unknown roles fall back to android.view.View, which
        // setState later reads.
        info.setClassName(getValue(role));

        // Role 2 keeps class View but marks its description and text as links.
        if (role == 2) {
            info.setRoleDescription(context.getString(R.string.recce_link_description));
            if (info.getContentDescription() != null) {
                SpannableString spannable = new SpannableString(info.getContentDescription());
                // The span covers the whole string from 0 to its length with an empty URL; a null
                // description or text is left untouched.
                spannable.setSpan(new URLSpan(""), 0, spannable.length(), 0);
                info.setContentDescription(spannable);
            }
            if (info.getText() != null) {
                SpannableString spannable = new SpannableString(info.getText());
                spannable.setSpan(new URLSpan(""), 0, spannable.length(), 0);
                info.setText(spannable);
            }
        } else if (role == 5) {
            info.setRoleDescription(context.getString(R.string.recce_image_description));
        } else if (role == 9) {
            info.setRoleDescription(context.getString(R.string.recce_imagebutton_description));
            info.setClickable(true);
        } else if (role == 1) {
            // Role 1 becomes a Button that reports itself clickable, with no custom role
            // description.
            info.setClickable(true);
        } else if (role == 8) {
            info.setRoleDescription(context.getString(R.string.recce_summary_description));
        } else if (role == 3) {
            // Marks the node as a heading cell at row 0, column 0, spanning one row and one
            // column.
            info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, 0, 1, true));
        } else if (role == 12) {
            info.setRoleDescription(context.getString(R.string.recce_alert_description));
        } else if (role == 14) {
            info.setRoleDescription(context.getString(R.string.recce_combobox_description));
        } else if (role == 16) {
            info.setRoleDescription(context.getString(R.string.recce_menu_description));
        } else if (role == 17) {
            info.setRoleDescription(context.getString(R.string.recce_menubar_description));
        } else if (role == 18) {
            info.setRoleDescription(context.getString(R.string.recce_menuitem_description));
        } else if (role == 19) {
            info.setRoleDescription(context.getString(R.string.recce_progressbar_description));
        } else if (role == 21) {
            info.setRoleDescription(context.getString(R.string.recce_radiogroup_description));
        } else if (role == 22) {
            info.setRoleDescription(context.getString(R.string.recce_scrollbar_description));
        } else if (role == 23) {
            info.setRoleDescription(context.getString(R.string.recce_spinbutton_description));
        } else if (role == 24) {
            info.setRoleDescription(context.getString(R.string.recce_tab_description));
        } else if (role == 25) {
            info.setRoleDescription(context.getString(R.string.recce_tablist_description));
        } else if (role == 26) {
            info.setRoleDescription(context.getString(R.string.recce_timer_description));
        } else if (role == 27) {
            info.setRoleDescription(context.getString(R.string.recce_toolbar_description));
        }
    }

    /**
     * Walks every key of the state object and applies the three known flags; it must run after
     * setRole because the checked branch reads the class name set there.
     */
    private static void setState(AccessibilityNodeInfoCompat info, JSONObject state, Context context) {
        Object[] patchArgs = new Object[]{info, state, context};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 7751434)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 7751434);
            return;
        }
        Iterator<String> iterator = state.keys();
        while (iterator.hasNext()) {
            String stateName = iterator.next();
            if (stateName.equals(STATE_SELECTED)) {
                info.setSelected(state.optBoolean(stateName));
            } else if (stateName.equals(STATE_DISABLED)) {
                // The flag is inverted: disabled true gives enabled false, and a missing or
                // non-boolean value reads as false, leaving the node enabled.
                info.setEnabled(!state.optBoolean(stateName));
            } else if (stateName.equals(STATE_CHECKED)) {
                // A checked value that is not a Boolean, such as a string, is ignored entirely, so
                // the node is not made checkable.
                if (state.opt(stateName) instanceof Boolean) {
                    boolean checked = state.optBoolean(stateName);
                    info.setCheckable(true);
                    info.setChecked(checked);
                    // This compares against the class name setRole wrote just before; getValue
                    // maps role 11 to its own class name, so only that role matches here.
                    if (info.getClassName().equals(getValue(11))) {
                        info.setText(
                                context.getString(
                                        checked
                                                ? R.string.recce_state_on_description
                                                : R.string.recce_state_off_description));
                    }
                }
            }
        }
    }

    /**
     * Adds range position data to outgoing events when the value tag holds min, now and max.
     */
    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        Object[] patchArgs = new Object[]{host, event};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 8521595)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 8521595);
            return;
        }
        super.onInitializeAccessibilityEvent(host, event);

        // The cast assumes the value tag, when present, is a JSONObject.
        JSONObject value = (JSONObject) host.getTag(R.id.recce_accessibility_value);
        if (value != null && value.has("min") && value.has("now") && value.has("max")) {
            int min = value.optInt("min");
            int now = value.optInt("now");
            int max = value.optInt("max");
            // Needs a non-empty range with now inside it. With min 10, now 15 and max 20 the event
            // gets item count 10 and index 15, since now is not shifted by min.
            if (max > min && now >= min && max >= now) {
                event.setItemCount(max - min);
                event.setCurrentItemIndex(now);
            }
        }
    }

    /**
     * Builds the node from the view's tags in a fixed order: expanded action, role, state, custom
     * actions, then range.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        Object[] patchArgs = new Object[]{host, info};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 6951279)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 6951279);
            return;
        }
        super.onInitializeAccessibilityNodeInfo(host, info);

        // Offers the action that flips the flag: a true tag adds action 524288, a false tag adds
        // 262144, and performAccessibilityAction sets the tag back accordingly.
        if (host.getTag(R.id.recce_accessibility_state_expanded) != null) {
            info.addAction(
                    (boolean) host.getTag(R.id.recce_accessibility_state_expanded)
                            ? 524288
                            : 262144);
        }

        Object role = host.getTag(R.id.recce_accessibility_role);
        // A missing or non-Integer role tag becomes 0, so setRole still runs and sets class
        // android.view.View.
        int roleInt = role instanceof Integer ? (int) role : 0;
        setRole(info, roleInt, host.getContext());

        Object state = host.getTag(R.id.recce_accessibility_state);
        // Only a JSONObject state is applied; any other tag type is ignored.
        if (state instanceof JSONObject) {
            setState(info, (JSONObject) state, host.getContext());
        }

        Object actions = host.getTag(R.id.recce_accessibility_actions);
        if (actions instanceof JSONArray) {
            JSONArray actionsArg = (JSONArray) actions;
            for (int i = 0; i < actionsArg.length(); i++) {
                JSONObject action = actionsArg.optJSONObject(i);
                // The id defaults to the shared counter's current value and is kept only if the
                // name has no standard mapping.
                int actionId = sCounter;
                // Entries that are not objects or lack a name are skipped without consuming a
                // counter value.
                if (action != null && action.has("name")) {
                    String label = null;
                    if (action.has("label")) {
                        label = action.optString("label");
                    }
                    String actionName = action.optString("name");
                    // A known name such as "activate" reuses the standard click id; an empty or
                    // unknown name keeps the counter value, and the counter moves on.
                    if (!TextUtils.isEmpty(actionName) && sActionIdMap.containsKey(actionName)) {
                        actionId = sActionIdMap.get(actionName);
                    } else {
                        sCounter++;
                    }

                    // Recorded so a later performAccessibilityAction with this id can be reported
                    // by name; the label stays null when the entry has none.
                    mAccessibilityActionsMap.put(actionId, actionName);
                    info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(actionId, label));
                }
            }
        }

        Object value = host.getTag(R.id.recce_accessibility_value);
        if (value instanceof JSONObject) {
            JSONObject valueObject = (JSONObject) value;
            if (valueObject.has("min")
                    && valueObject.has("now")
                    && valueObject.has("max")) {
                int min = valueObject.optInt("min");
                int now = valueObject.optInt("now");
                int max = valueObject.optInt("max");
                // Same guard as the event path; a valid range is passed as type 0 with min, max
                // and now unchanged.
                if (max > min && now >= min && max >= now) {
                    info.setRangeInfo(AccessibilityNodeInfoCompat.RangeInfoCompat.obtain(0, min, max, now));
                }
            }
        }
    }

    /**
     * Handles the expanded toggle, then reports actions registered from the actions tag to the
     * script side.
     */
    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        Object[] patchArgs = new Object[]{host, action, args};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 10226132)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 10226132);
        }
        // These two ids are the ones offered from the expanded tag, so performing one records the
        // opposite state for the next node build.
        if (action == 524288) {
            host.setTag(R.id.recce_accessibility_state_expanded, false);
        }
        if (action == 262144) {
            host.setTag(R.id.recce_accessibility_state_expanded, true);
        }

        // Any id recorded from the actions tag, including standard ids reached through
        // sActionIdMap, is handled here.
        if (mAccessibilityActionsMap.get(action) != null) {
            String params = new GsonUtils.JsonBuilder().put("actionName", mAccessibilityActionsMap.get(action)).toJsonString();
            // The event is only dispatched while the context is running, but the action is still
            // handled below either way.
            RecceContext reactContext = (RecceContext) host.getContext();
            if (reactContext.isRunning()) {
                RecceUIManagerUtils.getRecceEventDispatcher(host).dispatchViewEvent(
                        RecceEventBuilder.build(host.getId(), 206, "onAccessibilityAction", params));
            }

            Object roleTag = host.getTag(R.id.recce_accessibility_role);
            int role = roleTag instanceof Integer ? (int) roleTag : 0;
            JSONObject value = (JSONObject) host.getTag(R.id.recce_accessibility_value);
            // For role 10, scroll forward or backward also goes to the default handling, and a
            // selection event is scheduled when a value tag without "text" exists.
            if (role == 10 && (action == AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId()
                    || action == AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId())) {
                if (value != null && !(value.has("text"))) {
                    scheduleAccessibilityEventSender(host);
                }
                return super.performAccessibilityAction(host, action, args);
            } else {
                // Every other recorded action is reported as handled without calling super, so the
                // view's default handling for it is skipped.
                return true;
            }
        }

        return super.performAccessibilityAction(host, action, args);
    }

    /**
     * Maps a role number to the Android class name placed on the node; any role not listed returns
     * android.view.View.
     */
    public static String getValue(int role) {
        Object[] patchArgs = new Object[]{role};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 5451125)) {
            return (String) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 5451125);
        }
        switch (role) {
            case 1:
                return "android.widget.Button";
            case 7:
                return "android.widget.TextView";
            case 13:
                return "android.widget.CheckBox";
            case 15:
                return "android.inputmethodservice.Keyboard$Key";
            case 20:
                return "android.widget.RadioButton";
            case 23:
                return "android.widget.SpinButton";
            case 28:
                return "android.widget.GridView";
            case 4:
                return "android.widget.EditText";
            case 5:
                return "android.widget.ImageView";
            case 9:
                return "android.widget.ImageButton";
            case 10:
                return "android.widget.SeekBar";
            case 11:
                return "android.widget.Switch";
            default:
                return "android.view.View";
        }
    }

    /**
     * Runs the delayed send that scheduleAccessibilityEventSender queues.
     */
    public static class HelpHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(@NonNull Message msg) {
            Object[] patchArgs = new Object[]{msg};
            if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 11191798)) {
                PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 11191798);
                return;
            }
            // Expects msg.obj to be the host view; the what-code is not checked.
            View view = (View) msg.obj;
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }

    /**
     * Translates action names from the actions tag into standard accessibility action ids; names
     * not present here get ids from sCounter instead.
     */
    public static final HashMap<String, Integer> sActionIdMap = new HashMap<>();

    static {
        sActionIdMap.put("activate", AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK.getId());
        sActionIdMap.put("longpress", AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK.getId());
        sActionIdMap.put("increment", AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId());
        sActionIdMap.put("decrement", AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId());
        sActionIdMap.put("expand", AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_EXPAND.getId());
        sActionIdMap.put("collapse", AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_COLLAPSE.getId());
    }
}
