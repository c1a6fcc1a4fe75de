/*
 * Presenter contract for national certificate authentication: start certification, read the
 * certificate code, verify identity with state, token and realName.
 */
package com.meituan.epassport.base.thirdparty.nationcertificate;

import com.meituan.epassport.base.LifecycleCallback;

public interface NationCertificatePresenter extends LifecycleCallback {
    void startCertification();

    String getCertificateCode();

    void verifyIdentity(final String state, final String token, final String realName);
}
