/*
 * Implements a single callback that only calls c() on the result it receives and keeps the
 * settings activity unused.
 */
package solbedex.zabaphotomemory;

class BillingConsumeListener implements com.a.a.a.n {

    final SettingsActivity activity;

    BillingConsumeListener(SettingsActivity curActivity) {
        this.activity = curActivity;
    }

    @Override
    public void a(com.a.a.a.p result) {
        result.c();
    }

}
