// Stand-in for the Play licensing library's LicenseCheckerCallback: the three answers a
// licence check can give. The codes passed are the licence server's response codes.
package com.google.android.vending.licensing;

/**
 * Unlike the library's interface, it declares none of the ERROR_ code constants.
 */
public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
