/*
 * Turns Android touch events into gesture calls on a native map engine and notifies registered
 * gesture listeners. onTouchEvent first updates the tracked finger count, which is emitted only
 * when it changes, then passes the event to an AndroidGesturesManager. That manager's detectors
 * call back into the inner listener classes, which translate tap, scroll, fling, long press,
 * rotate, pinch, pitch, drag and two-finger tap callbacks into engine emit calls. Where an emit
 * takes a trailing phase argument, begin callbacks pass 0, updates pass 1, and ends or one-shot
 * taps pass 2. Rotate, pinch and pitch listeners keep running totals between callbacks and reset
 * them at begin or end.
 */
package com.sankuai.meituan.mapsdk.mt.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.mapsdk.core.gesture.AndroidGesturesManager;
import com.sankuai.meituan.mapsdk.core.gesture.DragGestureDetector;
import com.sankuai.meituan.mapsdk.core.gesture.PinchGesture;
import com.sankuai.meituan.mapsdk.core.gesture.PitchGesture;
import com.sankuai.meituan.mapsdk.core.gesture.RotateGesture;
import com.sankuai.meituan.mapsdk.core.gesture.ShoveGesture;
import com.sankuai.meituan.mapsdk.core.gesture.StandardGestureDetector;
import com.sankuai.meituan.mapsdk.core.gesture.TwoFingerTapGesture;
import com.sankuai.meituan.mapsdk.maps.interfaces.GestureListener;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.mt.engine.INativeEngine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MapGestureHandler {
    // 传递给手势管理器的手势类型分组
    private static final List<Set<Integer>> fingerCountGroups = new ArrayList<>();
    private INativeEngine nativeEngine;
    private AndroidGesturesManager gesturesManager;
    /**
     * Last count sent to the engine. It starts at 0, so the first ACTION_DOWN emits 1.
     */
    private int fingerCount;
    /**
     * The copy-on-write set lets listeners be added or removed while a callback is iterating over
     * it, and it ignores duplicate registrations.
     */
    private Set<GestureListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Volatile, so a change made on another thread is seen by the next dispatch. Suppression only
     * skips listener notification, never the engine emits.
     */
    private volatile boolean listenersSuppressed = false;

    static {
        PaladinFacade.recordId(2155495198570558864L);
        Set<Integer> set1 = new HashSet<>();
        set1.add(2);
        set1.add(3);
        set1.add(0);
        Set<Integer> set2 = new HashSet<>();
        set2.add(3);
        set2.add(1);
        set2.add(0);
        Set<Integer> set3 = new HashSet<>();
        set3.add(2);
        set3.add(14);
        set3.add(0);
        Set<Integer> set4 = new HashSet<>();
        set4.add(14);
        set4.add(1);
        set4.add(0);

        fingerCountGroups.add(set1);
        fingerCountGroups.add(set2);
        fingerCountGroups.add(set3);
        fingerCountGroups.add(set4);
    }

    /**
     * Every detector listener is attached here, before any event arrives. The engine reference is
     * shared by all inner listeners.
     */
    public MapGestureHandler(Context context, INativeEngine nativeEngine) {
        this.nativeEngine = nativeEngine;
        this.gesturesManager = new AndroidGesturesManager(context);
        gesturesManager.setMutuallyExclusiveGestures(fingerCountGroups);
        gesturesManager.setTwoFingerTapGestureListener(new TwoFingerTapListener());
        gesturesManager.setPinchGestureListener(new PinchListener());
        gesturesManager.setPitchGestureListener(new PitchListener());
        gesturesManager.setShoveGestureListener(new ShoveListenerStub());
        gesturesManager.setRotateGestureListener(new RotateListener());
        gesturesManager.setStandardGestureListener(new MapGestureEventListener());
        gesturesManager.setDragGestureListener(new DragListener());
    }

    /**
     * Derives the number of fingers that remain down after this event and emits it only on change.
     * For example, ACTION_DOWN then ACTION_POINTER_DOWN emits 1 and then 2.
     */
    public final void updateFingerCount(MotionEvent event) {
        int maskedAction = event.getActionMasked();
        int count;

        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
                count = event.getPointerCount();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                count = event.getPointerCount();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // During ACTION_POINTER_UP the lifting pointer is still counted, so three pointers
                // with one lifting gives 2.
                count = event.getPointerCount() - 1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                count = 0;
                break;
            default:
                // ACTION_MOVE and other actions leave the count unchanged and emit nothing.
                return;
        }
        if(count != fingerCount) {
            fingerCount = count;
            nativeEngine.emitFingerCount(count);
        }
    }

    /**
     * A null event returns false before the finger count or the detectors are touched.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null)
            return false;
        updateFingerCount(event);
        return gesturesManager.onTouchEvent(event);
    }

    /**
     * Receives the standard detector callbacks. Each one that notifies listeners skips them while
     * listenersSuppressed is true.
     */
    private class MapGestureEventListener implements StandardGestureDetector.GestureDetectorListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            if (!listenersSuppressed) {
                for (GestureListener listener : listeners) {
                    listener.onFling(motionEvent.getX(), motionEvent.getY());
                }
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if (!listenersSuppressed) {
                for (GestureListener listener : listeners) {
                    listener.onScale(motionEvent.getX(), motionEvent.getY());
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float xDelta, float yDelta) {
            // Only single-pointer scrolls pan the engine. A multi-pointer scroll still notifies
            // listeners.
            if (e2.getPointerCount() == 1) {
                // 1. 原点位于左上角, 因此需要取反
                // 2. 此处不传递速度信息, 速度信息在onFling中传递.
                nativeEngine.emitPan(-xDelta, -yDelta, 0, 0, 1);
            }
            if (!listenersSuppressed) {
                for (GestureListener listener : listeners) {
                    listener.onDoubleTap(xDelta, yDelta);
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            float motionX = motionEvent.getX();
            float motionY = motionEvent.getY();
            nativeEngine.emitLongPress(motionX, motionY, 2);
            if (!listenersSuppressed) {
                for (GestureListener listener : listeners) {
                    listener.onTilt(motionX, motionY);
                }
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Without both events no delta can be computed, so nothing is emitted.
            if (e1 == null || e2 == null)
                return false;

            // Delta from the first event to the latest one, not negated as in onScroll. For
            // example, x going from 100 to 160 gives 60.
            float xDelta = e2.getX() - e1.getX();
            float yDelta = e2.getY() - e1.getY();

            // emit pan end with final delta and velocities
            nativeEngine.emitPan(xDelta, yDelta, velocityX, velocityY, 2);

            // dispatch gesture events to listeners
            if (!listenersSuppressed) {
                for (GestureListener listener : listeners) {
                    listener.onSingleTap(velocityX, velocityY);
                }
            }

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            nativeEngine.emitSingleTap(motionEvent.getX(), motionEvent.getY(), 2);
            if (!listenersSuppressed) {
                for (GestureListener listener : listeners) {
                    listener.onRotate(motionEvent.getX(), motionEvent.getY());
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            // Only the ACTION_UP of the second tap emits, so the engine gets one double tap per
            // gesture. DOWN and MOVE return false.
            if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            float tapX = motionEvent.getX();
            float tapY = motionEvent.getY();
            nativeEngine.emitDoubleTap(tapX, tapY, 2);
            if (!listenersSuppressed) {
                for (GestureListener listener : listeners) {
                    listener.onScroll(tapX, tapY);
                }
            }
            return true;
        }
    }

    private class RotateListener implements RotateGesture.RotateGestureListener {
        /**
         * Running rotation in degrees. It is converted to negated radians on each emit.
         */
        private double rotateAngle;

        public RotateListener() {
            rotateAngle = 0;
        }

        @Override
        public boolean onRotateBegin(RotateGesture rotateGesture, float rotateDelta, float timeDelta) {
            MotionEvent motionEvent = rotateGesture.getCurrentEvent();
            // Rotation needs exactly two pointers. Any other count returns false without emitting.
            if (motionEvent == null || motionEvent.getPointerCount() != 2)
                return false;

            PointD[] touches = toPointDArray(motionEvent);

            // Begin overwrites instead of adding, so an angle left over from a skipped end is
            // discarded.
            rotateAngle = rotateDelta;
            nativeEngine.emitRotate(touches, -Math.toRadians(rotateAngle), 0, 0);
            return true;
        }

        @Override
        public boolean onRotate(RotateGesture rotateGesture, float rotateDelta, float timeDelta) {
            MotionEvent motionEvent = rotateGesture.getCurrentEvent();
            if (motionEvent == null || motionEvent.getPointerCount() != 2)
                return false;

            PointD[] touches = toPointDArray(motionEvent);

            // Deltas of 10 and then 5 give 15 degrees, which is sent as about -0.2618 radians.
            rotateAngle += rotateDelta;
            nativeEngine.emitRotate(touches, -Math.toRadians(rotateAngle), 0, 1);
            return true;
        }

        @Override
        public void onRotateEnd(RotateGesture rotateGesture, float velocityX, float velocityY, float angularVelocity) {
            MotionEvent motionEvent = rotateGesture.getCurrentEvent();
            // The end emit and the reset to 0 happen only when two pointers are still present.
            if (motionEvent != null && motionEvent.getPointerCount() == 2) {
                PointD[] touches = toPointDArray(motionEvent);

                nativeEngine.emitRotate(touches, -Math.toRadians(rotateAngle), 0, 2);
                rotateAngle = 0;
            }
        }

        /**
         * Copies every pointer's coordinates, in pointer index order, into the array passed to the
         * engine.
         */
        private PointD[] toPointDArray(MotionEvent event) {
            int pointerCount = event.getPointerCount();
            PointD[] points = new PointD[pointerCount];
            for (int i = 0; i < pointerCount; i++) {
                // 数据得相对于有效位置（android中为左上角(0, 0)）
                points[i] = new PointD(event.getX(i), event.getY(i));
            }
            return points;
        }
    }

    private class PinchListener implements PinchGesture.PinchGestureListener {

        /**
         * Cumulative scale, the product of all factors since begin. lastScale keeps only the
         * latest factor.
         */
        private float pinchScale = 1.0f;
        private float lastScale = 1.0f;
        private PointD zoomAnchor = null;      // 双击缩放锚点
        private long lastEventTime = 0;        // 上一次 MotionEvent 时间戳（毫秒）
        /**
         * Set when the pinch begins with one pointer. It routes every later callback to the
         * single-finger zoom emits until onPinchEnd clears it.
         */
        private boolean singleFingerZoom = false;
        /**
         * Latest factor divided by seconds since the previous event. onPinchEnd turns it into the
         * fling speed.
         */
        private double zoomVelocity = 0;

        @Override
        public boolean onPinch(PinchGesture gesture) {
            MotionEvent motionEvent = gesture.getCurrentEvent();
            if (motionEvent == null)
                return false;
            if (singleFingerZoom) { // 双击缩放
                PointD currentTouch = new PointD(motionEvent.getX(), motionEvent.getY());
                nativeEngine.emitSingleFingerZoom(zoomAnchor, currentTouch, 1);
            } else {
                // 计算缩放量
                lastScale = gesture.getScaleFactor();
                // Factors of 1.1 and then 1.2 give a pinchScale of 1.32.
                pinchScale *= lastScale;
                PointD[] touches = new PointD[motionEvent.getPointerCount()];
                for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                    touches[i] = new PointD(motionEvent.getX(i), motionEvent.getY(i));
                }
                nativeEngine.emitPinch(pinchScale, 0, touches, 1);
                // 计算速度
                long currentEventTime = motionEvent.getEventTime(); // ms
                // The 1e-4 s floor keeps equal timestamps from dividing by zero. A factor of 1.05
                // over 16 ms gives 65.625, while the same factor at the same timestamp gives
                // 10500.
                double intervalSec = Math.max((currentEventTime - lastEventTime) / 1000.0, 1e-4); // 防止除零
                zoomVelocity = lastScale / intervalSec;
                lastEventTime = currentEventTime;
            }
            return false;
        }

        @Override
        public boolean onPinchBegin(PinchGesture gesture) {
            MotionEvent motionEvent = gesture.getCurrentEvent();
            if (motionEvent == null) {
                return false;
            }
            // A one-pointer pinch becomes single-finger zoom and also sets the static
            // doubleTapZooming flag on StandardGestureDetector.
            if (gesture.getPointersCount() == 1) { // 只有一个手指
                singleFingerZoom = true;
                StandardGestureDetector.doubleTapZooming = true;   // 标记双击缩放状态
            }
            lastEventTime = motionEvent.getEventTime();
            lastScale = 1.0f;
            pinchScale = 1.0f;
            if (singleFingerZoom) { // 双击缩放
                // The anchor is fixed at begin. Later calls pair it with the current touch, and
                // the begin call passes null for the touch.
                zoomAnchor = new PointD(motionEvent.getX(), motionEvent.getY());
                nativeEngine.emitSingleFingerZoom(zoomAnchor, null, 0);
            } else {
                PointD[] touches = new PointD[motionEvent.getPointerCount()];
                for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                    touches[i] = new PointD(motionEvent.getX(i), motionEvent.getY(i));
                }
                // Begin always reports a scale of 1.0 with zero velocity.
                nativeEngine.emitPinch(pinchScale, 0, touches, 0);
            }
            return true;
        }

        @Override
        public void onPinchEnd(PinchGesture gesture, float velocityX, float velocityY) {
            MotionEvent motionEvent = gesture.getCurrentEvent();
            if (motionEvent == null)
                return;
            if (singleFingerZoom) {
                PointD currentTouch = new PointD(motionEvent.getX(), motionEvent.getY());
                nativeEngine.emitSingleFingerZoom(zoomAnchor, currentTouch, 2);
                zoomAnchor = null;
            } else {
                PointD[] touches = new PointD[motionEvent.getPointerCount()];
                for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                    touches[i] = new PointD(motionEvent.getX(i), motionEvent.getY(i));
                }
                double velocityMagnitude = Math.hypot(velocityX, velocityY);
                // Releases slower than 300 (velocity hypotenuse) end without momentum.
                if (velocityMagnitude < 300) {
                    zoomVelocity = 0;
                } else {
                    // The direction comes from the last factor. A velocity of 65.625 with a last
                    // factor of 1.05 gives 65.625 × 1 × 0.15 ≈ 9.84, and a factor below 1 makes it
                    // negative.
                    double sign = Math.signum(lastScale - 1.0f);
                    zoomVelocity = zoomVelocity * sign * 0.15;
                }
                nativeEngine.emitPinch(pinchScale, zoomVelocity, touches, 2);
            }
            // 重置
            singleFingerZoom = false;
            // The reset runs after either branch, so the next gesture starts in two-finger mode at
            // scale 1 with no velocity.
            pinchScale = 1.0f;
            lastScale = 1.0f;
            zoomVelocity = 0;
            zoomAnchor = null;
        }
    }

    private class DragListener implements DragGestureDetector.DragGestureListener {
        @Override
        public boolean onDrag(int x, int y, int state) {
            // Passes detector states 1 and 2 through unchanged and sends any other value as 0. For
            // example, state 5 becomes 0.
            int gestureState = 0;
            if (state == 1) {
                gestureState = 1;
            } else if (state == 2) {
                gestureState = 2;
            }
            nativeEngine.emitDrag(x, y, gestureState);
            return true;
        }
    }

    private class PitchListener implements PitchGesture.PitchGestureListener {
        /**
         * Sum of the per-event angle changes since begin.
         */
        private double pitchAngle = 0;

        @Override
        public boolean onPitchBegin(PitchGesture pitchGesture) {
            if (pitchGesture.getCurrentEvent() != null) {
                nativeEngine.emitPitch(0, 0, 0);
            }
            // The angle is reset even when the begin emit is skipped for a null event.
            pitchAngle = 0;
            return true;
        }

        @Override
        public boolean onPitch(PitchGesture pitchGesture, float rotateAngle, float focusX) {
            // angle是每一个事件周期改变的值, 而非目标值
            pitchAngle += rotateAngle;
            // Changes of 3 and then 2 send a total of 5. The first argument is always 0.
            nativeEngine.emitPitch(0, pitchAngle, 1);
            return true;
        }

        @Override
        public void onPitchEnd(PitchGesture pitchGesture, float x, float y) {
            // The end always sends an angle of 0, whatever total was reached.
            nativeEngine.emitPitch(0, 0, 2);
        }
    }

    /**
     * Accepts shove begins but returns false from updates and emits nothing to the engine.
     */
    private static class ShoveListenerStub implements ShoveGesture.ShoveGestureListener {
        @Override
        public boolean onShoveBegin(ShoveGesture gesture) {
            return true;
        }

        @Override
        public boolean onShove(ShoveGesture gesture, float deltaY, float deltaX) {
            return false;
        }

        @Override
        public void onShoveEnd(ShoveGesture gesture, float velocityX, float velocityY) {

        }
    }

    private class TwoFingerTapListener implements TwoFingerTapGesture.TwoFingerTapGestureListener {
        @Override
        public boolean onTwoFingerTap(TwoFingerTapGesture gesture, int pointersCount) {
            // Only taps with exactly two pointers reach the engine.
            if (pointersCount != 2) {
                return false;
            }
            PointF center = gesture.getFocalPoint();
            PointD center_ = new PointD(center.x, center.y);
            // The focal point is sent twice, filling both point slots.
            PointD[] points = {center_, center_};
            nativeEngine.emitTwoFingerTap(pointersCount, points, 2);
            return true;
        }
    }

    /**
     * Null is ignored. Adding a listener that is already registered has no effect.
     */
    public void addListener(GestureListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Returns the live set, so changes made through it affect dispatch directly.
     */
    public Set<GestureListener> getListeners() {
        return listeners;
    }

    /**
     * Affects only listener notification. Engine emits continue while suppressed.
     */
    public void setListenersSuppressed(boolean suppressed) {
        this.listenersSuppressed = suppressed;
    }

    /**
     * Null is ignored. Removing an unregistered listener has no effect.
     */
    public void removeListener(GestureListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
