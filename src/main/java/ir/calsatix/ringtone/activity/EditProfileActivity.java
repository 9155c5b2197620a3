/*
 * Edits the signed-in user's profile: the display name, the avatar image and an optional password
 * change. onCreate fills the name field and loads the stored avatar. The change-avatar button
 * opens the gallery, and the picked image is decoded, shown, and its path kept. The submit button
 * checks the password fields and then sends the name and the picked file, if any, to
 * UserProfile.updateProfile, with the result going to profileCallback.
 */
package ir.calsatix.ringtone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.UserProfile;
import ir.calsatix.ringtone.ui.custom.CustomToast;
import ir.calsatix.ringtone.ui.header.HeaderController;
import ir.calsatix.ringtone.util.BitmapDecoder;
import ir.calsatix.ringtone.util.FormatUtils;
import ir.calsatix.ringtone.util.DimensionHelper;
import ir.calsatix.ringtone.util.FilePathResolver;
import ir.calsatix.ringtone.util.FontManager;
import ir.calsatix.ringtone.util.ImageLoader;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

import java.io.File;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener
{
	EditText
			usernameField,
			newPassword;
	private RoundedImageView
			avatarView;
	private TextView
			usernameLabel,
			changePasswordLabel,
			avatarLabel;
	private Button
			submitButton,
			changeAvatarButton;
	private EditText
			currentPassword,
			retypePassword;
	private Callback
			profileCallback = new EditProfileCallback(this);
	Callback
			passwordCallback = new EditProfileResultCallback(this);
	/**
	 * Stays null until a gallery image is picked. It is set only in showAvatar, so a profile
	 * loaded from the stored URL is not uploaded again.
	 */
	private String avatarPath;

	/**
	 * Nothing is sent when validatePasswords fails. That method has already shown a toast giving
	 * the reason.
	 */
	private void submitProfile()
	{
		boolean validated = validatePasswords();

		if (validated)
		{
			File file = null;
			// A null file tells updateProfile that no new avatar was chosen.
			if(avatarPath != null)
				file = new File(avatarPath);
			String name = usernameField.getText().toString().trim();

			// After trim, a name made only of spaces has length 0, so the stored username is sent
			// in its place.
			if(name.length() == 0)
				name = AppPreferences.getUser(context);

			UserProfile.updateProfile(
					context,
					name,
					file,
					profileCallback
			);
		}
	}

	/**
	 * All three fields empty means no password change, which counts as valid. Otherwise the checks
	 * run in order, and the first one that fails shows its toast and returns false. For example, a
	 * correct current password with a new password of "ab cd" stops at the space check, before the
	 * format, length and match checks run.
	 */
	private boolean validatePasswords()
	{
		boolean validated = false;

		if (currentPassword.getText().toString().length() == 0 &&
				newPassword.getText().toString().length() == 0 &&
				retypePassword.getText().toString().length() == 0)
		{
			validated = true;
		}
		else if (!currentPassword.getText().toString().equals(AppPreferences.getPass(context)))
		{
			CustomToast.showText(
					context,
					R.string.toast_error_password_not_correct
			);
		}
		else if (newPassword.getText().toString().contains(" "))
		{
			CustomToast.showText(
					context,
					R.string.toast_error_new_password_has_space_char
			);
		}
		else if (!FormatUtils.isValidPassword(newPassword.getText().toString()))
		{
			CustomToast.showText(
					context,
					R.string.toast_error_not_valid_new_pass
			);
		}
		else if (newPassword.getText().length() < 4)
		{
			CustomToast.showText(
					context,
					R.string.toast_error_password_is_short
			);
		}
		else if (!newPassword.getText().toString().equals(retypePassword.getText().toString()))
		{
			CustomToast.showText(
					context,
					R.string.toast_error_new_password_not_matched
			);
		}
		else
		{
			validated = true;
		}
		return validated;
	}

	private void openGallery()
	{
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI
		);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(
				intent,
				resources.getInteger(R.integer.gallery_req_code)
		);
	}

	private void initViews()
	{
		usernameLabel = (TextView) findViewById(R.id.activity_edit_profile_tv_username);
		avatarLabel = (TextView) findViewById(R.id.activity_edit_profile_tv_avatar);
		usernameField = (EditText) findViewById(R.id.activity_edit_profile_et_username);
		changeAvatarButton = (Button) findViewById(R.id.activity_edit_profile_btn_change_avatar);
		submitButton = (Button) findViewById(R.id.activity_edit_profile_btn_submit);
		avatarView = (RoundedImageView) findViewById(R.id.activity_edit_profile_img_avatar);
		changePasswordLabel = (TextView) findViewById(R.id.activity_edit_profile_tv_change_pass);
		currentPassword = (EditText) findViewById(R.id.activity_edit_profile_et_current_pass);
		newPassword = (EditText) findViewById(R.id.activity_edit_profile_et_new_pass);
		retypePassword = (EditText) findViewById(R.id.activity_edit_profile_et_new_pass_retype);
		changePasswordLabel.setTypeface(FontManager.getPersianTypeface(context));
		currentPassword.setTypeface(FontManager.getEnglishTypeface(context));
		newPassword.setTypeface(FontManager.getEnglishTypeface(context));
		retypePassword.setTypeface(FontManager.getEnglishTypeface(context));
		avatarLabel.setTypeface(FontManager.getPersianTypeface(context));
		usernameLabel.setTypeface(FontManager.getPersianTypeface(context));
		usernameField.setTypeface(FontManager.getPersianTypeface(context));
		changeAvatarButton.setTypeface(FontManager.getPersianTypeface(context));
		submitButton.setTypeface(FontManager.getPersianTypeface(context));
		changeAvatarButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		header = new HeaderController(this);
		header.setBackMode(true);
	}

	public void showAvatar(String path)
	{
		// The target is 150 dp converted to pixels, used for both width and height. BitmapDecoder
		// gets the file with these bounds.
		int size = DimensionHelper.getInstance(context).dpToPxInt(150);
		Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(
				new File(path),
				size,
				size
		);
		avatarView.setImageBitmap(bitmap);
		avatarPath = path;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(
				requestCode,
				resultCode,
				data
		);
		// A cancelled pick, or a result for another request code, leaves the avatar and avatarPath
		// as they were.
		if (resultCode == RESULT_OK && requestCode == resources.getInteger(R.integer.gallery_req_code))
		{
			// Turns the returned content URI into a file path, which showAvatar needs in order to
			// decode the file and later upload it.
			String path = FilePathResolver.getPath(
					context,
					data.getData()
			);
			showAvatar(path);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.activity_edit_profile_btn_change_avatar:
				openGallery();
				break;
			case R.id.activity_edit_profile_btn_submit:
				submitProfile();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		initViews();
		header.setTitle(R.string.profile_edit);
		// Shows the stored profile name if there is one, else the stored username.
		String displayName = AppPreferences.getProfileName(context);

		if(displayName == null)
			displayName = AppPreferences.getUser(context);

		usernameField.setText(displayName);
		// Shows the avatar from the stored URL. avatarPath stays null, so submitting without
		// picking a new image sends no file.
		ImageLoader.loadImage(
				context,
				AppPreferences.getAvatarUrl(context),
				avatarView
		);
		usernameField.requestFocus();
	}
}
