/*
 * Shows a searchable list of per-module environment URLs where the user can pick one of four
 * preset URLs per module or edit the effective URL in a separate activity. onActivityCreated
 * builds the adapter and search watcher, reads envId from the host activity's intent and asks
 * SwitchTestEnvManager.loadEnvById to load with this fragment as callback; onDone then rebuilds
 * the visible list from the current search text. The adapter always reads the shared entries
 * field, which holds either SwitchTestEnvManager.currentModules or a filtered list. Tapping an
 * effective URL stores selectedEntry and currentUrlView before launching the editor, and
 * onActivityResult writes the returned URL back through them.
 */
package com.sankuai.meituan.switchtestenv;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TestEnvFragment extends Fragment implements SwitchTestEnvManager.ActionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseAdapter adapter;
    public EditText urlEditText;
    public TextView currentUrlView;
    public ListView listView;
    /**
     * Module whose effective URL is being edited; set by the row click and read in
     * onActivityResult to apply the returned URL.
     */
    public SwitchTestEnvManager.ModuleEnv selectedEntry;
    /**
     * When true, onPause calls SwitchTestEnvManager.refreshSelectedEnv. It is false only from
     * launching the editor until its result arrives, so the pause caused by opening the editor
     * skips the refresh.
     */
    public boolean dirty;
    /**
     * List the adapter reads; it may be null, which the adapter shows as an empty list.
     */
    public List<SwitchTestEnvManager.ModuleEnv> entries;
    /**
     * Stays 0 when the host activity's intent carries no extras.
     */
    public int envId;

    static {
        PaladinFacade.recordId(4534419447188324276L);
    }

    public TestEnvFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this method, the dispatched call runs instead and
        // the rest of the body is skipped; the same guard opens the other overridden methods of
        // this fragment.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12840096)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12840096);
            return;
        }
        this.dirty = true;
        // Starts with the full module list, unfiltered, until a search or onDone replaces it.
        this.entries = SwitchTestEnvManager.currentModules;
    }

    @Override // com.sankuai.meituan.switchtestenv.SwitchTestEnvManager.ActionCallback
    public void onDone() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6182231)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6182231);
            return;
        }
        // Reapplies the search box text after a load so the list keeps the current filter: empty
        // text shows all currentModules, otherwise only what EnvSearchFilter.filterRules keeps for
        // that keyword.
        String keyword = this.urlEditText.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            this.entries = SwitchTestEnvManager.currentModules;
        } else {
            this.entries = EnvSearchFilter.filterRules(keyword, SwitchTestEnvManager.currentModules);
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override // android.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10164363)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10164363);
            return;
        }
        super.onActivityCreated(bundle);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        this.listView = (ListView) getView().findViewById(R.id.list);
        this.urlEditText = (EditText) getView().findViewById(R.id.editurl);
        this.adapter = new BaseAdapter() {
            @Override // android.widget.BaseAdapter, android.widget.Adapter
            public long getItemId(int position) {
                // Every row reports id 0.
                return 0L;
            }

            @Override // android.widget.Adapter
            public String getItem(int position) {
                // A null entries list yields an empty name, matching getCount returning 0.
                if (TestEnvFragment.this.entries == null) {
                    return "";
                }
                return TestEnvFragment.this.entries.get(position).moduleName;
            }

            @Override // android.widget.Adapter
            public int getCount() {
                if (TestEnvFragment.this.entries == null) {
                    return 0;
                }
                return TestEnvFragment.this.entries.size();
            }

            @Override // android.widget.Adapter
            public View getView(int position, View view, final ViewGroup viewGroup) {
                SwitchTestEnvManager.ModuleEnv moduleEnv;
                // Reuses a recycled row when the list passes one in and only inflates a new row
                // when it is null.
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(PaladinFacade.recordResult(R.layout.listitem_devmode_testenvurl), viewGroup, false);
                }
                if (TestEnvFragment.this.entries == null) {
                    moduleEnv = null;
                } else {
                    moduleEnv = TestEnvFragment.this.entries.get(position);
                }
                if (moduleEnv != null) {
                    ((TextView) view.findViewById(R.id.modulename)).setText(moduleEnv.moduleName + ":");
                    // The row's effective URL view; it is captured by both listeners below so they
                    // can update the same row.
                    final TextView textView = (TextView) view.findViewById(R.id.editurl);
                    textView.setText(moduleEnv.effectUrl);
                    // Remembers which entry and view are being edited, clears dirty and opens the
                    // editor with the current URL; request code 0 is the one onActivityResult
                    // accepts.
                    View.OnClickListener editUrlListener = new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View clickedView) {
                            TestEnvFragment.this.dirty = false;
                            TestEnvFragment.this.selectedEntry = moduleEnv;
                            TestEnvFragment.this.currentUrlView = textView;
                            Intent intent = new Intent();
                            intent.setClass(TestEnvFragment.this.getActivity(), TestEnvEditUrlActivity.class);
                            intent.putExtra("url", moduleEnv.effectUrl);
                            TestEnvFragment.this.startActivityForResult(intent, 0);
                        }
                    };
                    textView.setOnClickListener(editUrlListener);
                    // One listener shared by the four preset URL views: it copies the tapped
                    // view's text into effectUrl and shows it in the row, e.g. tapping the env
                    // HTTPS view makes envHttpsUrl the effective URL.
                    View.OnClickListener presetUrlListener = new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View clickedView) {
                            if (clickedView instanceof TextView) {
                                moduleEnv.effectUrl = String.valueOf(((TextView) clickedView).getText());
                                textView.setText(moduleEnv.effectUrl);
                            }
                        }
                    };
                    ((TextView) view.findViewById(R.id.env_http_name)).setText(moduleEnv.envName + ":");
                    TextView envHttpUrlView = (TextView) view.findViewById(R.id.env_http_url);
                    envHttpUrlView.setOnClickListener(presetUrlListener);
                    envHttpUrlView.setText(moduleEnv.envHttpUrl);
                    ((TextView) view.findViewById(R.id.env_https_name)).setText(moduleEnv.envName + ":");
                    TextView envHttpsUrlView = (TextView) view.findViewById(R.id.env_https_url);
                    envHttpsUrlView.setOnClickListener(presetUrlListener);
                    envHttpsUrlView.setText(moduleEnv.envHttpsUrl);
                    ((TextView) view.findViewById(R.id.prod_http_name)).setText(moduleEnv.prodName + ":");
                    TextView prodHttpUrlView = (TextView) view.findViewById(R.id.prod_http_url);
                    prodHttpUrlView.setOnClickListener(presetUrlListener);
                    prodHttpUrlView.setText(moduleEnv.prodHttpUrl);
                    ((TextView) view.findViewById(R.id.prod_https_name)).setText(moduleEnv.prodName + ":");
                    TextView prodHttpsUrlView = (TextView) view.findViewById(R.id.prod_https_url);
                    prodHttpsUrlView.setOnClickListener(presetUrlListener);
                    prodHttpsUrlView.setText(moduleEnv.prodHttpsUrl);
                } else {
                    ((TextView) view.findViewById(R.id.modulename)).setText("");
                    ((TextView) view.findViewById(R.id.editurl)).setText("");
                    ((TextView) view.findViewById(R.id.env_http_name)).setText("");
                    ((TextView) view.findViewById(R.id.env_http_url)).setText("");
                    ((TextView) view.findViewById(R.id.env_https_name)).setText("");
                    ((TextView) view.findViewById(R.id.env_https_url)).setText("");
                    ((TextView) view.findViewById(R.id.prod_http_name)).setText("");
                    ((TextView) view.findViewById(R.id.prod_http_url)).setText("");
                    ((TextView) view.findViewById(R.id.prod_https_name)).setText("");
                    ((TextView) view.findViewById(R.id.prod_https_url)).setText("");
                }
                // Rows with no entry come back with every text cleared, so a recycled row shows no
                // stale data.
                return view;
            }
        };
        this.listView.setAdapter(this.adapter);
        this.urlEditText.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filters on each keystroke against currentModules rather than the current
                // entries, so deleting characters widens the list again; unlike onDone, empty text
                // also goes through filterRules.
                TestEnvFragment.this.entries = EnvSearchFilter.filterRules(charSequence, SwitchTestEnvManager.currentModules);
                TestEnvFragment.this.adapter.notifyDataSetChanged();
            }
        });
        // envId comes from the host activity's intent extras and is reused by the refresh menu
        // item.
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.getExtras() != null) {
            this.envId = intent.getExtras().getInt("envId");
        }
        // Loads with the third argument false, where the refresh menu passes true; this fragment
        // is the callback whose onDone refilters the list.
        SwitchTestEnvManager.loadEnvById(this.envId, this, false);
    }

    @Override // android.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 882891)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 882891);
            return;
        }
        PrivacyAopHelper.onActivityResultStart();
        super.onActivityResult(requestCode, resultCode, intent);
        // Set back to true whatever the result, so the next pause refreshes the selected
        // environment again.
        this.dirty = true;
        // Accepts only request code 0 and result code 0 with data, so the editor must finish with
        // result code 0 and a "newurl" extra for the edit to apply.
        if (requestCode == 0 && resultCode == 0 && intent != null) {
            String newUrl = intent.getStringExtra("newurl");
            // The early return still calls onActivityResultEnd so each onActivityResultStart stays
            // paired with an end call.
            if (newUrl == null) {
                PrivacyAopHelper.onActivityResultEnd();
                return;
            }
            // Writes into the entry captured at click time; a null entry or view leaves the list
            // unchanged.
            SwitchTestEnvManager.ModuleEnv moduleEnv = this.selectedEntry;
            if (moduleEnv != null) {
                moduleEnv.effectUrl = newUrl;
                TextView textView = this.currentUrlView;
                if (textView != null) {
                    textView.setText(newUrl);
                }
            }
        }
        PrivacyAopHelper.onActivityResultEnd();
    }

    @Override // android.app.Fragment
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11171408)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11171408);
            return;
        }
        super.onCreate(bundle);
        // Needed for onCreateOptionsMenu to be called, which adds the refresh item.
        setHasOptionsMenu(true);
    }

    @Override // android.app.Fragment
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Object[] objArr = {menu, menuInflater};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5540038)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5540038);
            return;
        }
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.devmode_testenv_refresh, menu);
    }

    @Override // android.app.Fragment
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Object[] objArr = {menuItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4181013)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4181013)).booleanValue();
        } else if (menuItem.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            // Reloads with the third argument true; the adapter is redrawn now with the current
            // entries, and onDone redraws it again when the manager calls back.
            SwitchTestEnvManager.loadEnvById(this.envId, this, true);
            this.adapter.notifyDataSetChanged();
            return true;
        }
    }

    @Override // android.app.Fragment
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13467473)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13467473);
            return;
        }
        super.onPause();
        // Skipped while the URL editor is open, because the click handler cleared dirty before
        // starting it.
        if (this.dirty) {
            SwitchTestEnvManager.refreshSelectedEnv();
        }
    }

    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11431325)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11431325);
        }
        // Inflated without attaching, as the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(PaladinFacade.recordResult(R.layout.devmode_testenvurl), viewGroup, false);
    }
}
