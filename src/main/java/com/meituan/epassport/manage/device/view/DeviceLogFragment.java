/*
 * Shows a paged list of login records, grouped under date headers. onRefresh resets the paging
 * state and asks DeviceLogPresenter for the first page with the SDK token, a timestamp cursor and
 * pageSize. onLoad asks for the next page from the saved cursor. The presenter answers through
 * onLoginLogsLoaded or onLoadError. Results go into loginLogList, and markShowDate flags the first
 * record of each day, carrying lastShowDay across pages. DeviceLogAdapter then binds rows from
 * that shared list by position. onCreate must build the presenter before onViewCreated starts the
 * first fetch.
 */
package com.meituan.epassport.manage.device.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.meituan.epassport.manage.device.contract.DeviceLogView;
import com.meituan.epassport.manage.device.model.DeviceLogInfo;
import com.meituan.epassport.manage.device.presenter.DeviceLogPresenter;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备登录记录
 */
public class DeviceLogFragment extends BaseFragment implements DeviceLogView, SwipeRefreshLayout.OnRefreshListener, OnLoadListener {
    /**
     * Returns the host activity, the same value that getFragmentActivity returns.
     */
    @Override
    public android.support.v4.app.FragmentActivity getActivity2() {
        return getActivity();
    }

	static {
		com.meituan.android.paladin.PaladinFacade.recordId(-5357563749217657278L);
	}

	/**
	 * Each method first passes this to PatchProxy.isSupport; when that returns true the dispatched
	 * result is used and the rest of the body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public DeviceLogPresenter presenter;
	public EpassportRecyclerRefreshLayout refreshLayout;
	public RecyclerView recyclerView;
	public DeviceLogAdapter adapter;
	/**
	 * Sent with every fetch and compared with the returned count: a page with fewer than 20
	 * records ends paging.
	 */
	public static int pageSize = 20;
	/**
	 * Shared with DeviceLogAdapter, which indexes it by row position; a first-page result replaces
	 * it and later pages append to it.
	 */
	public List<DeviceLogInfo.loginLogInfo> loginLogList;
	/**
	 * Paging cursor: the login timestamp of the last record received, sent as-is by onLoad;
	 * onRefresh sets it back to 0.
	 */
	public long lastTimestamp;
	/**
	 * 0 means the current request is a refresh; each load-more raises it by one, which decides
	 * clearing versus appending and which indicator an error stops.
	 */
	public int page;     // 翻页
	/**
	 * Kept across pages so a day that continues from the previous page does not get a second
	 * header.
	 */
	public String lastShowDay;     // 上一条展示的日期
	/**
	 * Read in onCreate from the host intent extra "device_log_tips"; shown above the list only
	 * when it is non-empty.
	 */
	public String tips;     // 提示语

	public static DeviceLogFragment newInstance() {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13484507)){
			return (DeviceLogFragment) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13484507)
;
		}		return new DeviceLogFragment();
	}

	/**
	 * Starts with an empty list, page 0 and a 0 cursor, which is the same state onRefresh sets.
	 */
	public DeviceLogFragment() {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10007635)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10007635)
;
			return;
		}		loginLogList = new ArrayList<>();
		lastTimestamp = 0;
		page = 0;
		lastShowDay = "";

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 16057970)){
			return (View) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 16057970)
;
		}		return inflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.epassport_fragment_device_log), container, false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9993799)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9993799)
;
			return;
		}		super.onCreate(savedInstanceState);
		// Built here, before onViewCreated calls initLoad, because the first fetch goes through
		// this presenter.
		presenter = new DeviceLogPresenter(this);
		tips = getActivity().getIntent().getStringExtra("device_log_tips");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16361103)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16361103)
;
			return;
		}		super.onHiddenChanged(hidden);
		// Passes the hidden flag straight to the presenter.
		presenter.setLoadingState(hidden);
	}

	@Override
	public void onPause() {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2518276)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2518276)
;
			return;
		}		super.onPause();
		presenter.onPause();
	}

	@Override
	public void onDestroy() {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10506200)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10506200)
;
			return;
		}		super.onDestroy();
		presenter.onDestroy();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 750014)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 750014)
;
			return;
		}		super.onViewCreated(view, savedInstanceState);
		SimpleActionBar sab = view.findViewById(R.id.action_bar);
		sab.setupBackButton();

		TextView tvTips = view.findViewById(R.id.device_log_tips);
		// A null or empty tip hides the tip row entirely.
		if (TextUtils.isEmpty(tips)) {
			tvTips.setVisibility(View.GONE);
		} else {
			tvTips.setText(tips);
			tvTips.setVisibility(View.VISIBLE);
		}
		refreshLayout = view.findViewById(R.id.device_swipe_refresh);
		recyclerView = view.findViewById(R.id.device_recyclerview);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		adapter = new DeviceLogAdapter();
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		// Starts the first-page fetch and then turns load-more off; only a non-empty result turns
		// it back on.
		initLoad();
		hideLoadMore();
	}


	/**
	 * 第一次加载
	 */
	public final void initLoad() {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2179689)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2179689)
;
			return;
		}		onRefresh();
	}

	/**
	 * 不显示加载更多
	 */
	public final void hideLoadMore() {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13523045)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13523045)
;
			return;
		}		refreshLayout.setLoadEnable(false);
	}


	@Override
	public void onLoginLogsLoaded(DeviceLogInfo loginsLogInfo) {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[]{loginsLogInfo}, this, changeQuickRedirect, 4185371)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{loginsLogInfo}, this, changeQuickRedirect, 4185371)
;
			return;
		}		if (ActivityUtils.isInvalid(getActivity())) {
			return;
		}
		// Both indicators are stopped, whichever kind of request this answers.
		refreshLayout.setLoading(false);
		refreshLayout.setRefreshing(false);
		if (loginsLogInfo != null && loginsLogInfo.getLoginLogs() != null && loginsLogInfo.getLoginLogs().size() > 0) {
			refreshLayout.setLoadEnable(true);
			// A first-page result replaces the old list instead of being appended to it.
			if (page == 0) {
				loginLogList.clear();
			}
			List<DeviceLogInfo.loginLogInfo> loginLogs = loginsLogInfo.getLoginLogs();
			// The date flags are set before the records are added, so every stored record already
			// has its flag when it is bound.
			markShowDate(loginLogs);
			loginLogList.addAll(loginLogs);
			// The adapter keeps only a row count, so it must be updated after every change to
			// loginLogList.
			adapter.setDataCount(loginLogList.size());
			// 记录时间戳
			lastTimestamp = loginLogs.get(loginLogs.size() - 1).getLoginTimestamp();
			// 不足加载更多，不显示加载更多
			if (loginLogs.size() < pageSize) {
				// For example, 12 records returned with pageSize 20 shows the no-more footer and
				// blocks further loads.
				refreshLayout.showNoMoreData();
				refreshLayout.setLoadEnable(false);
			}
		} else if (page != 0) {
			// An empty later page means the earlier page happened to end exactly at the last
			// record.
			refreshLayout.showNoMoreData();
			refreshLayout.setLoadEnable(false);
		} else {
			// An empty first page clears any rows left from an earlier refresh and shows a toast.
			showToastMessage("暂无数据");
			loginLogList.clear();
			adapter.setDataCount(loginLogList.size());

		}
	}

	/**
	 * 重新加载数据
	 */
	@Override
	public void onRefresh() {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7884359)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7884359)
;
			return;
		}		page = 0;
		lastShowDay = "";
		lastTimestamp = 0;
		presenter.fetchLoginLogs(EPassportSdkManager.getToken(), lastTimestamp, pageSize);
	}

	@Override
	public void onLoad() {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13547315)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13547315)
;
			return;
		}		page++;
		refreshLayout.setLoadEnable(true);
		presenter.fetchLoginLogs(EPassportSdkManager.getToken(), lastTimestamp, pageSize);
	}

	@Override
	public void onLoadError(Throwable throwable) {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 5076952)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 5076952)
;
			return;
		}		if (ActivityUtils.isInvalid(getActivity())) {
			return;
		}
		// Stops only the indicator that belongs to the failed request: the load-more footer for
		// later pages, the pull-to-refresh spinner for page 0.
		if (page != 0) {
			refreshLayout.setLoading(false);
		} else {
			refreshLayout.setRefreshing(false);
		}
		EPassportException ex = ErrorHandler.getInstance().handle(throwable);
		// Only errors that the handler marks as retryable show their detail as a toast; the others
		// pass silently.
		if (ex != null && ex.isRetryable()) {
			showToastMessage(ex.getDetail());
		}
	}

	@Override
	public void hideLoading() {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13822431)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13822431)
;
			return;
		}		setLoadingVisible(false);
	}

	@Override
	public void showLoading() {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16728547)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16728547)
;
			return;
		}		setLoadingVisible(true);
	}

	
	/**
	 * Returns the host activity, the same as getActivity2.
	 */
	public FragmentActivity getFragmentActivity() {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10881887)){
			return (FragmentActivity) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10881887)
;
		}		return getActivity();
	}

	/**
	 * Keeps no data of its own: rows are read from the outer loginLogList, and the count comes
	 * from setDataCount.
	 */
	public class DeviceLogAdapter extends LoadMoreAdapter {


		public DeviceLogAdapter() {
			if(com.meituan.robust.PatchProxy.isSupport(new Object[]{DeviceLogFragment.this}, this, changeQuickRedirect, 12078993)){
				com.meituan.robust.PatchProxy.accessDispatch(new Object[]{DeviceLogFragment.this}, this, changeQuickRedirect, 12078993)
;
			}		}

		@Override
		public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
			if(com.meituan.robust.PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, 2669281)){
				return (RecyclerView.ViewHolder) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, 2669281)
;
			}			return new DeviceLogViewHolder(LayoutInflater.from(getActivity()).inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.epassport_device_log_item), parent, false));
		}

		@Override
		public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
			if(com.meituan.robust.PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, 5826516)){
				com.meituan.robust.PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, 5826516)
;
				return;
			}			DeviceLogViewHolder holder1 = (DeviceLogViewHolder) holder;
			// The position indexes loginLogList directly, so the data count given to the adapter
			// must not exceed the list size.
			DeviceLogInfo.loginLogInfo loginLog = loginLogList.get(position);
			// A null or empty device model is shown as the fixed unknown-device label.
			holder1.deviceNameText.setText(TextUtils.isEmpty(loginLog.getDeviceModel()) ? "未知设备" : loginLog.getDeviceModel());
			holder1.loginTypeText.setText(loginLog.getLoginType());
			holder1.loginTimeText.setText(loginLog.getLastLoginTime());
			// 类型为 1 显示手机图标，其余显示电脑图标
			if (loginLog.getDeviceType() == 1) {
				holder1.deviceIcon.setBackgroundResource(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.epassport_device_phone));
			} else {
				holder1.deviceIcon.setBackgroundResource(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.epassport_device_mac));
			}
			// 当前item分组后，展示日期
			if (!loginLog.isShowDate()) {
				// Rows that are not the first of their day hide the date header; a recycled view
				// may have shown it before.
				holder1.topLayout.setVisibility(View.GONE);
			} else {
				holder1.topLayout.setVisibility(View.VISIBLE);
				if (isToday(loginLog.getLoginTimestamp())) {
					holder1.timeIcon.setBackgroundResource(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.epassport_device_date_selected));
					// The date icon of today's header is tinted with the theme color.
					holder1.timeIcon.getBackground().setColorFilter(ThemeHolder.config.getThemeColor(), PorterDuff.Mode.SRC_IN);
					holder1.dateText.setText("今天");
				} else {
					holder1.timeIcon.setBackgroundResource(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.epassport_device_date_normal));
					holder1.dateText.setText(loginLog.getLastLoginDay());
				}
			}

		}

		/**
		 * Caches the row's child views once, when the row is inflated, so binding does no lookups.
		 */
		public class DeviceLogViewHolder extends RecyclerView.ViewHolder {

			public LinearLayout topLayout;
			public TextView dateText;
			public TextView deviceNameText;
			public TextView loginTypeText;
			public TextView loginTimeText;
			public ImageView timeIcon;
			public ImageView deviceIcon;


			public DeviceLogViewHolder(View itemView) {
				super(itemView);
				if(com.meituan.robust.PatchProxy.isSupport(new Object[]{DeviceLogAdapter.this, itemView}, this, changeQuickRedirect, 1521733)){
					com.meituan.robust.PatchProxy.accessDispatch(new Object[]{DeviceLogAdapter.this, itemView}, this, changeQuickRedirect, 1521733);
					return;
				}
				topLayout = itemView.findViewById(R.id.ll_device_top);
				dateText = itemView.findViewById(R.id.tv_device_date);
				deviceNameText = itemView.findViewById(R.id.tv_device_name);
				loginTypeText = itemView.findViewById(R.id.tv_login_type);
				loginTimeText = itemView.findViewById(R.id.tv_login_time);
				timeIcon = itemView.findViewById(R.id.iv_time_icon);
				deviceIcon = itemView.findViewById(R.id.iv_device_icon);
			}
		}
	}

	/**
	 * 是否是今天
	 *
	 * @param loginTimestamp 时间戳
	 * @return 是否是今天
	 */
	public final boolean isToday(long loginTimestamp) {
		// Both values are treated as seconds; the current time is divided by 1000 to match the
		// login timestamp.
		if(com.meituan.robust.PatchProxy.isSupport(new Object[]{new Long(loginTimestamp)}, this, changeQuickRedirect, 3582711)){
			return (Boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Long(loginTimestamp)}, this, changeQuickRedirect, 3582711)
;
		}		long time = System.currentTimeMillis() / 1000;
		// 比较两个秒级时间戳按天取整后是否相同
		if (((int) (loginTimestamp / (24 * 60 * 60))) != ((int) (time / (24 * 60 * 60)))) {
			// Integer division by 86400 gives UTC day numbers: 172800 and 200000 both give day 2,
			// so they count as the same day; 259200 gives day 3 and returns false.
			return false;
		}
		return true;
	}

	/**
	 * 标注需要展示的日期
	 *
	 * @param loginLogs 本次加载的登录记录
	 */
	public final void markShowDate(List<DeviceLogInfo.loginLogInfo> loginLogs) {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[]{loginLogs}, this, changeQuickRedirect, 259734)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{loginLogs}, this, changeQuickRedirect, 259734)
;
			return;
		}		for (DeviceLogInfo.loginLogInfo loginLog : loginLogs) {
			// For days A, A, B the flags are true, false, true and lastShowDay ends as B, so a
			// next page that starts with B gets no new header.
			if (!lastShowDay.equals(loginLog.getLastLoginDay())) {
				loginLog.setShowDate(true);
				lastShowDay = loginLog.getLastLoginDay();
			} else {
				loginLog.setShowDate(false);
			}
		}
	}
}
