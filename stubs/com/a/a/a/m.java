// Stand-in for the in-app billing helper's purchase-finished listener (obfuscated name m).
// purchase is null when the purchase failed.
package com.a.a.a;

public interface m {

    void a(p result, r purchase);
}
