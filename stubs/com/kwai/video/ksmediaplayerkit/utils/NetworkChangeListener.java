// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): network change listener.
package com.kwai.video.ksmediaplayerkit.utils;

public interface NetworkChangeListener {
    void onNetworkValid();
}
