/*
 * Adds and removes Android calendar events for MSI API calls. Changes are made either by writing
 * rows through a privacy-wrapped content resolver or by opening the system calendar app so the
 * user finishes the change. Add requests go through validateAddParam, optionally get an RRULE from
 * buildRepeatRule, then go to insertEvent or openSystemCalendar depending on switchToCalendar.
 * Removal splits the same way into deleteEvent by event id or removeViaSystemCalendar by start
 * time. Incoming times are Unix seconds and are multiplied by 1000 before they reach calendar
 * columns or intent extras.
 */
package com.meituan.msi.api.calendar;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.ContentResolverProxy;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.PermissionApi;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.saferun.SafeRunnable;
import com.meituan.msi.util.BackgroundExecutor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarApi implements IMsiApi, PermissionApi {

    /**
     * Sentinel compared against startTime in removeViaSystemCalendar to tell a missing start time
     * (0) apart from one that is merely too small.
     */
    public static long unsetTime = 0;

    // 小于该值的 startTime 视为不合法的 Unix 时间戳（秒）
    public static long minValidTime = 1_000_000_000;

    /**
     * When switchToCalendar is true the write happens in the system calendar app through an
     * intent, so no calendar write permission is requested; any other api name or param type needs
     * no permissions.
     */
    @Override
    public String[] requirePermissions(String api, Object param) {
        if (("addPhoneCalendar".equals(api) || "addPhoneRepeatCalendar".equals(api)) && param instanceof AddPhoneCalendarParam) {
            return ((AddPhoneCalendarParam) param).switchToCalendar ? new String[]{} : new String[]{"Calendar.write"};
        }
        if ("removePhoneCalendar".equals(api) && param instanceof RemovePhoneCalendarParam) {
            return ((RemovePhoneCalendarParam) param).switchToCalendar ? new String[]{} : new String[]{"Calendar.write"};
        }
        return new String[]{};
    }

    @MsiApiMethod(name = "addPhoneCalendar", request = AddPhoneCalendarParam.class, response = AddPhoneCalendarResponse.class)
    public void addPhoneCalendar(AddPhoneCalendarParam param, final MsiContext context) {
        addCalendarEvent(param, context);
    }

    @MsiApiMethod(name = "addPhoneRepeatCalendar", request = AddPhoneRepeatCalendarParam.class, response = AddPhoneCalendarResponse.class)
    public void addPhoneRepeatCalendar(AddPhoneRepeatCalendarParam param, final MsiContext context) {
        addCalendarEvent(param, context);
    }

    /**
     * Shared by both add entry points: validation runs first so neither path sees bad input, and
     * only the repeat param type produces a repeat rule, leaving plain adds with a null rule.
     */
    public final void addCalendarEvent(AddPhoneCalendarParam param, final MsiContext context) {
        String err = validateAddParam(param);
        if (err != null) {
            context.onError(400, err, ApiErrors.apiError(29999));
            return;
        }
        String repeatRule = (param instanceof AddPhoneRepeatCalendarParam) ? buildRepeatRule((AddPhoneRepeatCalendarParam) param) : null;
        if (param.switchToCalendar) {
            openSystemCalendar(context, param, repeatRule);
        } else {
            insertEvent(context, param, repeatRule);
        }
    }

    @MsiApiMethod(name = "removePhoneCalendar", request = RemovePhoneCalendarParam.class)
    public void removePhoneCalendar(RemovePhoneCalendarParam param, final MsiContext context) {
        removeCalendarEvent(param, context);
    }

    /**
     * Without switchToCalendar the row is deleted directly by id; with it, the user is sent to the
     * system calendar at the event's start time instead.
     */
    public final void removeCalendarEvent(RemovePhoneCalendarParam param, final MsiContext context) {

        if (!param.switchToCalendar) {
            deleteEvent(param, context);
        } else {
            removeViaSystemCalendar(param, context);
        }
    }

    /**
     * A null or non-numeric eventId makes parseLong throw, which is reported as a 400 before any
     * resolver is created.
     */
    public final void deleteEvent(RemovePhoneCalendarParam param, final MsiContext context) {
        long id = 0;
        try {
            id = Long.parseLong(param.eventId);
        } catch (Exception e) {
            context.onError(400, "param error: param.eventId should be number string", ApiErrors.apiError(29999));
            return;
        }

        // The scene token is passed to the privacy layer when the resolver is created; without _mt
        // an empty token is used.
        String sceneToken = "";
        if (param._mt != null){
            sceneToken = param._mt.sceneToken;
        }

        ContentResolverProxy contentResolver = Privacy.createContentResolver(MsiEnvironment.getContext(), sceneToken);
        if (contentResolver == null) {
            context.onError(500, "create resolver error", ApiErrors.apiError(59996));
            return;
        }

        // Deletes the single row addressed by the id appended to the events URI; a count of zero
        // means no row with that id existed or could be removed.
        int deleteCount = contentResolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), null, null);
        if (deleteCount > 0) {
            context.onSuccess("");
        } else {
            context.onError(500, "delete failed by eventId, no data can delete", ApiErrors.systemError(20001));
        }
    }

    /**
     * Only startTime is used here, since the system calendar view is opened at that moment and the
     * user removes the event by hand.
     */
    public final void removeViaSystemCalendar(RemovePhoneCalendarParam param, final MsiContext context) {
        // A value of 0 reports the field as undefined, and any other value below minValidTime
        // reports a malformed timestamp, e.g. 123456 gets the second message.
        if (param.startTime < minValidTime) {
            String err;
            if (param.startTime == unsetTime) {
                err = "param error: param.startTime is undefined";
            } else {
                err = "param error: param.startTime should be correct Unix timestamp";
            }
            context.onError(400, err, ApiErrors.apiError(29999));
            return;
        }

        BackgroundExecutor.execute(new SafeRunnable(context) {
            @Override
            public void execute() {
                // 打开系统日历中 startTime 所在的时间位置，由用户自行删除
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The calendar's time path takes milliseconds, so the seconds value is scaled by
                // 1000.
                intent.setData(CalendarContract.CONTENT_URI.buildUpon()
                        .appendPath("time")
                        .appendPath(Long.toString(param.startTime * 1000))
                        .build());

                // Any result code from the calendar app counts as success and is only logged,
                // because the app reports nothing about whether the event was actually deleted.
                context.startActivityForResult(intent, new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        MsiLog.info("Calendar system delete result:" + resultCode);
                        context.onSuccess("");
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        context.onError(errorCode, errorMessage, ApiErrors.systemError(20002));
                    }
                });
            }
        });

    }

    /**
     * Inserts the event row, optionally adds a reminder row tied to it, and answers with the new
     * row's id taken from the returned URI.
     */
    public final void insertEvent(final MsiContext context, AddPhoneCalendarParam param, String repeatRule) {
        String sceneToken = "";
        if (param._mt != null){
            sceneToken = param._mt.sceneToken;
        }
        ContentResolverProxy contentResolver = Privacy.createContentResolver(MsiEnvironment.getContext(), sceneToken);
        if (contentResolver == null) {
            context.onError(500, "create resolver error", ApiErrors.systemError(10001));
            return;
        }
        // The event is always written to calendar id 1; a repeat rule, when present, is added as
        // the RRULE column on the same row.
        ContentValues cv = buildEventValues(param, 1);
        if (repeatRule != null) {
            cv.put(CalendarContract.Events.RRULE, repeatRule);
        }
        Uri event = contentResolver.insert(Uri.parse("content://com.android.calendar/events"), cv);
        if (event == null) {
            // 添加日历失败直接返回
            context.onError(500, "insert content failed", ApiErrors.apiError(20006));
            return;
        }
        String id = event.getLastPathSegment();
        // The reminder needs the id of the event row just inserted, so it can only be written
        // after the event insert succeeds.
        if (param.alarm) {

            ContentValues reminders = buildReminderValues(param, event);
            Uri reminder = contentResolver.insert(Uri.parse("content://com.android.calendar/reminders"), reminders);
            // A failed reminder insert does not undo the event or fail the call; the caller still
            // gets the event id.
            if (reminder == null) {
                // 添加提醒失败，容错处理
                MsiLog.info("insert alarm failed");
            }
        }
        context.onSuccess(new AddPhoneCalendarResponse(id));
    }

    @NonNull
    public final String buildDescription(@NonNull AddPhoneCalendarParam param) {
        if (!TextUtils.isEmpty(param.description) && !TextUtils.isEmpty(param.url)) {
            return param.description + " \n" + param.url;
        } else if (!TextUtils.isEmpty(param.description)) {
            return param.description;
        } else {
            return !TextUtils.isEmpty(param.url) ? param.url : "";
        }
    }

    @SuppressLint("SimpleDateFormat")
    public final String buildRepeatRule(AddPhoneRepeatCalendarParam param) {
        String freq = param.repeatInterval != null ? param.repeatInterval : "month";
        String rule;
        switch (freq) {
            case "day":
                rule = "FREQ=" + "DAILY";
                break;

            case "week":
                rule = "FREQ=" + "WEEKLY";
                break;

            case "year":
                rule = "FREQ=" + "YEARLY";
                break;

            case "month":
                rule = "FREQ=" + "MONTHLY";
                break;

            default:
                return "month";
        }
        // Without repeatEndTime the rule has no UNTIL part, so the event repeats with no end date.
        if (param.repeatEndTime != null) {
            // The format uses the UTC zone, matching the 'Z' tag. A negative end time is clamped
            // to the epoch, 0 * 1000 ms.
            long endTime = param.repeatEndTime > 0 ? param.repeatEndTime : 0;
            SimpleDateFormat untilFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
            untilFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String end = untilFormat.format(endTime * 1000);
            rule += ";UNTIL=" + end;
        }
        return rule;
    }

    /**
     * Builds a reminder row that points at the event id parsed from the inserted event URI and
     * uses the alert method.
     */
    public final ContentValues buildReminderValues(AddPhoneCalendarParam param, Uri event) {
        ContentValues reminderValues = new ContentValues();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(event));
        // All-day events get no MINUTES value; for timed events alarmOffset is divided by 60, so
        // an offset of 900 gives 15 minutes.
        if (!param.allDay) {
            // 注意提醒时间和开始时间相关，是开始时间的 alarmOffset/60 分钟
            reminderValues.put(CalendarContract.Reminders.MINUTES, param.alarmOffset / 60);
        }

        // 指定提醒类型（提醒方式）-METHOD_ALERT
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        return reminderValues;
    }

    public final ContentValues buildEventValues(AddPhoneCalendarParam param, int primaryCalendarId) {
        long startTime = param.startTime;
        long endTime = param.endTime;

        // All-day rows are stored at UTC midnight. Timed rows only go from seconds to
        // milliseconds. An all-day end that is unset or not after its start is derived as one
        // day after the start.
        if (param.allDay) {
            startTime = toUtcDayStart(startTime);
            endTime = toUtcDayStart(endTime);
            // For example, an all-day request with endTime 0 maps its end to a day before the
            // start, so the end becomes start plus 86,400,000 ms.
            if (endTime <= startTime) {
                endTime = startTime + 24L * 60 * 60 * 1000;
            }
        } else {
            startTime = startTime * 1000L;
            endTime = endTime * 1000L;
        }
        ContentValues values = new ContentValues();
        values.put(Events.TITLE, param.title);
        values.put(Events.DESCRIPTION, buildDescription(param));
        values.put(Events.CALENDAR_ID, primaryCalendarId);
        values.put(Events.EVENT_LOCATION, param.location);
        values.put(Events.DTSTART, startTime);
        values.put(Events.DTEND, endTime);
        values.put(Events.HAS_ALARM, param.alarm);
        values.put(Events.ALL_DAY, param.allDay);
        values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        return values;
    }

    /**
     * Builds the insert intent for the system calendar app, with the same title, description,
     * location, alarm and time zone fields as buildEventValues.
     */
    public final Intent buildInsertIntent(AddPhoneCalendarParam param) {
        long startTime = param.startTime;
        long endTime = param.endTime;
        // For all-day events both begin and end are set to local midnight of the start day, and
        // endTime from the request is ignored.
        if (param.allDay) {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(new Date(startTime * 1000L));
            c1.setTimeZone(TimeZone.getDefault());
            c1.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            startTime = c1.getTimeInMillis();
            endTime = startTime;
        } else {
            startTime = startTime * 1000L;
            endTime = endTime * 1000L;
        }
        return new Intent(Intent.ACTION_INSERT)
                .setData(Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                .putExtra(Events.TITLE, param.title)
                .putExtra(Events.DESCRIPTION, buildDescription(param))
                .putExtra(Events.ALL_DAY, param.allDay)
                .putExtra(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID())
                .putExtra(Events.HAS_ALARM, param.alarm)
                .putExtra(Events.EVENT_LOCATION, param.location);
    }

    /**
     * Keeps the calendar date the timestamp has in the device zone and sets that year, month and
     * day with zero hour, minute and second in a UTC calendar. In a UTC+8 zone, 01:00 local on a
     * given day therefore maps to that same day in UTC, not to the previous day.
     */
    public final long toUtcDayStart(long time) {
        Calendar local = Calendar.getInstance();
        Calendar utc = Calendar.getInstance();
        local.setTimeZone(TimeZone.getDefault());
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        local.setTime(new Date(time * 1000L));
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return utc.getTimeInMillis();
    }

    /**
     * The success response carries no id, because the row is created by the calendar app rather
     * than by this code.
     */
    public final void openSystemCalendar(final MsiContext context, AddPhoneCalendarParam param, String repeatRule) {
        Intent intent = buildInsertIntent(param);
        if (repeatRule != null) {
            intent.putExtra(Events.RRULE, repeatRule);
        }

        // startActivityForResult can throw before any callback runs; that is caught and reported
        // as an API exception instead of escaping the call.
        try {
            context.startActivityForResult(intent, new ActivityResultCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    MsiLog.info("Calendar system result:" + resultCode);
                    context.onSuccess(new AddPhoneCalendarResponse());
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    context.onError(500, "call system calendar: " + errorCode + ", " + errorMessage, ApiErrors.apiError(20001));
                }
            });
        } catch (Exception e) {
            MsiLog.info("Calendar system error: " + MsiLog.stackTraceOf(e));
            context.onError(ApiResponse.API_EXCEPTION, "call calendar error: " + e.getMessage(), ApiErrors.apiError(20003));
        }
    }

    public final String validateAddParam(AddPhoneCalendarParam param) {
        long startTime = param.startTime;
        String title = param.title;
        long endTime = param.endTime;
        // Testing for 0 first lets a missing startTime report "undefined" rather than falling into
        // the range check below.
        if (startTime == 0) {
            return "param error: param.startTime is undefined";
        }
        if (TextUtils.isEmpty(title)) {
            return "param error: param.title is undefined";
        }
        // The lower bound matches minValidTime: a start below 1,000,000,000 seconds is treated as
        // not being a real Unix timestamp.
        if (startTime < 1000000000L) {
            return "param error: param.startTime should be correct Unix timestamp";
        }
        // All-day events skip this check because buildEventValues derives their end when it is not
        // after the start.
        if (!param.allDay && startTime > endTime) {
            return "param error: param.startTime need to be less than param.endTime";
        }

        if (param instanceof AddPhoneRepeatCalendarParam) {
            Long repeatEndTime = ((AddPhoneRepeatCalendarParam) param).repeatEndTime;
            // Both values are in seconds; a repeat end equal to the start is allowed, while one
            // before it is rejected.
            if (repeatEndTime != null && repeatEndTime < param.startTime) {
                return "repeatEndTime param error";
            }
        }
        return null;
    }
}
