package com.meituan.android.common.weaver.interfaces.ffp;

import com.rentenia.android.sellermp.R;

/** Keys the first-screen monitor shares with the page containers. */
public class Constants {
    /** View tag key: a view tagged "ffp_inspect_view" under it is the one the first-screen check inspects. */
    public static final int INSPECT_VIEW_TAG_KEY = R.id.ffp_inspect_view_tag;
}
