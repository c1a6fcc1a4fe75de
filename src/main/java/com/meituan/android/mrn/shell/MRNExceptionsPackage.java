/*
 * React Native package that contributes exactly one native module, MRNExceptionsManagerModule, and
 * no view managers. The holder given to the constructor is kept in mrnEngine. Each time
 * createNativeModules runs, the holder is passed to the module together with the DevSupportManager
 * read from the holder's ReactInstanceManager.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.engine.MRNBundleHolder;
import com.meituan.android.mrn.module.MRNExceptionsManagerModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MRNExceptionsPackage implements ReactPackage {
  public static ChangeQuickRedirect changeQuickRedirect;

  public MRNBundleHolder mrnEngine;

  public DevSupportManager devSupportManager = null;

  public MRNExceptionsPackage(MRNBundleHolder mrnEngine) {
    if (PatchProxy.isSupport(new Object[]{mrnEngine}, this, changeQuickRedirect, 8687860)) {
      PatchProxy.accessDispatch(new Object[]{mrnEngine}, this, changeQuickRedirect, 8687860);
      // When a patch handles construction, this return skips the assignment of mrnEngine below.
      return;
    }
    this.mrnEngine = mrnEngine;
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
    if(PatchProxy.isSupport(new Object[]{reactApplicationContext}, this, changeQuickRedirect, 5403045)){
      return (List<NativeModule>) PatchProxy.accessDispatch(new Object[]{reactApplicationContext}, this, changeQuickRedirect, 5403045);
    }
    // devSupportManager is overwritten only when both the holder and its manager exist; otherwise
    // the module receives the field's previous value, which is null until a successful read.
    if(mrnEngine != null && mrnEngine.getReactInstanceManager() != null) {
      devSupportManager = mrnEngine.getReactInstanceManager().getDevSupportManager();
    }
    return Arrays.<NativeModule>asList(
        new MRNExceptionsManagerModule(reactApplicationContext,mrnEngine, devSupportManager));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
    if(PatchProxy.isSupport(new Object[]{reactApplicationContext}, this, changeQuickRedirect, 2986040)){
      return (List<ViewManager>) PatchProxy.accessDispatch(new Object[]{reactApplicationContext}, this, changeQuickRedirect, 2986040);
    }
    return Collections.<ViewManager>emptyList();
  }

}
