/*
 * Callbacks through which the add-account presenter reports a login's token or its error to the
 * screen.
 */
package com.meituan.epassport.manage.addaccount;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.ActivityHost;

public interface AddAccountView extends ActivityHost {
    void onAddAccountSuccess(TokenBaseModel loginAccountModel);

    void onAddAccountError(Throwable throwable);
}
