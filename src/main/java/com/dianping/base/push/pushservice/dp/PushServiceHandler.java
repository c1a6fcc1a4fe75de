/*
 * Takes over an Android Service's lifecycle, with create and destroy calls and a start-command
 * call that returns an int result.
 */
package com.dianping.base.push.pushservice.dp;

import android.app.Service;
import android.content.Intent;

public interface PushServiceHandler {
    void onServiceCreate(Service service);

    void onServiceDestroy(Service service);

    int onServiceStartCommand(Service service, Intent intent, int flags, int startId);
}
