/*
 * Turns view prop updates into transitions and keyframe animations for each view tag.
 * onUpdateProps splits an update: values that have a registered transition are taken out through
 * collectChangedProperties, and static props go straight to a UIBlock. It also queues transform
 * and animateList as PendingAnimateUpdate entries. flushPendingUpdates then drains tagsToUpdate
 * and pendingUpdates, scheduling UIBlocks that call the AnimationModule on the native view
 * hierarchy. The tag-keyed maps carry state between calls, so queued work runs only once a flush
 * follows onUpdateProps. The collections have no synchronization.
 */
package com.meituan.msc.uimanager.animate.manager;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.viewmanager.AnimationModule;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.msc.uimanager.animate.bean.AnimationBean;
import com.meituan.msc.uimanager.animate.bean.KeyframeBean;
import com.meituan.msc.uimanager.animate.bean.TransitionBean;
import com.meituan.msc.uimanager.animate.bean.TransitionProperty;
import com.meituan.msc.uimanager.animate.node.PropertyNode;
import com.meituan.msc.uimanager.animate.util.AnimateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimateManager {

    public final AnimationModule animationModule;
    public final ReactContext reactContext;

    /**
     * Last merged style per tag. mergeWithCachedStyle fills missing keys from it and then replaces
     * it with the merged object.
     */
    public final Map<Integer, JSONObject> lastStyles = new HashMap<>();

    /**
     * Animation list last started per tag; updateAnimations compares the next list against it to
     * decide whether to restart.
     */
    public final Map<Integer, List<AnimationBean>> animationsByTag = new HashMap<>();

    /**
     * Current transitions per tag, one bean per property. A tag's first transitionList only
     * registers them.
     */
    public final Map<Integer, List<TransitionBean>> transitionsByTag = new HashMap<>();

    /**
     * Transitions dropped by the latest transitionList, removed from here and sent by
     * applyPendingTransitions.
     */
    public final Map<Integer, List<TransitionBean>> removedTransitions = new HashMap<>();

    /**
     * Transitions whose endValue was just set; each waits for a start value read at flush time.
     */
    public final Map<Integer, List<TransitionBean>> pendingTransitionUpdates = new HashMap<>();

    /**
     * Queued transform and animateList updates; flushPendingUpdates applies and then clears them.
     */
    public final List<PendingAnimateUpdate> pendingUpdates = new ArrayList<>();

    /**
     * A tag can appear more than once between flushes. Repeats do nothing, because
     * applyPendingTransitions already removed that tag's pending entries.
     */
    public final List<Integer> tagsToUpdate = new ArrayList<>();

    static {
        PaladinFacade.recordId(-5651333168080996292L);
    }

    /**
     * The fields are assigned before the check, so a null argument still fails construction with a
     * RuntimeException.
     */
    public AnimateManager(ReactContext reactContext, AnimationModule animationModule) {
        this.reactContext = reactContext;
        this.animationModule = animationModule;

        if (reactContext == null || animationModule == null) {
            throw new RuntimeException("reactContext or animationModule should not be null!!");
        }
    }

    /**
     * Transitions are applied before the queued animation updates. onUpdateProps must not run
     * during these loops, because both lists are iterated directly.
     */
    public void flushPendingUpdates() {
        for (int tag : tagsToUpdate) {
            applyPendingTransitions(tag);
        }
        for (PendingAnimateUpdate pendingUpdate : pendingUpdates) {
            final String eventName = pendingUpdate.eventName;
            final JSONObject props = pendingUpdate.allProps;
            final int tag = pendingUpdate.tag;
            if (pendingUpdate == null && pendingUpdate.props == null) {
                continue;
            }

            // When animateList is present, the animation path runs with the entry's remaining
            // props. Otherwise only transform was queued, and it goes through the normal view
            // update.
            if (pendingUpdate.props.has("animateList")) {
                JSONArray array = pendingUpdate.props.optJSONArray("animateList");
                if (array != null) {
                    updateAnimations(array, tag, props);
                }
            } else {
                reactContext.getUIManagerModule().getUIImplementation().updateView(
                        tag, eventName, new MSCReadableMap(pendingUpdate.props));
            }
        }
        // Both lists are cleared only after both loops, so each queued entry is handled once per
        // flush.
        tagsToUpdate.clear();
        pendingUpdates.clear();
    }

    /**
     * Returns early for a tag with no transitions or no shadow node yet. In the second case the
     * pending and removed entries stay in their maps and are picked up at a later flush that
     * queues the tag again. Otherwise both entries are removed here, so each batch is sent once.
     */
    public final void applyPendingTransitions(final int tag) {
        if (transitionsByTag.get(tag) == null) {
            return;
        }
        if (reactContext.getUIImplementation().resolveShadowNode(tag) == null) {
            // skip if still not rendered
            return;
        }
        List<TransitionBean> pendingTransitionUpdate = pendingTransitionUpdates.remove(tag);
        List<TransitionBean> removedTransitionUpdate = removedTransitions.remove(tag);

        if (pendingTransitionUpdate != null) {
            for (TransitionBean transition : pendingTransitionUpdate) {
                // The start value is read just before scheduling, so the transition runs from the
                // current value toward the endValue set in collectChangedProperties.
                transition.startValue = AnimateUtils.getCurrentValue(reactContext, tag, transition.property);
            }
        }

        // A UIBlock is queued only if something needs starting or stopping. Either list may still
        // be null and is passed on as null.
        if ((pendingTransitionUpdate != null && pendingTransitionUpdate.size() > 0) ||
                (removedTransitionUpdate != null && removedTransitionUpdate.size() > 0)) {
            final List<TransitionBean> pendingTransition = pendingTransitionUpdate;
            final List<TransitionBean> removedTransition = removedTransitionUpdate;
            reactContext.getUIManagerModule().addUIBlock(new UIBlock() {
                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    getAnimationModule(
                            AnimateManager.this).updateTransitions(nativeViewHierarchyManager, tag, removedTransition, pendingTransition);
                }
            });
        }

    }

    /**
     * The cached style is merged before the shadow node check, so the cache is updated even when
     * the method returns early.
     */
    public final void updateAnimations(JSONArray animationJSONArray, final int tag, JSONObject allProps) {
        //use last styles if current value is missing
        final JSONObject finalAnimationProps = mergeWithCachedStyle(tag, allProps);
        // A tag without a shadow node is skipped, because its screen size is read right away.
        ShadowNode node = reactContext.getUIImplementation().resolveShadowNode(tag);
        if (node == null) {
            return;
        }
        // The screen size is passed to AnimateUtils.parseProperty for every keyframe value.
        int screenWidth = node.getScreenWidth();
        int screenHeight = node.getScreenHeight();

        final List<AnimationBean> oldAnimations = animationsByTag.get(tag);
        final List<AnimationBean> newAnimations = parseAnimations(animationJSONArray, screenWidth, screenHeight);
        // if animation size not match
        if (oldAnimations == null || newAnimations.size() != oldAnimations.size()) {
            // A first list, or a change in count such as going from one animation to two, replaces
            // the stored list and runs prepareAnimations before starting.
            animationsByTag.put(tag, newAnimations);
            reactContext.getUIManagerModule().addUIBlock(new UIBlock() {
                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    AnimateUtils.prepareAnimations(nativeViewHierarchyManager, tag, finalAnimationProps);
                    getAnimationModule(AnimateManager.this).startAnimations(nativeViewHierarchyManager, tag, newAnimations, finalAnimationProps);
                }
            });
            return;
        }

        //compare individually
        boolean isDifferent = false;
        // Animations are matched by index, so the same animations in a new order count as
        // different.
        for (int i = 0; i < newAnimations.size(); i++) {
            AnimationBean old = oldAnimations.get(i);
            AnimationBean next = newAnimations.get(i);

            // only the play state may change without restarting, avoid unnecessary update
            if (!TextUtils.equals(old.animationName, next.animationName)
                    || !TextUtils.equals(old.fillMode, next.fillMode)
                    || old.direction != next.direction
                    || old.duration != next.duration
                    || old.delay != next.delay
                    || old.iterationCount != next.iterationCount
                    || !AnimationBean.isSameTimingFunction(old.timingFunction, next.timingFunction)) {
                isDifferent = true;
                break;
            }

            //update individually
            if (!TextUtils.equals(old.playState, next.playState)) {
                // The stored beans are the same objects that were passed to startAnimations, so
                // this in-place change reaches whatever holds them without a new UIBlock.
                old.playState = next.playState;
            }
        }

        // On a mismatch the whole new list replaces the old one and is restarted without
        // prepareAnimations. Play-state edits already made to earlier old beans are discarded with
        // them.
        if (isDifferent) {
            animationsByTag.put(tag, newAnimations);
            reactContext.getUIManagerModule().addUIBlock(new UIBlock() {
                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    getAnimationModule(AnimateManager.this).startAnimations(nativeViewHierarchyManager, tag, newAnimations, finalAnimationProps);
                }
            });
        }
    }

    /**
     * Changes props in place: transitioned values and animate keys are removed. The UIBlock from
     * notifyPropsUpdated holds this same object, so keys removed below are also missing when it
     * runs later.
     */
    public void onUpdateProps(int tag, String eventName, JSONObject props) {
        Set<String> changedProperties = collectChangedProperties(tag, props);

        //register animate transition
        if (changedProperties != null && changedProperties.size() > 0) {
            tagsToUpdate.add(tag);
            for (String changedProperty : changedProperties) {
                props.remove(changedProperty);
            }
        } else if (props.has("transitionList")) {
            tagsToUpdate.add(tag);
        }

        //register render callback for static props
        notifyPropsUpdated(tag, props);

        //register animate callback
        final JSONObject animationProps = new JSONObject();
        try {
            // transform and animateList are moved out of props into their own object; a null
            // removal result is skipped.
            for (String key : PendingAnimateUpdate.ANIMATE_KEYS) {
                if (props.has(key)) {
                    Object obj = props.remove(key);
                    if (obj != null) {
                        animationProps.put(key, obj);
                    }
                }
            }
            // Only updates that carried an animate key are queued. What remains of props becomes
            // allProps.
            if (animationProps.length() > 0) {
                pendingUpdates.add(new PendingAnimateUpdate(tag, eventName, animationProps, props));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null only when a tag's first transitionList is registered. Otherwise it returns the
     * props keys that match a registered transition, which may be an empty set. A later
     * transitionList replaces the stored list and records as removed each old transition whose
     * property is no longer named.
     */
    public final Set<String> collectChangedProperties(int tag, JSONObject props) {
        JSONArray transitionJSONArray = props.optJSONArray("transitionList");
        //register transitions if not exist or when updated
        if (transitionJSONArray != null) {
            if (!transitionsByTag.containsKey(tag)) {
                List<TransitionBean> transitions = parseTransitionList(transitionJSONArray);
                transitionsByTag.put(tag, transitions);
                return null;
            } else {
                List<TransitionBean> removedTransition = new ArrayList<>();

                List<TransitionBean> transitions = transitionsByTag.get(tag);

                // compare transitions properties, mark removed properties, and update transitions by tag
                List<TransitionBean> newTransitions = parseTransitionList(transitionJSONArray);
                // Holds the properties named by the new list. For example, old [opacity, width]
                // with new [opacity] marks width as removed.
                List<String> changedProperties = new ArrayList<>();
                for (TransitionBean trans : newTransitions) {
                    changedProperties.add(trans.property);
                }

                for (TransitionBean trans : transitions) {
                    if (!changedProperties.contains(trans.property)) {
                        removedTransition.add(trans);
                    }
                }

                transitionsByTag.put(tag, newTransitions);
                // Overwrites any removed list not yet flushed for this tag.
                removedTransitions.put(tag, removedTransition);
            }
        }

        Set<String> names = new HashSet<>();
        // A tag with no registered transitions yields an empty set.
        List<TransitionBean> trans = transitionsByTag.get(tag);
        if (trans == null) {
            return names;
        }

        // if props have transition property name, mark it and add into pendingTransitionUpdates
        List<TransitionBean> pendingTransition = new ArrayList<>();
        for (TransitionBean transition : trans) {
            // has is also true for a key set to JSON null, so that value is stored as the
            // endValue.
            if (props.has(transition.property)) {
                // Sets the new target on the stored bean, and earlier pending entries for other
                // properties of the tag are kept.
                transition.endValue = props.opt(transition.property);
                names.add(transition.property);
                pendingTransition.add(transition);
            }
        }
        if (pendingTransition.size() > 0) {
            // Merges with a batch that has not been flushed: older entries for properties not in
            // this update are appended. For example, width and then opacity before one flush gives
            // [opacity, width].
            List<TransitionBean> existing = pendingTransitionUpdates.get(tag);
            if (existing != null) {
                for (TransitionBean old : existing) {
                    if (!names.contains(old.property)) {
                        pendingTransition.add(old);
                    }
                }
            }
            pendingTransitionUpdates.put(tag, pendingTransition);
        }

        return names;
    }

    /**
     * Builds one AnimationBean per array entry. Missing numbers come back from optDouble as NaN,
     * missing ints as 0 and missing strings as empty.
     */
    public final List<AnimationBean> parseAnimations(JSONArray animateJsonArray, int screenWidth, int screenHeight) {
        List<AnimationBean> animations = new ArrayList<>();

        for (int i = 0; i < animateJsonArray.length(); i++) {
            AnimationBean animation = new AnimationBean();
            JSONObject animateJSON = animateJsonArray.optJSONObject(i);
            animation.animationName = animateJSON.optString("animationName");
            animation.direction = animateJSON.optInt("direction");
            animation.fillMode = animateJSON.optString("fillMode");
            animation.playState = animateJSON.optString("playState");
            animation.duration = animateJSON.optDouble("duration");
            animation.delay = animateJSON.optDouble("delay");
            animation.iterationCount = animateJSON.optDouble("iterationCount");

            animation.property = animateJSON.optString("property");
            // parse animate bezier timing function
            animation.timingFunction = parseTimingFunction(animateJSON);

            JSONArray keyframeJSONs = animateJSON.optJSONArray("keyframes");

            // An entry without keyframes is still added, with keyframes left unset rather than
            // empty.
            if (keyframeJSONs == null || keyframeJSONs.length() <= 0) {
                animations.add(animation);
                continue;
            }

            animation.keyframes = new ArrayList<>();
            for (int n = 0; n < keyframeJSONs.length(); n++) {
                JSONObject keyframeJSON = keyframeJSONs.optJSONObject(n);
                // Keyframe entries that are not objects, or that have no properties array, are
                // dropped, so the list can be shorter than the input.
                if (keyframeJSON == null) {
                    continue;
                }
                KeyframeBean keyframe = new KeyframeBean();
                keyframe.key = keyframeJSON.optDouble("key");
                JSONArray propertyJSONArray = keyframeJSON.optJSONArray("properties");
                if (propertyJSONArray == null) {
                    continue;
                }
                keyframe.properties = new HashMap<>();
                for (int m = 0; m < propertyJSONArray.length(); m++) {
                    JSONObject propertyJSON = propertyJSONArray.optJSONObject(m);
                    if (propertyJSON == null) {
                        continue;
                    }
                    // A null parse result is left out. A later duplicate property name in the same
                    // keyframe overwrites the earlier one in the map.
                    PropertyNode style = AnimateUtils.parseProperty(
                            propertyJSON.optString("property"), propertyJSON.opt("value"),
                            screenWidth, screenHeight, PropertyNode.KEYFRAME);
                    if (style != null) {
                        keyframe.properties.put(style.property.getName(), style);
                    }
                }
                animation.keyframes.add(keyframe);
            }

            animations.add(animation);
        }

        return animations;
    }

    /**
     * Returns null when animateFunction is absent. cubicBezier fills x1 through y2, steps fills
     * the step count and position, and any other type keeps only its name.
     */
    public final AnimationBean.TimingFunction parseTimingFunction(JSONObject animateJSON) {
        JSONObject timingFunctionJSON = animateJSON.optJSONObject("animateFunction");
        AnimationBean.TimingFunction timingFunction = null;
        if (timingFunctionJSON != null) {
            timingFunction = new AnimationBean.TimingFunction();
            String type = timingFunctionJSON.optString("type");
            timingFunction.type = type;
            if ("cubicBezier".equals(type)) {
                timingFunction.x1 = timingFunctionJSON.optDouble("x1");
                timingFunction.y1 = timingFunctionJSON.optDouble("y1");
                timingFunction.x2 = timingFunctionJSON.optDouble("x2");
                timingFunction.y2 = timingFunctionJSON.optDouble("y2");
            } else if ("steps".equals(type)) {
                timingFunction.steps = timingFunctionJSON.optInt("steps");
                timingFunction.stepPosition = timingFunctionJSON.optString("stepPosition");
            }
        }
        return timingFunction;
    }

    /**
     * Expands each entry into one TransitionBean per named property. All beans from one entry
     * share its timing values and the same TimingFunction instance.
     */
    public final List<TransitionBean> parseTransitionList(JSONArray transitionArray) {
        List<TransitionBean> transitions = new ArrayList<>();

        for (int i = 0; i < transitionArray.length(); i++) {
            JSONObject transitionJSON = transitionArray.optJSONObject(i);
            Object property = transitionJSON.opt("property");
            if (property == null) {
                continue;
            }

            List<String> propertyList = null;
            if (property instanceof String) {
                String propertyString = (String) property;
                // "all" expands to every TransitionProperty constant name, "none" to no beans, and
                // any other string to itself; for example, "opacity" gives one bean.
                if ("all".equals(propertyString)) {
                    propertyList = new ArrayList<>();
                    for (TransitionProperty tpp : TransitionProperty.values()) {
                        propertyList.add(tpp.name());
                    }
                } else if ("none".equals(propertyString)) {
                    propertyList = new ArrayList<>();
                } else {
                    propertyList = new ArrayList<>();
                    propertyList.add(propertyString);
                }
            } else if (property instanceof JSONArray) {
                propertyList = new ArrayList<>();
                JSONArray propertyArray = (JSONArray) property;
                for (int n = 0; n < propertyArray.length(); n++) {
                    propertyList.add(propertyArray.optString(n));
                }
            }

            // Any other property type, such as a number or object, skips the entry.
            if (propertyList == null) {
                continue;
            }

            int direction = transitionJSON.optInt("direction");
            String fillMode = transitionJSON.optString("fillMode");
            String playState = transitionJSON.optString("playState");
            double duration = transitionJSON.optDouble("duration");
            double delay = transitionJSON.optDouble("delay");
            double iterationCount = transitionJSON.optDouble("iterationCount");

            // parse animate bezier timing function
            AnimationBean.TimingFunction timingFunction = parseTimingFunction(transitionJSON);

            for (String p : propertyList) {
                TransitionBean transition = new TransitionBean();
                transition.direction = direction;
                transition.fillMode = fillMode;
                transition.playState = playState;
                transition.duration = duration;
                transition.delay = delay;
                transition.iterationCount = iterationCount;
                transition.property = p;
                transition.timingFunction = timingFunction;
                transitions.add(transition);
            }
        }

        return transitions;
    }

    /**
     * props holds only the animate keys taken from one update; allProps holds what remained after
     * onUpdateProps stripped transitioned and animate keys.
     */
    public static class PendingAnimateUpdate {
        /**
         * These keys are moved out of the static update into a pending entry.
         */
        public static final String[] ANIMATE_KEYS = {"transform", "animateList"};

        public String eventName;
        public int tag;
        public JSONObject props;
        // all props to apply animation
        public JSONObject allProps;

        public PendingAnimateUpdate(int tag, String eventName, JSONObject animationProps, JSONObject allProps) {
            this.tag = tag;
            this.eventName = eventName;
            this.props = animationProps;
            this.allProps = allProps;
        }
    }

    /**
     * Changes and returns the given object. Cached keys it lacks are copied in, AnimateUtils
     * normalizes it, and that same object becomes the new cache entry. For example, cached
     * {opacity: 0.5, width: 10} with input {width: 20} gives {opacity: 0.5, width: 20} before
     * normalization.
     */
    public final JSONObject mergeWithCachedStyle(int tag, JSONObject animationProps) {
        JSONObject lastStyle = lastStyles.get(tag);
        if (lastStyle != null) {
            Iterator<String> styleProperty = lastStyle.keys();
            while (styleProperty.hasNext()) {
                try {
                    String pt = styleProperty.next();
                    if (!animationProps.has(pt)) {
                        animationProps.put(pt, lastStyle.opt(pt));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        AnimateUtils.normalizeStyle(reactContext, tag, animationProps);
        lastStyles.put(tag, animationProps);
        return animationProps;
    }

    /**
     * Schedules the update instead of performing it. The block keeps the props object itself, so
     * changes made before it runs are seen.
     */
    public final void notifyPropsUpdated(final int tag, final JSONObject props) {
        reactContext.getUIManagerModule().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                getAnimationModule(AnimateManager.this).updateProps(
                        nativeViewHierarchyManager, tag, props);
            }
        });
    }

    /**
     * Used by the anonymous UIBlocks to reach the module of the enclosing manager.
     */
    public static AnimationModule getAnimationModule(AnimateManager animateManager) {
        return animateManager.animationModule;
    }
}
