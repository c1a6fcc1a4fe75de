/*
 * Drives system and device APIs through the bridge by sending JSON requests and reading the JSON
 * answers as strings, checking codes, error numbers and fields by substring. Every test gets a
 * fresh activity and page portal from setUp. Tests that need their own event dispatcher,
 * activity-result handling, permission guard or interceptor build a separate portal with
 * ApiPortal.Builder instead. Effects the APIs leave on the platform, such as started activities,
 * are read back from Robolectric shadows.
 */
package com.meituan.msi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.context.ApiContext;
import com.meituan.msi.dispather.MsiEventDispatcher;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.interceptor.Interceptor2;
import com.meituan.msi.privacy.permission.PermissionGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Device and system bridge APIs (sound, audio device, calendar, keyboard, status bar, call, SMS, shortcut...). */
@RunWith(RobolectricTestRunner.class)
public class SystemApisTest {
    /**
     * Rebuilt before every test, so the started-activity queue read through its shadow holds only
     * that test's intents.
     */
    private Activity activity;
    private ApiPortal portal;

    @Before
    public void setUp() {
        // The app is started before each activity and portal are made, so every test runs against
        // a started app.
        BridgeCalls.startApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        portal = BridgeCalls.pagePortal(activity);
    }

    /**
     * Sends the request through the page portal and returns the answer string the bridge gives
     * back.
     */
    private String call(String json) throws Exception {
        return BridgeCalls.call(portal, json);
    }

    @Test
    public void audioDeviceChangeIsToldWhileStarted() throws Exception {
        // The list tolerates being added to from the dispatcher while the test reads it.
        final List<String> events = new CopyOnWriteArrayList<>();
        // This portal keeps only the message of each onAudioDeviceChange event and drops other
        // event names, so the counts below count device changes alone.
        ApiPortal eventPortal = new ApiPortal.Builder().setEventDispatcher(new MsiEventDispatcher() {
            @Override
            public void dispatch(EventType eventType, String name, String message, BroadcastEvent broadcastEvent) {
                if ("onAudioDeviceChange".equals(name)) {
                    events.add(message);
                }
            }
        }).build();
        // Start and stop carry the same sceneToken under _mt.
        String start = BridgeCalls.call(eventPortal, "{\"name\":\"startAudioDeviceChange\",\"args\":{\"_mt\":{\"sceneToken\":\"t\"}}}");
        assertTrue(start, start.contains("\"code\":200"));
        // A plug with state 1 while started must give exactly one event, with type cable and
        // status 1.
        plugHeadset(1);
        assertTrue(events.toString(), events.size() == 1 && events.get(0).contains("\"type\":\"cable\"")
                && events.get(0).contains("\"status\":1"));

        String stop = BridgeCalls.call(eventPortal, "{\"name\":\"stopAudioDeviceChange\",\"args\":{\"_mt\":{\"sceneToken\":\"t\"}}}");
        assertTrue(stop, stop.contains("\"code\":200"));
        // After stop, an unplug broadcast must add nothing, so the count stays at the one event
        // from before.
        plugHeadset(0);
        assertEquals(1, events.size());
    }

    /**
     * Sends the system headset-plug broadcast with the given state extra, then idles the main
     * looper so receivers run before the caller checks the events.
     */
    private static void plugHeadset(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", state));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void soundEffects() throws Exception {
        // With empty args the system sound succeeds, while the custom sound fails with errno 20001
        // and a filePath message because it is given no file.
        String system = call("{\"name\":\"playSystemSoundEffect\",\"args\":{}}");
        assertTrue(system, system.contains("\"code\":200"));
        String custom = call("{\"name\":\"playCustomSoundEffect\",\"args\":{}}");
        assertTrue(custom, custom.contains("\"errno\":20001") && custom.contains("filePath is error"));
    }

    @Test
    public void calendarEventIsAddedThroughTheSystemCalendar() throws Exception {
        // One-slot array so the anonymous ApiContext can record the intent it was asked to start.
        final Intent[] started = new Intent[1];
        ApiPortal calendarPortal = new ApiPortal.Builder().setApiContext(new ApiContext() {
            public Activity getActivity() {
                return activity;
            }

            public Lifecycle.State getLifecycleState() {
                return Lifecycle.State.RESUMED;
            }

            public Context getContext() {
                return activity;
            }

            // Records the intent and answers RESULT_OK at once, as if the user saved the event in
            // the calendar app.
            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
                started[0] = intent;
                callback.onActivityResult(Activity.RESULT_OK, null);
            }
        }).build();
        // startTime and endTime are in seconds: 1900000000 to 1900003600 spans one hour.
        String answer = BridgeCalls.call(calendarPortal, "{\"name\":\"addPhoneCalendar\",\"args\":{\"title\":\"Open\","
                + "\"startTime\":1900000000,\"endTime\":1900003600,\"switchToCalendar\":true}}");
        assertTrue(answer, answer.contains("\"code\":200"));
        assertEquals(Intent.ACTION_INSERT, started[0].getAction());
        // A startTime of 1900 is too small to be a Unix timestamp in seconds, so the call is
        // refused with that message.
        String bad = BridgeCalls.call(calendarPortal, "{\"name\":\"addPhoneCalendar\",\"args\":{\"title\":\"Open\","
                + "\"startTime\":1900,\"switchToCalendar\":true}}");
        assertTrue(bad, bad.contains("should be correct Unix timestamp"));
    }

    @Test
    public void failureOfACallResumedAfterThePermissionIsGrantedReachesThePage() throws Exception {
        // This context never answers startActivityForResult. The guard grants every permission at
        // once, because new int[n] is all zeros, which is PackageManager.PERMISSION_GRANTED.
        ApiPortal refusing = new ApiPortal.Builder().setApiContext(new ApiContext() {
            public Activity getActivity() {
                return activity;
            }

            public Lifecycle.State getLifecycleState() {
                return Lifecycle.State.RESUMED;
            }

            public Context getContext() {
                return activity;
            }

            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
            }
        }).setPermissionGuard(new PermissionGuard() {
            @Override
            public void requestPermissions(Activity a, String[] permissions, String token, PermissionCallback callback) {
                callback.onResult(token, permissions, new int[permissions.length], "granted");
            }
        }).addInterceptor(new Interceptor2() {
            public ApiResponse<?> intercept(Chain chain) throws MsiException {
                throw new MsiException(500, "refused by the page");
            }

            public int priority() {
                return 50;
            }
        }).build();
        String answer = BridgeCalls.call(refusing, "{\"name\":\"addPhoneCalendar\",\"args\":{\"title\":\"Open\","
                + "\"startTime\":1900000000,\"endTime\":1900003600}}");
        // String.valueOf keeps the message printable if the answer is null, and the null check
        // makes a lost answer fail the assertion instead of throwing.
        assertTrue(String.valueOf(answer), answer != null && answer.contains("refused by the page"));
    }

    @Test
    public void keyboardAndStatusBar() throws Exception {
        // hideKeyboard and setStatusBarStyle with style black both succeed on a plain activity.
        String hide = call("{\"name\":\"hideKeyboard\",\"args\":{}}");
        assertTrue(hide, hide.contains("\"code\":200"));
        String style = call("{\"name\":\"setStatusBarStyle\",\"args\":{\"style\":\"black\"}}");
        assertTrue(style, style.contains("\"code\":200"));
    }

    @Test
    public void phoneCallAndSmsOpenTheirScreens() throws Exception {
        // The dial intent is read from the activity's shadow, and its data is the tel: uri built
        // from phoneNumber.
        String phone = call("{\"name\":\"makePhoneCall\",\"args\":{\"phoneNumber\":\"10086\"}}");
        assertTrue(phone, phone.contains("\"code\":200"));
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:10086", dial.getDataString());
        // The SMS intent's data only has to contain the number; its scheme is not checked.
        String sms = call("{\"name\":\"sendSMS\",\"args\":{\"phoneNumber\":\"10086\",\"content\":\"hi\"}}");
        assertTrue(sms, sms.contains("\"code\":200"));
        Intent send = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(send), send.getDataString().contains("10086"));
    }

    @Test
    public void unknownShortcutIsNotFound() throws Exception {
        // Nothing was ever added for id a, so the query answers exist false and the delete fails
        // with errno 21002.
        String query = call("{\"name\":\"queryShortcut\",\"args\":{\"shortcutType\":1,\"id\":\"a\",\"label\":\"L\","
                + "\"target\":\"https://example.invalid/a\"}}");
        assertTrue(query, query.contains("\"exist\":false"));
        String delete = call("{\"name\":\"deleteShortcut\",\"args\":{\"shortcutType\":1,\"id\":\"a\"}}");
        assertTrue(delete, delete.contains("\"errno\":21002"));
    }

    @Test
    public void appAuthorizeSettings() throws Exception {
        // Robolectric grants no permissions by default, so the camera and alert-window flags are
        // both false.
        String get = call("{\"name\":\"getAppAuthorizeSetting\",\"args\":{}}");
        assertTrue(get, get.contains("\"cameraAuthorized\":false") && get.contains("\"alertWindowAuthorized\":false"));
        // Opening the settings starts the application-details screen for this app, addressed by a
        // package: uri.
        String open = call("{\"name\":\"openAppAuthorizeSetting\",\"args\":{}}");
        assertTrue(open, open.contains("\"code\":200"));
        Intent settings = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), settings.getDataString());
    }

    @Test
    public void pipIsNotSupported() throws Exception {
        // The match needs both flags false, adjacent and in that order in the JSON.
        String pip = call("{\"name\":\"getPipInfo\",\"args\":{}}");
        assertTrue(pip, pip.contains("\"supportPip\":false,\"isPipActive\":false"));
    }

    @Test
    public void diskInfoHasNoImplementation() throws Exception {
        // getDiskInfo answers errno 57996 instead of a result.
        String disk = call("{\"name\":\"getDiskInfo\",\"args\":{}}");
        assertTrue(disk, disk.contains("\"errno\":57996"));
    }
}
