/*
 * Builds an AnimatorSet for a view from a RecceAnimConfig, with one ObjectAnimator per animated
 * property, all played together under a shared duration, start delay and interpolator. Transform
 * properties such as alpha, scale, translation and rotation are animated directly on the view, and
 * translations are scaled by the view's measured size. Layout-only properties such as size,
 * position, margin and padding produce float values whose updates are posted to the native queue,
 * applied to the view's shadow node and committed as a batch. Repeat mode and count from the
 * config are applied to every child animator.
 */
package com.meituan.android.recce.views.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.props.RecceViewProps;
import com.meituan.android.recce.props.gens.PropVisitor;
import com.meituan.android.recce.views.anim.node.RecceAnimConfig;
import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecceAnimUtils {


  public static final String ANIM_TAG = "RecceAnim";


  public static final String ALPHA = "alpha";
  public static final String SCALE_Y = "scaleY";
  public static final String SCALE_X = "scaleX";
  public static final String TRANSLATION_Y = "translationY";
  public static final String TRANSLATION_X = "translationX";
  public static final String ROTATION = "rotation";
  public static final String ROTATION_X = "rotationX";
  public static final String ROTATION_Y = "rotationY";

  public static final String WIDTH = "width";
  public static final String HEIGHT = "height";
  public static final String TOP = "top";
  public static final String RIGHT = "right";
  public static final String LEFT = "left";
  public static final String BOTTOM = "bottom";
  public static final String PADDING_RIGHT = "paddingRight";
  public static final String PADDING_LEFT = "paddingLeft";
  public static final String PADDING_TOP = "paddingTop";
  public static final String PADDING_BOTTOM = "paddingBottom";
  public static final String PADDING_HORIZONTAL = "paddingHorizontal";
  public static final String PADDING_VERTICAL = "paddingVertical";
  public static final String PADDING_START = "paddingStart";
  public static final String PADDING_END = "paddingEnd";
  public static final String PADDING = "padding";
  public static final String MARGIN_RIGHT = "marginRight";
  public static final String MARGIN_LEFT = "marginLeft";
  public static final String MARGIN_TOP = "marginTop";
  public static final String MARGIN_BOTTOM = "marginBottom";
  public static final String MARGIN = "margin";


  public static final String START_DELAY = "startDelay";
  public static final String DURATION = "duration";
  public static final String INTERPOLATOR = "interpolator";
  public static final String REPEAT_COUNT = "repeatCount";
  public static final String REPEAT_MODE = "repeatMode";

  /**
   * ObjectAnimator drives these by property name, so each name must match a float setter on View
   * such as setAlpha or setRotationX.
   */
  public static String[] animTransformPropKeys = {ALPHA, SCALE_Y, SCALE_X,
      TRANSLATION_Y, TRANSLATION_X, ROTATION,
      ROTATION_X, ROTATION_Y};


  /**
   * Only these keys are read from the config for layout animation; the other declared padding keys
   * are never animated by this class.
   */
  public static String[] animLayoutOnlyPropKeys = {WIDTH, HEIGHT, RIGHT, TOP, BOTTOM, LEFT,
      MARGIN, MARGIN_LEFT, MARGIN_RIGHT, MARGIN_TOP, MARGIN_BOTTOM,
      PADDING, PADDING_LEFT, PADDING_RIGHT, PADDING_TOP, PADDING_BOTTOM
  };


  /**
   * Integer.MIN_VALUE marks a repeat setting as absent, which leaves the animator's own default in
   * place. Each element is cast to ObjectAnimator, which holds because both builders only ever add
   * ObjectAnimators.
   */
  private static void configAnimatorControl(RecceAnimConfig animConfig, List<Animator> animList) {
    if (animList == null || animList.size() == 0 || animConfig == null) {
      return;
    }
    int repeatMode = animConfig.getRepeatMode();
    int repeatCount = animConfig.getRepeatCount();
    for (Animator animator : animList) {
      if (repeatMode != Integer.MIN_VALUE) {
        ((ObjectAnimator) animator).setRepeatMode(repeatMode);
      }
      if (repeatCount != Integer.MIN_VALUE) {
        ((ObjectAnimator) animator).setRepeatCount(repeatCount);
      }
    }
  }


  /**
   * Duration, delay, listener and interpolator go on the set so they cover every child, and start
   * and end events fire once for the whole set. Repeat settings go on each child, because
   * AnimatorSet has no repeat of its own. Example: a config with alpha [0, 1] and width [100, 200]
   * yields two animators that run together.
   */
  public static AnimatorSet configAnimatorSet(final View view, final RecceAnimConfig animConfig,
      final RecceAnimListener listener) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(animConfig.duration)
        .setStartDelay(animConfig.startDelay);
    animatorSet.addListener(listener);
    animatorSet.setInterpolator(configInterpolator(animConfig));
    List<Animator> animList = new ArrayList<>();
    List<Animator> transformAnimList = configPropAnimator(view, animConfig, listener);
    animList.addAll(transformAnimList);
    List<Animator> layoutOnlyAnimList = configLayoutOnlyPropAnimator(view, animConfig, listener);
    animList.addAll(layoutOnlyAnimList);
    configAnimatorControl(animConfig, animList);
    animatorSet.playTogether(animList);
    return animatorSet;
  }


  /**
   * A null config, a null name or any unrecognized name falls back to linear; because none of the
   * compared names is null, a null name never matches them.
   */
  public static Interpolator configInterpolator(RecceAnimConfig animConfig) {
    if (animConfig == null) {
      return new LinearInterpolator();
    }
    if (TextUtils.equals("accelerate_decelerate", animConfig.interpolator)) {
      return new AccelerateDecelerateInterpolator();
    } else if (TextUtils.equals("accelerate", animConfig.interpolator)) {
      return new AccelerateInterpolator();
    } else if (TextUtils.equals("decelerate", animConfig.interpolator)) {
      return new DecelerateInterpolator();
    } else if (TextUtils.equals("bounce", animConfig.interpolator)) {
      return new BounceInterpolator();
    } else {
      return new LinearInterpolator();
    }

  }

  public static Map<Integer, Method> map = new HashMap<>();

  /**
   * Measured size is read once before the loop, so an unmeasured view (size 0) turns every
   * translation into 0. Keys with null or empty value arrays get no animator.
   */
  private static List<Animator> configPropAnimator(View view, RecceAnimConfig animConfig,
      ValueAnimator.AnimatorUpdateListener listener) {
    List<Animator> animatorList = new ArrayList<>();
    if (animConfig == null) {
      return animatorList;
    }
    final int measuredHeight = view.getMeasuredHeight();
    final int measuredWidth = view.getMeasuredWidth();
    for (String animProp : animTransformPropKeys) {
      float[] propValue = animConfig.getPropValue(animProp);
      if (propValue == null || propValue.length == 0) {
        continue;
      }
      // translation values are relative to the view's measured size
      if (TextUtils.equals(TRANSLATION_Y, animProp)) {
        // Example: translationY [0, 0.5] on a view measured 200 px tall becomes [0, 100]. The
        // array returned by the config is overwritten in place.
        for (int i = 0; i < propValue.length; i++) {
          propValue[i] = measuredHeight * propValue[i];
        }
      }
      if (TextUtils.equals(TRANSLATION_X, animProp)) {
        for (int i = 0; i < propValue.length; i++) {
          propValue[i] = measuredWidth * propValue[i];
        }
      }
      ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, animProp, propValue);
      // Every property animator reports to the listener, so an update event can go out for each
      // animated property on each update.
      objectAnimator.addUpdateListener(listener);
      animatorList.add(objectAnimator);
    }
    return animatorList;
  }



  /**
   * The view's context is cast to RecceContext, so this works only for views created under one.
   * Each animator yields only the interpolated value, and that value is then applied through the
   * view's shadow node rather than through a View setter.
   */
  private static List<Animator> configLayoutOnlyPropAnimator(final View view, RecceAnimConfig animConfig,
      final ValueAnimator.AnimatorUpdateListener listener) {
    List<Animator> animatorList = new ArrayList<>();
    if (animConfig == null) {
      return animatorList;
    }
    final RecceContext context = (RecceContext) view.getContext();
    final RecceUIManagerModule module = context.getUIManagerModule();

    for (final String animProp : animLayoutOnlyPropKeys) {
      float[] propValue = animConfig.getLayoutOnlyPropValue(animProp);
      if (propValue == null || propValue.length == 0) {
        continue;
      }
      ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, animProp, propValue);
      objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          // The shared listener is called first, so update events still go out for layout
          // properties before the layout change is queued.
          listener.onAnimationUpdate(animation);
          // The value is captured now, because the animator keeps advancing before the posted
          // runnable runs on the native queue.
          final float animatedValue = (float) animation.getAnimatedValue();
          // layout props go through the shadow node, then the batch is applied
          context.runOnNativeQueue(new Runnable() {
            @Override
            public void run() {
              // The shadow node is looked up by view id on every update and acts as the prop
              // visitor for this view.
              PropVisitor<View> viewPropVisitor = (PropVisitor<View>) module.getUIImplementation().resolveShadowNode(view.getId());
              visitLayoutOnlyProp(viewPropVisitor, view, animProp, animatedValue);
              module.onBatchComplete();
            }
          });

        }
      });
      animatorList.add(objectAnimator);
    }
    return animatorList;
  }


  /**
   * Wraps the value as a point-unit RecceViewProps and calls the visitor method matching the key.
   * A key with no case falls through the switch and changes nothing.
   */
  private static void visitLayoutOnlyProp(PropVisitor<View> viewPropVisitor, View view, String propKey, float propValue) {
    RecceViewProps tempProp = new RecceViewProps(propValue, RecceViewProps.ValueType.Point);
    switch (propKey) {
      case WIDTH:
        viewPropVisitor.visitWidth(view, tempProp);
        break;
      case HEIGHT:
        viewPropVisitor.visitHeight(view, tempProp);
        break;
      case TOP:
        viewPropVisitor.visitTop(view, tempProp);
        break;
      case RIGHT:
        viewPropVisitor.visitRight(view, tempProp);
        break;

      case LEFT:
        viewPropVisitor.visitLeft(view, tempProp);
        break;
      case BOTTOM:
        viewPropVisitor.visitBottom(view, tempProp);
        break;
      case PADDING_RIGHT:
        viewPropVisitor.visitPaddingRight(view, tempProp);
        break;

      case PADDING_LEFT:
        viewPropVisitor.visitPaddingLeft(view, tempProp);
        break;


      case PADDING_TOP:
        viewPropVisitor.visitPaddingTop(view, tempProp);
        break;
      case PADDING_BOTTOM:
        viewPropVisitor.visitPaddingBottom(view, tempProp);
        break;

      case PADDING:
        viewPropVisitor.visitPadding(view, tempProp);
        break;

      case MARGIN_RIGHT:
        viewPropVisitor.visitMarginRight(view, tempProp);
        break;

      case MARGIN_LEFT:
        viewPropVisitor.visitMarginLeft(view, tempProp);
        break;


      case MARGIN_TOP:
        viewPropVisitor.visitMarginTop(view, tempProp);
        break;
      case MARGIN_BOTTOM:
        viewPropVisitor.visitMarginBottom(view, tempProp);
        break;


      case MARGIN:
        viewPropVisitor.visitMargin(view, tempProp);
        break;


    }
  }

}
