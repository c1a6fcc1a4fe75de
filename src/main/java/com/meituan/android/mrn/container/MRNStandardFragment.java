/*
 * Fragment for the standard container that adjusts its base fragment in three ways: it may swap in
 * a view supplied by the host, it tags its scene delegate with the standard-fragment container
 * type, and it keeps its arguments across state saving. Arguments are written in
 * onSaveInstanceState and read back in onStart through MRNFragmentHelper.
 */
package com.meituan.android.mrn.container;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.mrn.config.ConfigHolder;
import com.meituan.android.mrn.config.horn.StandardContainerConfig;

public final class MRNStandardFragment extends MRNBaseFragment {
  @Override
  public View createContentView(Context context) {
    // The host view replaces the default content only when the custom error view switch is on and
    // ConfigHolder actually holds a view.
    if (StandardContainerConfig.instance.getEnableCustomErrorView() && ConfigHolder.getInstance().getHostView() != null) {
      return ConfigHolder.getInstance().getHostView();
    }
    return super.createContentView(context);
  }

  @Override
  public MRNSceneCompatDelegate createSceneDelegate() {
    MRNSceneCompatDelegate sceneCompatDelegate = new MRNSceneCompatDelegate(
            getActivity(),
            this,
            ContainerListener2.CONTAINER_TYPE_STANDARD_FRAGMENT);

    // Passes the "originalFragment" argument to the delegate only when it is present and
    // non-empty, so the delegate's own value is otherwise left as is.
    if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("originalFragment"))) {
      sceneCompatDelegate.originalFragment = getArguments().getString("originalFragment");
    }

    return sceneCompatDelegate;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Called after the base class has saved its state, so the arguments go into the same outState
    // bundle.
    MRNFragmentHelper.saveArguments(this, outState);
  }

  @Override
  public void onStart() {
    super.onStart();

    MRNFragmentHelper.restoreArguments(this);
  }

  @Override
  public View onCreateView(
          LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Adds nothing; it only delegates to the base class.
    return super.onCreateView(inflater, container, savedInstanceState);
  }
}
