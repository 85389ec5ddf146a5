/*
 * Callback that OkhttpUtils.postRequest calls on the main thread with the outcome of each request.
 */
package com.lormevio.nets;

import com.lormevio.data.RequestMsg;

public interface CyHttpInterface {

    void postResult(RequestMsg msg);
}
