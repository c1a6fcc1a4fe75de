/*
 * Builds, on first use, a per-group table of port-443 socket addresses from an embedded JSON
 * config, then serves lookups from it. getIpAddresses triggers loadIpTable lazily, and the JSON
 * picks an app section by id, falling back to "default". Each key in that section becomes a group
 * in ipTable. The loaded flag and ipTable are static and shared by all callers, and loading holds
 * the class lock so only one thread parses at a time.
 */
package com.dianping.nvnetwork.tunnel;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TunnelIpTable {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3291238636870765516L);
    }

    /**
     * Maps each group key, taken from the keys of the chosen JSON section, to its address list,
     * and is filled by loadIpTable.
     */
    public static HashMap<String, ArrayList<SocketAddress>> ipTable = new HashMap<>();

    /**
     * Set only after a full successful parse. While it is false, every getIpAddresses call tries
     * the load again.
     */
    public static boolean loaded = false;

    public static ArrayList<SocketAddress> getIpAddresses(String group) {
        // Robust hot-patch hook
        Object[] args = {group};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 83516)) {
            return (ArrayList<SocketAddress>) PatchProxy.accessDispatch(args, null, redirect, 83516);
        }

        // This check runs without the lock, and loadIpTable checks again under the lock, so
        // concurrent first callers parse the JSON only once.
        if (!loaded) {
            loadIpTable();
        }

        // The stored list itself is returned, so a caller that modifies it changes what later
        // lookups see. An unknown group, or any group while loading keeps failing, gets a fresh
        // empty list.
        if (ipTable.containsKey(group))
            return ipTable.get(group);

        return new ArrayList<>(0);
    }

    public synchronized static void loadIpTable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16359021)) {
            PatchProxy.accessDispatch(args, null, redirect, 16359021);
            return;
        }
        // Second check inside the lock, so a thread that waited while another finished loading
        // returns here instead of parsing again.
        if (loaded)
            return;

        try {
            JSONObject jsonObj = new JSONObject(ipConfigJson);

            // The section key is the fetch-IP app id when that is positive, otherwise the app id,
            // as a decimal string. For example, fetch id 0 with app id 10 selects "10", while app
            // id 99 has no section and falls back to "default".
            JSONObject appIps = jsonObj.optJSONObject(String.valueOf(NVGlobal.getFetchIPAppId() > 0 ? NVGlobal.getFetchIPAppId() : NVGlobal.appId()));
            if (appIps == null)
                appIps = jsonObj.getJSONObject("default");

            Iterator<String> cityItr = appIps.keys();
            while (cityItr.hasNext()) {
                String city = cityItr.next();
                // getJSONArray throws if a group's value is not an array. Groups already put stay
                // in ipTable, but loaded remains false, so the next call parses again and
                // overwrites them by key.
                JSONArray ipArray = appIps.getJSONArray(city);

                ArrayList<SocketAddress> addresses = new ArrayList<>();
                for (int i = 0; i < ipArray.length(); i++) {
                    // Every entry is paired with port 443. The strings are numeric IPv4 literals,
                    // so InetSocketAddress builds them without a DNS lookup.
                    addresses.add(new InetSocketAddress(ipArray.getString(i), 443));
                }

                ipTable.put(city, addresses);
            }

            loaded = true;
        } catch (Exception e) {
            // Failures are only printed, so callers see empty lists rather than an exception.
            e.printStackTrace();
        }

    }

    /**
     * Top-level keys are app id strings plus "default", and each maps group names to arrays of
     * address strings. Several ids share identical lists, and some sections leave out a group, so
     * looking up that group there returns an empty list.
     */
    public static String ipConfigJson = "{\n" +
            "    \"1\": {\n" +
            "        \"北京\": [\n" +
            "            \"203.0.113.1\",\n" +
            "            \"203.0.113.2\"\n" +
            "        ],\n" +
            "        \"上海\": [\n" +
            "            \"203.0.113.3\",\n" +
            "            \"203.0.113.4\"\n" +
            "        ],\n" +
            "        \"广州\": [\n" +
            "            \"203.0.113.5\"\n" +
            "        ]\n" +
            "    },\n" +
            "    \"10\": {\n" +
            "        \"北京\": [\n" +
            "            \"203.0.113.6\",\n" +
            "            \"203.0.113.7\"\n" +
            "        ],\n" +
            "        \"上海\": [\n" +
            "            \"203.0.113.8\",\n" +
            "            \"203.0.113.9\"\n" +
            "        ],\n" +
            "        \"广州\": [\n" +
            "            \"203.0.113.10\",\n" +
            "            \"203.0.113.11\"\n" +
            "        ]\n" +
            "    },\n" +
            "    \"11\": {\n" +
            "        \"北京\": [\n" +
            "            \"203.0.113.12\",\n" +
            "            \"203.0.113.13\"\n" +
            "        ],\n" +
            "        \"上海\": [\n" +
            "            \"203.0.113.14\",\n" +
            "            \"203.0.113.15\"\n" +
            "        ],\n" +
            "        \"广州\": [\n" +
            "            \"203.0.113.16\"\n" +
            "        ]\n" +
            "    },\n" +
            "    \"15\": {\n" +
            "        \"北京\": [\n" +
            "            \"203.0.113.12\",\n" +
            "            \"203.0.113.13\"\n" +
            "        ],\n" +
            "        \"上海\": [\n" +
            "            \"203.0.113.14\",\n" +
            "            \"203.0.113.15\"\n" +
            "        ],\n" +
            "        \"广州\": [\n" +
            "            \"203.0.113.16\"\n" +
            "        ]\n" +
            "    },\n" +
            "    \"16\": {\n" +
            "        \"北京\": [\n" +
            "            \"203.0.113.17\",\n" +
            "            \"203.0.113.18\"\n" +
            "        ],\n" +
            "        \"上海\": [\n" +
            "            \"203.0.113.19\",\n" +
            "            \"203.0.113.20\"\n" +
            "        ],\n" +
            "        \"广州\": [\n" +
            "            \"203.0.113.21\"\n" +
            "        ]\n" +
            "    },\n" +
            "    \"17\": {\n" +
            "        \"北京\": [\n" +
            "            \"203.0.113.17\",\n" +
            "            \"203.0.113.18\"\n" +
            "        ],\n" +
            "        \"上海\": [\n" +
            "            \"203.0.113.19\",\n" +
            "            \"203.0.113.20\"\n" +
            "        ],\n" +
            "        \"广州\": [\n" +
            "            \"203.0.113.21\"\n" +
            "        ]\n" +
            "    },\n" +
            "    \"45\": {\n" +
            "        \"北京\": [\n" +
            "            \"203.0.113.22\"\n" +
            "        ],\n" +
            "        \"上海\": [\n" +
            "            \"203.0.113.23\",\n" +
            "            \"203.0.113.24\"\n" +
            "        ]\n" +
            "    },\n" +
            "    \"75\": {\n" +
            "        \"北京\": [\n" +
            "            \"203.0.113.22\"\n" +
            "        ],\n" +
            "        \"上海\": [\n" +
            "            \"203.0.113.23\",\n" +
            "            \"203.0.113.24\"\n" +
            "        ]\n" +
            "    },\n" +
            "    \"76\": {\n" +
            "        \"北京\": [\n" +
            "            \"203.0.113.22\"\n" +
            "        ],\n" +
            "        \"上海\": [\n" +
            "            \"203.0.113.23\",\n" +
            "            \"203.0.113.24\"\n" +
            "        ]\n" +
            "    },\n" +
            "    \"552\": {\n" +
            "        \"北京\": [\n" +
            "            \"203.0.113.25\",\n" +
            "            \"203.0.113.26\"\n" +
            "        ],\n" +
            "        \"上海\": [\n" +
            "            \"203.0.113.27\",\n" +
            "            \"203.0.113.28\"\n" +
            "        ]\n" +
            "    },\n" +
            "    \"default\": {\n" +
            "        \"北京\": [\n" +
            "            \"203.0.113.29\",\n" +
            "            \"203.0.113.30\"\n" +
            "        ],\n" +
            "        \"上海\": [\n" +
            "            \"203.0.113.31\",\n" +
            "            \"203.0.113.32\"\n" +
            "        ],\n" +
            "        \"广州\": [\n" +
            "            \"203.0.113.33\"\n" +
            "        ]\n" +
            "    }\n" +
            "}";

}
