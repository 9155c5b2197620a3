/*
 * Caches the avatar, username, ringtone name and two surrounding text views of one notification
 * row for NotificationAdapter. bindViews runs once per inflated row and applies the Persian
 * typeface from the owner's context to the four text views. preView is private and receives only
 * the typeface here.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FontManager;

class NotificationRowHolder {
	RoundedImageView avatarView;
	TextView usernameView;
	private TextView preView;
	TextView ringtoneNameView;
	TextView afterView;

	final NotificationAdapter owner;

	NotificationRowHolder(NotificationAdapter owner) {
		this.owner = owner;
	}

	/**
	 * All ids must exist in activity_notif_row; otherwise the typeface calls below throw on a null
	 * view.
	 */
	public void bindViews(View convertView) {
		afterView = (TextView) convertView.findViewById(R.id.activity_notif_row_tv_after);
		preView = (TextView) convertView.findViewById(R.id.activity_notif_row_tv_pre);
		ringtoneNameView = (TextView) convertView.findViewById(R.id.activity_notif_row_tv_ringtone_name);
		usernameView = (TextView) convertView.findViewById(R.id.activity_notif_row_tv_username);
		avatarView = (RoundedImageView) convertView.findViewById(R.id.activity_notif_row_img_avatar);

		afterView.setTypeface(FontManager.getPersianTypeface(owner.context));
		preView.setTypeface(FontManager.getPersianTypeface(owner.context));
		ringtoneNameView.setTypeface(FontManager.getPersianTypeface(owner.context));
		usernameView.setTypeface(FontManager.getPersianTypeface(owner.context));

	}
}
