/*
 * Extends the calendar event arguments with a repeat interval and a repeat end time that may be
 * null.
 */
package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;

/** A repeating calendar event: interval (day/week/month/year) and optional end time. */
@MsiSupport
public class AddPhoneRepeatCalendarParam extends AddPhoneCalendarParam {
    public String repeatInterval;
    public Long repeatEndTime;
}
