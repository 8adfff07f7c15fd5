// Stand-in for the in-app billing helper's inventory (obfuscated name q): the purchases
// owned, by sku.
package com.a.a.a;

import java.util.HashMap;
import java.util.Map;

public class q {

    private final Map<String, r> purchases = new HashMap<String, r>();

    void add(r purchase) {
        purchases.put(purchase.b(), purchase);
    }

    /** The purchase of that sku, or null when it is not owned. */
    public r a(String sku) {
        return purchases.get(sku);
    }
}
