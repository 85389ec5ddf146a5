/*
 * Application class holding one process-wide Otto Bus, which every caller of getEventBus shares,
 * and a debug flag taken from the build config.
 */
package com.lormevio.funds;

import android.app.Application;

import com.squareup.otto.Bus;

public class LormevioFund extends Application {

    public static final boolean GLOBAL_DEBUG = BuildConfig.DEBUG;
    private static final Bus sEventBus = new Bus();

    public static Bus getEventBus() {
        return sEventBus;
    }
}
