/*
 * Adapts a Wayne VOD player to the IKSMediaPlayer interface in one of two modes, chosen by
 * wayneConfig.urlMode. In manifest mode, quality changes go through setRepresentation on the same
 * player. In url mode, a quality change builds a new single-URL data source and replaces the whole
 * player. The constructor fills the shared VodPlayerConfig, creates the player with createPlayer,
 * and hooks internal listeners onto it; most of them turn player callbacks into Messages that
 * mainHandler delivers to the caller's listeners on the main looper. Quality switches are
 * serialized by the switchingQuality flag, which finishQualitySwitch clears on prepare, error or
 * switch end, emitting event 10211.
 */
package com.kwai.video.ksmediaplayerkit.player

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.annotation.NonNull
import android.support.annotation.Nullable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import com.kwai.middleware.azeroth.utils.NetworkUtils
import com.kwai.player.KwaiRepresentation
import com.kwai.player.qos.KwaiPlayerResultQos
import com.kwai.video.cache.AcCallBackInfo
import com.kwai.video.cache.AwesomeCacheCallback
import com.kwai.video.ksmediaplayerkit.IKSMediaPlayer
import com.kwai.video.ksmediaplayerkit.KSMediaError
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerBuilder
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerVideoContext
import com.kwai.video.ksmediaplayerkit.adapt.ManifestAdapter
import com.kwai.video.ksmediaplayerkit.adapt.ManifestAdapter.AdaptResult
import com.kwai.video.ksmediaplayerkit.config.PlayerConfig
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadInfo
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadListener
import com.kwai.video.ksmediaplayerkit.logger.AdaptiveLogInfo
import com.kwai.video.ksmediaplayerkit.logger.LogFacade
import com.kwai.video.ksmediaplayerkit.manifest.KSManifest
import com.kwai.video.ksmediaplayerkit.manifest.KSRepresentation
import com.kwai.video.ksmediaplayerkit.manifest.ManifestHolder
import com.kwai.video.ksmediaplayerkit.manifest.ManifestRepository
import com.kwai.video.ksmediaplayerkit.subtitle.KSMediaSubtitleDetail
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerDebugInfo
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerUtils
import com.kwai.video.ksmediaplayerkit.utils.NetworkChangeListener
import com.kwai.video.ksmediaplayerkit.utils.NetworkReceiver
import com.kwai.video.ksmediaplayerkit.utils.VideoThumbnailUtils
import com.kwai.video.player.IKwaiPlayer
import com.kwai.video.player.KwaiPlayerInitializer
import com.kwai.video.player.kwai_player.Util
import com.kwai.video.waynecommon.config.CronetStateManager
import com.kwai.video.waynecommon.init.WayneCommonInit
import com.kwai.video.waynevod.builder.VodPlayerConfig
import com.kwai.video.waynevod.builder.WayneVideoContext
import com.kwai.video.waynevod.datasource.ManifestVodDataSource
import com.kwai.video.waynevod.datasource.SingleUrlVodDataSource
import com.kwai.video.waynevod.datasource.UrlVodDataSource
import com.kwai.video.waynevod.datasource.VodDataSource
import com.kwai.video.waynevod.datasource.VodDataSourceFetcher
import com.kwai.video.waynevod.datasource.manifest.IVodRepresentation
import com.kwai.video.waynevod.listener.OnPlayerLoadingChangedListener
import com.kwai.video.waynevod.listener.OnPlayerStateChangedListener
import com.kwai.video.waynevod.listener.OnQualityChangedListener
import com.kwai.video.waynevod.listener.OnSeekListener
import com.kwai.video.waynevod.listener.OnWayneErrorListener
import com.kwai.video.waynevod.listener.RenderInfoListener
import com.kwai.video.waynevod.logreport.QosEventListener
import com.kwai.video.waynevod.player.IWayneVodPlayer
import com.kwai.video.waynevod.player.LoadingType
import com.kwai.video.waynevod.player.PlayerState
import com.kwai.video.waynevod.player.WayneVodPlayerFactory
import com.kwai.video.waynevod.subtitle.VodSubtitleListener
import com.kwai.video.waynevod.subtitle.WayneSubtitle
import com.kwai.video.waynevod.subtitle.WayneSubtitleDetail
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds the caller's listeners, the current player and the values needed to rebuild that player,
 * because url-mode switches replace the player and createPlayer reapplies surface, volume, looping
 * and subtitles to each new instance.
 */
class VodMediaPlayer(private val builder: KSMediaPlayerBuilder, private val wayneConfig: VodPlayerConfig) : IKSMediaPlayer {
    /**
     * True from seekTo until the next accurate-seek completion, so only seeks made through seekTo
     * produce event 10100.
     */
    private var manualSeek: Boolean = false
    private var renderInfoListener: IKSMediaPlayer.OnRenderInfoListener? = null
    private var preparedListener: IKSMediaPlayer.OnPreparedListener? = null
    private var syncFatalEventListener: IKSMediaPlayer.OnSyncFatalEventListener? = null
    private var eventListener: IKSMediaPlayer.OnEventListener? = null
    private var errorListener: IKSMediaPlayer.OnErrorListener? = null
    private var videoSizeChangedListener: IKSMediaPlayer.OnVideoSizeChangedListener? = null
    private var bufferingUpdateListener: IKSMediaPlayer.OnBufferingUpdateListener? = null
    internal var errorRefreshUrlInternalListener: IKSMediaPlayer.OnErrorRefreshUrlInternalListener? = null

    private var downloadListener: KSMediaPlayerDownloadListener? = null

    private var representationSelectListener: IKSMediaPlayer.OnRepresentationSelectListener? = null
    private var subtitleListener: IKSMediaPlayer.OnSubtitleListener? = null
    private var playFinishReportListener: IKSMediaPlayer.OnPlayFinishReportListener? = null
    private var debugInfo: KSMediaPlayerDebugInfo? = null
    /**
     * Replaced by switchQualityInternal in url mode; most methods dereference it with !!, so it is
     * expected to be non-null once the constructor returns.
     */
    private var wayneVodPlayer: IWayneVodPlayer? = null
    /**
     * Kept so createPlayer can attach the same surface to a replacement player.
     */
    private var surface: Surface? = null
    /**
     * Url-mode mirror of the last reported playback state, written only through
     * updatePlaybackState; once it is 8 no further change is accepted, and the values 8 and 6 both
     * alter what getResetPosition returns.
     */
    private var playbackState: Int = 0
    /**
     * Position the replacement player starts from after a switch; it is -1 when getResetPosition
     * could not take a position.
     */
    private var switchResetPosition: Long = 0
    /**
     * Starts at 0; internalPreparedListener sets it to PREPARED_STATE_VOD_COMPLETE, which gates
     * start() and, in url mode, the duration, position and downloaded-percent getters.
     */
    private val preparedState = AtomicInteger()
    /**
     * Guards prepareAsync, quality switches and playbackState updates; JVM monitors are reentrant,
     * so switchVideoQualityWithType can reach switchVideoQuality(url, cacheKey) while already
     * holding it.
     */
    private val lock = Any()
    /**
     * One instance refilled by every cache callback and handed to the download listener, so the
     * listener sees the values present when the message is handled, not a copy taken at callback
     * time.
     */
    private val downloadInfo = KSMediaPlayerDownloadInfo()
    /**
     * Set while a quality switch is pending; further switch requests return early until
     * finishQualitySwitch clears it.
     */
    private val switchingQuality = AtomicBoolean()
    /**
     * Remembered so createPlayer can push them to a replacement player; 1.0 on both channels
     * counts as the default and is not pushed.
     */
    private var volumeLeft = 1.0f
    private var volumeRight = 1.0f
    /**
     * Each holds 1 while a buffering pause or a seek is in progress and 0 otherwise; the
     * first-frame loading event resets both.
     */
    private val bufferingCount = AtomicInteger()
    private val seekCount = AtomicInteger()
    /**
     * Set when a disconnection error is reported while offline; the network listener retries
     * playback only while this is true and the player is in the Error state.
     */
    private val networkErrorFlag = AtomicBoolean(false)
    /**
     * Lets -5105 errors reach the error listener at most once; retryPlayback and releaseAsync
     * clear it.
     */
    private var errorReported = false
    private var networkListener: NetworkChangeListener? = null
    /**
     * Adaptation result, filled only in manifest mode; buildLogInfo returns null while it is null.
     */
    private var cacheInfo: AdaptResult? = null
    /**
     * Cached manifest found for the url in url mode; findRepresentationByQuality looks up quality
     * types in it.
     */
    private var manifestHolder: ManifestHolder? = null
    /**
     * Current representation, updated from adaptive ids in manifest mode, quality lookups in url
     * mode, and onRealQualityIdSelect, and delivered through MSG_CHECK_REPRESENTATION_SELECTED.
     */
    private var representation: KSRepresentation? = null
    private var manifest: KSManifest? = null
    /**
     * Runs on the main looper, so every caller listener reached through sendMessage runs on the
     * main thread, whatever thread the player callback used; releaseAsync drops all messages still
     * queued here.
     */
    private val mainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(@NonNull msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_EVENT -> {
                    LogFacade.logWarning("KSMediaPlayerHandler", "arg1:${msg.arg1} arg2:${msg.arg2}")
                    if (eventListener != null) {
                        eventListener!!.onEvent(msg.arg1, msg.arg2)
                    }
                }
                // Neither download message carries a payload; the handler reads the shared
                // downloadInfo at delivery time.
                KS_MEDIA_PLAYER_MSG_DOWNLOAD_SESSION_PROGRESS -> if (downloadListener != null) {
                    downloadListener!!.onMediaPlayerDownloadProgress(downloadInfo)
                }
                KS_MEDIA_PLAYER_MSG_DOWNLOAD_DOWNLOAD_FINISH -> if (downloadListener != null) {
                    downloadListener!!.onMediaPlayerDownloadFinish(downloadInfo)
                }
                MSG_ON_PREPARED -> if (preparedListener != null) {
                    preparedListener!!.onPrepared()
                }
                MSG_ON_ERROR -> if (errorListener != null) {
                    errorListener!!.onError(msg.arg1, msg.arg2, msg.obj as String?)
                }
                MSG_ON_VIDEO_SIZE_CHANGED -> if (videoSizeChangedListener != null) {
                    val videoSize = msg.obj as IKSMediaPlayer.VideoSize
                    videoSizeChangedListener!!.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.sarNum, videoSize.sarDen)
                }
                MSG_ON_BUFFERING_UPDATE -> if (bufferingUpdateListener != null) {
                    bufferingUpdateListener!!.onBufferingUpdate(msg.arg1)
                }
                MSG_ON_SUBTITLE_STATUS_CHANGE -> if (subtitleListener != null) {
                    subtitleListener!!.onSelectedSubtitleStatusChange(msg.arg1, msg.arg2)
                }
                MSG_ON_SUBTITLE_CUES -> if (subtitleListener != null) {
                    @Suppress("UNCHECKED_CAST")
                    subtitleListener!!.onSubtitleCues(msg.obj as List<KSMediaSubtitleDetail>?)
                }
                // Reads manifest when the message is handled and stamps the current player type on
                // it before handing it out; nothing is sent if no manifest was parsed or found.
                MSG_CHECK_REPRESENTATION_READY -> {
                    val currentManifest = manifest
                    if (representationSelectListener != null && currentManifest != null) {
                        currentManifest.playerType = getPlayerType()
                        representationSelectListener!!.onRepresentationResult(currentManifest)
                    }
                }
                // Representations that fail isValid are dropped here, so onSelect only receives
                // valid ones.
                MSG_CHECK_REPRESENTATION_SELECTED -> {
                    val currentRep = representation
                    if (representationSelectListener != null && currentRep != null && currentRep.isValid) {
                        representationSelectListener!!.onSelect(currentRep)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Marks preparation complete, reports Prepared (effective in url mode only), posts
     * MSG_ON_PREPARED and ends any pending switch with result 0; this is how a url-mode switch
     * completes once the replacement player prepares.
     */
    private val internalPreparedListener = IKwaiPlayer.OnPreparedListener { kwaiPlayer ->
        preparedState.set(PREPARED_STATE_VOD_COMPLETE)
        updatePlaybackState(PlayerState.Prepared.ordinal)
        mainHandler.sendEmptyMessage(MSG_ON_PREPARED)
        finishQualitySwitch(0)
    }

    /**
     * Invoked directly on the callback thread, not through mainHandler, unlike most listeners
     * here.
     */
    private val internalSyncFatalListener = IKwaiPlayer.OnSyncFatalEventListener { _, arg1, arg2 ->
        if (syncFatalEventListener != null) {
            syncFatalEventListener!!.onSyncFatalEvent(arg1, arg2)
        }
        Unit
    }

    /**
     * Forwards every info code except 10103 as MSG_EVENT with the extra as arg2; for 10103 the
     * extra is a new player state, which in url mode goes through updatePlaybackState so it is
     * sent only when it changes. The listener returns false.
     */
    private val internalInfoListener = IKwaiPlayer.OnInfoListener { _, what, extra ->
        var isStart = false
        when (what) {
            701 -> LogFacade.logWarning(getTag(), "KS_MEDIA_PLAYER_EVENT_BUFFERING_START")
            702 -> LogFacade.logWarning(getTag(), "KS_MEDIA_PLAYER_EVENT_BUFFERING_END")
            10110 -> LogFacade.logWarning(getTag(), "KS_MEDIA_PLAYER_INFO_HTTP_CONNECT_TIME_MS:$extra")
            // player state change; forwarded from updatePlaybackState instead
            10103 -> {
                isStart = true
                if (wayneConfig.urlMode) {
                    updatePlaybackState(extra)
                }
            }
            else -> {
            }
        }

        // isStart is true only for 10103, so this forwards all other codes; for example 701 is
        // logged and then still sent as event 701.
        if (!isStart && what != 10103) {
            sendMessage(MSG_EVENT, what, extra)
        }
        false
    }

    /**
     * Turns a Wayne error into an error callback: HTTP-forbidden errors are first remapped to
     * -22403, and any pending quality switch ends with the (remapped) error code.
     */
    private val internalWayneErrorListener = OnWayneErrorListener { retryInfo ->
        var errorCode = retryInfo.what
        val extra = retryInfo.extra

        LogFacade.logMessage(getTag(), "wayne error what=$errorCode extra=$extra")
        if (Util.isHttpForbiddenErrorInMediaPlayer(errorCode, extra)) {
            errorCode = -22403
        }

        finishQualitySwitch(errorCode)
        // The log text treats these three extras as a lost connection; if the device is connected
        // anyway, playback is retried without reporting, otherwise the error is reported and
        // networkErrorFlag lets the network listener retry on reconnection.
        if (extra == -4106 ||
                extra == -4103 ||
                extra == -4109) {
            if (NetworkUtils.isNetworkConnected(builder.context)) {
                LogFacade.logWarning(getTag(), "cause error because of internet disconnected, but current network is connected")
                retryPlayback()
            } else {
                LogFacade.logWarning(getTag(), "cause error because of internet disconnected")
                networkErrorFlag.set(true)
                sendMessage(MSG_ON_ERROR, errorCode, extra, KSMediaError.getErrorMsg(errorCode))
            }
        } else {
            // -5105 goes through reportErrorOnce; every other code is reported each time it
            // arrives.
            if (errorCode == -5105) {
                reportErrorOnce(errorCode, extra)
            } else {
                sendMessage(MSG_ON_ERROR, errorCode, extra, KSMediaError.getErrorMsg(errorCode))
            }
        }
    }

    /**
     * Size and buffering updates both go through mainHandler, so their listeners run on the main
     * thread.
     */
    private val internalVideoSizeListener = IKwaiPlayer.OnVideoSizeChangedListener { _, width, height, sarNum, sarDen -> sendMessage(MSG_ON_VIDEO_SIZE_CHANGED, obj = IKSMediaPlayer.VideoSize(width, height, sarNum, sarDen)) }

    private val internalBufferingListener = IKwaiPlayer.OnBufferingUpdateListener { _, percent -> sendMessage(MSG_ON_BUFFERING_UPDATE, arg1 = percent) }

    private val internalQualityListener = object : OnQualityChangedListener {
        override fun onRepresentationListReady(representations: List<IVodRepresentation>?) {
            LogFacade.logWarning(getTag(), "Quality::onRepresentationListReady")
        }

        // An id not present in the manifest yields a null representation, and the handler then
        // calls nothing.
        override fun onRealQualityIdSelect(currentId: Int, success: Boolean) {
            LogFacade.logWarning(getTag(), "Quality::onRealQualityIdSelect:$currentId, $success")
            representation = findRepresentationById(manifest, currentId)
            mainHandler.sendEmptyMessage(MSG_CHECK_REPRESENTATION_SELECTED)
        }

        override fun onUserSwitchQualityStart(fromId: Int, toId: Int) {
            LogFacade.logWarning(getTag(), "Quality::onUserSwitchQualityStart:$fromId to $toId")
            // A target of -1 means no type was given; the player falls back to auto and the switch
            // ends with result -1 so switchingQuality is released.
            if (toId == -1) {
                LogFacade.logMessage(getTag(), "Quality::Switch quality type is missing, fallback to auto")
                wayneVodPlayer?.setRepresentation(KwaiRepresentation.AUTO_TYPE)
                finishQualitySwitch(-1)
            }
        }

        override fun onUserSwitchEnd(result: Int) {
            LogFacade.logWarning(getTag(), "Quality::onUserSwitchEnd:$result")
            finishQualitySwitch(0)
        }
    }

    /**
     * Returns the constructor's config itself, so every setDataSource, setStartPosition and
     * setVideoContext call here changes the config that createPlayer hands to
     * WayneVodPlayerFactory.
     */
    private fun buildVodConfig(): VodPlayerConfig {
        return wayneConfig
    }

    private val dataSourceFetcher: VodDataSourceFetcher = VodDataSourceFetcherImpl(this)

    /**
     * Acted on only in url mode, where it records the Completion state and sends event 10101.
     */
    private val internalCompletionListener = IKwaiPlayer.OnCompletionListener {
        if (!wayneConfig.urlMode) {
            return@OnCompletionListener
        }

        updatePlaybackState(PlayerState.Completion.ordinal)
        // play finished event
        sendMessage(MSG_EVENT, 10101)
    }

    private val internalSubtitleListener = object : VodSubtitleListener {
        override fun onSubtitleListReady(subtitle: List<WayneSubtitle>) {

        }

        override fun onSubtitleStatusChange(v: Int, v1: Int) {
            sendMessage(MSG_ON_SUBTITLE_STATUS_CHANGE, arg1 = v, arg2 = v1, obj = 0)
        }

        // Returns early without a subtitle listener, so no conversion is done; otherwise each
        // cue's text and start time are copied into a KSMediaSubtitleDetail before posting.
        override fun onSubtitleCues(detail: List<WayneSubtitleDetail>?) {
            if (subtitleListener == null || detail == null) {
                return
            }
            val detailList = ArrayList<KSMediaSubtitleDetail>()
            for (wayneSubtitleDetail in detail) {
                val subtitleDetail = KSMediaSubtitleDetail()
                subtitleDetail.text = wayneSubtitleDetail.text
                subtitleDetail.startTime = wayneSubtitleDetail.startTime
                detailList.add(subtitleDetail)
            }
            sendMessage(MSG_ON_SUBTITLE_CUES, obj = detailList)
        }
    }

    /**
     * Writes the shared downloadInfo on the cache callback thread before posting, so the main
     * thread reads the updated values; null infos are ignored.
     */
    private val internalCacheCallback = object : AwesomeCacheCallback {
        override fun onSessionProgress(callBackInfo: AcCallBackInfo?) {
            if (callBackInfo != null) {
                downloadInfo.from(callBackInfo)
                sendMessage(KS_MEDIA_PLAYER_MSG_DOWNLOAD_SESSION_PROGRESS)
            }
        }

        override fun onDownloadFinish(callBackInfo: AcCallBackInfo?) {
            if (callBackInfo != null) {
                downloadInfo.from(callBackInfo)
                sendMessage(KS_MEDIA_PLAYER_MSG_DOWNLOAD_DOWNLOAD_FINISH)
            }
        }
    }

    /**
     * Delivers the stats JSON directly on the reporting thread rather than through mainHandler;
     * null results are ignored.
     */
    private val internalQosListener = object : QosEventListener {
        override fun report(@Nullable kwaiPlayerResultQos: KwaiPlayerResultQos?) {
            if (kwaiPlayerResultQos != null) {
                if (playFinishReportListener != null) {
                    playFinishReportListener!!.onReport(kwaiPlayerResultQos.videoStatJson)
                }
            }
        }
    }

    /**
     * Order matters: player type, data source, start position, extra params and HDR flag all have
     * to be on wayneConfig before createPlayer reads it, and the manifest has to be parsed before
     * sendRepresentationResult posts it.
     */
    init {
        // Without an initialized native player the system player is forced; otherwise playerType 2
        // selects the system player.
        if (KwaiPlayerInitializer.isInitialized()) {
            LogFacade.logInfo("Streamlake", "player initialized, set player system: ${builder.playerType == 2}")
            wayneConfig.setUseSystemPlayer(builder.playerType == 2)
        } else {
            LogFacade.logInfo("Streamlake", "player initialized fail, fallback to system player")
            wayneConfig.setUseSystemPlayer(true)
        }
        wayneConfig.setBizType(builder.bizType)

        // isVodEnabled (dataSourceType 1) turns on adaptation, the holder lookup and
        // representation reporting; without it the data source in the config is used unchanged.
        if (isVodEnabled()) {
            // Manifest mode: the adapter rewrites the input manifest using builder.adaptParams,
            // and the first element of the returned pair becomes the data source; a null pair
            // keeps the config's existing data source.
            if (!wayneConfig.urlMode) {
                cacheInfo = ManifestAdapter.getInstance().adapt(wayneConfig.getUrl(), "", builder.adaptParams)
                val pair = cacheInfo!!.manifestAndMaxPixels
                if (pair != null) {
                    val mds: VodDataSource = ManifestVodDataSource(pair.first as String)
                    LogFacade.logWarning(TAG, "setDatasourceModule after process::" + mds.getDescription())
                    buildVodConfig().setDataSource(mds)
                }
            } else {
                // Url mode: a valid cached holder for this url and quality type supplies the url
                // actually played, a local path and the starting representation; if none is found
                // the data source is left as given.
                val holder = ManifestRepository.find(wayneConfig.getUrl(), builder.videoQualityType)
                if (holder != null && holder.isValid) {
                    manifestHolder = holder
                    representation = holder.representation
                    manifest = holder.manifest
                    val fmds: UrlVodDataSource = SingleUrlVodDataSource(holder.url, 1)
                    fmds.setLocalPath(holder.localPath)
                    buildVodConfig().setDataSource(fmds)
                }
            }
        }
        // Applied here only in manifest mode; in url mode a start position is set only by quality
        // switches, through switchResetPosition.
        if (!wayneConfig.urlMode && builder.startPosition >= 0) {
            buildVodConfig().setStartPosition(builder.startPosition.toLong())
        }

        buildVodConfig().getDataSource().setExtraParams(builder.extraParams)
        if (TextUtils.equals("hdr", builder.videoFormat)) {
            buildVodConfig().setEnableHdr(true)
        }

        // Only a ManifestVodDataSource carries a manifest to parse; in url mode manifest comes
        // from the holder above.
        if (isVodEnabled()) {
            val dataSource = buildVodConfig().getDataSource()
            if (dataSource is ManifestVodDataSource) {
                manifest = KSManifest().apply {
                    parse(dataSource.getManifest())
                }
            }
        }

        wayneVodPlayer = createPlayer()

        sendRepresentationResult()

        // The listener retries only when the player ended in Error after an offline disconnection
        // error, then clears the flag, so one reconnection triggers one retry.
        if (NetworkReceiver.getInstance() != null) {
            LogFacade.logWarning(TAG, "register network listener")
            networkListener = object : NetworkChangeListener {
                override fun onNetworkValid() {
                    LogFacade.logWarning(getTag(), "network valid")
                    if (wayneVodPlayer!!.getState() == PlayerState.Error && networkErrorFlag.get()) {
                        LogFacade.logInfo(getTag(), "Network valid, auto retry play back.")
                        retryPlayback()
                        networkErrorFlag.set(false)
                    }
                }
            }
            NetworkReceiver.getInstance().addListener(networkListener)
        }
    }

    /**
     * A TextureView gives its current frame; a SurfaceView is decoded from path, or from the
     * current play url when path is empty, at the view's size and the current position; any other
     * target yields null.
     */
    @Throws(IOException::class)
    override fun createVideoThumbnail(target: Any?, path: String?): Bitmap? {
        var bitmap: Bitmap? = null
        if (target is TextureView) {
            bitmap = target.bitmap
        }
        if (target is SurfaceView) {
            var sourcePath = path
            if (TextUtils.isEmpty(sourcePath)) {
                sourcePath = wayneVodPlayer!!.getCurrentPlayUrl()
            }
            bitmap = VideoThumbnailUtils.createThumbnail(sourcePath, target.width, target.height, getDuration(), getCurrentPosition())
        }
        return bitmap
    }

    override fun getCurrentPlayUrl(): String? {
        return wayneVodPlayer!!.getCurrentPlayUrl()
    }

    /**
     * In url mode returns -1 until the prepared callback has run; getDownloadedPercent and
     * getDuration follow the same rule.
     */
    override fun getCurrentPosition(): Long {
        if (wayneConfig.urlMode && preparedState.get() < PREPARED_STATE_VOD_COMPLETE) {
            return -1
        } else {
            return wayneVodPlayer!!.getCurrentPosition()
        }
    }

    /**
     * Reuses one debug-info object, reset on every call, so an object returned earlier is
     * overwritten by the next call; if fillFromPlayerDebugInfo sets any field filled after it, the
     * later fill wins.
     */
    override fun getDebugInfo(): KSMediaPlayerDebugInfo {
        val debugInfo = resetDebugInfo()
        fillVersion(debugInfo)
        fillInputUrl(debugInfo)
        fillDeviceId(debugInfo)
        fillPlayingUrl(debugInfo)
        fillPlayerType(debugInfo)
        fillFromPlayerDebugInfo(debugInfo)
        fillDuration(debugInfo)
        fillIp(debugInfo)
        fillHostInfo(debugInfo)
        fillDownloadSpeed(debugInfo)
        fillWidth(debugInfo)
        fillHeight(debugInfo)
        fillCronetState(debugInfo)
        return debugInfo
    }

    override fun getDownloadedPercent(): Int {
        return if (wayneConfig.urlMode && preparedState.get() < PREPARED_STATE_VOD_COMPLETE) {
            -1
        } else {
            wayneVodPlayer!!.getDownloadedPercent()
        }
    }

    override fun getDuration(): Long {
        return if (wayneConfig.urlMode && preparedState.get() < PREPARED_STATE_VOD_COMPLETE) {
            -1
        } else {
            wayneVodPlayer!!.getDuration()
        }
    }

    /**
     * Returns -1 when no player exists.
     */
    override fun getOrientationDegree(): Int {
        if (wayneVodPlayer != null) {
            return wayneVodPlayer!!.getOrientationDegrees()
        }
        return -1
    }

    override fun getPlayerType(): Int {
        return wayneVodPlayer!!.getPlayerType()
    }

    override fun getPreCodecJson(): String? {
        return if (wayneVodPlayer == null) {
            ""
        } else wayneVodPlayer!!.getPreCodecJson()
    }

    override fun handleTouchEvent(event: MotionEvent?): Boolean {
        return if (wayneVodPlayer != null) {
            wayneVodPlayer!!.handleTouchEvent(event)
        } else {
            false
        }
    }

    override fun isLooping(): Boolean {
        return wayneVodPlayer!!.isLooping()
    }

    override fun isPlaying(): Boolean {
        return wayneVodPlayer!!.isPlaying()
    }

    override fun isPrepared(): Boolean {
        return wayneVodPlayer!!.isPrepared()
    }

    /**
     * updatePlaybackState acts only in url mode; in manifest mode state events come from the
     * player's state-changed listener instead.
     */
    override fun pause() {
        wayneVodPlayer!!.pause()
        updatePlaybackState(PlayerState.Paused.ordinal)
    }

    /**
     * Held under lock so a concurrent switch cannot replace the player between prepareAsync and
     * syncRepresentation.
     */
    override fun prepareAsync() {
        synchronized(lock) {
            wayneVodPlayer!!.prepareAsync()
            syncRepresentation()
        }
    }

    override fun registerSensorEvent() {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.registerSensorEvent()
        }
    }

    /**
     * Removes the network listener first so a reconnection cannot retry a released player, then
     * clears queued main-thread messages so no caller listener fires after release.
     */
    override fun releaseAsync(listener: IKSMediaPlayer.OnPlayerReleaseListener?) {
        NetworkReceiver.getInstance()?.removeListener(networkListener)
        networkListener = null
        wayneVodPlayer!!.releaseAsync()
        networkErrorFlag.set(false)
        errorReported = false
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun resizeWindow(w: Int, h: Int) {}

    override fun restart(mSeekPosition: Long) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.restart(mSeekPosition)
        }
    }

    /**
     * Clears errorReported so a -5105 after the retry is reported again.
     */
    override fun retryPlayback() {
        errorReported = false
        wayneVodPlayer!!.retryPlayback("")
    }

    /**
     * Marks the seek as manual so its accurate-seek completion yields event 10100.
     */
    override fun seekTo(position: Long) {
        manualSeek = true
        wayneVodPlayer!!.seekTo(position)
    }

    override fun setBufferingUpdateListener(listener: IKSMediaPlayer.OnBufferingUpdateListener?) {
        bufferingUpdateListener = listener
    }

    override fun setEnableAudioGain(enable: Boolean) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setEnableAudioGain(enable)
        }
    }

    override fun setEnableAudioVolumeReport(enable: Boolean) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setEnableAudioVolumeReport(enable)
        }
    }

    override fun setEnableDemuxOpt(enableDemuxOpt: Boolean) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setEnableDemuxOpt(enableDemuxOpt)
        }
    }

    override fun setEnableFirstFrameErrorDetailsReport(enable: Boolean) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setEnableFirstFrameErrorDetailsReport(enable)
        }
    }

    override fun setEnablePreDecoder(enable: Boolean) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setEnablePreDecoder(enable)
        }
    }

    override fun setInteractiveMode(interactiveMode: Int) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setInteractiveMode(interactiveMode)
        }
    }

    override fun setKernelAllParams(kernelAllParams: String?) {
        wayneVodPlayer?.setKernelAllParams(kernelAllParams)
    }

    /**
     * Also stored on the builder, because createPlayer reads looping from builder.getLoop() when
     * building a replacement player.
     */
    override fun setLooping(looping: Boolean) {
        builder.setIsLoop(looping)
        wayneVodPlayer!!.setLooping(looping)
    }

    override fun setOnDownloadListener(listener: KSMediaPlayerDownloadListener?) {
        this.downloadListener = listener
    }

    override fun setOnErrorListener(listener: IKSMediaPlayer.OnErrorListener?) {
        errorListener = listener
    }

    override fun setOnErrorRefreshUrlInternalListener(listener: IKSMediaPlayer.OnErrorRefreshUrlInternalListener?) {
        errorRefreshUrlInternalListener = listener
    }

    override fun setOnErrorRefreshUrlListener(listener: IKSMediaPlayer.OnErrorRefreshUrlListener?) {}

    override fun setOnEventListener(listener: IKSMediaPlayer.OnEventListener?) {
        eventListener = listener
    }

    override fun setOnPlayFinishReportListener(listener: IKSMediaPlayer.OnPlayFinishReportListener?) {
        playFinishReportListener = listener
    }

    override fun setOnPreparedListener(listener: IKSMediaPlayer.OnPreparedListener?) {
        preparedListener = listener
    }

    override fun setOnRepresentationSelectListener(listener: IKSMediaPlayer.OnRepresentationSelectListener?) {
        representationSelectListener = listener
    }

    override fun setOnSubtitleListener(listener: IKSMediaPlayer.OnSubtitleListener?) {
        subtitleListener = listener
    }

    override fun setOnSyncFatalEventListener(listener: IKSMediaPlayer.OnSyncFatalEventListener?) {
        syncFatalEventListener = listener
    }

    override fun setPreDecodecParm(eventName: String?, eventParams: String?) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setPreDecodecParm(eventName, eventParams)
        }
    }

    override fun setRenderInfoListener(listener: IKSMediaPlayer.OnRenderInfoListener?) {
        renderInfoListener = listener
    }

    override fun setSpeed(speed: Float) {
        wayneVodPlayer!!.setSpeed(speed)
    }

    override fun setSubtitleSelected(index: Int, selected: Boolean) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setSubtitleSelected(index, selected)
        }
    }

    override fun setSurface(surface: Surface?) {
        this.surface = surface
        wayneVodPlayer!!.setSurface(surface)
    }

    /**
     * Also stored in the config so a player rebuilt by a url-mode switch gets the same context; a
     * null context is ignored.
     */
    override fun setVideoContext(mVideoContext: KSMediaPlayerVideoContext?) {
        if (mVideoContext == null) {
            return
        }

        val wayneVideoContext = WayneVideoContext()
        wayneVideoContext.mVideoId = mVideoContext.mVideoId
        wayneVideoContext.mClickTime = mVideoContext.mClickTime
        wayneVideoContext.mPageName = mVideoContext.mPageName
        wayneVideoContext.mExtra = mVideoContext.mExtra
        if (!TextUtils.isEmpty(wayneVideoContext.mVideoId)) {
            LogFacade.logWarning(TAG, "setVideoContext to wayne player:" + wayneVideoContext.mVideoId)
        }
        buildVodConfig().setVideoContext(wayneVideoContext)
        wayneVodPlayer!!.updateVideoContext(wayneVideoContext)
    }

    override fun setVideoFormat(mVideoFormat: String?) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setVideoFormat(mVideoFormat)
        }
    }

    override fun setVideoParams(videoParams: String?) {
        wayneVodPlayer?.setVideoParams(videoParams)
    }

    override fun setVideoSizeChangedListener(listener: IKSMediaPlayer.OnVideoSizeChangedListener?) {
        videoSizeChangedListener = listener
    }

    override fun setVolume(left: Float, right: Float) {
        volumeLeft = left
        volumeRight = right
        wayneVodPlayer!!.setVolume(left, right)
    }

    /**
     * Calls made before preparation completes are dropped, not queued.
     */
    override fun start() {
        if (preparedState.get() < PREPARED_STATE_VOD_COMPLETE) {
            return
        }

        wayneVodPlayer!!.start()
        updatePlaybackState(PlayerState.Started.ordinal)
    }

    override fun stop() {
        wayneVodPlayer!!.stop()
    }

    /**
     * In url mode the value is a url, passed on to the two-argument overload; in manifest mode it
     * is a quality type, passed on to switchVideoQualityWithType.
     */
    override fun switchVideoQuality(qualityType: String?) {
        if (wayneConfig.urlMode) switchVideoQuality(qualityType, null) else switchVideoQualityWithType(qualityType)
    }

    /**
     * Empty types and a missing manifest are ignored. Manifest mode switches through
     * switchToRepresentationType; url mode looks the type up in the holder, falling back to its
     * default representation, and switches to that representation's url.
     */
    override fun switchVideoQualityWithType(qualityType: String?) {
        if (TextUtils.isEmpty(qualityType)) {
            return
        }

        synchronized(lock) {
            if (manifest == null) {
                return
            }

            if (!wayneConfig.urlMode) {
                switchToRepresentationType(qualityType)
            } else {
                representation = findRepresentationByQuality(manifestHolder, qualityType)
                if (representation != null) {
                    // In url mode this reaches switchVideoQuality(url, null) while lock is still
                    // held.
                    switchVideoQuality(representation!!.url)
                }
            }
        }
    }

    override fun unRegisterSensorEvent() {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.unRegisterSensorEvent()
        }
    }

    private fun fillVersion(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.version = "2.1.0.0"
    }

    private fun fillInputUrl(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.inputUrl = wayneConfig.getUrl()
    }

    private fun fillDeviceId(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.deviceId = KSMediaPlayerUtils.getDeviceId()
    }

    private fun fillPlayingUrl(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.playingUrl = getCurrentPlayUrl()
    }

    private fun fillPlayerType(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.playerType = wayneVodPlayer!!.getPlayerType()
    }

    private fun fillFromPlayerDebugInfo(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.from(wayneVodPlayer!!.getDebugInfo())
    }

    private fun fillDuration(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.duration = getDuration()
    }

    private fun fillIp(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.ip = downloadInfo.ip
    }

    private fun fillHostInfo(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.host = downloadInfo.host
    }

    /**
     * Divides bytes by time first, then scales by 1000/1024; for example 2,048,000 bytes over 1000
     * gives 2048 * 1000 / 1024 = 2000. Nothing is written unless both values are positive.
     */
    private fun fillDownloadSpeed(debugInfo: KSMediaPlayerDebugInfo) {
        if (downloadInfo.downloadBytes > 0 && downloadInfo.timeCost > 0) {
            try {
                debugInfo.mDownloadSpeed = downloadInfo.downloadBytes / downloadInfo.timeCost * 1000L / 1024L
            } catch (e: ArithmeticException) {
                LogFacade.logError(TAG, "divide by zero, invalid denominator", e)
                debugInfo.mDownloadSpeed = -1
            }

        }
    }

    private fun fillWidth(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.width = wayneVodPlayer!!.getVideoWidth()
    }

    private fun fillHeight(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.height = wayneVodPlayer!!.getVideoHeight()
    }

    /**
     * An unknown state leaves cronetState as reset left it.
     */
    private fun fillCronetState(debugInfo: KSMediaPlayerDebugInfo) {
        val cronetState = CronetStateManager.getInstance().getState()
        if (cronetState != WayneCommonInit.CronetState.STATE_UNKNOWN) {
            debugInfo.cronetState = cronetState.getValue()
        }
    }

    /**
     * Ignored while another switch is pending. Otherwise it sends 10210, records where the
     * replacement should start, then switches; the matching 10211 comes from finishQualitySwitch.
     */
    override fun switchVideoQuality(url: String?, cacheKey: String?) {
        synchronized(lock) {
            if (switchingQuality.get()) {
                return
            }

            switchingQuality.set(true)
            // quality switch started
            sendMessage(MSG_EVENT, 10210)
            if (wayneVodPlayer != null) {
                switchResetPosition = getResetPosition()
                LogFacade.logWarning(TAG, "mSwitchVideoQualityResetPosition = $switchResetPosition")
            }
            switchQualityInternal(url, cacheKey, null)
        }
    }

    private fun resetCounters() {
        bufferingCount.set(0)
        seekCount.set(0)
    }

    /**
     * Sends a Started state event directly, bypassing updatePlaybackState's change check.
     */
    internal fun postStartedEvent() {
        sendMessage(MSG_EVENT, 10103, PlayerState.Started.ordinal)
    }

    /**
     * Returns -1 in url mode while playbackState is 8, or when there is no player or no positive
     * duration. With duration 60000 and position 30000 the distance is 30000 > 100, so 30000 is
     * kept; at position 59950 (distance 50), or in playbackState 6, it returns 0.
     */
    fun getResetPosition(): Long {
        var position: Long = -1

        if (wayneConfig.urlMode && playbackState == 8) {
            return position
        }

        val kwaiPlayer = wayneVodPlayer ?: return position

        if (kwaiPlayer.getDuration() > 0) {
            val dist = kwaiPlayer.getCurrentPosition() - kwaiPlayer.getDuration()
            if (Math.abs(dist) > 100L && playbackState != 6) {
                position = kwaiPlayer.getCurrentPosition()
            } else {
                position = 0
            }
        }

        return position
    }

    /**
     * Combines the global PlayerConfig scene and pixel settings with this player's adaptation
     * result for logging; returns null when no adaptation result exists.
     */
    fun buildLogInfo(): AdaptiveLogInfo? {
        var adaptiveLogInfo: AdaptiveLogInfo? = null
        if (cacheInfo != null) {
            adaptiveLogInfo = AdaptiveLogInfo()

            val adaptConfig = PlayerConfig.getInstance().config
            adaptiveLogInfo.sceneName = adaptConfig.sceneName
            adaptiveLogInfo.sceneType = adaptConfig.sceneType
            adaptiveLogInfo.maxPixels = adaptConfig.maxPixels
            adaptiveLogInfo.minPixels = adaptConfig.minPixels
            adaptiveLogInfo.hevcEnabled = adaptConfig.hevcEnabled
            adaptiveLogInfo.adaptEnabled = adaptConfig.adaptEnabled

            adaptiveLogInfo.hasHevc = cacheInfo!!.hasHevc
            adaptiveLogInfo.useHevc = cacheInfo!!.useHevc
            adaptiveLogInfo.hevcPixels = cacheInfo!!.hevcPixels
        }

        return adaptiveLogInfo
    }

    fun getBufferingCountString(): String {
        return bufferingCount.get().toString() + ""
    }

    fun getSeekCountString(): String {
        return seekCount.get().toString() + ""
    }

    /**
     * This only decides whether to post; the handler still requires a non-null manifest.
     */
    fun sendRepresentationResult() {
        if (isVodEnabled() || manifestHolder != null) {
            mainHandler.sendEmptyMessage(MSG_CHECK_REPRESENTATION_READY)
        }
    }

    /**
     * In manifest mode takes the player's adaptive representation id (a negative id keeps the
     * previous representation), then asks the handler to report the current representation.
     */
    fun syncRepresentation() {
        if (isVodEnabled() && buildVodConfig() != null) {
            if (!wayneConfig.urlMode) {
                val adaptiveRepIndex = wayneVodPlayer!!.getVodAdaptiveRepID()
                if (adaptiveRepIndex >= 0) {
                    representation = findRepresentationById(manifest, adaptiveRepIndex)
                }
            }

            mainHandler.sendEmptyMessage(MSG_CHECK_REPRESENTATION_SELECTED)
        }
    }

    private fun ensureDebugInfo(): KSMediaPlayerDebugInfo {
        if (debugInfo == null) {
            debugInfo = KSMediaPlayerDebugInfo()
        }

        return debugInfo!!
    }

    private fun resetDebugInfo(): KSMediaPlayerDebugInfo {
        val debugInfo = ensureDebugInfo()
        debugInfo.reset()
        return debugInfo
    }

    /**
     * Called from the constructor and on each url-mode switch; it reapplies looping, surface,
     * subtitles and a non-default volume from stored values so a replacement matches the previous
     * player, and registers listeners before returning so the new player's callbacks reach this
     * object.
     */
    fun createPlayer(): IWayneVodPlayer {
        val wayneVodPlayer = WayneVodPlayerFactory.create(buildVodConfig())

        wayneVodPlayer.setLooping(builder.getLoop())
        wayneVodPlayer.setSurface(surface)

        wayneVodPlayer.registerPlayerStateChangedListener(object : OnPlayerStateChangedListener {
            override fun onStateChanged(playerState: PlayerState) {
                sendMessage(MSG_EVENT, 10103, playerState.ordinal)
            }
        })

        wayneVodPlayer.addRenderInfoListener(object : RenderInfoListener {
            override fun onRenderInfo(arg1: Int, arg2: Int) {
                if (renderInfoListener == null) {
                    return
                }
                renderInfoListener!!.onInfo(arg1, arg2)
            }
        })

        // Seek flags and the manual-seek event come from two separate seek listeners registered on
        // the same player.
        wayneVodPlayer.addOnSeekListener(object : OnSeekListener {
            override fun onSeekStart() {
                seekCount.set(1)
            }

            override fun onSeekComplete() {
                seekCount.set(0)
            }

            override fun onAccurateSeekComplete() {
                seekCount.set(0)
            }
        })

        // Buffer start and end toggle the buffering flag; the first frame clears both flags.
        wayneVodPlayer.addOnPlayerLoadingChangedListener(object : OnPlayerLoadingChangedListener {
            override fun onChanged(loading: Boolean, loadingType: LoadingType) {
                when {
                    loadingType === LoadingType.STATE_BUFFERSTART -> bufferingCount.set(1)
                    loadingType === LoadingType.STATE_BUFFEREND -> bufferingCount.set(0)
                    loadingType === LoadingType.STATE_FIRSTFRAME -> resetCounters()
                }
            }
        })

        wayneVodPlayer.addOnStartListener(OnStartListener(this))
        wayneVodPlayer.addOnPreparedListener(internalPreparedListener)
        wayneVodPlayer.addOnSyncFatalEventListener(internalSyncFatalListener)
        wayneVodPlayer.addOnInfoListener(internalInfoListener)
        wayneVodPlayer.addOnWayneErrorListener(internalWayneErrorListener)
        wayneVodPlayer.addOnSeekListener(object : OnSeekListener {
            override fun onSeekStart() {}

            override fun onSeekComplete() {
                LogFacade.logInfo("KSMediaPlayerHandler", "send event onSeekComplete")
            }

            override fun onAccurateSeekComplete() {
                LogFacade.logInfo("KSMediaPlayerHandler", "send event onAccurateSeekComplete manual seek=$manualSeek")
                if (manualSeek) {
                    // accurate seek complete, reported only for seeks made through seekTo
                    sendMessage(MSG_EVENT, 10100)
                }
                ensureManualSeekReset()
            }
        })
        wayneVodPlayer.addOnVideoSizeChangedListener(internalVideoSizeListener)
        wayneVodPlayer.addOnBufferingUpdateListener(internalBufferingListener)
        wayneVodPlayer.addOnQualityChangedListener(internalQualityListener)
        wayneVodPlayer.addOnCompletionListener(internalCompletionListener)
        wayneVodPlayer.setVodSubtitleListener(internalSubtitleListener)
        wayneVodPlayer.addAwesomeCallBack(internalCacheCallback)
        wayneVodPlayer.addQosEventListener(internalQosListener)

        // The subtitle whose index equals builder.subtitleIndex is added as the selected one.
        if (builder.subtitles != null) {
            var i = 0
            while (i < builder.subtitles!!.size) {
                wayneVodPlayer.addSubtitle(builder.subtitles!![i], i == builder.subtitleIndex)
                i++
            }
        }

        if (volumeLeft != 1.0f || volumeRight != 1.0f) {
            wayneVodPlayer.setVolume(volumeLeft, volumeRight)
        }

        return wayneVodPlayer
    }

    private fun ensureManualSeekReset() {
        manualSeek = false
    }

    fun isVodEnabled(): Boolean {
        return builder.dataSourceType == 1
    }

    /**
     * Pauses the player, detaches the listeners named below plus the fetcher and subtitle
     * listener, then releases it, so a player dropped by a url-mode switch stops calling back into
     * this object; null is ignored.
     */
    fun releasePlayer(wayneVodPlayer: IWayneVodPlayer?) {
        wayneVodPlayer ?: return
        wayneVodPlayer.pause()

        with(wayneVodPlayer) {
            removeOnPreparedListener(internalPreparedListener)
            removeOnInfoListener(internalInfoListener)
            removeOnWayneErrorListener(internalWayneErrorListener)
            removeOnVideoSizeChangedListener(internalVideoSizeListener)
            removeOnBufferingUpdateListener(internalBufferingListener)
            removeOnQualityChangedListener(internalQualityListener)
            removeOnCompletionListener(internalCompletionListener)
            removeAwesomeCallBack(internalCacheCallback)
            removeQosEventListener(internalQosListener)

            setFetcher(null)
            setVodSubtitleListener(null)

            releaseAsync()
        }
    }

    /**
     * Manifest mode asks the same player for qualityType and ignores url and cacheKey. Otherwise
     * it builds a SingleUrlVodDataSource for url (with cacheKey when non-empty), starts it at
     * switchResetPosition and replaces the player; that switch ends when the new player reports
     * prepared. Returns true in both paths.
     */
    private fun switchQualityInternal(url: String?, cacheKey: String?, qualityType: String?): Boolean {
        // Only VOD-enabled manifest mode switches in place; every other case, including manifest
        // mode without VOD enabled, rebuilds the player from url.
        if (isVodEnabled() && !wayneConfig.urlMode) {
            // Starts playback first if needed before requesting the new representation.
            if (!wayneVodPlayer!!.isPlaying()) {
                wayneVodPlayer!!.play()
            }
            wayneVodPlayer!!.setRepresentation(qualityType)

            syncRepresentation()

            return true
        }

        val fmds: UrlVodDataSource = SingleUrlVodDataSource(url, 1)
        if (!TextUtils.isEmpty(cacheKey)) {
            fmds.setCacheKey(cacheKey)
        }

        buildVodConfig().setDataSource(fmds)
        // Set before createPlayer because the factory reads the config at creation.
        buildVodConfig().setStartPosition(switchResetPosition)

        releasePlayer(wayneVodPlayer)
        wayneVodPlayer = null

        wayneVodPlayer = createPlayer()
        // Added on top of the listeners createPlayer registered, and only on players built by a
        // switch.
        wayneVodPlayer!!.addOnPreparedListener(OnPreparedRetryListener(this))
        wayneVodPlayer!!.prepareAsync()

        syncRepresentation()

        return true
    }

    /**
     * A no-op in manifest mode. Once playbackState is 8 no later state is recorded or sent; an
     * unchanged state sends nothing, so repeated Started calls give one event.
     */
    private fun updatePlaybackState(state: Int) {
        if (!wayneConfig.urlMode) {
            return
        }

        synchronized(lock) {
            if (state != playbackState && playbackState != 8) {
                sendMessage(MSG_EVENT, 10103, state)
                playbackState = state
            }
        }
    }

    internal fun startPlayback(kwaiPlayer: IKwaiPlayer) {
        wayneVodPlayer!!.start()
    }

    /**
     * Sends 10211 with result (0 on success, the error code or -1 otherwise) only if a switch was
     * pending, so prepared or error callbacks outside a switch send nothing.
     */
    private fun finishQualitySwitch(result: Int) {
        if (switchingQuality.get()) {
            // quality switch finished
            sendMessage(MSG_EVENT, 10211, result)
            switchingQuality.set(false)
        }
    }

    /**
     * Manifest-mode counterpart of switchVideoQuality(url, cacheKey): same pending-switch guard,
     * 10210 event and reset position, but it passes the type with an empty url and cache key.
     */
    private fun switchToRepresentationType(qualityType: String?) {
        if (switchingQuality.get()) {
            return
        }

        switchingQuality.set(true)
        sendMessage(MSG_EVENT, 10210)
        if (wayneVodPlayer != null) {
            switchResetPosition = getResetPosition()
            LogFacade.logWarning(TAG, "mSwitchVideoQualityResetPosition = $switchResetPosition")
        }

        switchQualityInternal("", "", qualityType)
    }

    /**
     * errorReported is cleared by retryPlayback and releaseAsync, so at most one report is sent
     * per playback attempt.
     */
    private fun reportErrorOnce(error: Int, extra: Int) {
        if (!errorReported) {
            LogFacade.logMessage(TAG, "callback once:$error, $extra")
            errorReported = true
            sendMessage(MSG_ON_ERROR, error, extra, KSMediaError.getErrorMsg(error))
        }
    }

    /**
     * Every message goes to mainHandler; Message.obtain takes a pooled message instead of
     * allocating a new one.
     */
    private fun sendMessage(what: Int, arg1: Int = 0, arg2: Int = 0, obj: Any? = null) {
        val msg = Message.obtain()
        msg.what = what
        msg.arg1 = arg1
        msg.arg2 = arg2
        msg.obj = obj
        mainHandler.sendMessage(msg)
    }

    /**
     * Returns the first representation in the holder's manifest whose qualityType matches, or the
     * holder's own representation when none matches; returns null if the holder is missing or
     * invalid.
     */
    private fun findRepresentationByQuality(manifestHolder: ManifestHolder?, quality: String?): KSRepresentation? {
        var found: KSRepresentation? = null
        if (manifestHolder == null || !manifestHolder.isValid) {
            return null
        }

        for (rep in this.manifestHolder!!.manifest.representationList) {
            if (rep != null && TextUtils.equals(rep.qualityType, quality)) {
                found = rep
                break
            }
        }

        return found ?: this.manifestHolder!!.representation
    }

    /**
     * Returns null for a null manifest, an empty or null list, a negative id, or an id with no
     * match.
     */
    private fun findRepresentationById(manifest: KSManifest?, id: Int): KSRepresentation? {
        var representation: KSRepresentation? = null

        if (manifest == null) {
            return representation
        }

        val representationList = manifest.representationList
        if (representationList != null && !representationList.isEmpty() && id >= 0) {
            for (rep in manifest.representationList) {
                if (rep.id == id) {
                    representation = rep
                    break
                }
            }
        }

        return representation
    }

    companion object {
        private val TAG = "SLVod" + VodPlayerImpl::class.java.simpleName

        /**
         * Message codes for mainHandler; each has to be distinct because handleMessage dispatches
         * on what.
         */
        private const val MSG_CHECK_REPRESENTATION_READY = 100
        private const val MSG_CHECK_REPRESENTATION_SELECTED = 101
        private const val KS_MEDIA_PLAYER_MSG_DOWNLOAD_SESSION_PROGRESS = 102
        private const val KS_MEDIA_PLAYER_MSG_DOWNLOAD_DOWNLOAD_FINISH = 103
        private const val MSG_ON_PREPARED = 107
        private const val MSG_EVENT = 108
        private const val MSG_ON_ERROR = 109
        private const val MSG_ON_VIDEO_SIZE_CHANGED = 110
        private const val MSG_ON_BUFFERING_UPDATE = 111
        private const val MSG_ON_SUBTITLE_STATUS_CHANGE = 112
        private const val MSG_ON_SUBTITLE_CUES = 113

        /**
         * The value internalPreparedListener stores in preparedState; checks use <, so any lower
         * value counts as not prepared.
         */
        private const val PREPARED_STATE_VOD_COMPLETE = 3

        fun getTag(): String {
            return TAG
        }
    }
}
