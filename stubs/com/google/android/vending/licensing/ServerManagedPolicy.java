// Stand-in for the Play licensing library's ServerManagedPolicy: only keeps what it is given.
// It caches no licence and cannot turn the stand-in LicenseChecker's refusal into an allow.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Unlike the library's class, it implements no Policy, so it has no allowAccess or
 * processServerResponse.
 */
public class ServerManagedPolicy {

    private final Context context;
    private final AESObfuscator obfuscator;

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
