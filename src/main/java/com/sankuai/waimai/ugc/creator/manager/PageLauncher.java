/*
 * Opens a page by string key with optional Bundle data and a request code; CreatorManager holds
 * the instance.
 */
package com.sankuai.waimai.ugc.creator.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

public interface PageLauncher {
    void launch(Context context, String key, @Nullable Bundle data, int requestCode);
}
