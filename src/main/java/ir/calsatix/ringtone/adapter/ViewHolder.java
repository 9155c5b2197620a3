/*
 * Holds the views of one ringtone list row, so getView can update a recycled row without looking
 * each view up again. bindViews finds every child view once, when the row is inflated, and applies
 * the Persian typeface to the text views.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FontManager;

/**
 * Created with the adapter so bindViews can use its context for typefaces. Listeners read and
 * change these fields after binding.
 */
class ViewHolder
{
	public TextView titleView;
	public TextView likeButton;
	public TextView downloadButton;
	public RoundedImageView avatarView;
	TextView categoryView;
	TextView likeCountView;
	TextView downloadCountView;
	TextView setAsButton;
	TextView reportButton;
	LinearLayout userHolder;
	final RingtoneListAdapter adapter;

	ViewHolder(RingtoneListAdapter adapter)
	{
		this.adapter = adapter;
	}

	/**
	 * Must run once on a freshly inflated row before any field is used. getView calls it only for
	 * new rows and then stores this holder in the view's tag.
	 */
	public void bindViews(View convertView)
	{
		titleView = (TextView) convertView.findViewById(R.id.fragment_ringtone_list_row_tv_title);
		likeButton = (TextView) convertView.findViewById(R.id.fragment_ringtone_list_row_tv_like);
		downloadButton = (TextView) convertView.findViewById(R.id.fragment_ringtone_list_row_tv_download);
		avatarView = (RoundedImageView) convertView.findViewById(R.id.fragment_ringtone_list_row_img_user);
		categoryView = (TextView) convertView.findViewById(R.id.fragment_ringtone_list_row_tv_category);
		likeCountView = (TextView) convertView.findViewById(R.id.fragment_ringtone_list_row_tv_like_count);
		downloadCountView = (TextView) convertView.findViewById(R.id.fragment_ringtone_list_row_tv_download_count);
		setAsButton = (TextView) convertView.findViewById(R.id.fragment_ringtone_list_row_tv_set_as);
		reportButton = (TextView) convertView.findViewById(R.id.fragment_ringtone_list_row_tv_report);
		userHolder = (LinearLayout) convertView.findViewById(R.id.fragment_ringtone_list_row_ll_user_holder);
		avatarView.setMutateBackground(true);
		// Typefaces are applied here and not in getView, so each row view gets them only once,
		// however often it is recycled.
		titleView.setTypeface(FontManager.getPersianTypeface(adapter.context));
		likeButton.setTypeface(FontManager.getPersianTypeface(adapter.context));
		setAsButton.setTypeface(FontManager.getPersianTypeface(adapter.context));
		downloadButton.setTypeface(FontManager.getPersianTypeface(adapter.context));
		categoryView.setTypeface(FontManager.getPersianTypeface(adapter.context));
		likeCountView.setTypeface(FontManager.getPersianTypeface(adapter.context));
		downloadCountView.setTypeface(FontManager.getPersianTypeface(adapter.context));
		reportButton.setTypeface(FontManager.getPersianTypeface(adapter.context));
	}
}
