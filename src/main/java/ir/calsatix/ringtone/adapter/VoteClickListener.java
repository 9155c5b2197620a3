/*
 * Handles a row's like button with an optimistic update: the count and icon change at once, then
 * the request is sent. The button stays disabled until VoteCallback answers, and that callback
 * reverses the change on error.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.activity.AuthActivity;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.api.request.ToneApi;
import ir.calsatix.ringtone.util.ActivityLauncher;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

class VoteClickListener implements View.OnClickListener {
    final RingtoneListAdapter owner;
    ViewHolder holder;
    int position;

    public VoteClickListener(RingtoneListAdapter owner, int position, ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    private void submitVote() {
        ToneApi.likeTone(owner.context, ((Ringtone) owner.getItem(position)).getRingtoneId(), new VoteCallback(this));
    }

    private void updateVoteCount(int offset) {
        // The count is read back from the text on screen, so that text has to be a plain integer.
        int count = Integer.valueOf(holder.likeCountView.getText().toString());
        int newCount = count + offset;
        holder.likeCountView.setText(newCount + "");
        ((Ringtone) owner.getItem(position)).setLikeCount(newCount);
    }

    /**
     * Flips the like state. With isVotedBefore true it takes one off the count and clears the
     * liked flag; with false it adds one and sets the flag, so a count of 5 that was not liked
     * becomes 6 and liked. Calling it twice gives back the first state.
     */
    void applyVote(boolean isVotedBefore) {
        if (isVotedBefore)
            updateVoteCount(-1);
        else
            updateVoteCount(1);
        ((Ringtone) owner.getItem(position)).setLikedByUser(!isVotedBefore);
        owner.updateLikeIcon(holder, position);
    }

    @Override
    public void onClick(View v) {
        if (!AppPreferences.isLoggedIn(owner.context)) {
            ActivityLauncher.launch(owner.context, AuthActivity.class);
        } else {
            applyVote(((Ringtone) owner.getItem(position)).isLikedByUser());
            submitVote();
            // The button is disabled after the request is sent so that another tap cannot start a
            // second request before the reply arrives.
            holder.likeButton.setEnabled(false);
        }
    }

}
