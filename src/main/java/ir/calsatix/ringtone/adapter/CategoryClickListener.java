/*
 * Click handler for a row's category label. It opens RingtoneListActivity for the category of the
 * ringtone at the row's position, passing the category id and title as extras.
 */
package ir.calsatix.ringtone.adapter;

import android.os.Bundle;
import android.view.View;

import ir.calsatix.ringtone.activity.RingtoneListActivity;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.util.ActivityLauncher;

class CategoryClickListener implements View.OnClickListener
{
	private ViewHolder holder;
	private int position;
	final RingtoneListAdapter adapter;

	/**
	 * holder is stored but not read in onClick. Only the adapter and the position decide which
	 * category opens.
	 */
	public CategoryClickListener(RingtoneListAdapter adapter, int position, ViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		// The position is read when clicked, so the row must still hold the same item in the
		// adapter.
		Bundle bundle = new Bundle();
		//set category id
		bundle.putInt(
				"category_id",
				((Ringtone) adapter.getItem(position)).getCategory().getId()
		);
		//set category name as activity title
		bundle.putString(
				"title",
				((Ringtone) adapter.getItem(position)).getCategory().getTitle()
		);
		//go to RingtoneListActivity
		ActivityLauncher.launchWithExtras(
				adapter.context,
				bundle,
				RingtoneListActivity.class
		);
	}
}
