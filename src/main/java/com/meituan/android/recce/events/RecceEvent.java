/*
 * Engine events of type TYPE_RECCE, with an int code passed to the host alongside name and data.
 * Events from create return eventCode from getCode and leave the code field at 0.
 */
package com.meituan.android.recce.events;

public abstract class RecceEvent extends BaseEvent<RecceEvent> {

    public int code;

    public int getCode() {
        return code;
    }

    @Override
    public String type() {
        return TYPE_RECCE;
    }

    public static RecceEvent create(String name, String data, int eventCode) {
        return new RecceEvent() {
            @Override
            public String name() {
                return name;
            }

            @Override
            public String data() {
                return data;
            }

            @Override
            public int getCode() {
                return eventCode;
            }
        };
    }
}
