/*
 * Builds the upload request from page arguments. photoInfos falls back to "localIds" and stays a
 * raw string, and null arguments leave both fields null.
 */
package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

/** Arguments of the "uploadPhoto" bridge call: the local image ids and where to upload them. */
public class UploadPhotoRequest {
    public String photoInfos;
    public String uploadUrl;

    public static UploadPhotoRequest from(JSONObject args) {
        UploadPhotoRequest r = new UploadPhotoRequest();
        if (args != null) {
            r.photoInfos = args.optString("photoInfos", args.optString("localIds", null));
            r.uploadUrl = args.optString("uploadUrl", null);
        }
        return r;
    }
}
