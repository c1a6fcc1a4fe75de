/*
 * Builds preloaders and VodPlayer2 instances for a source URL by asking PlayerConfig2 for a class
 * name, creating it through createInstance and wrapping the result. Each entry point first runs
 * VodInitManager init and turns a null URL into an empty string. The class comes from the default
 * player type, and is replaced by a per-URL class when isKsPlayerType matches. Before that regular
 * path, createPlayer may instead return a pooled shared player or, for async options, build from
 * the resolved target player type.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.mtlive.core.MTLivePlayerType;
import com.sankuai.meituan.player.vodlibrary.manager.share.SharePlayerManager;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadDelegate;
import com.sankuai.meituan.player.vodlibrary.preload.Preloader;

public class PlayerFactory {


    /**
     * Returns null when no preload class name is configured or when the created object is not a
     * Preloader; otherwise the engine preloader is wrapped in a PreloadDelegate with the same
     * context and URL.
     */
    public static Preloader createVodPreload(Context context, String sourceUrl) {

        VodInitManager.getInstance().init(context);

        if (sourceUrl == null) {
            sourceUrl = "";
        }


        int playerType = PlayerConfig2.getInstance().getDefaultPlayerType();
        String preloadClassName = PlayerConfig2.getInstance().getPreloadClassName(playerType);

        // A URL that matches the ks player replaces the default-type class with the class chosen
        // for that URL.
        if (PlayerFactory.isKsPlayerType(sourceUrl, playerType)) {
            preloadClassName = PlayerConfig2.getInstance().getPreloadClassForType(sourceUrl);
        }

        Log.d("MTVodPlayerFactory", "createVodPreload : " + preloadClassName);


        if (TextUtils.isEmpty(preloadClassName)) {
            return null;
        }

        Object instance = PlayerConfig2.getInstance().createInstance(context, sourceUrl, preloadClassName);
        if (instance instanceof Preloader) {
            Preloader internalPreloader = (Preloader) instance;
            return new PreloadDelegate(context, internalPreloader, sourceUrl);

        } else {
            return null;
        }

    }


    /**
     * 创建 Player 实例
     */
    public static VodPlayer2 createPlayer(Context context, String sourceUrl) {
        // Passing null options skips both the shared-player path and the async path in the
        // overload below.
        return PlayerFactory.createPlayer(context, sourceUrl, null);
    }


    /**
     * 创建 Player 实例
     */
    public static VodPlayer2 createPlayer(Context context, String sourceUrl, VodPlayerOptions options) {

        VodInitManager.getInstance().init(context);

        if (sourceUrl == null) {
            sourceUrl = "";
        }


        int playerType = PlayerConfig2.getInstance().getDefaultPlayerType();
        VodPlayer2 player = null;


        //2，复用实例逻辑
        if (PlayerConfig2.getInstance().isGlobalPlayerCacheEnabled() && options != null && options.getShareConfig() != null) {
            VodPlayer internalPlayer = SharePlayerManager.getInstance().getPlayer(options.getShareConfig());
            if (internalPlayer instanceof VodPlayer2) {
                Log.i("MTVodPlayerFactory", "createPlayer: use Def Share Player ");
                player = (VodPlayer2) internalPlayer;
                player.markPendingStart();
                return player;
            }
        }


        // 4，异步化逻辑
        try {
            // Any exception while resolving or creating the async player is only logged, and
            // creation continues on the regular path below.
            int targerPlayerType = PlayerConfig2.getInstance().getTargetPlayerType(sourceUrl, playerType);
            if (targerPlayerType == MTLivePlayerType.ksPlayerType && options != null && options.isAsyncLoad()) {

                // This uses the class name for the resolved target player type, not the per-URL
                // class chosen further down.
                String playerClsName = PlayerConfig2.getInstance().getPlayerClassName(targerPlayerType);
                Object instance = PlayerConfig2.getInstance().createInstance(context, sourceUrl, playerClsName);
                if (instance instanceof VodPlayer) {

                    player = new VodPlayer2(context, (VodPlayer) instance, sourceUrl, options);
                    Log.i("MTVodPlayerFactory", "createPlayer: use ks asyc");
                    return player;
                }

            }

        } catch (Exception e) {
            Log.i("MTVodPlayerFactory", "createPlayer: use ks async Exception");
        }


        String playerClsName = PlayerConfig2.getInstance().getPlayerClassName(playerType);
        if (isKsPlayerType(sourceUrl, playerType)) {
            playerClsName = PlayerConfig2.getInstance().getPlayerClassForUrl(sourceUrl);
        }

        if (TextUtils.isEmpty(playerClsName)) {
            return null;
        }

        // If the created object is not a VodPlayer, player stays null and null is returned.
        Object instance = PlayerConfig2.getInstance().createInstance(context, sourceUrl, playerClsName);
        if (instance instanceof VodPlayer) {

            player = new VodPlayer2(context, (VodPlayer) instance, sourceUrl, options);
        }

        return player;
    }


    /**
     * A null URL is treated as empty, so the config lookup never receives null.
     */
    public static boolean isKsPlayerType(String sourceUrl, int playerType) {

        if (sourceUrl == null) {
            sourceUrl = "";
        }

        return PlayerConfig2.getInstance().matchesKsPlayer(sourceUrl, playerType);
    }


}
