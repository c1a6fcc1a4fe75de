/*
 * Navigation contract for a page container: it starts pages with an ApiContext and an optional
 * NavigationCallback, and it is told when a PageHost is destroyed or receives a child result.
 */
package com.meituan.msc.modules.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.msi.bean.ApiContext;

public interface ContainerNavigator {

    void startPage(Intent intent, int transitionId, ApiContext cb, @Nullable NavigationCallback callback);

    void startPageForResult(Intent intent, int requestCode, @Nullable Bundle options, ApiContext cb,
            @Nullable NavigationCallback callback);

    void startActivity(Intent intent);

    interface NavigationCallback {
        void onResult(int resultCode, Intent data);

        void onFail(int errorCode, String errorMsg);
    }

    void onPageDestroyed(PageHost pageHost);

    void onChildResult(PageHost pageHost, int requestCode, int resultCode, Intent data);
}
