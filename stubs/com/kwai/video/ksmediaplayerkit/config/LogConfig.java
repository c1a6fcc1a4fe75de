// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): kit log routing: the listener receives the kit's log lines.
package com.kwai.video.ksmediaplayerkit.config;

import com.kwai.video.ksmediaplayerkit.logger.KSMediaPlayerLogListener;
import com.kwai.video.ksmediaplayerkit.logger.LogFacade;

public class LogConfig {
    public static void setLogListener(final KSMediaPlayerLogListener listener) {
        LogFacade.setSink(listener == null ? null : new LogFacade.LogSink() {
            @Override
            public void info(String module, String msg, Exception e) {
                listener.i(module, msg, e);
            }

            @Override
            public void error(String module, String msg, Exception e) {
                listener.e(module, msg, e);
            }

            @Override
            public void warning(String module, String msg, Exception e) {
                listener.w(module, msg, e);
            }
        });
    }
}
