/*
 * Relays a successful result to its BuyCreditActivity, which then shows its credit dialog; other
 * callback events keep the Callback base behaviour.
 */
package ir.calsatix.ringtone.activity;

import ir.calsatix.ringtone.api.callback.Callback;

class BuyCreditCallback extends Callback {

    final BuyCreditActivity activity;

    BuyCreditCallback(final BuyCreditActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess() {

        activity.showCreditDialog();
    }
}
