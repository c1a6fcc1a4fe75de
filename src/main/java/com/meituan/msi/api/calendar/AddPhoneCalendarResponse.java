/*
 * Carries the id of a newly added calendar event; the no-argument constructor leaves eventId null.
 */
package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;

/** Answer of adding a calendar event. */
@MsiSupport
public class AddPhoneCalendarResponse {
    public String eventId;

    public AddPhoneCalendarResponse() {
    }

    public AddPhoneCalendarResponse(String eventId) {
        this.eventId = eventId;
    }
}
