/*
 * Serves four bridge calls that feed the statistics library. lxLog turns a page's event JSON into
 * the message format that Statistics.jsToNativeForKnbMsi takes, fills in the nm event type from mn
 * and a bu_city_id from BU_CITY_IDS, and reports the library's answer code back. setBuCityId fills
 * that map, which every instance and thread shares, and getLxEnvironment returns a copy of it in
 * result.tag next to the environment values. systemCheck skips the message path and writes
 * straight to the channel of the given category.
 */
package com.meituan.lx;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.lx.params.SetBuCityIdParam;
import com.meituan.lx.params.SystemCheckParam;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bridge API "lx" for the analytics channel: lxLog writes a page event (cn = channel/category, mn = method such as
 * moduleClick or pageView, data = the event), getLxEnvironment answers the environment events are sent with,
 * setBuCityId sets the business city id added to later events of a category, systemCheck writes a system-check event.
 */
public class MsiLx implements IMsiApi {
    /**
     * Maps a category (cn) to its business city id. It is static so that a value set by one call
     * reaches every later lxLog and getLxEnvironment, and concurrent so that setBuCityId and the
     * readers need no lock.
     */
    private static final Map<String, String> BU_CITY_IDS = new ConcurrentHashMap<>();
    /**
     * Maps a bridge method name (mn) to the channel's nm event code. It is filled once in the
     * static block and only read afterwards. An unknown mn maps to null and leaves nm untouched.
     */
    private static final Map<String, String> EVENT_TYPES = new HashMap<>();

    static {
        EVENT_TYPES.put("pageView", Channel.NM_PV);
        EVENT_TYPES.put("pageDisappear", Channel.NM_PD);
        EVENT_TYPES.put("moduleClick", Channel.NM_MC);
        EVENT_TYPES.put("moduleView", Channel.NM_MV);
        EVENT_TYPES.put("moduleEdit", Channel.NM_ME);
        EVENT_TYPES.put("order", Channel.NM_BO);
        EVENT_TYPES.put("pay", Channel.NM_BP);
        EVENT_TYPES.put("systemCheck", Channel.NM_SC);
    }

    @MsiApiMethod(name = "lxLog", request = LxLogKnbParam.class, response = LxLogKnbResult.class)
    public void lxLog(LxLogKnbParam param, MsiContext context) {
        LxLogKnbResult result = new LxLogKnbResult();
        try {
            // The event is rebuilt as an org.json object by reparsing the Gson text, because the
            // statistics message is built with org.json. A missing or non-object data gives an
            // empty event instead of a failure.
            JSONObject event = param.data != null && param.data.isJsonObject()
                    ? new JSONObject(param.data.toString()) : new JSONObject();
            String type = param.mn == null ? null : EVENT_TYPES.get(param.mn);
            // A caller-supplied nm wins. For example, mn moduleClick on data {} sets nm to
            // Channel.NM_MC, while data that already has an nm keeps its own.
            if (type != null && !event.has("nm")) {
                event.put("nm", type);
            }
            // The city id is added only when one was set for this exact category, and it never
            // overwrites a bu_city_id the page put in val_lab itself. A missing val_lab is
            // created, and a val_lab that is not an object is replaced by a new object holding
            // only the id.
            String buCityId = param.cn == null ? null : BU_CITY_IDS.get(param.cn);
            if (buCityId != null) {
                JSONObject lab = event.optJSONObject("val_lab");
                if (lab == null) {
                    lab = new JSONObject();
                    event.put("val_lab", lab);
                }
                if (!lab.has("bu_city_id")) {
                    lab.put("bu_city_id", buCityId);
                }
            }
            JSONObject message = new JSONObject();
            if (param.cn != null) {
                message.put("category", param.cn);
            }
            // Only an object-valued options.val_tag is forwarded, and it goes at message level
            // rather than inside the event. Other options are dropped.
            if (param.options != null && param.options.isJsonObject()) {
                JsonObject options = param.options.getAsJsonObject();
                if (options.has("val_tag") && options.get("val_tag").isJsonObject()) {
                    message.put("val_tag", new JSONObject(options.get("val_tag").toString()));
                }
            }
            message.put("event", event);
            // Statistics answers with a JSON string. A non-object answer becomes an empty object,
            // so the code falls back to -1. Any exception on the way, such as bad JSON or a
            // non-numeric code, lands in the catch.
            JsonElement answer = JsonParser.parseString(Statistics.jsToNativeForKnbMsi(message.toString()));
            JsonObject answerObject = answer.isJsonObject() ? answer.getAsJsonObject() : new JsonObject();
            result.code = answerObject.has("code") ? answerObject.get("code").getAsInt() : -1;
            result.data = answerObject;
        } catch (Exception e) {
            result.code = -1;
            result.data = new JsonObject();
            result.data.addProperty("msg", String.valueOf(e.getMessage()));
        }
        // Only code 0 counts as success. Every other code, including the -1 fallbacks, goes to
        // onErrorWithData with the whole answer attached, so the page can read the reason.
        if (result.code == 0) {
            context.onSuccess(result);
        } else {
            context.onErrorWithData(result.code, "lxLog failed", result);
        }
    }

    @MsiApiMethod(name = "getLxEnvironment", response = GetLxEnvironmentResult.class)
    public void getLxEnvironment(MsiContext context) {
        GetLxEnvironmentResult result = new GetLxEnvironmentResult();
        // A null environment means the statistics library is not set up yet. The call then fails
        // with -1 instead of returning empty values.
        IEnvironment env = Statistics.getEnvironment();
        if (env == null) {
            result.code = -1;
            context.onErrorWithData(-1, "statistics not initialised", result);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("uid", env.getUid());
        data.put("login_type", env.getLoginType());
        data.put("city_id", env.getCityId());
        data.put("locate_city_id", env.getLocateCityId());
        data.put("app", env.getAppId());
        data.put("ch", env.getCh());
        data.put("lat", env.getLat());
        data.put("lng", env.getLng());
        data.put("app_name", env.getAppName());
        // msid comes from the current statistics session, not from the environment object.
        data.put("msid", Statistics.getSession());
        result.code = 0;
        result.data = data;
        // The business city ids set so far are returned too, copied at call time.
        result.tag.putAll(BU_CITY_IDS);
        context.onSuccess(result);
    }

    @MsiApiMethod(name = "setBuCityId", request = SetBuCityIdParam.class)
    public void setBuCityId(SetBuCityIdParam param, MsiContext context) {
        // A category is required because it is the map key. An empty or null cityId clears the
        // entry, so later events of that category carry no bu_city_id.
        if (param.category == null || param.category.isEmpty()) {
            context.onError(-1, "category is required");
            return;
        }
        if (param.cityId == null || param.cityId.isEmpty()) {
            BU_CITY_IDS.remove(param.category);
        } else {
            BU_CITY_IDS.put(param.category, param.cityId);
        }
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "systemCheck", request = SystemCheckParam.class)
    public void systemCheck(SystemCheckParam param, MsiContext context) {
        // val_lab values are flattened to strings. Primitives use their text, so the number 3
        // becomes "3". Objects, arrays and JSON null use their JSON text.
        Map<String, Object> valLab = new HashMap<>();
        if (param.valLab != null && param.valLab.isJsonObject()) {
            JsonObject lab = param.valLab.getAsJsonObject();
            for (String key : lab.keySet()) {
                JsonElement value = lab.get(key);
                valLab.put(key, value.isJsonPrimitive() ? value.getAsJsonPrimitive().getAsString() : value.toString());
            }
        }
        // Unlike lxLog, this event goes directly to the category's channel, with null passed as
        // the first argument.
        Statistics.getChannel(param.category).writeSystemCheck(null, param.bid, valLab, param.cid);
        context.onSuccess(null);
    }
}
