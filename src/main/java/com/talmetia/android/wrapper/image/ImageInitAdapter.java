package com.talmetia.android.wrapper.image;

import android.content.Context;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.load.data.DataLoader;
import com.squareup.picasso.model.ImageConfig;
import com.squareup.picasso.Picasso;

public class ImageInitAdapter {
  // Robust hotfix hook; when a patch is present the method body is dispatched to it.
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-305202259121075801L);
  }

  /**
   * Registered under id "picasso.init"; it runs only after "picasso.setUp", so the loader and
   * config handed to Picasso are in place before its init calls get the app context.
   */
  @Init(
      id = "picasso.init",
      dependsInitIds = {"picasso.setUp"},
      priority = 1950)
  public static void initAsync(Context app) {
    Object[] args = {app};
    ChangeQuickRedirect redirect = ImageInitAdapter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 4745110)) {
      PatchProxy.accessDispatch(args, null, redirect, 4745110);
      return;
    }
    Picasso.init(app);
    Picasso.registerMemoryCallbacks(app);
  }

  /**
   * Both arguments are optional wires, so either may arrive as null and is passed on to Picasso
   * unchanged.
   */
  @Init(id = "picasso.setUp")
  public static void setUp(@AutoWired(id = "loader", optional = true) DataLoader loader,
                           @AutoWired(id = "config", optional = true) ImageConfig config) {
    Object[] args = {loader, config};
    ChangeQuickRedirect redirect = ImageInitAdapter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 6101687)) {
      PatchProxy.accessDispatch(args, null, redirect, 6101687);
      return;
    }
    Picasso.setLoader(loader);
    Picasso.setConfig(config);
  }
}
