/*
 * Builds a horizontal row of clickable text entries from a map of labels to click listeners. It
 * inflates a layout into itself and fills its container with one colored TextView per usable
 * entry. A thin vertical line of the same color goes between entries.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.DensityUtils2;

import java.util.Iterator;
import java.util.Map;

public class EntranceLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the map constructor; the inflation and every view made in populateEntries use
     * it.
     */
    public Context context;
    /**
     * Filled by populateEntries with text entries and separator lines, in map iteration order.
     */
    public LinearLayout entranceContainer;

    static {
        PaladinFacade.recordId(8711425298400732291L);
    }

    public EntranceLayout(Context context2) {
        super(context2);
        Object[] objArr = {context2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9332637)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9332637);
        }
    }

    public EntranceLayout(Context context2, Map<String, View.OnClickListener> entries, String color) {
        super(context2);
        Object[] objArr = {context2, entries, color};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6805874)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6805874);
            return;
        }
        // The context must be stored before populateEntries runs, because that method inflates the
        // layout and creates views from this field.
        this.context = context2;
        populateEntries(entries, color);
    }

    public final void populateEntries(Map<String, View.OnClickListener> entries, String color) {
        Object[] objArr = {entries, color};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10082190)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10082190);
            return;
        }
        // Inflating with this as root attaches the layout to this view. Calling populateEntries a
        // second time would attach another copy and keep adding entries.
        inflate(this.context, PaladinFacade.recordResult(R.layout.activity_entrance_view), this);
        this.entranceContainer = (LinearLayout) findViewById(R.id.entrance_container);
        // Entries appear in the map's iteration order, so a LinkedHashMap keeps insertion order
        // while a HashMap gives no fixed order.
        Iterator<Map.Entry<String, View.OnClickListener>> it = entries.entrySet().iterator();
        while (true) {
            boolean hasMore = true;
            if (!it.hasNext()) {
                return;
            }
            Map.Entry<String, View.OnClickListener> next = it.next();
            String key = next.getKey();
            View.OnClickListener clickListener = next.getValue();
            // Entries with a null or empty label or a null listener are skipped and get no
            // separator.
            if (!TextUtils.isEmpty(key) && clickListener != null) {
                TextView entrance = new TextView(this.context);
                entrance.setText(key);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and that exception leaves the constructor.
                entrance.setTextColor(Color.parseColor(color));
                entrance.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                entrance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                });
                this.entranceContainer.addView(entrance);
                // The separator decision looks only at whether the iterator has more entries, not
                // at whether those entries will pass the filter above.
                if (!it.hasNext()) {
                    hasMore = false;
                }
                // Vertical separator between entries
                if (hasMore) {
                    View line = new View(this.context);
                    line.setBackgroundColor(Color.parseColor(color));
                    // Each separator is 1 by 20 (via DensityUtils2.dipToPx) with 16 of margin on
                    // each side, so neighbouring labels sit 16 + 1 + 16 = 33 apart.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils2.dipToPx(this.context, 1.0f), DensityUtils2.dipToPx(this.context, 20.0f));
                    params.setMargins(DensityUtils2.dipToPx(this.context, 16.0f), 0, DensityUtils2.dipToPx(this.context, 16.0f), 0);
                    line.setLayoutParams(params);
                    this.entranceContainer.addView(line);
                }
            }
        }
    }
}
