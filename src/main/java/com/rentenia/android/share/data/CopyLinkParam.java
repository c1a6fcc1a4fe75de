/*
 * Carries the single URL used by the copy-link share option.
 */
package com.rentenia.android.share.data;

import android.support.annotation.Keep;

/**
 * 复制链接
 */
@Keep
public class CopyLinkParam {
    public String copyLinkUrl;
}
