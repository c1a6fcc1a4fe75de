/*
 * Chooses a NationCertificatePresenter delegate once, when constructed, and passes every
 * certification and lifecycle call through to it unchanged. The delegate is the handler that
 * ThirdPartyManager's API builds around the given view when the manager is initialized, or an
 * empty fallback otherwise. Callers can keep one proxy type either way, but must expect inert
 * behaviour when setup was skipped.
 */
package com.meituan.epassport.base.thirdparty.nationcertificate;

import com.meituan.epassport.base.thirdparty.ThirdPartyManager;

public class NationCertificateProxy implements NationCertificatePresenter {
    /**
     * Never null after construction. It is public and mutable, so outside code can replace it.
     */
    public NationCertificatePresenter delegate;


    public NationCertificateProxy(NationCertificateView certificateView) {
        // Checked only at construction. A later initialization does not upgrade an existing proxy
        // from its no-op delegate.
        if (ThirdPartyManager.isInitialized()) {
            delegate = ThirdPartyManager.getApi().createNationCertHandler(certificateView);
        } else {
            delegate = new NoOpNationCertificatePresenter();
        }
    }

    @Override
    public void setLoadingState(boolean loadingState) {
        delegate.setLoadingState(loadingState);

    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public void onPause() {
        delegate.onPause();
    }

    @Override
    public void startCertification() {
        delegate.startCertification();
    }

    @Override
    public String getCertificateCode() {
        return delegate.getCertificateCode();

    }

    @Override
    public void verifyIdentity(final String state, final String token, final String realName) {
        delegate.verifyIdentity(state, token, realName);
    }


    /**
     * Empty fallback: certification never starts and verifyIdentity does nothing.
     */
    public static class NoOpNationCertificatePresenter implements NationCertificatePresenter {

        @Override
        public void setLoadingState(boolean loadingState) {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void startCertification() {

        }

        @Override
        public String getCertificateCode() {
            // Without a real handler the certificate code is always null, so callers must check it
            // before use.
            return null;
        }

        @Override
        public void verifyIdentity(String state, String token, String realName) {

        }
    }
}
