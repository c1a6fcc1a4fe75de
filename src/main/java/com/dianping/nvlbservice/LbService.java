package com.dianping.nvlbservice;

import android.text.TextUtils;

import com.dianping.nvtunnelkit.core.TaskScheduler;
import com.dianping.nvtunnelkit.logger.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the access points a load-balancer server hands out. The server answers a GET with a JSON
 * object whose keys are the LbServiceType keys, each a list of "ip:port" strings.
 */
public class LbService {
    private static final String TAG = "LbService";

    public interface Listener {
        void onResult(boolean success);
    }

    /** Where the service asks: read on each load, so config changes apply at the next one. */
    public interface Source {
        boolean isEnabled();

        String getServerAddress();

        int getTimeout();
    }

    public final LbServiceType type;
    public final Source source;
    public final Map<LbServiceType, List<LbAddress>> addresses = new ConcurrentHashMap<>();
    public volatile Listener listener;

    public LbService(LbServiceType type, Source source) {
        this.type = type;
        this.source = source;
    }

    public List<LbAddress> getAddresses(LbServiceType type) {
        List<LbAddress> list = addresses.get(type);
        return list == null ? new ArrayList<LbAddress>() : new ArrayList<>(list);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Loads after the delay (now, on the calling thread, for a delay of zero or less). */
    public void request(long delayMillis) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                load(source.getTimeout());
            }
        };
        if (delayMillis <= 0) {
            task.run();
        } else {
            TaskScheduler.getInstance().postDelayed(task, delayMillis);
        }
    }

    /** Like request; without force, a service that already holds addresses does not ask again. */
    public void fetch(long delayMillis, boolean force) {
        if (!force && !addresses.isEmpty()) {
            return;
        }
        request(delayMillis);
    }

    /** Loads now, waiting at most the timeout. */
    public boolean refresh(int timeoutMillis) {
        return load(timeoutMillis);
    }

    public final boolean load(int timeoutMillis) {
        boolean success = false;
        String server = source.getServerAddress();
        if (source.isEnabled() && !TextUtils.isEmpty(server)) {
            try {
                parse(get(server.contains("://") ? server : "http://" + server, timeoutMillis));
                success = true;
            } catch (Exception e) {
                Logger2.log(TAG, "lb request failed: " + server + " " + e);
            }
        }
        Listener l = listener;
        if (l != null) {
            l.onResult(success);
        }
        return success;
    }

    private void parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        for (LbServiceType t : LbServiceType.values()) {
            JSONArray array = json.optJSONArray(t.key);
            if (array == null) {
                continue;
            }
            List<LbAddress> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String item = array.getString(i);
                int colon = item.lastIndexOf(':');
                String ip = item.substring(0, colon).replace("[", "").replace("]", "");
                list.add(new LbAddress(ip, Integer.parseInt(item.substring(colon + 1))));
            }
            addresses.put(t, Collections.unmodifiableList(list));
        }
    }

    private static String get(String url, int timeoutMillis) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            if (conn.getResponseCode() != 200) {
                throw new IllegalStateException("status " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
