/*
 * Shows the test environment tree held by SwitchTestEnvManager as a flat list. The user can expand
 * parent nodes, switch a leaf environment on or off, filter by name and open a leaf's URL list.
 * onCreate reloads the environments with this fragment as the finish callback, copies
 * SwitchTestEnvManager.envs into displayItems and registers changeListener. onActivityCreated then
 * builds the adapter, hooks up the search box and applies an envId passed in the launching intent.
 * The adapter reads only displayItems, and each path that changes environments replaces that list
 * and calls notifyDataSetChanged. The options menu refreshes environments and launches or
 * configures a QR scanner whose URL is kept in CIPStorage.
 */
package com.sankuai.meituan.switchtestenv;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.cipstorage.CIPStorageCenter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class EnvListFragment extends Fragment implements SwitchTestEnvManager.FinishCallback, AdapterView.OnItemClickListener {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3920637645784203693L);
    }

    public ListView listView;
    public EditText urlInput;
    public BaseAdapter adapter;
    /**
     * Holds either a copy of SwitchTestEnvManager.envs or a search result. An empty search hands
     * back envs itself rather than a copy, and null makes the adapter show zero rows.
     */
    public List<SwitchTestEnvManager.EnvNode> displayItems = null;
    public EnvChangeCallback changeListener = new EnvChangeCallback() {
        @Override
        public void onEnvChanged(boolean showTip) {
            // Does nothing until onActivityCreated has created the adapter.
            if (adapter != null) {
                displayItems = new ArrayList<>(SwitchTestEnvManager.envs);
                adapter.notifyDataSetChanged();
            }
        }
    };

    public EnvListFragment() {

    }

    @Override
    public void onFinished() {
        displayItems = new ArrayList<>(SwitchTestEnvManager.envs);
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches to the int extra envId from the hosting activity's intent. Missing extras, a
     * missing key and ids below 1000 are ignored. This runs last in onActivityCreated, after the
     * adapter and listeners exist.
     */
    public final void selectEnvFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null) {
                if (data.containsKey("envId")) {
                    int envId = data.getInt("envId");
                    if (envId >= 1000) {
                        SwitchTestEnvManager.switchToEnv(getActivity(), envId);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) getView().findViewById(R.id.list);
        urlInput = (EditText) getView().findViewById(R.id.editurl);

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                if (null == displayItems) {
                    return 0;
                }
                // The row count comes from SwitchTestEnvManager.countEnvs over displayItems rather
                // than the list size, because entries may carry children.
                return SwitchTestEnvManager.countEnvs(displayItems);
            }

            @Override
            public String getItem(int i) {
                if (null == displayItems) {
                    return "";
                }
                SwitchTestEnvManager.EnvNode node = SwitchTestEnvManager.findEnvByIndex(i, displayItems);
                return null != node ? node.name : "";
            }

            @Override
            public long getItemId(int i) {
                // Every row reports id 0; click handling uses the position only.
                return 0;
            }

            @Override
            public View getView(final int index, View convertView, ViewGroup parent) {
                // Rows are recycled, and a row is inflated only when there is no view to reuse.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    convertView = inflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.listitem_devmode_testenv), parent, false);
                }
                if (null == displayItems) {
                    return convertView;
                }
                SwitchTestEnvManager.EnvNode node = SwitchTestEnvManager.findEnvByIndex(index, displayItems);

                if (node != null) {
                    TextView title = (TextView) convertView.findViewById(R.id.name);
                    title.setText(node.name);
                } else {
                    TextView title = (TextView) convertView.findViewById(R.id.name);
                    title.setText("");
                }
                final SwitchTestEnvManager.EnvNode fnode = node;
                Switch envswitch = (Switch) convertView.findViewById(R.id.envswitch);
                // A parent gets an invisible switch so the row keeps its layout; only leaves can
                // be made current.
                if (node.children.size() > 0) {
                    envswitch.setVisibility(View.INVISIBLE);
                } else {
                    envswitch.setVisibility(View.VISIBLE);
                    // The listener is detached before setChecked. Otherwise updating a recycled
                    // row would fire the listener bound to the node the row showed before, and
                    // that would change currentEnv.
                    envswitch.setOnCheckedChangeListener(null);
                    // This is an identity check, so the switch is on only for the exact node
                    // object held in currentEnv.
                    if (fnode == SwitchTestEnvManager.currentEnv) {
                        envswitch.setChecked(true);
                    } else {
                        envswitch.setChecked(false);
                    }
                    envswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Turning the switch on makes this node current and applies it with
                            // false; turning it off resets the environment.
                            if (isChecked) {
                                SwitchTestEnvManager.currentEnv = fnode;
                                SwitchTestEnvManager.applyCurrentEnv(false);
                            } else {
                                SwitchTestEnvManager.resetEnv();
                            }
                            // The list is rebuilt from the full envs, which discards any filter
                            // currently typed in the search box.
                            displayItems = new ArrayList<>(SwitchTestEnvManager.envs);
                            notifyDataSetChanged();
                        }
                    });
                }

                return convertView;
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        urlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit replaces displayItems with the nodes whose names contain the text.
                displayItems = EnvSearchFilter.filterTree(s, SwitchTestEnvManager.envs);
                adapter.notifyDataSetChanged();
            }
        });
        selectEnvFromIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // reloadEnvs may later call onFinished, which needs the adapter built in
        // onActivityCreated.
        SwitchTestEnvManager.reloadEnvs(this);

        // Taken now so that the list has content as soon as the adapter is attached.
        displayItems = new ArrayList<>(SwitchTestEnvManager.envs);
        SwitchTestEnvManager.addListener(changeListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.devmode_testenv_refresh, menu);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (null == displayItems) {
            return;
        }
        // The position is resolved against displayItems, the same list the adapter draws, so it
        // matches the row shown.
        SwitchTestEnvManager.EnvNode node = SwitchTestEnvManager.findEnvByIndex(i, displayItems);
        if (null == node) {
            return;
        }
        // A parent click flips childSelected and rebuilds displayItems from the full envs so that
        // the change is redrawn.
        if (node.children.size() > 0) {
            node.childSelected = !node.childSelected;
            displayItems = new ArrayList<>(SwitchTestEnvManager.envs);
            adapter.notifyDataSetChanged();
            return;
        }
        // A leaf click opens TestEnvUrlListActivity with the node id as the envId extra.
        Intent intent = new Intent();
        intent.setClass(getActivity(), TestEnvUrlListActivity.class);
        intent.putExtra("envId", node.id);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            // refreshEnvs may also report later through onFinished; the list is rebuilt at once
            // from the current envs.
            SwitchTestEnvManager.refreshEnvs(this);
            displayItems = new ArrayList<>(SwitchTestEnvManager.envs);
            adapter.notifyDataSetChanged();
            return true;
        }
        if (item.getItemId() == R.id.scan) {
            // The scanner URL saved under custom_url in the mtplatform_oneclick store takes
            // priority; otherwise the built-in scan URI is used.
            CIPStorageCenter storage = CIPStorageCenter.instance(getActivity(), "mtplatform_oneclick", 2);
            Uri uri;
            if (storage.isExist("custom_url")) {
                String customScanUrl = storage.getString("custom_url", "");
                uri = Uri.parse(customScanUrl);
            } else {
                uri = Uri.parse("app://www.host.example/scanQRCodeForResult/");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // The intent is limited to this app's own package and resolved first, so it starts
            // only a scanner inside this app. If none matches, a toast is shown instead of calling
            // startActivity.
            intent.setPackage(getActivity().getPackageName());
            PackageManager pm = getActivity().getPackageManager();
            ComponentName componentName = intent.resolveActivity(pm);
            if (null == componentName) {
                Toast toast = Toast.makeText(getActivity(), "没找到对应的扫码器，请设置扫码器", Toast.LENGTH_LONG);
                toast.show();
            } else {
                startActivity(intent);
            }
        } else if (item.getItemId() == R.id.custom) {
            final CIPStorageCenter storage = CIPStorageCenter.instance(getActivity(), "mtplatform_oneclick", 2);
            final EditText editText = new EditText(getActivity());
            // Pre-fills the dialog with the saved URL so that it can be edited.
            if (storage.isExist("custom_url")) {
                String customUrl = storage.getString("custom_url", "");
                editText.setText(customUrl);
            }
            AlertDialog.Builder inputDialog = new AlertDialog.Builder(getActivity());
            inputDialog.setTitle("输入扫码器url").setView(editText);
            inputDialog.setNegativeButton("Cancel", null);
            inputDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String url = editText.getText().toString();
                    // Empty input leaves the stored URL unchanged; non-empty input replaces it.
                    if (!TextUtils.isEmpty(url)) {
                        storage.remove("custom_url");
                        storage.setString("custom_url", url);
                        Toast toast = Toast.makeText(getActivity(), "已成功保存输入内容", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getActivity(), "输入为空", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }).show();
        }
        // The scan and custom branches fall through here and return the superclass result rather
        // than true.
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.devmode_testenvurl), container, false);
    }
}
