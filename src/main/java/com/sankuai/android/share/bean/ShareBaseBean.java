/*
 * Describes one share as a mutable bag of public fields with plain getters and setters, plus a few
 * derived answers: usesPath decides whether WeChat gets a mini program, getImageInfo whether an
 * image is ready, and the channel, feature and image maps gate the panel per channel.
 * setExtraParameters fills string fields and those maps from a JSON string, merging into what is
 * already there. The bean travels between components as a Parcelable, where writeToParcel and the
 * Parcel constructor must keep the same field order. miniProgramBean and customConfigMatcher are
 * never written, so they come back null after parceling.
 */
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.util.CustomConfigMatcher;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** What to share: texts, link, image, mini-program path, poster and the panel options of one share. */
public class ShareBaseBean implements Parcelable {
    /**
     * Used as the WeChat message title, except on the moments channel when wxTimeLineTitle is
     * non-empty.
     */
    public String title;
    /**
     * Becomes the WeChat text, or the description of the other message types; an empty content
     * lets a share with an image go out as a bare image.
     */
    public String content;
    /**
     * A non-empty url makes ShareByWeixin send a web page, unless usesPath is true, which takes
     * precedence.
     */
    public String url;
    /**
     * Loaded by ShareByWeixin as the thumbnail unless a thumb bitmap was set, and returned by
     * getChannelImageUrl when a channel has no image of its own.
     */
    public String imageUrl;
    /**
     * Local file path checked by getImageInfo when localImage is set; ShareByWeixin itself loads
     * only imageUrl.
     */
    public String imagePath;
    /**
     * A non-empty path alone makes usesPath true, and it is the mini-program path that
     * ShareByWeixin sends.
     */
    public String path;
    /**
     * ShareByWeixin sends this as the mini program's userName.
     */
    public String appId;
    public String pathAppId;
    public String cid;
    public String shareId;
    public String appShareId;
    public String bgName;
    public String buName;
    public String businessId;
    public String channelSign;
    public String subTitle;
    public String mainTitle;
    public String micarContent;
    public String defaultContent;
    public String text;
    public String shareLink;
    public String pwTemplateKey;
    public String btn;
    public String appshare;
    public String linkTitle;
    public String linkDescription;
    public String description;
    /**
     * Raw JSON from the last call to setExtraParameters, kept even when it fails to parse.
     */
    public String extraParameters;
    /**
     * Held as JSON text; the only setter takes a JSONObject and stores its toString output.
     */
    public String traceInfo;
    /**
     * Replaces the title only on the WeChat moments channel and only when non-empty.
     */
    public String wxTimeLineTitle;
    public int shareTemplate;
    public String shareSource;
    public String btnText;
    public int pwTemplateIndex;
    /**
     * Copied unchanged into the mini-program object's miniprogramType.
     */
    public int miniProgramType;
    /**
     * When set, getImageInfo counts an image as available only if imagePath names an existing
     * file.
     */
    public boolean localImage;
    /**
     * With no url and a loaded bitmap, makes ShareByWeixin send a bare image even when content is
     * present.
     */
    public boolean imageOnly;
    public boolean showQrCode;
    /**
     * Copied unchanged into the mini-program object's withShareTicket.
     */
    public boolean withShareTicket;
    /**
     * Gates getPoster, which returns posterConfig only while this is true.
     */
    public boolean sharePoster;
    public boolean silent;
    /**
     * Forces usesPath to true even when path is empty.
     */
    public boolean miniProgram;
    public PosterConfig posterConfig;
    public PanelTextConfig panelTextConfig;
    public CustomConfig customConfig;
    /**
     * Parceled with a count of -1 for null, so a null map stays null after the round trip rather
     * than turning empty.
     */
    public HashMap<String, String> bubbles;
    /**
     * Parceled with the same -1 null marker as bubbles, each value as a nested parcelable.
     */
    public HashMap<String, UpdateItemConfig> updateItemConfigs;
    /** Channel types (ShareItem types) switched off by the extra parameters key "disabledChannels". */
    public HashMap<String, Boolean> channelSwitches = new HashMap<>();
    /**
     * Not written to the parcel, so a copy created from a Parcel always has null here; the same
     * holds for customConfigMatcher.
     */
    public transient MiniProgramBaseBean miniProgramBean;
    public transient CustomConfigMatcher customConfigMatcher;

    public ShareBaseBean() {
    }

    public ShareBaseBean(String title, String content) {
        this(title, content, null, null);
    }

    public ShareBaseBean(String title, String content, String url) {
        this(title, content, url, null);
    }

    /**
     * The two- and three-argument constructors call this one and pass null for the arguments they
     * lack.
     */
    public ShareBaseBean(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPathAppId() {
        return pathAppId;
    }

    public void setPathAppId(String pathAppId) {
        this.pathAppId = pathAppId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getAppShareId() {
        return appShareId;
    }

    public void setAppShareId(String appShareId) {
        this.appShareId = appShareId;
    }

    public String getBgName() {
        return bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getChannelSign() {
        return channelSign;
    }

    public void setChannelSign(String channelSign) {
        this.channelSign = channelSign;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getMicarContent() {
        return micarContent;
    }

    public void setMicarContent(String micarContent) {
        this.micarContent = micarContent;
    }

    public String getDefaultContent() {
        return defaultContent;
    }

    public void setDefaultContent(String defaultContent) {
        this.defaultContent = defaultContent;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getPwTemplateKey() {
        return pwTemplateKey;
    }

    public void setPwTemplateKey(String pwTemplateKey) {
        this.pwTemplateKey = pwTemplateKey;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getAppshare() {
        return appshare;
    }

    public void setAppshare(String appshare) {
        this.appshare = appshare;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkDescription() {
        return linkDescription;
    }

    public void setLinkDescription(String linkDescription) {
        this.linkDescription = linkDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraParameters() {
        return extraParameters;
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public String getWxTimeLineTitle() {
        return wxTimeLineTitle;
    }

    public void setWxTimeLineTitle(String wxTimeLineTitle) {
        this.wxTimeLineTitle = wxTimeLineTitle;
    }

    public int getShareTemplate() {
        return shareTemplate;
    }

    public void setShareTemplate(int shareTemplate) {
        this.shareTemplate = shareTemplate;
    }

    public String getShareSource() {
        return shareSource;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public int getPwTemplateIndex() {
        return pwTemplateIndex;
    }

    public void setPwTemplateIndex(int pwTemplateIndex) {
        this.pwTemplateIndex = pwTemplateIndex;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public boolean isLocalImage() {
        return localImage;
    }

    public void setLocalImage(boolean localImage) {
        this.localImage = localImage;
    }

    public boolean isImageOnly() {
        return imageOnly;
    }

    public void setImageOnly(boolean imageOnly) {
        this.imageOnly = imageOnly;
    }

    public boolean isShowQrCode() {
        return showQrCode;
    }

    public void setShowQrCode(boolean showQrCode) {
        this.showQrCode = showQrCode;
    }

    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    public boolean isSharePoster() {
        return sharePoster;
    }

    public void setSharePoster(boolean sharePoster) {
        this.sharePoster = sharePoster;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isMiniProgram() {
        return miniProgram;
    }

    public void setMiniProgram(boolean miniProgram) {
        this.miniProgram = miniProgram;
    }

    public PosterConfig getPosterConfig() {
        return posterConfig;
    }

    public void setPosterConfig(PosterConfig posterConfig) {
        this.posterConfig = posterConfig;
    }

    /** The poster the caller set for direct sharing, or null. */
    public PosterConfig getPoster() {
        // Unlike getPosterConfig, this hides a posterConfig that is set while sharePoster is
        // false.
        return sharePoster ? posterConfig : null;
    }

    public PanelTextConfig getPanelTextConfig() {
        return panelTextConfig;
    }

    public void setPanelTextConfig(PanelTextConfig panelTextConfig) {
        this.panelTextConfig = panelTextConfig;
    }

    public CustomConfig getCustomConfigKey() {
        return customConfig;
    }

    public HashMap<String, String> getBubbles() {
        return bubbles;
    }

    public void setBubbles(HashMap<String, String> bubbles) {
        this.bubbles = bubbles;
    }

    public HashMap<String, UpdateItemConfig> getUpdateItemConfigs() {
        return updateItemConfigs;
    }

    public void setMiniProgramBean(MiniProgramBaseBean miniProgramBean) {
        this.miniProgramBean = miniProgramBean;
    }

    public CustomConfigMatcher getCustomConfigMatcher() {
        return customConfigMatcher;
    }

    public void setCustomConfigMatcher(CustomConfigMatcher customConfigMatcher) {
        this.customConfigMatcher = customConfigMatcher;
    }

    /** A mini-program share is addressed by path rather than by url. */
    public boolean usesPath() {
        // ShareByWeixin checks this before the url, so a bean with a path becomes a mini-program
        // message even when a url is set; the url then goes into the mini-program object's
        // webpageUrl.
        return miniProgram || !TextUtils.isEmpty(path);
    }

    public String getMiniProgramPath() {
        return path;
    }

    /** Whether the image to share is at hand (local path or url). */
    public ImageInfo getImageInfo() {
        // Null means there is no image at all, as distinct from an image that exists but is not
        // available.
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        ImageInfo info = new ImageInfo();
        // Without localImage the image counts as available as soon as either string is set, with
        // no download or file check. For example, localImage false with only imagePath
        // "/missing.jpg" gives true, while localImage true with only imageUrl gives false.
        info.available = localImage ? !TextUtils.isEmpty(imagePath) && new java.io.File(imagePath).exists() : true;
        return info;
    }

    /** Image for a channel: the channel's own image from the extra parameters, else the common one. */
    public String getChannelImageUrl(ShareCallbacks.Channel2 channel) {
        // Keys are the Channel2 constant names as written in the "channelImages" object; a null
        // channel, or an empty or absent entry, falls back to imageUrl.
        String own = channel == null ? null : channelImages.get(channel.name());
        return TextUtils.isEmpty(own) ? imageUrl : own;
    }

    public boolean isChannelEnabled(int type) {
        // Keys are the type numbers turned into strings, so isChannelEnabled(3) looks up "3". A
        // channel stays on unless the map holds false for it; for example {"channels":{"3":false}}
        // turns off type 3 only.
        Boolean on = channelSwitches.get(String.valueOf(type));
        return on == null || on;
    }

    public boolean isPosterEnabled() {
        return feature("poster");
    }

    public boolean isLinkShareEnabled() {
        return feature("linkShare");
    }

    public boolean isExtraShareEnabled() {
        return feature("extraShare");
    }

    public boolean isContextEnabled() {
        return feature("context");
    }

    public boolean isConditionEnabled() {
        return feature("condition");
    }

    /**
     * Uses the same default-on rule as isChannelEnabled: an absent name counts as enabled, so a
     * feature is off only after an explicit false under "features".
     */
    private boolean feature(String name) {
        Boolean on = features.get(name);
        return on == null || on;
    }

    /**
     * Declared here but, like every field initializer, assigned before any constructor body runs,
     * so both maps are non-null in every constructor, including the Parcel one that merges into
     * them.
     */
    public HashMap<String, String> channelImages = new HashMap<>();
    public HashMap<String, Boolean> features = new HashMap<>();

    /** Trace info (JSON) reported with the share events. */
    public void setTraceInfo(JSONObject traceInfo) {
        // Passing null clears the stored text rather than keeping the old value.
        this.traceInfo = traceInfo == null ? null : traceInfo.toString();
    }

    /**
     * Extra parameters as JSON: string fields of this bean by their names, "features" (name to boolean),
     * "channels" (ShareItem type to boolean) and "channelImages" (channel name to image url).
     */
    public void setExtraParameters(String extraParameters) {
        // The raw string is stored before parsing, so extraParameters keeps it even when the JSON
        // is malformed.
        this.extraParameters = extraParameters;
        // Null or empty input changes nothing else; values parsed by earlier calls stay in the
        // maps and fields.
        if (TextUtils.isEmpty(extraParameters)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(extraParameters);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = json.opt(key);
                // These three keys must hold JSON objects; any other value under them is skipped
                // and never treated as a string field.
                if ("features".equals(key) || "channels".equals(key) || "channelImages".equals(key)) {
                    JSONObject map = json.optJSONObject(key);
                    if (map == null) {
                        continue;
                    }
                    // Entries are merged into the existing maps, so repeated calls add and
                    // overwrite keys but never remove any.
                    for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
                        String k = keys.next();
                        if ("features".equals(key)) {
                            // optBoolean with a default of true means only false or the string
                            // "false" (in any case) switches something off; for example
                            // {"poster":0} leaves poster enabled.
                            features.put(k, map.optBoolean(k, true));
                        } else if ("channels".equals(key)) {
                            channelSwitches.put(k, map.optBoolean(k, true));
                        } else {
                            // optString turns a value that is not a string into its text, so a
                            // number 5 is stored as "5".
                            channelImages.put(k, map.optString(k));
                        }
                    }
                    continue;
                }
                // Only string values reach setStringField; for example "shareTemplate": 2 or
                // "imageOnly": true are ignored, as are keys that setStringField does not list.
                if (value instanceof String) {
                    setStringField(key, (String) value);
                }
            }
        } catch (Exception ignored) {
            // Malformed extra parameters leave the bean as it was.
        }
    }

    /**
     * Matches keys case-sensitively against field names. title, content, url, imageUrl,
     * extraParameters and traceInfo have no case here, so extra parameters can never change them.
     */
    private void setStringField(String key, String value) {
        switch (key) {
            case "imagePath":
                imagePath = value;
                break;
            case "path":
                path = value;
                break;
            case "appId":
                appId = value;
                break;
            case "pathAppId":
                pathAppId = value;
                break;
            case "cid":
                cid = value;
                break;
            case "shareId":
                shareId = value;
                break;
            case "appShareId":
                appShareId = value;
                break;
            case "bgName":
                bgName = value;
                break;
            case "buName":
                buName = value;
                break;
            case "businessId":
                businessId = value;
                break;
            case "channelSign":
                channelSign = value;
                break;
            case "subTitle":
                subTitle = value;
                break;
            case "mainTitle":
                mainTitle = value;
                break;
            case "micarContent":
                micarContent = value;
                break;
            case "defaultContent":
                defaultContent = value;
                break;
            case "text":
                text = value;
                break;
            case "shareLink":
                shareLink = value;
                break;
            case "pwTemplateKey":
                pwTemplateKey = value;
                break;
            case "btn":
                btn = value;
                break;
            case "appshare":
                appshare = value;
                break;
            case "linkTitle":
                linkTitle = value;
                break;
            case "linkDescription":
                linkDescription = value;
                break;
            case "description":
                description = value;
                break;
            case "wxTimeLineTitle":
                wxTimeLineTitle = value;
                break;
            case "shareSource":
                shareSource = value;
                break;
            case "btnText":
                btnText = value;
                break;
            default:
                break;
        }
    }

    /** Whether an image is ready to share. */
    public static class ImageInfo {
        /**
         * Meaningful only on a non-null result of getImageInfo.
         */
        public boolean available;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side and not the other shifts every later read.
     */
    protected ShareBaseBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        imagePath = in.readString();
        path = in.readString();
        appId = in.readString();
        pathAppId = in.readString();
        cid = in.readString();
        shareId = in.readString();
        appShareId = in.readString();
        bgName = in.readString();
        buName = in.readString();
        businessId = in.readString();
        channelSign = in.readString();
        subTitle = in.readString();
        mainTitle = in.readString();
        micarContent = in.readString();
        defaultContent = in.readString();
        text = in.readString();
        shareLink = in.readString();
        pwTemplateKey = in.readString();
        btn = in.readString();
        appshare = in.readString();
        linkTitle = in.readString();
        linkDescription = in.readString();
        description = in.readString();
        extraParameters = in.readString();
        traceInfo = in.readString();
        wxTimeLineTitle = in.readString();
        shareTemplate = in.readInt();
        shareSource = in.readString();
        btnText = in.readString();
        pwTemplateIndex = in.readInt();
        miniProgramType = in.readInt();
        localImage = in.readByte() != 0;
        imageOnly = in.readByte() != 0;
        showQrCode = in.readByte() != 0;
        withShareTicket = in.readByte() != 0;
        sharePoster = in.readByte() != 0;
        silent = in.readByte() != 0;
        miniProgram = in.readByte() != 0;
        posterConfig = in.readParcelable(PosterConfig.class.getClassLoader());
        panelTextConfig = in.readParcelable(PanelTextConfig.class.getClassLoader());
        customConfig = in.readParcelable(CustomConfig.class.getClassLoader());
        // A count of -1, written for a null map, reads back as null here.
        bubbles = readStringMap(in);
        // Same -1 null marker as the string maps, but each value is read as a parcelable with
        // UpdateItemConfig's class loader.
        int n = in.readInt();
        if (n >= 0) {
            updateItemConfigs = new HashMap<>();
            for (int i = 0; i < n; i++) {
                String key = in.readString();
                updateItemConfigs.put(key, (UpdateItemConfig) in.readParcelable(UpdateItemConfig.class.getClassLoader()));
            }
        }
        HashMap<String, String> images = readStringMap(in);
        // A null marker leaves the empty map from the field initializer in place, so channelImages
        // is never null after unparceling.
        if (images != null) {
            channelImages = images;
        }
        // Merged into the maps that were already created by the field initializers; these two are
        // written without a null marker, so their count is always zero or more.
        readBooleanMap(in, channelSwitches);
        readBooleanMap(in, features);
    }

    /**
     * The count comes first, then key and value alternate; for example {"a":"b"} is read as 1,
     * "a", "b".
     */
    private static HashMap<String, String> readStringMap(Parcel in) {
        int n = in.readInt();
        if (n < 0) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < n; i++) {
            map.put(in.readString(), in.readString());
        }
        return map;
    }

    /**
     * Entries follow HashMap iteration order, which the reader does not depend on because it
     * rebuilds a map.
     */
    private static void writeStringMap(Parcel dest, Map<String, String> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, String> e : map.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    private static void readBooleanMap(Parcel in, Map<String, Boolean> into) {
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            into.put(in.readString(), in.readByte() != 0);
        }
    }

    /**
     * A null value is written as 0, so it reads back as false.
     */
    private static void writeBooleanMap(Parcel dest, Map<String, Boolean> map) {
        dest.writeInt(map.size());
        for (Map.Entry<String, Boolean> e : map.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeByte((byte) (Boolean.TRUE.equals(e.getValue()) ? 1 : 0));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(imagePath);
        dest.writeString(path);
        dest.writeString(appId);
        dest.writeString(pathAppId);
        dest.writeString(cid);
        dest.writeString(shareId);
        dest.writeString(appShareId);
        dest.writeString(bgName);
        dest.writeString(buName);
        dest.writeString(businessId);
        dest.writeString(channelSign);
        dest.writeString(subTitle);
        dest.writeString(mainTitle);
        dest.writeString(micarContent);
        dest.writeString(defaultContent);
        dest.writeString(text);
        dest.writeString(shareLink);
        dest.writeString(pwTemplateKey);
        dest.writeString(btn);
        dest.writeString(appshare);
        dest.writeString(linkTitle);
        dest.writeString(linkDescription);
        dest.writeString(description);
        dest.writeString(extraParameters);
        dest.writeString(traceInfo);
        dest.writeString(wxTimeLineTitle);
        dest.writeInt(shareTemplate);
        dest.writeString(shareSource);
        dest.writeString(btnText);
        dest.writeInt(pwTemplateIndex);
        dest.writeInt(miniProgramType);
        dest.writeByte((byte) (localImage ? 1 : 0));
        dest.writeByte((byte) (imageOnly ? 1 : 0));
        dest.writeByte((byte) (showQrCode ? 1 : 0));
        dest.writeByte((byte) (withShareTicket ? 1 : 0));
        dest.writeByte((byte) (sharePoster ? 1 : 0));
        dest.writeByte((byte) (silent ? 1 : 0));
        dest.writeByte((byte) (miniProgram ? 1 : 0));
        // A null config is written by writeParcelable as a null marker and read back as null by
        // readParcelable.
        dest.writeParcelable(posterConfig, flags);
        dest.writeParcelable(panelTextConfig, flags);
        dest.writeParcelable(customConfig, flags);
        writeStringMap(dest, bubbles);
        // -1 lets the Parcel constructor tell a null map from an empty one.
        if (updateItemConfigs == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(updateItemConfigs.size());
            for (Map.Entry<String, UpdateItemConfig> e : updateItemConfigs.entrySet()) {
                dest.writeString(e.getKey());
                dest.writeParcelable(e.getValue(), flags);
            }
        }
        writeStringMap(dest, channelImages);
        writeBooleanMap(dest, channelSwitches);
        writeBooleanMap(dest, features);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected Parcel
     * constructor, which fixes the read order.
     */
    public static final Creator<ShareBaseBean> CREATOR = new Creator<ShareBaseBean>() {
        @Override
        public ShareBaseBean createFromParcel(Parcel in) {
            return new ShareBaseBean(in);
        }

        @Override
        public ShareBaseBean[] newArray(int size) {
            return new ShareBaseBean[size];
        }
    };
}
