/*
 * DialogFragment that owns a LoadingDialog, created from the fragment context in onViewCreated and
 * dismissed in onDestroy.
 */
package com.meituan.epassport.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * 显示LoadingDialog的DialogFragment
 */

public class LoadingDialogFragment extends DialogFragment {
    /**
     * 菊花
     */
    public LoadingDialog loadingHelper;

    /**
     * 在该方法中初始化菊花
     *
     * @param view               创建出的view
     * @param savedInstanceState 保存的状态
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created per view, so a recreated view gets a fresh helper.
        loadingHelper = new LoadingDialog(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onViewCreated never ran, for example when no view was created.
        if (loadingHelper != null) {
            loadingHelper.setLoadingVisible(false);
        }
    }
}
