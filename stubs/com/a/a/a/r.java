// Stand-in for the in-app billing helper's purchase (obfuscated name r): just its sku.
package com.a.a.a;

public class r {

    private final String sku;

    public r(String sku) {
        this.sku = sku;
    }

    /** The purchased item's sku. */
    public String b() {
        return sku;
    }
}
