/*
 * Handles the server's reply to a download record made after a download click. It re-enables the
 * row's download and set-as controls in both cases. Success lowers the stored credit. An error
 * undoes the optimistic count increase.
 */
package ir.calsatix.ringtone.adapter;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.CreditApi;

class RingtoneActionCallback extends Callback
{
	private final ViewHolder holder;
	private final int position;
	final RingtoneListAdapter adapter;

	RingtoneActionCallback(final RingtoneListAdapter adapter, ViewHolder holder, int position)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onSuccess()
	{
		super.onSuccess();
		holder.downloadCountView.setEnabled(true);
		holder.setAsButton.setEnabled(true);
		CreditApi.decrementCredit(adapter.context);
	}

	@Override
	public void onError(String message)
	{
		super.onError(message);
		// Reverts the earlier +1, so a count shown as 11 goes back to 10 and the row is unmarked
		// as downloaded by the user.
		adapter.updateDownloadCount(
				false,
				position,
				holder
		);
		holder.downloadCountView.setEnabled(true);
		holder.setAsButton.setEnabled(true);
	}
}
