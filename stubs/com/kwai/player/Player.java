// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): a player kernel handed to a live player config.
package com.kwai.player;

public interface Player {
}
