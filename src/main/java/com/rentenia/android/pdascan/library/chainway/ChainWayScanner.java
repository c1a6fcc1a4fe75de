/*
 * Adapts the device's built-in scanner to the FallbackScanner contract. init runs the base setup
 * and then configure, which pushes a fixed list of settings through the ScannerUtil singleton.
 * isActive and getPriority tell the framework whether this scanner applies on the current device
 * and what rank, 900, it holds.
 */
package com.rentenia.android.pdascan.library.chainway;

import android.app.Application;
import android.content.Context;

import com.rentenia.android.pdascan.library.FallbackScanner;
import com.rentenia.android.pdascan.library.chainway.utility.ScannerUtil;
import com.rentenia.android.pdascan.library.utils.DeviceUtils;
import com.rentenia.android.pdascan.library.utils.PdaLog;
import com.meituan.android.paladin.PaladinFacade;

public class ChainWayScanner extends FallbackScanner {
  static {
    PaladinFacade.recordId(4988263434792323233L);
  }

  @Override
  public void init(Application application) {
      super.init(application);
      // Runs after super.init, so the base setup is finished before any setting is sent; the
      // Application serves as the Context.
      configure(application);
  }
    public final void configure(Context context) {
        ScannerUtil scanControl = ScannerUtil.getInstance();
        // A null util or a null context skips every setting and only logs an error; the new
        // Throwable carries the call stack into that log.
        if (scanControl != null && context != null) {
            scanControl.setOutputMode(context, 2);
            scanControl.sendScanResultBroadcast(context, "android.intent.action.SCANRESULT", "value");
            scanControl.enableFunction(context, ScannerUtil.ScanType.BARCODE_2D);
            scanControl.setReleaseScanEnabled(context, false);
            scanControl.setScanFailureBroadcast(context, true);
            scanControl.setContinuousScan(context, false);
            scanControl.setFailureSound(context, true);
            scanControl.setSuccessSound(context, true);
            scanControl.setEnterEnabled(context, false);

        } else {
            PdaLog.error(new Throwable(), "ChainWayScanHelper异常");
        }
    }


    @Override
    public boolean isActive() {
    return DeviceUtils.isChainway();
  }

  @Override
  public int getPriority() {
    return 900;
  }
}
