/*
 * Hosts a multi-step flow for changing an account's phone number. It shows one fragment per step
 * inside R.id.container, with a four-title step indicator above. onCreate reads the intent's
 * FindAccountViewModel, binds the title bar, tips and step views, then builds the fragment list
 * according to the work type. Fragments move the flow forward through the AccountListView
 * callbacks: nextStep hides the current fragment, shows the next and pushes a back-stack entry.
 * onBackStep, the title-bar back icon and the back key all go through handleBack, which pops that
 * entry. fragmentIndex and stepPosition move together: one indexes the fragments, the other the
 * step indicator.
 */
package com.meituan.epassport.manage.customerv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EPassportLogger;
import com.meituan.epassport.manage.StepViewV2;
import com.meituan.epassport.manage.customer.AccountFindType;
import com.meituan.epassport.manage.customer.CustomerStateChecker;
import com.meituan.epassport.manage.customerv2.bindphone.FindAccountChangePhoneFragment;
import com.meituan.epassport.manage.customerv2.findaccount.FindAccountFragment;
import com.meituan.epassport.manage.customerv2.verification.VerificationFragment;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModel;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class CustomerFindManagerActivity extends AppCompatActivity implements AccountListView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragments for the flow, in display order. Only the first is added in initFragments; each of
     * the others is added when nextStep first reaches it.
     */
    public List<Fragment> fragments;
    /**
     * Index into fragments of the fragment on screen. It can reach fragments.size() once nextStep
     * moves past the last fragment.
     */
    public int fragmentIndex;
    /**
     * Step shown by stepView. For REBIND and FORGET_PASSWORD it runs one ahead of fragmentIndex,
     * because those flows have no account-confirmation fragment; for example, fragmentIndex 0
     * shows step 1.
     */
    public int stepPosition;

    public SimpleActionBar actionBar;
    public StepViewV2 stepView;
    public StepViewV2.StepAdapter stepTitles;
    public TextView tipsView;

    static {
        PaladinFacade.recordId(8791565202687070581L);
    }

    public CustomerFindManagerActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8089584)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8089584);
            return;
        }
        fragments = new ArrayList<>();
    }

    /**
     * Stores the model under the same key that parseIntent reads back with getSerializableExtra,
     * so the two keys must stay equal.
     */
    public static Intent createIntent(Context context, FindAccountViewModel findAccountViewModel) {
        if (PatchProxy.isSupport(new Object[]{context, findAccountViewModel}, null, changeQuickRedirect, 1912540)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, findAccountViewModel}, null, changeQuickRedirect, 1912540);
        }
        Intent intent = new Intent(context, CustomerFindManagerActivity.class);
        intent.putExtra("customer_info", findAccountViewModel);
        return intent;
    }

    private void onBackClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12576704)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12576704);
        } else {
            handleBack();
        }
    }

    public final void handleBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15961441)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15961441);
            return;
        }
        // Ignores back while fragmentIndex is outside the list, which is the case once nextStep
        // has moved past the last fragment.
        if (fragmentIndex < 0 || fragmentIndex >= fragments.size()) {
            return;
        }
        // A fragment that reports pending changes through CustomerStateChecker keeps back from
        // leaving it. Nothing is popped and the activity is not finished.
        if (fragments.get(fragmentIndex) instanceof CustomerStateChecker && ((CustomerStateChecker) fragments.get(fragmentIndex)).hasPendingChanges()) {
            return;
        }
        // The first fragment is added without addToBackStack, so an empty back stack means the
        // first step is showing and back closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            try {
                getSupportFragmentManager().popBackStack();
                // popBackStack undoes the hide/show of the last nextStep, so both counters step
                // back by one to match. In the rebind flow, fragmentIndex 1 and stepPosition 2
                // become 0 and 1.
                fragmentIndex--;
                stepPosition--;
                stepView.setStepPosition(stepPosition);
                updateTipsVisibility();
            } catch (NoSuchElementException e) {
                finish();
            }
        }
    }

    public final void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12090799)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12090799);
            return;
        }
        // Goes through the overridden setTitle, which writes to actionBar, so actionBar must be
        // found before this runs.
        setTitle("修改手机号");
        actionBar.setLeftIcon(ContextCompat.getDrawable(this, ThemeHolder.config.getBackIconRes()));
        actionBar.setLeftClickListener(view -> onBackClick(view));
    }

    public final void initFragments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16663401)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16663401);
            return;
        }
        // The work type decides both which fragments the flow has and which step it starts on.
        AccountFindType type = FindAccountViewModelHelper.getWorkType(CustomerFindManagerActivity.this);

        // Rebind and forget-password flows skip the account confirmation step
        if (type == AccountFindType.REBIND || type == AccountFindType.FORGET_PASSWORD) {
            fragments.add(new VerificationFragment());
            fragments.add(new FindAccountChangePhoneFragment());
        } else {
            fragments.add(new FindAccountFragment());
            fragments.add(new VerificationFragment());
            fragments.add(new FindAccountChangePhoneFragment());
        }

        if (fragments.size() == 0) {
            finish();
            return;
        }
        // Only the first fragment is attached here, and it gets no back-stack entry.
        // commitAllowingStateLoss lets the commit proceed even if state has already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragments.get(0)).commitAllowingStateLoss();
        // The shortened flows start the indicator at the second title, so their steps line up with
        // the four-title list.
        if (type == AccountFindType.REBIND || type == AccountFindType.FORGET_PASSWORD) {
            stepPosition = 1;
        } else {
            stepPosition = 0;
        }
        fragmentIndex = 0;
        stepView.setStepPosition(stepPosition);
        updateTipsVisibility();
    }

    public final void initStepView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15386822)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15386822);
            return;
        }
        stepTitles = new StepViewV2.StepAdapter() {

            // Four titles in flow order. The last has no fragment and is shown only after nextStep
            // moves past the final fragment; in the full flow, index 2 goes to 3 and stepPosition
            // 2 goes to 3.
            public String[] titles = new String[]{"确认账号", "身份验证", "绑定新号码", "修改完成"};

            @Override
            public String getTitle(int position) {
                // Returns null for positions beyond the array instead of throwing.
                if (position < titles.length) {
                    return titles[position];
                } else {
                    return null;
                }
            }

            @Override
            public int getCount() {
                return 4;
            }
        };
        stepView.setAdapter(stepTitles);
    }

    public final void initTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12864748)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12864748);
            return;
        }
        final String warningText = ThemeHolder.config.getFindManagerTips();
        // Falls back to built-in text when the theme's tips text is null or empty.
        tipsView.setText(TextUtils.isEmpty(warningText) ? "仅支持修改超级管理员账号" : warningText);
    }

    public final void updateTipsVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13639321)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13639321);
            return;
        }
        // Tips show only at step 0, which only the full flow's first fragment reaches.
        if (stepPosition == 0) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    public final void parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16262406)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16262406);
            return;
        }
        FindAccountViewModel viewModel = (FindAccountViewModel) getIntent().getSerializableExtra("customer_info");
        // Without a model in the intent, the helper is not called and keeps whatever state it had.
        if (viewModel == null) {
            return;
        }
        FindAccountViewModelHelper.copyState(this, viewModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14323938)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14323938);
            return;
        }
        super.onCreate(savedInstanceState);
        // A recreated instance is closed rather than restored. finish only schedules the close, so
        // the setup below still runs.
        if (savedInstanceState != null) {
            EPassportLogger.logPair("CustomerFindManagerActivity",
                    "epassport CustomerFindManagerActivity onCreate savedInstanceState != null");
            finish();
        }
        // 1 is Window.FEATURE_NO_TITLE. Window features must be requested before setContentView.
        supportRequestWindowFeature(1);
        setContentView(PaladinFacade.recordResult(R.layout.customer_find_activity));
        parseIntent();

        actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        stepView = (StepViewV2) findViewById(R.id.step_view);
        tipsView = (TextView) findViewById(R.id.tv_tips);

        // These calls use the three views found above. initFragments runs last and sets the step
        // position and the tips visibility.
        initTitleBar();
        initTips();
        initStepView();
        initFragments();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, 6244647)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, 6244647);
        }
        // Consumes every back-key press, so the default back behaviour never runs. handleBack
        // decides whether to pop, finish or do nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (PatchProxy.isSupport(new Object[]{outState, outPersistentState}, this, changeQuickRedirect, 13850136)) {
            PatchProxy.accessDispatch(new Object[]{outState, outPersistentState}, this, changeQuickRedirect, 13850136);
            return;
        }
        super.onSaveInstanceState(outState, outPersistentState);
        // Only logs; no flow state is written to the bundle.
        EPassportLogger.logPair("CustomerFindManagerActivity", "epassport CustomerFindManagerActivity onSaveInstanceState");
    }

    @Override
    public void nextStep() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2724621)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2724621);
            return;
        }
        // Reads the current fragment before advancing, since that is the one to hide.
        Fragment preFragment = fragments.get(fragmentIndex);
        fragmentIndex++;
        stepPosition++;
        stepView.setStepPosition(stepPosition);
        updateTipsVisibility();
        // Past the last fragment the counters still advance. This moves the indicator to the next
        // title without running a transaction.
        if (fragments.size() > fragmentIndex) {
            Fragment newFragment = fragments.get(fragmentIndex);
            FragmentTransaction add = getSupportFragmentManager().beginTransaction();
            // A fragment revisited after going back is already added, and adding it a second time
            // throws, so it is only shown.
            if (!newFragment.isAdded()) {
                add.add(R.id.container, newFragment);
            }
            // Hiding keeps the previous fragment's views and state alive. addToBackStack lets
            // handleBack reverse this transaction with popBackStack.
            add.hide(preFragment)
                    .show(newFragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackStep() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8359476)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8359476);
            return;
        }
        handleBack();
    }

    @Override
    public void setTitle(int titleId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, 10584318)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, 10584318);
            return;
        }
        // Sends titles to the custom action bar rather than the window title, which onCreate
        // removes.
        actionBar.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 7608559)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 7608559);
            return;
        }
        actionBar.setTitle(title);
    }
}
