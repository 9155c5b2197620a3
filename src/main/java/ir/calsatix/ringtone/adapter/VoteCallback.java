/*
 * Handles the reply to a like request. The like button, disabled when the vote was sent, is
 * enabled again in both cases. On error, applyVote is called with the item's current liked flag,
 * which reverses the change already shown.
 */
package ir.calsatix.ringtone.adapter;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.Ringtone;

class VoteCallback extends Callback {
    final VoteClickListener owner;

    VoteCallback(VoteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        owner.holder.likeButton.setEnabled(true);
    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        owner.applyVote(((Ringtone) owner.owner.getItem(owner.position)).isLikedByUser());
        owner.holder.likeButton.setEnabled(true);
    }
}
