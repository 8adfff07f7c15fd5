// Stand-in for the Play licensing library's LicenseChecker. There is no licence server here,
// so every check is refused: checkAccess answers dontAllow(NOT_LICENSED) (0x0231, 561).
// Like the real library, the answer comes later on the main thread (posted to the main
// Looper), so it runs when the main looper idles. Nothing can make it allow.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

    private static final int NOT_LICENSED = 0x0231;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
        // The key and the policy are not used: there is nothing to verify.
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        // The library calls back on a background thread of its own. This stub posts to the main
        // looper instead.
        handler.post(new Runnable() {
            public void run() {
                callback.dontAllow(NOT_LICENSED);
            }
        });
    }

    public void onDestroy() {
        // A check still waiting is dropped, as the real checker stops with its service.
        handler.removeCallbacksAndMessages(null);
    }
}
