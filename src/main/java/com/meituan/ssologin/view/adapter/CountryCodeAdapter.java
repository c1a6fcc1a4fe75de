/*
 * Lists country calling codes, each row showing the entry's getZh text and its code prefixed with
 * a plus sign. One shared View.OnClickListener serves every row; instead of passing the item to
 * it, bind stores the CountryCode as the tag of the clicked container, so the listener reads the
 * selection from the view it receives.
 */
package com.meituan.ssologin.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.ssologin.entity.CountryCode;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<com.meituan.ssologin.view.adapter.CountryCodeAdapter.CountryCodeViewHolder> {
    /**
     * Holds the list reference handed in, not a copy; the constructor swaps a null list for an
     * empty one so getItemCount returns 0.
     */
    public List<com.meituan.ssologin.entity.CountryCode> countries;

    public View.OnClickListener itemClickListener;

    public CountryCodeAdapter(List<com.meituan.ssologin.entity.CountryCode> countries, View.OnClickListener listener) {
        this.countries = countries;
        this.itemClickListener = listener;
        if (countries == null) {
            this.countries = new ArrayList<com.meituan.ssologin.entity.CountryCode>();
        }
    }

    @Override
    public CountryCodeAdapter.CountryCodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        com.meituan.ssologin.view.adapter.CountryCodeAdapter.CountryCodeViewHolder viewHolder = new com.meituan.ssologin.view.adapter.CountryCodeAdapter.CountryCodeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_country_code,viewGroup,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CountryCodeAdapter.CountryCodeViewHolder holder, int i) {
        holder.bind(countries.get(i));
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public void setCountries(List<com.meituan.ssologin.entity.CountryCode> countries) {
        // Swaps in the caller's list as the backing reference without copying it.
        this.countries = countries;
    }

    public class CountryCodeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView codeText;
        public View itemContainer;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.mCountryNameText);
            codeText = (TextView) itemView.findViewById(R.id.mCodeText);
            itemContainer = itemView.findViewById(R.id.mItem);
        }

        public void bind(com.meituan.ssologin.entity.CountryCode countryCode) {
            // A null entry leaves the holder's views and click listener as they were from any
            // earlier bind.
            if (countryCode != null) {
                nameText.setText(countryCode.getZh());
                // For a code of 86 the text becomes "+86".
                codeText.setText("+" + countryCode.getCode());
                // The tag carries the entry to the shared listener, which receives only the
                // clicked view.
                itemContainer.setTag(countryCode);
                itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read on each tap, so while it is null a click does nothing.
                        if (itemClickListener != null) {
                            itemClickListener.onClick(v);
                        }
                    }
                });
            }
        }
    }
}
