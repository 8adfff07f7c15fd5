// Stand-in for the in-app billing helper's setup-finished listener (obfuscated name n).
package com.a.a.a;

public interface n {

    void a(p result);
}
