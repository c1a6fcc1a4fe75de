/*
 * Bottom-anchored dialog that lists CustomerBottomInfo entries through CustomerBottomAdapter and
 * forwards the tapped entry to an OnInfoSelectedListener. The entries must be supplied through
 * setInfos or initFromMap before the dialog is first created, because onCreate hands the current
 * infos reference to a new adapter. Later calls only replace the dialog's own field. The window
 * spans the full screen width, sits at the bottom, and is capped at 60% of the screen height once
 * its decor view has a measured height.
 */
package com.meituan.epassport.manage.customer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.manage.customer.model.CustomerBottomInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerBottomDialog extends Dialog {

    /**
     * Receives the entry tapped in the list. It can be null, in which case taps are ignored.
     */
    public OnInfoSelectedListener listener;

    public interface OnInfoSelectedListener {
        void onInfoSelected(CustomerBottomInfo info);
    }
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1840790671252192463L);
    }

    public List<CustomerBottomInfo> infos;
    public RecyclerView recyclerView;
    public CustomerBottomAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext())
                .inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.customer_bottom_dialog), null);
        setContentView(view);
        // The adapter is built from whatever infos holds at this moment.
        initRecyclerView(view);
        // Runs inside onCreate for width and gravity, and again after the first layout, when the
        // decor height is known and the height cap can apply.
        adjustWindowSize();
        getWindow().getDecorView().post(this::adjustWindowSize);
    }

    public CustomerBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setInfos(ArrayList<CustomerBottomInfo> infoList) {
        infos = infoList;
    }

    public final void initRecyclerView(View parentView) {

        recyclerView = parentView.findViewById(R.id.custom_recyclerView);

        // 初始化适配器
        adapter = new CustomerBottomAdapter(getContext(),infos);
        // Adapter taps go through onInfoSelected, which drops a null entry before calling the
        // listener.
        adapter.setItemClickListener(this::onInfoSelected);

        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void onInfoSelected(CustomerBottomInfo info) {
        if (info == null) return;
        if (listener != null) {
            listener.onInfoSelected(info);
        }
    }

    // 提供设置监听器的方法
    public void setListener(OnInfoSelectedListener listener) {
        this.listener = listener;
    }
    /**
     * Builds one entry per map pair, with the key as id and the value as title, in the map's
     * iteration order. Each entry gets select set to true, so whichever row is tapped can show as
     * highlighted in the adapter.
     */
    public void initFromMap(Map<String, String> map) {
        ArrayList<CustomerBottomInfo> infoList = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            CustomerBottomInfo info = new CustomerBottomInfo();
            info.setId(entry.getKey());
            info.setTitle(entry.getValue());
            info.setSelect(true);
            infoList.add(info);
        }
        // If this runs after onCreate, the adapter keeps the list it was created with.
        setInfos(infoList);
    }

    public final void adjustWindowSize() {
        Window window = getWindow();
        Context context = getContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = displayMetrics.widthPixels;
        // Before the first layout the decor height is 0, so only the width and gravity take effect
        // on that pass.
        int height = window.getDecorView().getHeight();
        // Example: with heightPixels 2000 the cap is 1200. A decor height of 1500 sets the height
        // to 1200, while a height of 800 leaves it unchanged.
        if (height >= (int) (displayMetrics.heightPixels * 0.6)) {
            params.height = (int) (displayMetrics.heightPixels * 0.6);
        }
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Showing only when hidden makes repeated calls harmless.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Dismissing only when showing makes repeated calls harmless.
     */
    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
