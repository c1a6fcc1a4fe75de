/*
 * Base for full-screen, title-less dialog fragments that act as a presenter view (BaseView2<T>)
 * and hand one result of type U back through a ResultCallback. The constructor sets the style,
 * onActivityCreated stretches the window over a transparent background, loading toggles the
 * parent's loadingHelper, and onDestroy drops the callback. Each method first asks PatchProxy
 * whether a redirect is registered and, if so, dispatches there and skips its own body.
 */
package com.meituan.epassport.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseDialogFragment<T, U> extends LoadingDialogFragment implements BaseView2<T> {
  public static ChangeQuickRedirect changeQuickRedirect;

  public BaseDialogFragment() {
    final ChangeQuickRedirect changeQuickRedirect = BaseDialogFragment.changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14793154)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14793154);
    } else {
      // Set in the constructor, before any dialog is created, so no title bar is reserved.
      setStyle(STYLE_NO_TITLE, 0);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 970347)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 970347);
      return;
    }
    super.onActivityCreated(savedInstanceState);
    if (getDialog() != null && getDialog().getWindow() != null) {
      // Color 0 is fully transparent ARGB, and -1 in both setLayout arguments is MATCH_PARENT, so
      // the window covers the screen and the fragment's layout draws its own background;
      // ADJUST_NOTHING stops the layout from resizing or panning when the keyboard opens.
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
      getDialog().getWindow().setLayout(-1, -1);
      getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3235900)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3235900);
      return;
    }

    super.onDestroy();
    // Cleared so the destroyed fragment no longer holds the caller's listener; anything delivering
    // a result after this point sees null.
    callback = null;
  }

  @Override
  public void onStop() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9149428)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9149428);
      return;
    }
    super.onStop();
    // Forces the decor view visible while the dialog is still showing after stop; any failure
    // here, such as a null window, is swallowed.
    try {
      if (getDialog() != null && getDialog().isShowing()) {
        getDialog().getWindow().getDecorView().setVisibility(View.VISIBLE);
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public void showLoading() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3456216)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3456216);
      return;
    }
    loadingHelper.setLoadingVisible(true);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect,
        10689532)) {
      PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect,
          10689532);
      return;
    }
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void hideLoading() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11590612)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11590612);
      return;
    }
    loadingHelper.setLoadingVisible(false);
  }

  public ResultCallback<U> callback;

  public void setCallback(ResultCallback<U> callback) {
    this.callback = callback;
  }

  public interface ResultCallback<U> {
    void onResult(U u);
  }
}
