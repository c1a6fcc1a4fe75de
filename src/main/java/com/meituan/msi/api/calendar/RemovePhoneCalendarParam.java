/*
 * Identifies a calendar event to delete by its id, with a flag for switching to the calendar app
 * and the privacy part.
 */
package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

/** The calendar event to remove, by id. */
@MsiSupport
public class RemovePhoneCalendarParam {
    public String eventId;
    /** Unix seconds of the event; the calendar app is opened at this time. */
    public long startTime;
    public boolean switchToCalendar;
    public MtPrivacyParam _mt;
}
