/*
 * Receives the UMC verification outcome: on success, a result bean with the unique id, access
 * token, expiry and session id; on failure, a code and a message.
 */
package com.meituan.passport.interfaces;

public interface UmcVerifyListener {

    class UmcLoginResultBean {
        public String uniqueId;
        public String accessToken;
        public String expiresIn;
        public String sessionId;

        @Override
        public String toString() {
            // Only uniqueId and accessToken are printed; expiresIn and sessionId are left out.
            return "UMCLoginResultBean{" +
                    "uniqueId='" + uniqueId + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    '}';
        }
    }

    void onResult(UmcLoginResultBean resultBean);

    void onFail(int code, String message);
}
