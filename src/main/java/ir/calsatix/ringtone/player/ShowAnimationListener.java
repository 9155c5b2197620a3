/*
 * Slide-in listener: it makes the footer visible as the animation starts, so showPlayer's check
 * sees it shown, and clears the finished animation from the view.
 */
package ir.calsatix.ringtone.player;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {

    final RingtonePlayer owner;

    ShowAnimationListener(RingtonePlayer ringtonePlayer) {
        this.owner = ringtonePlayer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.playerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.playerHolder.setAnimation(null);
    }
}
