// Stand-in for the in-app billing helper's consume-finished listener (obfuscated name k).
package com.a.a.a;

public interface k {

    void a(r purchase, p result);
}
