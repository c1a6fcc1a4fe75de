// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): the kit player's own
// kernel listeners and helpers.
package com.kwai.video.ksmediaplayerkit.player

import com.kwai.video.player.IKwaiPlayer
import com.kwai.video.waynevod.datasource.VodDataSourceFetcher
import com.kwai.video.waynevod.player.IWayneVodPlayer

/** Reports a kernel start as the Started state event. */
class OnStartListener(private val player: VodMediaPlayer) : IWayneVodPlayer.OnStartListener {
    override fun onStart() {
        player.postStartedEvent()
    }
}

/** Starts a kernel rebuilt for a quality switch once it is prepared. */
class OnPreparedRetryListener(private val player: VodMediaPlayer) : IKwaiPlayer.OnPreparedListener {
    override fun onPrepared(kwaiPlayer: IKwaiPlayer) {
        player.startPlayback(kwaiPlayer)
    }
}

/** Source fetcher bound to the kit player. */
class VodDataSourceFetcherImpl(val player: VodMediaPlayer) : VodDataSourceFetcher

/** The kit's VOD player type; its name tags the kit player's log lines. */
class VodPlayerImpl
