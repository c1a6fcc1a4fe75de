/*
 * Maps each prop visit onto the Android view and routes user input back to the page as named view
 * events. Props arrive one visit at a time; after an update's props are applied,
 * recceOnAfterUpdateTransaction hands over to onAfterUpdateTransaction for subclasses. Click and
 * long-click each get their own listener. All four touch phases share one touch listener per view,
 * which checks the event names stored in touchEvents until the view is dropped. Structured
 * accessibility props are kept as keyed view tags, and most of those visits then install
 * RecceAccessibilityDelegate. Concrete managers supply the name and the view and shadow-node
 * factories, and override only the visits their view needs.
 */
package com.meituan.android.recce.views.base.rn.viewmanager;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.RecceEventBuilder;
import com.meituan.android.recce.props.RecceViewProps;
import com.meituan.android.recce.props.gens.PropVisitor;
import com.meituan.android.recce.utils.PixelUtils;
import com.meituan.android.recce.views.RecceAccessibilityDelegate;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.rentenia.android.sellermp.R;

import android.support.v4.view.ViewCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Base of Recce view managers: applies the props every view has (background, opacity, elevation,
 * z-order, transform, accessibility, enabled) and sends click, long-click and touch events to the
 * page script. Layout, text and view-specific props are left to the shadow node and to the
 * managers of those views, so their visits do nothing here.
 */
public abstract class AbstractRecceBaseViewManager<T extends View, S extends RecceShadowNodeImpl>
        implements RecceViewManager<T>, PropVisitor<T> {
    /**
     * Maps each view to the touch event names it asked for; that view's single touch listener
     * reads this set. Keys are weak, so a view never passed to onDropViewInstance still does not
     * stay reachable through this map.
     */
    private final Map<View, Set<String>> touchEvents = new WeakHashMap<>();

    @Override
    public abstract String getName();

    /**
     * createView adds nothing around this call, so anything the new view needs at creation must be
     * done here by the subclass.
     */
    public abstract T createViewInstance(RecceContext context);

    public abstract Class<? extends S> getShadowNodeClass();

    public abstract S createShadowNodeInstance();

    @Override
    public T createView(RecceContext context) {
        // No per-view state of this class is set up at creation; the touch event set is created
        // only when a touch visit first needs it.
        return createViewInstance(context);
    }

    @Override
    public void onDropViewInstance(T view) {
        // Only the name set is forgotten; the touch, click and long-click listeners stay on the
        // view. A later touch visit on the same view starts a new set and installs a new listener
        // that replaces the old one.
        touchEvents.remove(view);
    }

    @Override
    public void updateExtraData(T view, Object extraData) {
    }

    /** Called once all props of an update were applied to the view. */
    public void onAfterUpdateTransaction(T view) {
    }

    /**
     * The event targets the view by getId() and carries no payload. The method is final, so click,
     * long-click and touch events all go out through this one path.
     */
    public final void dispatchEvent(View view, String name) {
        RecceUIManagerUtils.getRecceEventDispatcher(view)
                .dispatchViewEvent(RecceEventBuilder.build(view.getId(), name, null));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void listenTouch(final View view, String eventName) {
        // At most one touch listener is installed per view; later visits only add to the set it
        // reads. The lambda captures the set, so a name added after installation is still seen.
        // For example, visiting onTouchStart and then onTouchEnd leaves one listener with both
        // names, and a MOVE event sends nothing. setOnTouchListener replaces any touch listener
        // set elsewhere on the view.
        Set<String> names = touchEvents.get(view);
        if (names == null) {
            names = new HashSet<>();
            touchEvents.put(view, names);
            final Set<String> registered = names;
            view.setOnTouchListener((v, event) -> {
                String name = touchEventName(event.getActionMasked());
                if (name != null && registered.contains(name)) {
                    dispatchEvent(v, name);
                }
                // Returning false leaves the touch unconsumed, so the view's own handling,
                // including click and long-click detection, still sees the whole gesture.
                return false;
            });
        }
        names.add(eventName);
    }

    private static String touchEventName(int action) {
        // getActionMasked has already stripped the pointer index, so secondary-pointer actions
        // such as ACTION_POINTER_DOWN reach default and send no event.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return "onTouchStart";
            case MotionEvent.ACTION_MOVE:
                return "onTouchMove";
            case MotionEvent.ACTION_UP:
                return "onTouchEnd";
            case MotionEvent.ACTION_CANCEL:
                return "onTouchCancel";
            default:
                return null;
        }
    }

    /**
     * Applies a 4x4 column-major transform matrix (as CSS/RN send it): translation, scale and the
     * rotation about z. Translation is in dp.
     */
    private static void applyTransform(View view, double[] m) {
        // A null or short matrix resets translation, scale and rotation to identity, so a missing
        // transform undoes an earlier one instead of leaving it in place.
        if (m == null || m.length < 16) {
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setRotation(0);
            return;
        }
        // Each scale is the length of a basis column: m[0],m[1] for x and m[4],m[5] for y. A 90°
        // rotation has m[0]=0 and m[1]=1, giving scaleX 1; scale 2 with no rotation has m[0]=2 and
        // m[1]=0, giving scaleX 2. Shear, perspective and rotation about x or y are never read.
        double scaleX = Math.sqrt(m[0] * m[0] + m[1] * m[1]);
        double scaleY = Math.sqrt(m[4] * m[4] + m[5] * m[5]);
        // In column-major order the translation sits at m[12] and m[13]; m[14], the z translation,
        // is ignored. Only these two values are converted from dp to pixels, because scale and
        // rotation have no unit.
        view.setTranslationX(PixelUtils.dpToPx((float) m[12]));
        view.setTranslationY(PixelUtils.dpToPx((float) m[13]));
        view.setScaleX((float) scaleX);
        view.setScaleY((float) scaleY);
        // The angle comes from the x basis column alone: atan2(1, 0) gives 90° and atan2(0, 2)
        // gives 0°. It is converted to degrees because View rotation takes degrees.
        view.setRotation((float) Math.toDegrees(Math.atan2(m[1], m[0])));
    }

    /**
     * Null, empty and malformed JSON all give null instead of an exception. So a bad prop value
     * clears the tag it feeds rather than failing the update.
     */
    private static JSONObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same contract as parseObject, but for an array: "[]" gives an empty array, while empty or
     * invalid text gives null.
     */
    private static JSONArray parseArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void visitAccessibilityActions(T view, String value) {
        // The parsed array is stored under its own tag key before the delegate is installed. An
        // unparsable value stores null, replacing any earlier actions.
        view.setTag(R.id.recce_accessibility_actions, parseArray(value));
        RecceAccessibilityDelegate.setDelegate(view);
    }

    @Override
    public void visitAccessibilityElementsHidden(T view, boolean value) {
        // false always goes back to AUTO rather than restoring what importantForAccessibility set,
        // so whichever of these two props is applied last decides.
        view.setImportantForAccessibility(value ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    @Override
    public void visitAccessibilityHint(T view, String value) {
        // The hint is appended to the current description: label "Save" and hint "stores the
        // draft" give "Save, stores the draft". visitAccessibilityLabel replaces the whole
        // description, so the label must be applied before the hint for both to appear. Each hint
        // visit appends again.
        CharSequence label = view.getContentDescription();
        view.setContentDescription(TextUtils.isEmpty(label) ? value : label + ", " + value);
    }

    /**
     * Empty bodies like this let concrete managers override only the props their view uses.
     * Without a body here, every concrete manager would have to implement each PropVisitor method
     * itself.
     */
    @Override
    public void visitAccessibilityIgnoresInvertColors(T view, boolean value) {
    }

    @Override
    public void visitAccessibilityLabel(T view, String value) {
        view.setContentDescription(value);
    }

    @Override
    public void visitAccessibilityLabelledBy(T view, String value) {
    }

    @Override
    public void visitAccessibilityLanguage(T view, String value) {
    }

    @Override
    public void visitAccessibilityLiveRegion(T view, int value) {
        // The int is passed through unmapped, so the page must already send Android's live region
        // values: 0 none, 1 polite, 2 assertive.
        ViewCompat.setAccessibilityLiveRegion(view, value);
    }

    @Override
    public void visitAccessibilityRole(T view, int value) {
        // The role int is stored unconverted as an Integer tag; nothing here maps it to an Android
        // class name.
        view.setTag(R.id.recce_accessibility_role, value);
        RecceAccessibilityDelegate.setDelegate(view);
    }

    @Override
    public void visitAccessibilityStates(T view, String value) {
        // Both the whole state object and, separately, the expanded flag are stored. The expanded
        // tag is a Boolean when the key exists and null otherwise, so a missing key stays distinct
        // from false. Malformed JSON clears both tags.
        JSONObject states = parseObject(value);
        view.setTag(R.id.recce_accessibility_state, states);
        view.setTag(R.id.recce_accessibility_state_expanded, states != null && states.has("expanded") ? states.optBoolean("expanded") : null);
        RecceAccessibilityDelegate.setDelegate(view);
    }

    @Override
    public void visitAccessibilityValue(T view, String value) {
        // Unlike the other structured accessibility props, this visit does not install the
        // delegate; it only replaces the tag, with null on bad JSON.
        view.setTag(R.id.recce_accessibility_value, parseObject(value));
    }

    @Override
    public void visitAccessibilityViewIsModal(T view, boolean value) {
    }

    @Override
    public void visitAccessible(T view, boolean value) {
        // Maps only to focusability; importantForAccessibility and clickability are left
        // unchanged.
        view.setFocusable(value);
    }

    @Override
    public void visitBorderBottomStartRadius(T view, float value) {
    }

    @Override
    public void visitBorderTopWidth(T view, float value) {
    }

    @Override
    public void visitD1(T view) {
    }

    @Override
    public void visitD10(T view) {
    }

    @Override
    public void visitD11(T view) {
    }

    @Override
    public void visitD12(T view) {
    }

    @Override
    public void visitD13(T view) {
    }

    @Override
    public void visitD14(T view) {
    }

    @Override
    public void visitD15(T view) {
    }

    @Override
    public void visitD16(T view) {
    }

    @Override
    public void visitD17(T view) {
    }

    @Override
    public void visitD18(T view) {
    }

    @Override
    public void visitD2(T view) {
    }

    @Override
    public void visitD3(T view) {
    }

    @Override
    public void visitD4(T view) {
    }

    @Override
    public void visitD5(T view) {
    }

    @Override
    public void visitD6(T view) {
    }

    @Override
    public void visitD7(T view) {
    }

    @Override
    public void visitD8(T view) {
    }

    @Override
    public void visitD9(T view) {
    }

    @Override
    public void visitFontFamily(T view, String value) {
    }

    @Override
    public void visitHtml(T view, String value) {
    }

    @Override
    public void visitImportantForAccessibility(T view, int value) {
        // Cases: auto, yes, no, no-hide-descendants; the last is Android's 4, the others match.
        view.setImportantForAccessibility(value == 3 ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : value);
    }

    @Override
    public void visitIncludeFontPadding(T view, boolean value) {
    }

    @Override
    public void visitIsShow(T view, boolean value) {
    }

    @Override
    public void visitLoadingText(T view, String value) {
    }

    @Override
    public void visitLoadingType(T view, int value) {
    }

    @Override
    public void visitOnAccessibilityAction(T view) {
    }

    @Override
    public void visitOnAccessibilityEscape(T view) {
    }

    @Override
    public void visitOnAccessibilityTap(T view) {
    }

    @Override
    public void visitOnAnimationEnd(T view) {
    }

    @Override
    public void visitOnAnimationStart(T view) {
    }

    @Override
    public void visitOnAnimationUpdate(T view) {
    }

    @Override
    public void visitOnClick(T view) {
        // setOnClickListener also makes the view clickable. A repeated visit replaces the listener
        // rather than adding one, so one tap still sends exactly one onClick.
        view.setOnClickListener(v -> dispatchEvent(view, "onClick"));
    }

    @Override
    public void visitOnDismiss(T view) {
    }

    @Override
    public void visitOnLayout(T view) {
    }

    @Override
    public void visitOnLongClick(T view) {
        // Returning true consumes the long press, so the click listener does not also fire when
        // the finger lifts.
        view.setOnLongClickListener(v -> {
            dispatchEvent(view, "onLongClick");
            return true;
        });
    }

    @Override
    public void visitOnMagicTap(T view) {
    }

    @Override
    public void visitOnRequestClose(T view) {
    }

    @Override
    public void visitOnShow(T view) {
    }

    @Override
    public void visitOnTouchCancel(T view) {
        listenTouch(view, "onTouchCancel");
    }

    @Override
    public void visitOnTouchEnd(T view) {
        listenTouch(view, "onTouchEnd");
    }

    @Override
    public void visitOnTouchMove(T view) {
        listenTouch(view, "onTouchMove");
    }

    @Override
    public void visitOnTouchStart(T view) {
        // Each touch phase only registers its name. Whichever touch visit comes first for a view
        // installs the shared listener.
        listenTouch(view, "onTouchStart");
    }

    @Override
    public void visitOnVisibleAreaChange(T view, String value) {
    }

    @Override
    public void visitPresentationStyle(T view, int value) {
    }

    @Override
    public void visitSelfAttributeBool(T view, boolean value) {
    }

    @Override
    public void visitSelfAttributeNumber(T view, float value) {
    }

    @Override
    public void visitSelfCommonBool(T view, boolean value) {
    }

    @Override
    public void visitSelfCommonNumber(T view, float value) {
    }

    @Override
    public void visitSelfCustomBool(T view, boolean value) {
    }

    @Override
    public void visitSelfCustomNumber(T view, float value) {
    }

    @Override
    public void visitSelfDataBool(T view, boolean value) {
    }

    @Override
    public void visitSelfDataNumber(T view, float value) {
    }

    @Override
    public void visitSelfDefineBool(T view, boolean value) {
    }

    @Override
    public void visitSelfDefineNumber(T view, float value) {
    }

    @Override
    public void visitSelfPresetBool(T view, boolean value) {
    }

    @Override
    public void visitSelfPresetNumber(T view, float value) {
    }

    @Override
    public void visitSelfPropertyBool(T view, boolean value) {
    }

    @Override
    public void visitSelfPropertyNumber(T view, float value) {
    }

    @Override
    public void visitSelfStyle(T view, String value) {
    }

    @Override
    public void visitSelfStyleBool(T view, boolean value) {
    }

    @Override
    public void visitSelfStyleNumber(T view, float value) {
    }

    @Override
    public void visitSelfUsual(T view, String value) {
    }

    @Override
    public void visitSelfUsualBool(T view, boolean value) {
    }

    @Override
    public void visitSelfUsualNumber(T view, float value) {
    }

    @Override
    public void visitSelfValueBool(T view, boolean value) {
    }

    @Override
    public void visitSelfValueNumber(T view, float value) {
    }

    @Override
    public void visitTextAlignVertical(T view, int value) {
    }

    @Override
    public void visitTextDecorationLine(T view, int value) {
    }

    @Override
    public void recceOnAfterUpdateTransaction(T view) {
        // Hands the interface callback on to the overridable hook. Subclasses can finish work that
        // depends on several props of the same update in onAfterUpdateTransaction.
        onAfterUpdateTransaction(view);
    }

    @Override
    public void visitWidth(T view, RecceViewProps value) {
    }

    @Override
    public void visitHeight(T view, RecceViewProps value) {
    }

    @Override
    public void visitMaxWidth(T view, RecceViewProps value) {
    }

    @Override
    public void visitMaxHeight(T view, RecceViewProps value) {
    }

    @Override
    public void visitMinWidth(T view, RecceViewProps value) {
    }

    @Override
    public void visitMinHeight(T view, RecceViewProps value) {
    }

    @Override
    public void visitAnimationType(T view, int value) {
    }

    @Override
    public void visitTransparent(T view, boolean value) {
    }

    @Override
    public void visitHardwareAccelerated(T view, boolean value) {
    }

    @Override
    public void visitStatusBarTranslucent(T view, boolean value) {
    }

    @Override
    public void visitCustomEvent(T view, String value) {
    }

    @Override
    public void visitLeft(T view, RecceViewProps value) {
    }

    @Override
    public void visitTop(T view, RecceViewProps value) {
    }

    @Override
    public void visitRight(T view, RecceViewProps value) {
    }

    @Override
    public void visitBottom(T view, RecceViewProps value) {
    }

    @Override
    public void visitStart(T view, RecceViewProps value) {
    }

    @Override
    public void visitEnd(T view, RecceViewProps value) {
    }

    @Override
    public void visitOverScrollMode(T view, int value) {
    }

    @Override
    public void visitScrollEnabled(T view, boolean value) {
    }

    @Override
    public void visitShowsVerticalScrollIndicator(T view, boolean value) {
    }

    @Override
    public void visitShowsHorizontalScrollIndicator(T view, boolean value) {
    }

    @Override
    public void visitBackgroundColor(T view, int value) {
        // If the current background is a ColorDrawable, only its colour changes; any other
        // background drawable is replaced by a new ColorDrawable.
        view.setBackgroundColor(value);
    }

    @Override
    public void visitTintColor(T view, int value) {
    }

    @Override
    public void visitTrackColorOff(T view, int value) {
    }

    @Override
    public void visitTrackColorOn(T view, int value) {
    }

    @Override
    public void visitThumbSize(T view, float value) {
    }

    @Override
    public void visitThumbColor(T view, int value) {
    }

    @Override
    public void visitDirection(T view, int value) {
    }

    @Override
    public void visitPosition(T view, int value) {
    }

    @Override
    public void visitAspectRatio(T view, float value) {
    }

    @Override
    public void visitZIndex(T view, float value) {
        // The value is used in raw units, without the dp conversion that elevation gets. View.setZ
        // stores z minus the current elevation as translationZ, so a later elevation change moves
        // the final z away from this value. Below API 21 the call has no effect.
        ViewCompat.setZ(view, value);
    }

    @Override
    public void visitOpacity(T view, float value) {
        // The float goes to setAlpha unchanged, so the page must send 0..1, where 0 is fully
        // transparent.
        view.setAlpha(value);
    }

    @Override
    public void visitElevation(T view, float value) {
        // Converted from dp through PixelUtils before being applied, unlike zIndex. It affects z
        // order and shadow only on API 21 and later.
        ViewCompat.setElevation(view, PixelUtils.dpToPx(value));
    }

    @Override
    public void visitTransform(T view, double[] value) {
        applyTransform(view, value);
    }

    @Override
    public void visitData(T view, String value) {
        // Uses the view's plain tag slot, so it overwrites any plain tag set elsewhere. The keyed
        // accessibility tags stored above are not affected.
        view.setTag(value);
    }

    @Override
    public void visitMargin(T view, RecceViewProps value) {
    }

    @Override
    public void visitMarginVertical(T view, RecceViewProps value) {
    }

    @Override
    public void visitMarginHorizontal(T view, RecceViewProps value) {
    }

    @Override
    public void visitMarginStart(T view, RecceViewProps value) {
    }

    @Override
    public void visitMarginEnd(T view, RecceViewProps value) {
    }

    @Override
    public void visitMarginTop(T view, RecceViewProps value) {
    }

    @Override
    public void visitMarginBottom(T view, RecceViewProps value) {
    }

    @Override
    public void visitMarginLeft(T view, RecceViewProps value) {
    }

    @Override
    public void visitMarginRight(T view, RecceViewProps value) {
    }

    @Override
    public void visitColor(T view, int value) {
    }

    @Override
    public void visitFontSize(T view, float value) {
    }

    @Override
    public void visitFadingEdgeLength(T view, float value) {
    }

    @Override
    public void visitAlignContent(T view, int value) {
    }

    @Override
    public void visitAlignItems(T view, int value) {
    }

    @Override
    public void visitAlignSelf(T view, int value) {
    }

    @Override
    public void visitDisplay(T view, int value) {
    }

    @Override
    public void visitFlex(T view, float value) {
    }

    @Override
    public void visitFlexBasis(T view, RecceViewProps value) {
    }

    @Override
    public void visitFlexGrow(T view, float value) {
    }

    @Override
    public void visitFlexShrink(T view, float value) {
    }

    @Override
    public void visitFlexDirection(T view, int value) {
    }

    @Override
    public void visitFlexWrap(T view, int value) {
    }

    @Override
    public void visitJustifyContent(T view, int value) {
    }

    @Override
    public void visitOverflow(T view, int value) {
    }

    @Override
    public void visitLetterSpacing(T view, float value) {
    }

    @Override
    public void visitLineHeight(T view, float value) {
    }

    @Override
    public void visitTextAlign(T view, int value) {
    }

    @Override
    public void visitTextShadowColor(T view, int value) {
    }

    @Override
    public void visitTextShadowRadius(T view, float value) {
    }

    @Override
    public void visitTextTransform(T view, int value) {
    }

    @Override
    public void visitEllipsizeMode(T view, int value) {
    }

    @Override
    public void visitPadding(T view, RecceViewProps value) {
    }

    @Override
    public void visitPaddingVertical(T view, RecceViewProps value) {
    }

    @Override
    public void visitPaddingStart(T view, RecceViewProps value) {
    }

    @Override
    public void visitPaddingEnd(T view, RecceViewProps value) {
    }

    @Override
    public void visitPaddingTop(T view, RecceViewProps value) {
    }

    @Override
    public void visitPaddingBottom(T view, RecceViewProps value) {
    }

    @Override
    public void visitPaddingLeft(T view, RecceViewProps value) {
    }

    @Override
    public void visitPaddingRight(T view, RecceViewProps value) {
    }

    @Override
    public void visitEnable(T view, boolean value) {
        view.setEnabled(value);
    }

    @Override
    public void visitBorderStyle(T view, int value) {
    }

    @Override
    public void visitBorderBottomLeftRadius(T view, float value) {
    }

    @Override
    public void visitBorderTopLeftRadius(T view, float value) {
    }

    @Override
    public void visitBorderBottomRightRadius(T view, float value) {
    }

    @Override
    public void visitBorderTopRightRadius(T view, float value) {
    }

    @Override
    public void visitBorderLeftColor(T view, int value) {
    }

    @Override
    public void visitBorderRightColor(T view, int value) {
    }

    @Override
    public void visitBorderTopColor(T view, int value) {
    }

    @Override
    public void visitBorderBottomColor(T view, int value) {
    }

    @Override
    public void visitBorderColor(T view, int value) {
    }

    @Override
    public void visitDecelerationRate(T view, float value) {
    }

    @Override
    public void visitSnapToInterval(T view, float value) {
    }

    @Override
    public void visitPersistentScrollbar(T view, boolean value) {
    }

    @Override
    public void visitPagingEnabled(T view, boolean value) {
    }

    @Override
    public void visitDisableIntervalMomentum(T view, boolean value) {
    }

    @Override
    public void visitPressedBackgroundColor(T view, int value) {
    }

    @Override
    public void visitItemBackgroundColor(T view, int value) {
    }

    @Override
    public void visitSource(T view, String value) {
    }

    @Override
    public void visitResizeMode(T view, int value) {
    }

    @Override
    public void visitAnimData(T view, String value) {
    }

    @Override
    public void visitStartAnim(T view, boolean value) {
    }

    @Override
    public void visitDisabled(T view, boolean value) {
        // enable and disabled both write setEnabled, so if both are sent, the one applied last
        // wins; disabled true equals enable false.
        view.setEnabled(!value);
    }

    @Override
    public void visitBorderWidth(T view, float value) {
    }

    @Override
    public void visitBorderBottomWidth(T view, float value) {
    }

    @Override
    public void visitBorderRightWidth(T view, float value) {
    }

    @Override
    public void visitBorderLeftWidth(T view, float value) {
    }

    @Override
    public void visitBorderStartWidth(T view, float value) {
    }

    @Override
    public void visitBorderEndWidth(T view, float value) {
    }

    @Override
    public void visitBorderTopStartRadius(T view, float value) {
    }

    @Override
    public void visitBorderTopEndRadius(T view, float value) {
    }

    @Override
    public void visitBorderBottomEndRadius(T view, float value) {
    }

    @Override
    public void visitBorderRadius(T view, float value) {
    }

    @Override
    public void visitBorderStartColor(T view, int value) {
    }

    @Override
    public void visitBorderEndColor(T view, int value) {
    }

    @Override
    public void visitNumberOfLines(T view, int value) {
    }

    @Override
    public void visitFontWeight(T view, int value) {
    }

    @Override
    public void visitFontStyle(T view, int value) {
    }

    @Override
    public void visitText(T view, String value) {
    }

    @Override
    public void visitBackfaceVisibility(T view, int value) {
    }

    @Override
    public void visitSnapToEnd(T view, boolean value) {
    }

    @Override
    public void visitSnapToStart(T view, boolean value) {
    }

    @Override
    public void visitValue(T view, boolean value) {
    }

    @Override
    public void visitSelfAttribute(T view, String value) {
    }

    @Override
    public void visitSelfDefine(T view, String value) {
    }

    @Override
    public void visitSelfProperty(T view, String value) {
    }

    @Override
    public void visitSelfData(T view, String value) {
    }

    @Override
    public void visitSelfPreset(T view, String value) {
    }

    @Override
    public void visitSelfCommon(T view, String value) {
    }

    @Override
    public void visitSelfCustom(T view, String value) {
    }

    @Override
    public void visitSelfValue(T view, String value) {
    }
}
