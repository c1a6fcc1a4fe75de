/*
 * Stateless, shared YodaCallback whose onCallback calls the static
 * FaceFeedbackFragment.onFeedbackCallback; since it has no fields, one instance can serve every
 * registration.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.interfaces.YodaCallback;

public final class FeedbackCallback implements YodaCallback {
    public static final FeedbackCallback INSTANCE = new FeedbackCallback();

    public static YodaCallback getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.android.yoda.interfaces.YodaCallback
    public void onCallback() {
        FaceFeedbackFragment.onFeedbackCallback();
    }
}
