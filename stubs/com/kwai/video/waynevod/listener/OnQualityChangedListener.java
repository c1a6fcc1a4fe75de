// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): player listener.
package com.kwai.video.waynevod.listener;

import com.kwai.video.waynevod.datasource.manifest.IVodRepresentation;

import java.util.List;

public interface OnQualityChangedListener {
    void onRepresentationListReady(List<IVodRepresentation> representations);

    void onRealQualityIdSelect(int currentId, boolean success);

    void onUserSwitchQualityStart(int fromId, int toId);

    void onUserSwitchEnd(int result);
}
