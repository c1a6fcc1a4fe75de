/*
 * Plain response holder: an int code with status and message strings, an Error for failure
 * details, and a data payload left as raw Gson JSON for the caller to read.
 */
package com.sankuai.android.favorite.rx.model;

import com.google.gson.JsonElement;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

@NoProguard
public class BaseResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int code;

    public JsonElement data;

    //相关异常信息
    public Error error;

    public String message;

    public String status;

    static {
        PaladinFacade.recordId(-8076614951515636022L);
    }
}
