/*
 * Shows a list whose adapter starts empty, then asks CountryCodePresenter to load the codes. The
 * presenter answers through showCountryCodes, which puts them into the adapter. Tapping a row
 * reads the CountryCode from that row view's tag, returns its code with RESULT_OK and closes. The
 * back button closes with no result, which the caller sees as a cancel.
 */
package com.meituan.ssologin.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.ssologin.entity.CountryCode;
import com.meituan.ssologin.presenter.CountryCodePresenter;
import com.meituan.ssologin.view.adapter.CountryCodeAdapter;
import com.meituan.ssologin.view.api.CountryCodeView;
import com.rentenia.android.sellermp.R;

import java.util.List;

/** Lists the country codes; the one tapped goes back as the "country_code" result. */
public class CountryCodeActivity extends ThemedActivity implements CountryCodeView {
    public CountryCodeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        findViewById(R.id.mBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The null list stays until the presenter answers. Each row view must carry its
        // CountryCode as tag, because the listener casts it directly.
        adapter = new CountryCodeAdapter(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryCode code = (CountryCode) v.getTag();
                setResult(RESULT_OK, new Intent().putExtra("country_code", code.getCode()));
                finish();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.mRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        new CountryCodePresenter(this).loadCountryCodes();
    }

    @Override
    public void showCountryCodes(List<CountryCode> countryCodes, List<String> indexList) {
        // indexList is not used here; notifyDataSetChanged redraws the whole list.
        adapter.setCountries(countryCodes);
        adapter.notifyDataSetChanged();
    }
}
