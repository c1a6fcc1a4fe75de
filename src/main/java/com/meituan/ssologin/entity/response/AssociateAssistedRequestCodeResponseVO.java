/*
 * Carries a reply code, a message and a data object holding a page url, a ticket and a status;
 * LoginPresenter2's colleague-assist flow reads all three.
 */
package com.meituan.ssologin.entity.response;

/** Reply of the SSO server (JSON). */
public class AssociateAssistedRequestCodeResponseVO {
    public int code;
    public String msg;
    public AssociateAssistedRequestCodeData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AssociateAssistedRequestCodeData getData() {
        return data;
    }

    public static class AssociateAssistedRequestCodeData {
        public String url;
        public String ticket;
        /**
         * LoginPresenter2 enables colleague assist only when status is 1; any other value leaves
         * it off.
         */
        public int status;

        public String getUrl() {
            return url;
        }

        public String getTicket() {
            return ticket;
        }

        public int getStatus() {
            return status;
        }
    }
}
