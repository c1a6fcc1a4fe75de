// Stand-in for the React Native image helper ResourceDrawableIdHelper: finds a drawable resource of the app by the
// name JS gives.
package com.facebook.react.views.imagehelper;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** Maps a drawable name ("ic-pull", "ic_pull") to the app's drawable resource id; 0 when there is none. */
public class ResourceDrawableIdHelper {
    private static volatile ResourceDrawableIdHelper instance;
    private final Map<String, Integer> ids = new HashMap<>();

    public static ResourceDrawableIdHelper getInstance() {
        if (instance == null) {
            synchronized (ResourceDrawableIdHelper.class) {
                if (instance == null) {
                    instance = new ResourceDrawableIdHelper();
                }
            }
        }
        return instance;
    }

    public synchronized int getResourceDrawableId(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        String key = name.toLowerCase().replace("-", "_");
        // A numeric name is looked up as a drawable name here, where React Native returns the
        // number itself as the resource id.
        Integer id = ids.get(key);
        if (id == null) {
            id = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
            ids.put(key, id);
        }
        return id;
    }
}
