/*
 * Lists the saved recommended accounts that pass RecommendLoginHelper's check, and lets the user
 * log in as one of them or delete one. initViews filters the users from RecommendUserManager and
 * goes to the normal login page when none are left. Otherwise it wires the other-login link and
 * builds the RecyclerView, whose adapter reports taps through OnItemActionListener. The listener
 * stores the tapped bean and its login type in the inherited state before it either starts a login
 * or shows a delete confirmation. selectedPosition starts at the -999 sentinel, is filled from the
 * adapter after setup, and decides which page-view value onResume reports.
 */
package com.meituan.passport.login.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.babel.LoginReporter;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor2;
import com.meituan.passport.login.LoginPage;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.EnvironmentUtils;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.passport.utils.Utils;
import com.sankuai.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class MultipleRecommendFragment extends RecommendLoginFragment {

    static {
        PaladinFacade.recordId(-7731420817465983670L);
    }

    public TextView otherLoginView;
    /**
     * -999 means no valid selection; it is also the value passed to showTermText when the term
     * text is reset after a delete.
     */
    public int selectedPosition = -999;
    /**
     * Created only in setupRecyclerView, so it stays null when initViews returns early;
     * syncSelectedPosition and setEditing check for that.
     */
    public RecommendUserAdapter adapter;

    @Override
    public int getLayoutId() {
        return PaladinFacade.recordResult(R.layout.passport_multiple_fragment_recommend);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        otherLoginView = view.findViewById(R.id.layout_other_login_type);
        privacyAgreementText = view.findViewById(R.id.privacy_agreement_message);

        List<RecommendBean> validUserList = getValidRecommendUsers();
        // With no account to show, go to normal login and stop here, so no adapter is built and
        // the other-login listener is never set.
        if (Utils.isEmpty(validUserList)) {
            RecommendLoginHelper.getInstance().jumpToNormalLogin(getActivity());
            return;
        }

        setupOtherLoginListener();
        setupRecyclerView(view, validUserList);
        // Runs last because it needs the adapter built just above.
        syncSelectedPosition();
    }

    /**
     * Copies the adapter's first valid id into selectedPosition and shows the term text for it;
     * without an adapter the current value, -999 at first, is passed instead.
     */
    public final void syncSelectedPosition() {
        if (adapter != null) {
            selectedPosition = adapter.getFirstValidId();
        }
        showTermText(selectedPosition);
    }

    /**
     * Keeps, in the manager's order, only the users for which shouldShowRecommendLogin(user, true)
     * holds; the returned list is a new one.
     */
    public final List<RecommendBean> getValidRecommendUsers() {
        List<RecommendBean> allUsers = RecommendUserManager.getInstance().getRecommendUsers();
        List<RecommendBean> validUsers = new ArrayList<>();
        for (RecommendBean user : allUsers) {
            if (RecommendLoginHelper.getInstance().shouldShowRecommendLogin(user, true)) {
                validUsers.add(user);
            }
        }
        return validUsers;
    }

    public final void setupRecyclerView(View view, List<RecommendBean> v) {
        RecommendUserAdapter.OnItemActionListener listener = new RecommendUserAdapter.OnItemActionListener() {
            @Override
            public void onRecommendAction(final int position, int action, final RecommendBean bean, final int type) {
                FragmentActivity activity = getActivity();
                // A tap can arrive after the fragment is detached, and a null bean leaves nothing
                // to log in with or delete.
                if (bean == null || activity == null) {
                    return;
                }
                // Both are set before branching, so doLogin and the dialog callbacks act on this
                // item's bean and type.
                setRecommendBean(bean);
                setLoginType(type);
                // Action 1 requests a login; any other action value opens the delete confirmation.
                if (action == 1) {
                    // Type 100 is not logged in here: after the click reports, it opens the
                    // RecommendLogin page with the bean and a flag that marks the jump as coming
                    // from this list.
                    if (loginType == 100) {

                        LoginReporter.reportLoginBtnClick(RecommendUserManager.getInstance().getSourceName(loginType), "");
                        PassportTracker.getInstance().reportRecommendLoginClick(getActivity(), true, "-999");
                        PassportTracker.getInstance().reportLoginButtonClick(getActivity(), "-999", "login");

                        Bundle b = new Bundle();
                        b.putParcelable("key.bundle.bean", bean);
                        b.putBoolean("key.bundle.from.multi", true);
                        Utils.jumpToPage(getActivity(), LoginPage.RecommendLogin.getPageName(), b);
                    } else {
                        // Types 600 and 700 load their OAuth item before the presenter is created;
                        // every other type goes straight to createPresenter and doLogin.
                        if (loginType == 600 || loginType == 700) {
                            loadOauthItem(loginType);
                        }
                        createPresenter();
                        doLogin();
                    }
                } else {
                    String cancel = getString(R.string.passport_cancel);
                    final String confirm = getString(R.string.passport_confirm);
                    int layoutId = PaladinFacade.recordResult(R.layout.passport_fragment_privacy_agreement_dialog);

                    // The label for the current login type is sent with the dialog-show report and
                    // again with whichever button is clicked.
                    final String phone = PassportTracker.getInstance().getTypeLabel(loginType);
                    PassportTracker.getInstance().reportDeleteDialogShow(getActivity(), phone);

                    ConfirmDialog dialog = ConfirmDialog.Builder2.newInstance()
                            .setTitle("")
                            .setHideTitle(true)
                            .setNegativeText(cancel)
                            .setNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportTracker.getInstance().reportDeleteDialogClick(getActivity(), cancel, phone);
                                }
                            })
                            .setPositiveText(confirm)
                            .setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportTracker.getInstance().reportDeleteDialogClick(getActivity(), confirm, phone);
                                    // The stored user is deleted first, then the row at the
                                    // position captured when the tap happened.
                                    RecommendUserManager.getInstance().deleteUser(bean.userId);
                                    adapter.removeItem(position);
                                    // Removing the last row leaves nothing to choose, so the user
                                    // is sent to normal login instead.
                                    if (adapter.getItemCount() == 0) {
                                        RecommendLoginHelper.getInstance().jumpToNormalLogin(getActivity());
                                    } else {
                                        // When the deleted item's type needs terms, the term text
                                        // is reset with -999 and hidden while keeping its space.
                                        if (LoginUtils.isTermRequired(type)) {
                                            showTermText(-999);
                                            privacyAgreementText.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    ToastUtils.show(MultipleRecommendFragment.this, getActivity(), "");
                                }
                            })
                            .setStyle(2)
                            .setLayoutId(layoutId)
                            .setAutoDismiss(true).build();
                    dialog.m1(false);
                    dialog.v1(activity.getSupportFragmentManager(), "managerDialog");
                }
            }
        };


        RecyclerView recyclerView = view.findViewById(R.id.passport_recommend_recyclerView);
        recyclerView.setLayoutManager(new NonScrollableLayoutManager(getContext()));
        adapter = new RecommendUserAdapter(v, listener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 42.3dp top gap converted to pixels, so rows
                // are spaced apart without a gap above the first one.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = Utils.dp2px(getContext(), 42.3f);
                }
            }
        });
    }

    /**
     * Edit mode removes the other-login link from the layout and hides the agreement text but
     * keeps its space. Leaving edit mode shows the link again, and shows the agreement only when
     * EnvironmentUtils allows it.
     */
    public void setEditing(boolean isEditing) {
        if (adapter != null) {
            adapter.setEditState(isEditing, true);
        }
        if (isEditing) {
            otherLoginView.setVisibility(View.GONE);
            privacyAgreementText.setVisibility(View.INVISIBLE);
        } else {
            if (EnvironmentUtils.shouldShowPrivacyAgreement()) {
                privacyAgreementText.setVisibility(View.VISIBLE);
            }
            otherLoginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The plugin id stays empty when no hook is registered; parseInt then falls back to -999.
        String plugin = "";
        if (PluginManager.getInstance().getHook() != null) {
            plugin = PluginManager.getInstance().getHook().getId();
        }

        // Once syncSelectedPosition has set a selection, the plugin id is reported as a number;
        // otherwise -999 is reported.
        if (selectedPosition != -999) {
            PassportTracker.getInstance().reportPageView(getActivity(), PassportTracker.multiRecommendPage, NumberUtils.parseInt(plugin, -999));
        } else {
            PassportTracker.getInstance().reportPageView(getActivity(), PassportTracker.multiRecommendPage, -999);
        }
    }

    private void setupOtherLoginListener() {
        // The click is reported twice, the user goes to normal login, and the switch is then
        // reported with the source name of the current loginType.
        otherLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportTracker.getInstance().reportOtherLoginClick(getActivity(), true);
                SkyeyeMonitor2.reportOtherLoginClick();
                RecommendLoginHelper.getInstance().jumpToNormalLogin(getActivity());
                LoginReporter.reportSwitchLoginTypeBtn(RecommendUserManager.getInstance().getSourceName(loginType),
                        "登录其他账号");
            }
        });
    }

    public static class NonScrollableLayoutManager extends LinearLayoutManager {
        public NonScrollableLayoutManager(Context context) {
            super(context);

        }

        @Override
        public boolean m() {
            return false;
        }
    }

    /**
     * Returns null until setupRecyclerView has run on the given fragment.
     */
    public static RecommendUserAdapter getRecommendAdapter(MultipleRecommendFragment fragment) {
        return fragment.adapter;
    }
}
