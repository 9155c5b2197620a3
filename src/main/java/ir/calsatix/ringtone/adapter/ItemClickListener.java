/*
 * Handles a click on a row: it records the clicked position as the adapter's playing position and
 * then toggles playback of that ringtone in the adapter's player.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.api.request.Ringtone;

class ItemClickListener implements View.OnClickListener {
    final RingtoneListAdapter owner;
    private int position;

    public ItemClickListener(RingtoneListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.playingPosition = position;
        owner.player.togglePlayback((Ringtone) owner.getItem(position));
    }
}
