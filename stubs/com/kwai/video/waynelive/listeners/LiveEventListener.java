// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): live player event listener.
package com.kwai.video.waynelive.listeners;

public interface LiveEventListener {
}
