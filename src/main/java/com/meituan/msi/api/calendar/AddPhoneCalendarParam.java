/*
 * Request body; times are in seconds, so an event from 1000 to 4600 lasts one hour, and
 * alarmOffset is a separate count of seconds. Unset numbers default to 0 and booleans to false.
 */
package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

/** A calendar event to add: times in Unix seconds, alarm offset in seconds; switchToCalendar opens the calendar app instead of writing. */
@MsiSupport
public class AddPhoneCalendarParam {
    public String title;
    public String description;
    public String url;
    public String location;
    public long startTime;
    public long endTime;
    public boolean allDay;
    public boolean alarm;
    public int alarmOffset;
    public boolean switchToCalendar;
    public MtPrivacyParam _mt;
}
