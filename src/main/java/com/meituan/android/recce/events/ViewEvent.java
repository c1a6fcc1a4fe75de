/*
 * View event whose data is a JSON object holding the event name under "name" and a subclass
 * payload under "data".
 */
package com.meituan.android.recce.events;

import com.meituan.android.recce.utils.GsonUtils;

public abstract class ViewEvent extends RecceEventBuilder {

    public ViewEvent(int viewTag) {
        super(viewTag, 166);
    }

    @Override
    public final String data() {
        // Final, so subclasses shape the output only through name and getPayload.
        return new GsonUtils.JsonBuilder()
                .put("name", name())
                .put("data", getPayload())
                .getJson()
                .toString();
    }

    public abstract String getPayload();
}
