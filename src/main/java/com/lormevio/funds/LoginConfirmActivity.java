/*
 * Offers a static helper that drops the stored LOGINED_MOBILE_NO preference through
 * Utility.setSpData.
 */
package com.lormevio.funds;

import android.content.Context;

import com.lormevio.utils.Utility;

public class LoginConfirmActivity extends BaseActivity {

    public static void clearLoginedMobileNo(Context context) {
        Utility.setSpData(context, "LOGINED_MOBILE_NO", null);
    }
}
