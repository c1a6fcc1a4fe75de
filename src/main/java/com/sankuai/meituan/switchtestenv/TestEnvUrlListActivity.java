package com.sankuai.meituan.switchtestenv;

import android.app.Activity;
import android.os.Bundle;

public class TestEnvUrlListActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds a new fragment on first creation only; after a configuration
        // change the restored fragment is kept.
        if (savedInstanceState == null) {
            TestEnvFragment mainFragment = new TestEnvFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, mainFragment).commit();
        }
    }
}
