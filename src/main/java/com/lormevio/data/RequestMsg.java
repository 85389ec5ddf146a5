/*
 * Wraps the JSON reply of one HTTP post for a CyHttpInterface callback; the result is null when no
 * usable reply came.
 */
package com.lormevio.data;

import org.json.JSONObject;

public class RequestMsg {

    private final JSONObject mResult;

    public RequestMsg(JSONObject result) {
        mResult = result;
    }

    public JSONObject getResult() {
        return mResult;
    }
}
