// Stand-in for the Play licensing library's AESObfuscator: only keeps what it is given.
// Nothing is stored or read, so it never affects the licence answer.
package com.google.android.vending.licensing;

public class AESObfuscator {

    private final byte[] salt;
    private final String packageName;
    private final String deviceId;

    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }
}
