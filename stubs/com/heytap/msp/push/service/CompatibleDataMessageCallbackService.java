// Stand-in for the HeyTap (OPPO) push SDK, which is not in this build: without the OPPO push service on the device
// nothing binds to this service or delivers messages to it.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

/** Service the OPPO push service hands data messages to (processMessage). */
public class CompatibleDataMessageCallbackService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, DataMessage message) {
    }
}
