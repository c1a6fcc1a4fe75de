/*
 * Shows a paged list of the devices logged into the current account and lets the user send one of
 * them offline. The fragment is the view for DeviceManagePresenter. onRefresh and onLoad ask it
 * for a page using the SDK token, the last login timestamp seen and pageSize, and the presenter
 * answers through onDevicesLoaded or onDeviceLoadError. The paging state lives in pageIndex and
 * lastTimestamp, which those callbacks read to decide whether to replace or append rows in the
 * shared devices list that the inner adapter binds from. Sending a device offline goes through the
 * presenter, and onLogoutSuccess reloads from the first page.
 */
package com.meituan.epassport.manage.device.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.error.EPassportException;
import com.meituan.epassport.base.error.ErrorHandler;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.widgets.loadrefreshlayout.EpassportRecyclerRefreshLayout;
import com.meituan.epassport.base.widgets.loadrefreshlayout.LoadMoreAdapter;
import com.meituan.epassport.base.widgets.loadrefreshlayout.OnLoadListener;
import com.meituan.epassport.manage.device.contract.DeviceManageView;
import com.meituan.epassport.manage.device.model.DeviceManageInfo;
import com.meituan.epassport.manage.device.presenter.DeviceManagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view contract and as both listeners of the refresh layout, so
 * pull-to-refresh and reaching the list end each lead to fetchDevices.
 */
public class DeviceManageFragment extends BaseFragment implements DeviceManageView, SwipeRefreshLayout.OnRefreshListener, OnLoadListener {
    @Override
    public android.support.v4.app.FragmentActivity getActivity2() {
        return getActivity();
    }

    public DeviceListAdapter adapter;
    /**
     * Shared by the fragment callbacks and DeviceListAdapter; the adapter only learns the row
     * count through setDataCount, so every change here is followed by that call.
     */
    public List<DeviceManageInfo.loginDeviceInfo> devices = new ArrayList<>();
    public EpassportRecyclerRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public DeviceManagePresenter presenter;
    public ConstraintLayout titleLayout;
    public TextView onlineSizeText;
    /**
     * Cursor for the next page: the login timestamp of the last device received, reset to 0 by
     * onRefresh so the request starts from the top.
     */
    public long lastTimestamp = 0;
    /**
     * 0 marks a first-page request; onLoad increments it, and the callbacks use it to choose
     * between replacing and appending rows.
     */
    public int pageIndex = 0;

    static {
        PaladinFacade.recordId(-3332208133135646381L);
    }

    /**
     * Rows requested per page; a page returning fewer than this is treated as the last one.
     */
    public static int pageSize = 20;

    public DeviceManageFragment() {
    }

    public static DeviceManageFragment newInstance() {
        return new DeviceManageFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(PaladinFacade.recordResult(R.layout.epassport_fragment_device_manage), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SimpleActionBar actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        actionBar.setupBackButton();

        TextView deviceManageTips = (TextView) view.findViewById(R.id.device_manage_tips);
        // tips is read from the activity intent in onCreate, which runs before onViewCreated, so
        // it is already set here; a missing or empty value hides the tips view.
        if (TextUtils.isEmpty(tips)) {
            deviceManageTips.setVisibility(View.GONE);
        } else {
            deviceManageTips.setText(tips);
            deviceManageTips.setVisibility(View.VISIBLE);
        }
        titleLayout = (ConstraintLayout) view.findViewById(R.id.cl_device_title);
        onlineSizeText = (TextView) view.findViewById(R.id.tv_online_size);
        refreshLayout = (EpassportRecyclerRefreshLayout) view.findViewById(R.id.device_swipe_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.device_recyclerview);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        adapter = new DeviceListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Starts the first fetch, then turns load-more off; it is only turned back on once a
        // non-empty page arrives in onDevicesLoaded.
        loadFirstPage();
        disableLoadMore();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onViewCreated triggers the first fetch through it.
        presenter = new DeviceManagePresenter(this);
        tips = getActivity().getIntent().getStringExtra("device_manage_tips");
    }

    public String tips;

    /**
     * Same path as a pull-to-refresh.
     */
    public final void loadFirstPage() {
        onRefresh();
    }

    @Override
    public void onLoad() {
        // Incremented before the request so onDevicesLoaded sees a non-zero index and appends,
        // e.g. 0 after the first page becomes 1 on the first scroll to the end.
        pageIndex++;
        refreshLayout.setLoadEnable(true);
        presenter.fetchDevices(EPassportSdkManager.getToken(), lastTimestamp, pageSize);
    }

    @Override
    public void onRefresh() {
        // Resetting both makes the result replace the list and the request start from the newest
        // entry.
        pageIndex = 0;
        lastTimestamp = 0;
        presenter.fetchDevices(EPassportSdkManager.getToken(), lastTimestamp, pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onDevicesLoaded(DeviceManageInfo deviceManageInfo) {
        // Presenter callbacks can arrive after the host activity has finished; returning early
        // avoids touching its views.
        if (ActivityUtils.isActivityFinished(getActivity())) {
            return;
        }
        // Both indicators are stopped whichever request this answers.
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        if (deviceManageInfo != null && deviceManageInfo.getLoginDevices() != null && deviceManageInfo.getLoginDevices().size() > 0) {
            refreshLayout.setLoadEnable(true);
            // Only a first page clears old rows and sets the total-count header; later pages
            // append and leave the header as it is.
            if (pageIndex == 0) {
                devices.clear();
                onlineSizeText.setText(getString(R.string.epassport_device_manage_num, deviceManageInfo.getTotal()));
            }
            titleLayout.setVisibility(View.VISIBLE);
            List<DeviceManageInfo.loginDeviceInfo> orderListBean = deviceManageInfo.getLoginDevices();
            devices.addAll(orderListBean);
            adapter.setDataCount(devices.size());
            // The last row's login timestamp becomes the cursor, e.g. a page of 20 ending at
            // timestamp T makes the next onLoad request rows after T.
            lastTimestamp = orderListBean.get(orderListBean.size() - 1).getLoginTimestamp();
            // With pageSize 20, a page of 7 ends paging; a page of exactly 20 keeps load-more on,
            // so the next request may come back empty and land in the else branch.
            if (orderListBean.size() < pageSize) {
                refreshLayout.showNoMoreData();
                refreshLayout.setLoadEnable(false);
            }
        } else {
            // A null or empty response on a later page only marks the end of the list; on the
            // first page it clears the rows, hides the header and shows a no-data toast.
            if (pageIndex != 0) {
                refreshLayout.showNoMoreData();
                refreshLayout.setLoadEnable(false);
            } else {
                showToastMessage("暂无数据");
                titleLayout.setVisibility(View.GONE);

                devices.clear();
                adapter.setDataCount(devices.size());
            }
        }
    }

    @Override
    public void onDeviceLoadError(Throwable throwable) {
        if (ActivityUtils.isActivityFinished(getActivity())) {
            return;
        }
        // Stops only the indicator that matches the kind of request, using pageIndex to tell
        // load-more from refresh.
        if (pageIndex != 0) {
            refreshLayout.setLoading(false);
        } else {
            refreshLayout.setRefreshing(false);
        }
        EPassportException ePassportException = ErrorHandler.getInstance().handle(throwable);
        // A message is shown only when the handler returns an exception flagged retryable; other
        // failures stay silent here.
        if (null != ePassportException && ePassportException.isRetryable()) {
            showToastMessage(ePassportException.getDetail());
        }
    }

    @Override
    public void onLogoutSuccess() {
        if (ActivityUtils.isActivityFinished(getActivity())) {
            return;
        }
        showToastMessage("踢出设备成功");
        // Reloads from the first page so the list and the count header reflect the device that
        // went offline.
        onRefresh();
    }

    @Override
    public void onLogoutError(Throwable throwable) {
        if (ActivityUtils.isActivityFinished(getActivity())) {
            return;
        }
        EPassportException ePassportException = ErrorHandler.getInstance().handle(throwable);
        if (null != ePassportException && ePassportException.isRetryable()) {
            showToastMessage(ePassportException.getDetail());
        }
    }

    @Override
    public void showLoading() {
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    
    public FragmentActivity getHostActivity() {
        return getActivity();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown or hidden without being destroyed; the presenter
        // receives the new hidden flag.
        presenter.setLoadingState(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * Binds rows from the enclosing fragment's devices list; its count comes only from
     * setDataCount.
     */
    public class DeviceListAdapter extends LoadMoreAdapter {

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
            return new DeviceViewHolder(LayoutInflater.from(getActivity()).inflate(PaladinFacade.recordResult(R.layout.epassport_device_manage_item), parent, false));
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Returns without binding when the list is empty, e.g. right after a first page came
            // back empty.
            if (null == devices || devices.size() <= 0) {
                return;
            }
            final DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            final DeviceManageInfo.loginDeviceInfo deviceInfo = devices.get(position);
            deviceViewHolder.deviceName.setText(TextUtils.isEmpty(deviceInfo.getDeviceModel()) ? "未知设备" : deviceInfo.getDeviceModel());
            deviceViewHolder.deviceType.setText(getString(R.string.epassport_device_manage_type, deviceInfo.getPlatform()));
            deviceViewHolder.loginTime.setText(getString(R.string.epassport_device_manage_time, deviceInfo.getLoginTime()));
            // Type 1 gets the phone drawable; every other value gets the other device drawable.
            if (deviceInfo.getDeviceType() == 1) {
                deviceViewHolder.deviceIcon.setBackgroundResource(PaladinFacade.recordResult(R.drawable.epassport_device_phone));
            } else {
                deviceViewHolder.deviceIcon.setBackgroundResource(PaladinFacade.recordResult(R.drawable.epassport_device_mac));
            }

            //是否是当前设备
            if (deviceInfo.isCurrentDevice()) {
                deviceViewHolder.offlineButton.setVisibility(View.GONE);
                deviceViewHolder.currentDeviceLabel.setVisibility(View.VISIBLE);
                deviceViewHolder.currentDeviceLabel.setTextColor(ThemeHolder.config.getPrimaryColor());
                ((GradientDrawable) deviceViewHolder.currentDeviceLabel.getBackground()).setStroke(1, ThemeHolder.config.getPrimaryColor());
            } else {
                deviceViewHolder.currentDeviceLabel.setVisibility(View.GONE);
                deviceViewHolder.offlineButton.setVisibility(View.VISIBLE);
            }
            // Set on every bind, even when the button is hidden, and it captures this row's
            // deviceInfo, so a recycled holder always acts on the row it currently shows.
            deviceViewHolder.offlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm action sits in the negative-button slot and is the one that
                    // starts logoutDevice; the positive slot holds cancel with a null listener, so
                    // it only closes the dialog.
                    new AlertDialog.Builder(getContext()).setTitle("确认下线该设备吗？")
                            .setMessage("下线后，对应设备需要重新登录才可使用，请知晓。")
                            .setNegativeButton("确认", (dialog, which) -> logoutDevice(deviceInfo, dialog, which)).setPositiveButton("取消", null).show();
                }
            });
        }

        /**
         * Sends the chosen device's uuid with the current SDK token; the result comes back through
         * onLogoutSuccess or onLogoutError.
         */
        private void logoutDevice(final DeviceManageInfo.loginDeviceInfo loginDeviceInfo,
                                  DialogInterface dialog, int which) {
            presenter.logoutDevice(EPassportSdkManager.getToken(), loginDeviceInfo.getUuid());
        }

        /**
         * Looks up the row's views once when the holder is created, so binding only sets their
         * content.
         */
        public class DeviceViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout topLayout;
            public TextView currentDeviceLabel;
            public TextView deviceName;
            public TextView deviceType;
            public TextView loginTime;
            public TextView offlineButton;
            public ImageView deviceIcon;

            public DeviceViewHolder(View itemView) {
                super(itemView);
                topLayout = (LinearLayout) itemView.findViewById(R.id.ll_device_top);
                currentDeviceLabel = (TextView) itemView.findViewById(R.id.tv_current_device);
                deviceName = (TextView) itemView.findViewById(R.id.tv_device_name);
                deviceType = (TextView) itemView.findViewById(R.id.tv_device_type);
                loginTime = (TextView) itemView.findViewById(R.id.tv_login_time);
                offlineButton = (TextView) itemView.findViewById(R.id.tv_offline_btn);
                deviceIcon = (ImageView)itemView.findViewById(R.id.iv_device_icon);
            }
        }

    }

    /**
     * Called right after the first fetch starts so the list end cannot trigger onLoad before any
     * page has arrived.
     */
    public final void disableLoadMore() {
        refreshLayout.setLoadEnable(false);
    }

}
