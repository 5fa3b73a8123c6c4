// Stand-in for SafeDK's DexBridge: the SDK it hooks is not here, so it does nothing.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
    }
}
