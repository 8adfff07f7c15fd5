// Stand-in for the in-app billing helper (obfuscated name d). There is no store here, so it
// answers as for a user who has paid for nothing: setup succeeds, the inventory is empty,
// buying fails with 1 (user cancelled) and consuming fails with 8 (item not owned).
// An item counts as owned only after a test calls setOwnedForTest(sku) itself; then buying
// it succeeds, the inventory holds it and consuming it succeeds (and uses it up, as with a
// real consumable). clearOwnedForTest() forgets every owned item. No run, setting or file
// can mark an item owned. Listeners are called at once, on the caller's thread.
package com.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class d {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    private static final Set<String> owned = new HashSet<String>();

    public d(Context context, String base64PublicKey) {
        // The key is not used: there is no store answer to verify.
    }

    /** Test only: makes the sku owned, as if the user had bought it. */
    public static void setOwnedForTest(String sku) {
        synchronized (owned) {
            owned.add(sku);
        }
    }

    /** Test only: forgets every owned sku. */
    public static void clearOwnedForTest() {
        synchronized (owned) {
            owned.clear();
        }
    }

    private static boolean isOwned(String sku) {
        synchronized (owned) {
            return owned.contains(sku);
        }
    }

    /** Dispose: nothing to release. */
    public void a() {
    }

    /** Start setup: always succeeds. */
    public void a(n listener) {
        listener.a(new p(OK));
    }

    /** Query the inventory: the owned items, none unless a test marked some. */
    public void a(o listener) {
        q inventory = new q();
        synchronized (owned) {
            for (String sku : owned) {
                inventory.add(new r(sku));
            }
        }
        listener.a(new p(OK), inventory);
    }

    /** Launch a purchase: succeeds only for an owned sku, otherwise user cancelled. */
    public void a(Activity activity, String sku, int requestCode, m listener, String extraData) {
        if (isOwned(sku)) {
            listener.a(new p(OK), new r(sku));
        } else {
            listener.a(new p(USER_CANCELED), null);
        }
    }

    /** Handle an activity result: no purchase flow waits for one, so never ours. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Consume a purchase: succeeds only for an owned one, which it then uses up. */
    public void a(r purchase, k listener) {
        boolean done = false;
        if (purchase != null) {
            synchronized (owned) {
                done = owned.remove(purchase.b());
            }
        }
        listener.a(purchase, new p(done ? OK : ITEM_NOT_OWNED));
    }
}
