/*
 * Callback given the context and the UUID that getSyncUUID obtained.
 */
package com.meituan.uuid;

import android.content.Context;

/** Receives the device UUID once it is known. */
public interface UUIDListener {
    void notify(Context context, String uuid);
}
