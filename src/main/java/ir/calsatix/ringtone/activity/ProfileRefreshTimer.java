/*
 * One-shot countdown that calls its ProfileActivity's loadProfile when it finishes;
 * ProfileActivity starts it with 5000 ms for both the total and the interval.
 */
package ir.calsatix.ringtone.activity;

import android.os.CountDownTimer;

class ProfileRefreshTimer extends CountDownTimer {

    final ProfileActivity activity;

    ProfileRefreshTimer(final ProfileActivity activity, long millisInFuture, long countDownInterval) {

        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        activity.loadProfile();
    }
}
