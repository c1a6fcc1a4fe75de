/*
 * Implements PushLoganIdProvider by writing each push log message to Logan as a warning with type
 * 6.
 */
package com.dianping.pushlogan;

import com.dianping.base.push.pushservice.PushLoganIdProvider;
import com.dianping.networklog.Logan;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushLogger implements PushLoganIdProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5652036594300985016L);
    }

    @Override
    public void write(String message) {
        Object[] objectArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the call goes to accessDispatch and the Logan write is
        // skipped.
        if (PatchProxy.isSupport(objectArr, this, changeQuickRedirect2, 1914898)) {
            PatchProxy.accessDispatch(objectArr, this, changeQuickRedirect2, 1914898);
        } else {
            Logan.w(message, 6);
        }
    }
}
