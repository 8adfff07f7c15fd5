// Stand-in for the in-app billing helper's inventory-query listener (obfuscated name o).
package com.a.a.a;

public interface o {

    void a(p result, q inventory);
}
