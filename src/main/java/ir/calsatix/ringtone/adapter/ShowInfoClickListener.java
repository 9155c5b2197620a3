/*
 * Opens the profile of the user who owns the clicked ringtone.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.util.ActivityLauncher;

class ShowInfoClickListener implements View.OnClickListener {
    final RingtoneListAdapter adapter;
    private ViewHolder holder;
    private int position;

    public ShowInfoClickListener(RingtoneListAdapter adapter, int position, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        // The user id is taken from the ringtone at the stored position when the click happens, so
        // getUser must return a user for that item.
        int userId = ((Ringtone) adapter.getItem(position)).getUser().getId();
        ActivityLauncher.openProfile(adapter.context, userId);
    }
}
