/*
 * Shows the unseen-notification count on MainActivity's header badge. The result is cast to
 * Integer, so it must be one, and a count of zero or less leaves the badge unchanged.
 */
package ir.calsatix.ringtone.activity;

import ir.calsatix.ringtone.api.callback.Callback;

class MainBadgeCallback extends Callback {

    final MainActivity activity;

    MainBadgeCallback(final MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {

        super.onResult(result);
        int count = (Integer) result;

        if (count > 0)
            activity.header.setNotifCount(count);
    }
}
