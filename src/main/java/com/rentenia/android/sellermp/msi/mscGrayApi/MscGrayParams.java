/*
 * Request model for the gray-parameter API: a list of key/value entries, each held in a nested
 * bean whose value may be any type.
 */
package com.rentenia.android.sellermp.msi.mscGrayApi;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class MscGrayParams {
    static {
        PaladinFacade.recordId(8848289803620922604L);
    }

    public List<ExtraParamsBean> grayParams;

    @MsiSupport
    public static class ExtraParamsBean {
        public String key;
        /**
         * Typed as Object, so when Gson reads these beans back from stored JSON, numbers arrive as
         * Double and nested objects as maps.
         */
        public Object value;

        public ExtraParamsBean(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return "ExtraParamsBean{" +
                    "key='" + key + '\'' +
                    ", value=" + value +
                    '}';
        }
    }
}
