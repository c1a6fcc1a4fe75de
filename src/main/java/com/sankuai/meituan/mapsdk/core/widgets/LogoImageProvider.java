/*
 * Supplies map logo bitmaps by numeric category, refreshing the logo images from configured URLs
 * and falling back to bundled drawables. The constructor starts asynchronous downloads for
 * categories 1, 5 and 3 through one shared StarshipClient. Each LogoResponse writes the downloaded
 * bytes to a file under "map_sdk" and records the URL in MapPreferences, so a URL already stored
 * for a category is not fetched again. getLogo looks first in an optional in-memory cache, then in
 * the downloaded file, then in a default resource. Category 7 is drawn at runtime by placing
 * categories 1 and 5 side by side.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.rentenia.android.sellermp.R;
import com.sankuai.meituan.mapfoundation.mapuuid.MapUuidUtils;
import com.sankuai.meituan.mapfoundation.starship.LocationService;
import com.sankuai.meituan.mapfoundation.starship.StarshipFactory;
import com.sankuai.meituan.mapfoundation.starship.interceptor.StarshipClient;
import com.sankuai.meituan.mapfoundation.starship.interceptor.TimingInterceptor;
import com.sankuai.meituan.mapfoundation.storage.StorageUtil;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.preference.MapPreferences;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.mt.common.MapResources;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LogoImageProvider {
    private static final int SIZE = 3;
    private Context context;


    public LogoImageProvider(Context context) {
        this(context, true);
    }


    /**
     * Shared by all instances and created by the first constructor that finds it null; every
     * instance's requestClient is built on it.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile StarshipClient starshipClient;
    private LocationService requestClient;

    /**
     * Passing false leaves bitmapCache null, so every lookup decodes its bitmap again. Only the
     * application context is kept, so the provider does not keep the caller's Context alive.
     */
    public LogoImageProvider(Context context, boolean bitmapCache) {
        this.context = context.getApplicationContext();
        if (bitmapCache) {
            this.bitmapCache = new HashMap<>();

        }
        if (starshipClient == null) {
            starshipClient = new StarshipClient(this.context, MapsInitializer.getCatAppId(), MapUuidUtils.getUuid(), "5.1238.400");
        }
        requestClient = StarshipFactory.create(true, starshipClient, TimingInterceptor.getInstance());

        // Runs last because the requests need requestClient, which is assigned just above.
        loadLogos();
    }


    /**
     * Category 2 is not requested here, so it comes only from a file already on disk or from its
     * default resource.
     */
    private void loadLogos() {
        loadLogo(1);
        TextUtils.isEmpty("mt");
        loadLogo(5);
        loadLogo(3);
    }

    /**
     * Unknown categories and categories with no configured URL return without a request.
     */
    private void loadLogo(int category) {
        String url;
        if (category == 1) {
            url = MapConfig.getMtLightLogoUrl();
        } else if (category == 2) {
            url = MapConfig.getMtDarkLogoUrl();
        } else if (category == 5) {
            url = MapConfig.getMapboxLightLogoUrl();
        } else if (category == 3) {
            url = MapConfig.getHereLightLogoUrl();
        } else {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // the image url is undefined
            return;
        }
        url = url + "@" + SIZE;

        // A stored URL equal to this one means its file was already written, so the download is
        // skipped.
        String cachedUrl = MapPreferences.getInstance().getMapLogoUrl(getLogoTypeName(category));
        if (TextUtils.isEmpty(url) || url.equals(cachedUrl)) {
            return;
        }
        try {
            Uri uriObj = Uri.parse(url);
            String path = uriObj.getScheme() + "://" + uriObj.getAuthority() + uriObj.getPath();
            Map<String, Object> paramMap = new HashMap<>();
            Set<String> params = uriObj.getQueryParameterNames();
            for (String param : params) {
                paramMap.put(param, uriObj.getQueryParameter(param));
            }
            // The callback gets the category and the full suffixed URL so it can choose the
            // destination file and record the exact URL that was fetched.
            LogoResponse response = new LogoResponse(category, url);
            requestClient.request(path, null, paramMap, response);
        } catch (Exception e) {
            LogUtil.logError("[LogoImageProvider] Failed to download logo image, url=" + url + ", logoType=" + category + "\n errorMsg=" + Log.getStackTraceString(e));
        }

    }


    /**
     * Static, so a pending request holds no reference to the provider or its context.
     */
    private static class LogoResponse implements LocationService.ResponseCallback<byte[]> {

        private String logoUrl;
        private int logoType;

        private LogoResponse(int logoType, String logoUrl) {
            this.logoType = logoType;
            this.logoUrl = logoUrl;
        }

        @Override
        public void onResponse(int statusCode, Map<String, Object> headers, final byte[] bytes) {
            // Non-200 responses are dropped without a report, unlike transport failures in
            // onFailure.
            if (statusCode != 200) {
                return;
            }

            // File I/O is moved to ThreadUtil's executor instead of running on the response
            // thread.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    writeToLocal(bytes);
                }
            });
        }

        @Override
        public void onFailure(Exception e) {
            ReportManager.logEvent(6, null, 3, "no_key", "LogoImageProvider$LogoResponse#onFailure",
                    1100, "[LogoImageProvider] Download failed, url=" + logoUrl + ", errorMsg=" + e);

        }

        /**
         * The stored URL is checked again because another provider may have fetched the same URL
         * and written it first.
         */
        private void writeToLocal(byte[] bytes) {
            if (bytes == null || bytes.length == 0) {
                ReportManager.logEvent(6, null, 3, "no_key", "LogoImageProvider$LogoResponse#writeToLocal",
                        1100, "[LogoImageProvider] Response is empty, url=" + logoUrl);
                return;
            }

            String cachedUrl = MapPreferences.getInstance().getMapLogoUrl(getLogoTypeName(logoType));
            if (logoUrl.equals(cachedUrl)) {
                LogUtil.logInfo("[LogoImageProvider] Repetitive download, url=" + logoUrl);
                return;
            }

            // These names must match the ones getLogoBitmap reads, or a downloaded file would
            // never be found.
            String assetName = "";
            if (logoType == 1) {
                assetName = "map_logo/mt_light";
            } else if (logoType == 2) {
                assetName = "map_logo/mt_dark";
            } else if (logoType == 5) {
                assetName = "map_logo/mapbox_light";
            } else if (logoType == 3) {
                assetName = "map_logo/here_light";
            }

            if (TextUtils.isEmpty(assetName)) {
                return;
            }

            // The URL is recorded only after the bytes are written. On IOException the partial
            // file is removed so getLogoBitmap cannot decode a truncated image, and the missing
            // URL lets a later construction retry.
            File destFile = StorageUtil.getFile("map_sdk", assetName, false);
            try (FileOutputStream fos = new FileOutputStream(destFile)) {
                fos.write(bytes);
                MapPreferences.getInstance().putMapLogoUrl(getLogoTypeName(logoType), logoUrl);
                LogUtil.logInfo("[LogoImageProvider] Write logo resource to local successfully, url=" + logoUrl);
            } catch (IOException e) {
                ReportManager.logEvent(6, null, 3, "no_key", "LogoImageProvider$LogoResponse#writeToLocal",
                        1101, "[LogoImageProvider] Download failed, url=" + logoUrl + ", errorMsg=" + e);
                if (destFile.exists()) {
                    destFile.delete();
                }
            }
        }
    }

    /**
     * Gives the MapPreferences key and log label for a category; unknown categories map to the
     * empty string.
     */
    private static String getLogoTypeName(int category) {
        if (category == 1) {
            return "mt_light";
        } else if (category == 2) {
            return "mt_dark";
        } else if (category == 5) {
            return "mapbox_light";
        } else if (category == 3) {
            return "here_light";
        } else if (category == 7) {
            return "mt_mapbox_light";
        } else {
            return "";
        }
    }

    private Map<Integer, Bitmap> bitmapCache;

    /**
     * The result is cached under key 7 only when both source logos decode; otherwise null is
     * returned and the next call tries again. For example, a 100x40 category-1 logo and an 80x30
     * category-5 logo give a 200x40 bitmap, with the second drawn at x=120, y=5.
     */
    private Bitmap combineLogos() {
        if (bitmapCache != null) {
            Bitmap cacheBitmap = bitmapCache.get(7);

            if (cacheBitmap != null) {
                return cacheBitmap;
            }
        }
        Bitmap mtBt = getLogoBitmap(1);
        Bitmap mapboxBt = getLogoBitmap(5);
        if (mtBt == null || mapboxBt == null) {
            return null;
        }

        int mtBtWidth = mtBt.getWidth();
        int mtBtHeight = mtBt.getHeight();
        int mapboxWidth = mapboxBt.getWidth();
        int mapboxHeight = mapboxBt.getHeight();

        // Horizontal space in pixels between the two logos.
        int gap = 20;
        int width = mtBtWidth + mapboxWidth + gap;
        int height = Math.max(mtBtHeight, mapboxHeight);
        Bitmap combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);
        // Each logo is centred vertically within the taller height.
        canvas.drawBitmap(mtBt, 0, (height - mtBtHeight) / 2f, null);
        canvas.drawBitmap(mapboxBt, mtBtWidth + gap, (height - mapboxHeight) / 2f, null);

        if (bitmapCache != null) {
            bitmapCache.put(7, combinedBitmap);
        }
        return combinedBitmap;
    }

    /**
     * Accepts categories 1, 2, 3, 5 and 7, and returns null for any other value.
     */
    public Bitmap getLogo(int logoType) {
        if (bitmapCache != null) {
            Bitmap bitmap = bitmapCache.get(logoType);

            if (bitmap != null) {
                return bitmap;
            }
        }
        if (logoType == 1 || logoType == 2 || logoType == 5 || logoType == 3 || logoType == 7) {
            if (logoType == 7) {
                return combineLogos();
            } else {
                return getLogoBitmap(logoType);
            }
        }
        return null;
    }

    /**
     * Looks up the bitmap in order: memory cache, then the downloaded file, then the bundled
     * default.
     */
    private Bitmap getLogoBitmap(int category) {
        Bitmap bitmap = null;
        if (bitmapCache != null) {
            bitmap = bitmapCache.get(category);
            if (bitmap != null) {
                return bitmap;
            }
        }
        String assetName = "";
        if (category == 1) {
            assetName = "map_logo/mt_light";
        } else if (category == 2) {
            assetName = "map_logo/mt_dark";
        } else if (category == 5) {
            assetName = "map_logo/mapbox_light";
        } else if (category == 3) {
            assetName = "map_logo/here_light";
        } else {
            return null;
        }
        File destFile = StorageUtil.getFile("map_sdk", assetName, false);
        // A missing or zero-length file is skipped rather than decoded.
        if (destFile != null && destFile.exists() && destFile.length() > 0) {
            bitmap = BitmapFactory.decodeFile(destFile.getAbsolutePath());
            if (bitmap != null) {
                LogUtil.logInfo("[LogoImageProvider] Read cache logo resource, type=" + getLogoTypeName(category));
            } else {
                LogUtil.logError("[LogoImageProvider] Read cache logo resource failed, type=" + getLogoTypeName(category));
            }
        }

        // Also covers a file that exists but fails to decode.
        if (bitmap == null) {
            Resources resources = context.getResources();
            Integer resId = getDefaultResId(category);
            if (resId != null) {
                bitmap = BitmapFactory.decodeResource(resources, resId);
                LogUtil.logInfo("[LogoImageProvider] Read default logo resource, type=" + getLogoTypeName(category));
            } else {
                // No relative resource
                LogUtil.logWarn("[LogoImageProvider] No relative resource, type=" + getLogoTypeName(category));
            }
        }

        // Whichever source succeeded is cached, so a download finishing later does not replace a
        // default already cached in this instance.
        if (bitmapCache != null && bitmap != null) {
            bitmapCache.put(category, bitmap);

        }

        return bitmap;
    }

    /**
     * Categories 1 and 2 take their ids from MapResources fields; any other category yields null.
     */
    private Integer getDefaultResId(int category) {
        Integer resId = null;
        if (category == 5) {
            resId = R.drawable.mtmapsdk_mapbox_logo;
        } else if (category == 3) {
            resId = R.drawable.here_map_logo;
        } else if (category == 1) {
            resId = MapResources.logoResId;
        } else if (category == 2) {
            resId = MapResources.logoOverride;
        }

        return resId;

    }
}
