/*
 * Shows one user's profile, chosen by the "user_id" intent extra. onCreate reads the id, sets up
 * the views and calls loadProfile. ProfileLoadCallback then fills the avatar and counts through
 * bindProfile and places that user's ringtone list in the fragment holder. The edit and buy-credit
 * buttons stay visible only when the id equals the one stored in AppPreferences. A successful
 * return from EditProfileActivity starts a five-second ProfileRefreshTimer, which calls
 * loadProfile again.
 */
package ir.calsatix.ringtone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.request.UserProfile;
import ir.calsatix.ringtone.dialog.ProgressDialog;
import ir.calsatix.ringtone.signup.FilterableRingtoneListFragment;
import ir.calsatix.ringtone.ui.header.HeaderController;
import ir.calsatix.ringtone.util.ActivityLauncher;
import ir.calsatix.ringtone.util.FontManager;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    private TextView usernameView;
    private TextView creditTitle;
    private TextView creditView;
    private TextView likeCountTitle;
    private TextView likeCountView;
    private TextView postCountTitle;
    private TextView postCountView;
    private TextView scoreTitle;
    private TextView scoreView;
    private Button buyCreditButton;
    private Button editButton;

    /**
     * Package-visible because ProfileLoadCallback reads both: the avatar view to load the image
     * into, and the id to tell whether this is the stored user's own profile.
     */
    RoundedImageView avatarView;
    int userId;

    /**
     * Shows the progress dialog before the request, and ProfileLoadCallback hides it on both
     * result and error. It is called from onCreate and again by ProfileRefreshTimer after an edit.
     */
    final void loadProfile() {

        ProgressDialog.showProgress(context);
        UserProfile.fetchUser(context, userId, new ProfileLoadCallback(this));
    }

    private void initViews() {

        header = new HeaderController(this);
        avatarView = (RoundedImageView) findViewById(R.id.activity_profile_img_avatar);
        usernameView = (TextView) findViewById(R.id.activity_profile_tv_username);
        creditTitle = (TextView) findViewById(R.id.activity_profile_tv_credit_title);
        creditView = (TextView) findViewById(R.id.activity_profile_tv_credit_value);
        likeCountTitle = (TextView) findViewById(R.id.activity_profile_tv_like_count_title);
        likeCountView = (TextView) findViewById(R.id.activity_profile_tv_like_count_value);
        postCountTitle = (TextView) findViewById(R.id.activity_profile_tv_post_count_title);
        postCountView = (TextView) findViewById(R.id.activity_profile_tv_post_count_value);
        scoreTitle = (TextView) findViewById(R.id.activity_profile_tv_score_title);
        scoreView = (TextView) findViewById(R.id.activity_profile_tv_score_value);
        buyCreditButton = (Button) findViewById(R.id.activity_profile_btn_buy_credit);
        editButton = (Button) findViewById(R.id.activity_profile_btn_edit);
        // Every title, value, name and button on the screen uses the Persian typeface from
        // FontManager.
        usernameView.setTypeface(FontManager.getPersianTypeface(context));
        buyCreditButton.setTypeface(FontManager.getPersianTypeface(context));
        editButton.setTypeface(FontManager.getPersianTypeface(context));
        creditTitle.setTypeface(FontManager.getPersianTypeface(context));
        creditView.setTypeface(FontManager.getPersianTypeface(context));
        likeCountTitle.setTypeface(FontManager.getPersianTypeface(context));
        likeCountView.setTypeface(FontManager.getPersianTypeface(context));
        postCountTitle.setTypeface(FontManager.getPersianTypeface(context));
        postCountView.setTypeface(FontManager.getPersianTypeface(context));
        scoreTitle.setTypeface(FontManager.getPersianTypeface(context));
        scoreView.setTypeface(FontManager.getPersianTypeface(context));
        header.setBackMode(true);
        header.setTitle(R.string.profile);

        // only the owner of the profile may edit it or buy credit
        if (userId != AppPreferences.getId(context)) {
            buyCreditButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }

        // Listeners are set on both buttons even when they are hidden; a GONE view receives no
        // clicks, so no extra check is needed in onClick.
        editButton.setOnClickListener(this);
        buyCreditButton.setOnClickListener(this);
    }

    /**
     * The list is filtered by the same "user_id" argument. replace() is used so that a reload
     * after an edit swaps in a new list instead of stacking a second one in the holder.
     */
    protected void showUserRingtones() {

        final FilterableRingtoneListFragment listFragment = new FilterableRingtoneListFragment();
        final Bundle args = new Bundle();
        args.putInt("user_id", userId);
        listFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_profile_frag_holder, listFragment).commit();
    }

    /**
     * Writes credit, like, post and score counts as plain decimal strings. It must run after
     * initViews, because it writes into the views found there.
     */
    protected void bindProfile(final UserProfile userProfile) {

        usernameView.setText(userProfile.getDisplayName());
        creditView.setText(String.valueOf(userProfile.getCredit()));
        likeCountView.setText(String.valueOf(userProfile.getLikeCount()));
        postCountView.setText(String.valueOf(userProfile.getPostCount()));
        scoreView.setText(String.valueOf(userProfile.getScore()));
        creditView.setText(String.valueOf(userProfile.getCredit()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // reload the profile a few seconds after a successful edit
        if (resultCode == RESULT_OK && requestCode == resources.getInteger(R.integer.edit_profie_req_code)) {
            // The progress dialog stays up for the whole wait; loadProfile shows it again and
            // ProfileLoadCallback hides it when the reload ends.
            ProgressDialog.showProgress(context);
            // With the interval equal to the total of 5000 ms, onTick has no work to do and
            // onFinish fires once, after five seconds, to call loadProfile.
            new ProfileRefreshTimer(this, 5000, 5000).start();
        }
    }

    @Override
    public void onClick(View view) {

        // Buy credit is a plain launch. Edit is launched for a result under the
        // edit_profie_req_code request code, which onActivityResult compares against before
        // reloading.
        switch (view.getId()) {
            case R.id.activity_profile_btn_buy_credit:
                ActivityLauncher.launch(context, BuyCreditActivity.class);
                break;
            case R.id.activity_profile_btn_edit:
                ActivityLauncher.launchForResult(this, EditProfileActivity.class, resources.getInteger(R.integer.edit_profie_req_code));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // getExtras() is used without a null check, so the launching intent must carry extras; if
        // "user_id" is absent, getInt returns 0.
        userId = getIntent().getExtras().getInt("user_id");
        // userId is read before initViews because initViews compares it with the stored id to hide
        // the owner-only buttons.
        initViews();
        loadProfile();
    }
}
