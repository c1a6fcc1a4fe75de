/*
 * Passes every touch event to the drag and standard detectors, then runs its own two-finger state
 * machine. The second finger going down snapshots span, angle and focal point. Each two-finger
 * move either begins one gesture whose listener accepts it or sends per-event deltas to the
 * running ones. The second finger lifting ends them with fling velocities, or reports a two-finger
 * tap. A one-finger drag soon after an up near the same spot becomes a pinch zoom, and the set of
 * active types, checked against the exclusive groups, is shared by all these paths.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Recognises the map gestures from touch events: the standard single-finger gestures, drag,
 * two-finger pinch, rotate, pitch/shove and two-finger tap, and one-finger zoom (double tap, then
 * drag up or down). Gestures of one mutually exclusive group never run at the same time; the
 * first one over its threshold wins.
 */
public class AndroidGesturesManager {
    /**
     * Type ids used in the exclusive groups and the active set; GESTURE_PINCH covers both
     * two-finger and one-finger zoom.
     */
    public static final int GESTURE_SCROLL = 0;
    public static final int GESTURE_PINCH = 1;
    public static final int GESTURE_ROTATE = 2;
    public static final int GESTURE_SHOVE = 3;
    public static final int GESTURE_PITCH = 14;

    /**
     * Begin thresholds: rotation in degrees accumulated since the second finger landed, pinch as
     * span change in pixels from the start span, and pitch as focal-point y travel in pixels.
     */
    private static final float ROTATE_THRESHOLD_DEGREES = 15f;
    private static final float PINCH_THRESHOLD_PX = 40f;
    private static final float PITCH_THRESHOLD_PX = 40f;
    /**
     * Ten pixels of focal-point travel make one degree of pitch.
     */
    private static final float PITCH_DEGREES_PER_PX = 0.1f;
    /**
     * A two-finger tap counts only when the second finger lifts within 200 ms of going down.
     */
    private static final long TWO_FINGER_TAP_TIMEOUT_MS = 200L;
    /**
     * One-finger zoom doubles or halves the scale per 200 px of vertical drag.
     */
    private static final float QUICK_SCALE_PX_PER_DOUBLING = 200f;

    private final Context context;
    /**
     * Pixel distance below which finger movement is treated as still; it is 16 px when no context
     * is given.
     */
    private final int touchSlop;
    /**
     * Each set lists gesture types that may not run together; a type in no group is only kept from
     * running twice.
     */
    private final List<Set<Integer>> exclusiveGroups = new ArrayList<>();
    /**
     * Types now running; a type is added when its begin callback returns true, removed when it
     * ends, and all are cleared on the last up.
     */
    private final Set<Integer> active = new HashSet<>();

    private StandardGestureDetector standardDetector;
    private DragGestureDetector dragDetector;
    private PinchGesture.PinchGestureListener pinchListener;
    private RotateGesture.RotateGestureListener rotateListener;
    private PitchGesture.PitchGestureListener pitchListener;
    private ShoveGesture.ShoveGestureListener shoveListener;
    private TwoFingerTapGesture.TwoFingerTapGestureListener twoFingerTapListener;

    private final PinchGesture pinch = new PinchGesture();
    private final RotateGesture rotate = new RotateGesture();
    private final PitchGesture pitch = new PitchGesture();
    private final ShoveGesture shove = new ShoveGesture();
    private final TwoFingerTapGesture twoFingerTap = new TwoFingerTapGesture();

    /**
     * Obtained on the first event and recycled on up or cancel, so its velocities cover the whole
     * touch sequence.
     */
    private VelocityTracker velocityTracker;
    /**
     * startSpan stays fixed from the second finger's down. The prev* fields are rewritten after
     * every two-finger move so deltas are per event, and the *Accum fields sum those deltas since
     * the second finger landed.
     */
    private float startSpan;
    private float prevSpan;
    private float prevAngle;
    private float rotateAccum;
    private float prevFocalX;
    private float prevFocalY;
    private float pitchAccum;
    private long prevEventTime;
    private long twoFingerDownTime;
    private boolean twoFingerMoved;
    private float[] prevY = new float[2];

    private long lastUpTime;
    private float lastUpX;
    private float lastUpY;
    private boolean quickScaleCandidate;
    private boolean quickScaling;
    private float quickScaleStartY;
    private float quickScalePrevY;

    public AndroidGesturesManager(Context context) {
        this.context = context;
        this.touchSlop = context == null ? 16 : ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The list is copied into this manager, but the sets inside it remain the caller's objects.
     */
    public void setMutuallyExclusiveGestures(List<Set<Integer>> groups) {
        exclusiveGroups.clear();
        if (groups != null) {
            exclusiveGroups.addAll(groups);
        }
    }

    public void setStandardGestureListener(StandardGestureDetector.GestureDetectorListener listener) {
        standardDetector = listener == null ? null : new StandardGestureDetector(context, listener);
    }

    public void setDragGestureListener(DragGestureDetector.DragGestureListener listener) {
        dragDetector = listener == null ? null : new DragGestureDetector(listener);
    }

    public void setPinchGestureListener(PinchGesture.PinchGestureListener listener) {
        pinchListener = listener;
    }

    public void setRotateGestureListener(RotateGesture.RotateGestureListener listener) {
        rotateListener = listener;
    }

    public void setPitchGestureListener(PitchGesture.PitchGestureListener listener) {
        pitchListener = listener;
    }

    public void setShoveGestureListener(ShoveGesture.ShoveGestureListener listener) {
        shoveListener = listener;
    }

    public void setTwoFingerTapGestureListener(TwoFingerTapGesture.TwoFingerTapGestureListener listener) {
        twoFingerTapListener = listener;
    }

    /**
     * With groups {PINCH, ROTATE} and ROTATE active, canStart(PINCH) is false; with nothing active
     * the answer is always true.
     */
    private boolean canStart(int type) {
        for (int a : active) {
            if (a == type) {
                return false;
            }
            for (Set<Integer> group : exclusiveGroups) {
                if (group.contains(a) && group.contains(type)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    /**
     * Keeps a per-event angle change in (-180, 180] so crossing the atan2 seam doesn't look like a
     * full turn: going from 170 to -170 gives a raw -340, which becomes 20.
     */
    private static float normalizeDelta(float delta) {
        while (delta > 180f) {
            delta -= 360f;
        }
        while (delta <= -180f) {
            delta += 360f;
        }
        return delta;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event goes to the tracker before dispatch, so fling velocities include the last
        // move.
        velocityTracker.addMovement(event);
        if (dragDetector != null) {
            // The drag detector sees every event, even during zoom or two-finger gestures.
            handled |= dragDetector.onTouchEvent(event);
        }
        // Skipped during one-finger zoom so the drag is not also a scroll. The flag is cleared
        // only inside the switch below, so the up that ends a zoom doesn't reach the standard
        // detector either.
        if (standardDetector != null && !quickScaling) {
            handled |= standardDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down is a zoom candidate when it comes within the double-tap timeout of the
                // last up and within four touch slops of it. With a 16 px slop, a down 50 px away
                // qualifies and one 70 px away doesn't.
                quickScaleCandidate = event.getEventTime() - lastUpTime < ViewConfiguration.getDoubleTapTimeout()
                        && Math.hypot(event.getX() - lastUpX, event.getY() - lastUpY) < touchSlop * 4;
                quickScaleStartY = event.getY();
                quickScalePrevY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger rules out one-finger zoom until the next down.
                quickScaleCandidate = false;
                // Only the second finger takes the snapshot; a third leaves it as is, and moves
                // keep using pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    startTwoFinger(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    handled |= moveTwoFinger(event);
                } else if (event.getPointerCount() == 1) {
                    handled |= moveOneFinger(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the lifting pointer, so 2 here means two
                // fingers are becoming one.
                if (event.getPointerCount() == 2) {
                    handled |= endTwoFinger(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending a zoom first removes its pinch from the active set, so the check below
                // doesn't end that pinch a second time.
                handled |= endQuickScale(event);
                if (!active.isEmpty()) {
                    handled |= endTwoFinger(event);
                }
                // Saved for the zoom candidate test on the next down.
                lastUpTime = event.getEventTime();
                lastUpX = event.getX();
                lastUpY = event.getY();
                active.clear();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * All later two-finger deltas and accumulators are measured from this snapshot.
     */
    private void startTwoFinger(MotionEvent e) {
        startSpan = span(e);
        prevSpan = startSpan;
        prevAngle = angle(e);
        rotateAccum = 0;
        pitchAccum = 0;
        prevFocalX = (e.getX(0) + e.getX(1)) / 2;
        prevFocalY = (e.getY(0) + e.getY(1)) / 2;
        prevY[0] = e.getY(0);
        prevY[1] = e.getY(1);
        prevEventTime = e.getEventTime();
        twoFingerDownTime = e.getEventTime();
        twoFingerMoved = false;
    }

    private boolean moveTwoFinger(MotionEvent e) {
        boolean handled = false;
        float curSpan = span(e);
        float curAngle = angle(e);
        float focalX = (e.getX(0) + e.getX(1)) / 2;
        float focalY = (e.getY(0) + e.getY(1)) / 2;
        float dAngle = normalizeDelta(curAngle - prevAngle);
        float dy = focalY - prevFocalY;
        float dx = focalX - prevFocalX;
        float dy0 = e.getY(0) - prevY[0];
        float dy1 = e.getY(1) - prevY[1];
        long dt = e.getEventTime() - prevEventTime;
        rotateAccum += dAngle;
        pitchAccum += dy;
        // Marks the pair as moved once any motion passes a small limit, which rules out a
        // two-finger tap. Rotation needs only 2 degrees here, against 15 to begin rotating.
        if (Math.abs(curSpan - startSpan) > touchSlop || Math.abs(pitchAccum) > touchSlop || Math.abs(rotateAccum) > 2f) {
            twoFingerMoved = true;
        }
        // Each gesture object gets the current event before any callback, so listeners can read
        // the pointer count and focal point.
        for (MultiFingerGesture g : new MultiFingerGesture[]{pinch, rotate, pitch, shove}) {
            g.setCurrentEvent(e);
        }
        // At most one gesture begins per event, checked in the order rotate, pinch, pitch, and on
        // an event where one begins the running gestures get no update. Rotate begin receives the
        // accumulated angle, for example 16 degrees, and the time since the previous event.
        if (!active.contains(GESTURE_ROTATE) && rotateListener != null && Math.abs(rotateAccum) > ROTATE_THRESHOLD_DEGREES
                && canStart(GESTURE_ROTATE) && rotateListener.onRotateBegin(rotate, rotateAccum, dt)) {
            active.add(GESTURE_ROTATE);
        } else if (!active.contains(GESTURE_PINCH) && pinchListener != null && Math.abs(curSpan - startSpan) > PINCH_THRESHOLD_PX
                && canStart(GESTURE_PINCH)) {
            // The span must differ from the start span by more than 40 px, and the factor is reset
            // to 1 so the begin callback sees no scale yet.
            pinch.scaleFactor = 1f;
            if (pinchListener.onPinchBegin(pinch)) {
                active.add(GESTURE_PINCH);
            }
        } else if (!active.contains(GESTURE_PITCH) && Math.abs(pitchAccum) > PITCH_THRESHOLD_PX && Math.signum(dy0) == Math.signum(dy1)
                && canStart(GESTURE_PITCH)) {
            // Needs more than 40 px of focal travel with both fingers moving the same way in this
            // event. Pitch and shove begin together under this one test, each only if its listener
            // exists and accepts.
            if (pitchListener != null && pitchListener.onPitchBegin(pitch)) {
                active.add(GESTURE_PITCH);
            }
            if (shoveListener != null && shoveListener.onShoveBegin(shove)) {
                active.add(GESTURE_SHOVE);
            }
        } else {
            // Updates carry per-event values. For pinch the factor is curSpan / prevSpan, so spans
            // of 200 then 220 give 1.1. For pitch it is -dy × 0.1, so the focal point rising 20 px
            // gives +2 degrees. Shove gets the raw focal deltas.
            if (active.contains(GESTURE_ROTATE)) {
                handled |= rotateListener.onRotate(rotate, dAngle, dt);
            }
            if (active.contains(GESTURE_PINCH) && prevSpan > 0) {
                pinch.scaleFactor = curSpan / prevSpan;
                handled |= pinchListener.onPinch(pinch);
            }
            if (active.contains(GESTURE_PITCH)) {
                handled |= pitchListener.onPitch(pitch, -dy * PITCH_DEGREES_PER_PX, focalX);
            }
            if (active.contains(GESTURE_SHOVE)) {
                handled |= shoveListener.onShove(shove, dy, dx);
            }
        }
        // Updated after every event, whether or not a gesture began.
        prevSpan = curSpan;
        prevAngle = curAngle;
        prevFocalX = focalX;
        prevFocalY = focalY;
        prevY[0] = e.getY(0);
        prevY[1] = e.getY(1);
        prevEventTime = e.getEventTime();
        // A running gesture makes the move count as handled even if its callback returned false.
        return handled || !active.isEmpty();
    }

    private boolean endTwoFinger(MotionEvent e) {
        float vx = 0;
        float vy = 0;
        if (velocityTracker != null) {
            // A unit of 1000 ms gives pixels per second, measured across the whole touch sequence.
            velocityTracker.computeCurrentVelocity(1000);
            vx = velocityTracker.getXVelocity();
            vy = velocityTracker.getYVelocity();
        }
        // Taken before removal, so the tap test below knows whether any gesture ran.
        boolean hadGesture = !active.isEmpty();
        for (MultiFingerGesture g : new MultiFingerGesture[]{pinch, rotate, pitch, shove, twoFingerTap}) {
            g.setCurrentEvent(e);
        }
        if (active.remove(GESTURE_ROTATE)) {
            // Angular velocity is the average since the second finger landed: 30 degrees over 500
            // ms gives 60 degrees per second. dt is at least 1 ms so the division never uses zero.
            long dt = Math.max(1L, e.getEventTime() - twoFingerDownTime);
            rotateListener.onRotateEnd(rotate, vx, vy, rotateAccum * 1000f / dt);
        }
        if (active.remove(GESTURE_PINCH)) {
            pinchListener.onPinchEnd(pinch, vx, vy);
        }
        if (active.remove(GESTURE_PITCH)) {
            pitchListener.onPitchEnd(pitch, vx, vy);
        }
        if (active.remove(GESTURE_SHOVE)) {
            shoveListener.onShoveEnd(shove, vx, vy);
        }
        // A tap needs no gesture begun, no movement past the twoFingerMoved limits and a lift
        // within 200 ms; the finger count passed is always 2.
        if (!hadGesture && !twoFingerMoved && twoFingerTapListener != null
                && e.getEventTime() - twoFingerDownTime < TWO_FINGER_TAP_TIMEOUT_MS) {
            return twoFingerTapListener.onTwoFingerTap(twoFingerTap, 2);
        }
        return hadGesture;
    }

    private boolean moveOneFinger(MotionEvent e) {
        // Without a pinch listener there is no one-finger zoom.
        if (pinchListener == null) {
            return false;
        }
        if (!quickScaling) {
            // The candidate must move vertically by more than the slop before zooming begins, and
            // doubleTapZooming is set before the begin callback is asked.
            if (quickScaleCandidate && Math.abs(e.getY() - quickScaleStartY) > touchSlop && canStart(GESTURE_PINCH)) {
                pinch.setCurrentEvent(e);
                pinch.scaleFactor = 1f;
                StandardGestureDetector.doubleTapZooming = true;
                if (pinchListener.onPinchBegin(pinch)) {
                    quickScaling = true;
                    active.add(GESTURE_PINCH);
                    quickScalePrevY = e.getY();
                }
            }
            // Until zooming starts, the move is left to the other detectors.
            return quickScaling;
        }
        pinch.setCurrentEvent(e);
        // Each move scales by 2 raised to its y change over 200 px: moving 100 px down gives about
        // 1.41, and 200 px up gives 0.5.
        pinch.scaleFactor = (float) Math.pow(2, (e.getY() - quickScalePrevY) / QUICK_SCALE_PX_PER_DOUBLING);
        quickScalePrevY = e.getY();
        pinchListener.onPinch(pinch);
        return true;
    }

    private boolean endQuickScale(MotionEvent e) {
        // Called on every up and cancel, so it does nothing unless a zoom is running.
        if (!quickScaling) {
            return false;
        }
        quickScaling = false;
        quickScaleCandidate = false;
        active.remove(GESTURE_PINCH);
        pinch.setCurrentEvent(e);
        // A one-finger zoom ends with zero velocity, so no fling follows.
        pinchListener.onPinchEnd(pinch, 0, 0);
        StandardGestureDetector.doubleTapZooming = false;
        return true;
    }
}
