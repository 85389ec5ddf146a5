/*
 * Holds an app update's version, download link and notes, read from the version, url and content
 * fields of a JSON object.
 */
package com.lormevio.data;

import org.json.JSONObject;

public class UpgradInfo {

    private String mAppVersion;
    private String mUpgradeUrl;
    private String mContent;

    /**
     * optString gives an empty string for a missing key, so no field is null after this call;
     * before it, all three are null.
     */
    public void fromJson(JSONObject json) {
        mAppVersion = json.optString("version");
        mUpgradeUrl = json.optString("url");
        mContent = json.optString("content");
    }

    public String getmAppVersion() {
        return mAppVersion;
    }

    public String getmUpgradeUrl() {
        return mUpgradeUrl;
    }

    public String getmContent() {
        return mContent;
    }
}
