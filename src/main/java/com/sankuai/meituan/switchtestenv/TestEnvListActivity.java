/*
 * Stores the application context in the manager and loads the character dictionary, then attaches
 * the environment list fragment. The fragment is added only on first creation; after a
 * configuration change, the restored fragment is kept.
 */
package com.sankuai.meituan.switchtestenv;

import android.app.Activity;
import android.os.Bundle;

public class TestEnvListActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwitchTestEnvManager.setAppContext(getApplicationContext());
        CharacterParser.loadDictionary(getApplicationContext());
        if (savedInstanceState == null) {
            EnvListFragment fragment = new EnvListFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
