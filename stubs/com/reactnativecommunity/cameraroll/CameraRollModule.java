// Stand-in for the react-native-community CameraRoll module (a native React Native library; not available here).
package com.reactnativecommunity.cameraroll;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Reads the device photo library for JS.
 */
@ReactModule(name = CameraRollModule.MODULE_NAME)
public class CameraRollModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "RNCCameraRoll";

    /**
     * Has none of the library's JS methods, such as getPhotos.
     */
    public CameraRollModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
