/*
 * Shows the URL passed in the "url" extra in an editable field. On back press, it returns the
 * edited text to the caller under the "newurl" extra.
 */
package com.sankuai.meituan.switchtestenv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.rentenia.android.sellermp.R;

public class TestEnvEditUrlActivity extends Activity {

    @Override
    public void onBackPressed() {
        EditText mEditUrl = (EditText) findViewById(R.id.editurl);

        Intent data = new Intent();
        data.putExtra("newurl", mEditUrl.getText().toString());
        // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read the extra
        // without expecting RESULT_OK.
        setResult(0, data);

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");
        if (url == null) {
            return;
        }

        setContentView(R.layout.dev_onekeyswitch_edit_url_layout);
        EditText mEditUrl = (EditText) findViewById(R.id.editurl);
        mEditUrl.setText(url);
        // Places the cursor after the last character so the user can append to the URL.
        mEditUrl.setSelection(url.length());
    }
}
