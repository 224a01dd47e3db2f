// Stand-in for OneSignal push notifications, which need the maker's app id and servers: nothing is sent or received.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    private OneSignal() {
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }
}
