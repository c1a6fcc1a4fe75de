// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): representation constants.
package com.kwai.player;

public class KwaiRepresentation {
    /** Lets the kernel pick the quality itself. */
    public static final String AUTO_TYPE = "auto";
}
