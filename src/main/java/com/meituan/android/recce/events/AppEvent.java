/*
 * App-level events of type TYPE_APP. create fixes the name and data at creation and uses the
 * no-arg constructor, so the view tag stays 0 and init is never called.
 */
package com.meituan.android.recce.events;

public abstract class AppEvent extends BaseEvent<AppEvent> {

    @Override
    public String type() {
        return TYPE_APP;
    }

    public static AppEvent create(String name, String data) {
        return new AppEvent() {

            @Override
            public String name() {
                return name;
            }

            @Override
            public String data() {
                return data;
            }
        };
    }

}
