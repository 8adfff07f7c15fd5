// Stand-in for the in-app billing helper's result (obfuscated name p): a billing response
// code, 0 meaning success (1 user cancelled, 3 billing unavailable, 7 item already owned,
// 8 item not owned).
package com.a.a.a;

public class p {

    private final int code;

    public p(int code) {
        this.code = code;
    }

    /** The response code. */
    public int a() {
        return code;
    }

    /** True on success. */
    public boolean c() {
        return code == 0;
    }

    /** True on failure. */
    public boolean d() {
        return code != 0;
    }
}
