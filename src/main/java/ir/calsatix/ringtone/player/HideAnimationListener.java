/*
 * Slide-out listener: it sets the footer to GONE as the animation begins, so later visibility
 * checks in the player see it hidden, and clears the finished animation from the view.
 */
package ir.calsatix.ringtone.player;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final RingtonePlayer owner;

    HideAnimationListener(RingtonePlayer ringtonePlayer) {
        this.owner = ringtonePlayer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.playerHolder.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.playerHolder.setAnimation(null);
    }
}
