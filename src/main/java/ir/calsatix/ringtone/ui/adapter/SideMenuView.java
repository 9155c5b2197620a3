/*
 * Sliding side menu with a profile header and entries for sign-in or sign-out, help, and the about
 * pages. The header holds the username, avatar, credit and a buy-credit button. It is added to the
 * list only when a stored token is non-empty, and headerOffset records that shift so list clicks
 * map back to adapter items. Every click first toggles the sliding menu, then launches the chosen
 * screen. The profile is refreshed at construction and each time the menu opens, and the credit
 * count is filled in asynchronously.
 */
package ir.calsatix.ringtone.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.makeramen.RoundedImageView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.activity.AboutAppActivity;
import ir.calsatix.ringtone.activity.AboutUsActivity;
import ir.calsatix.ringtone.activity.AuthActivity;
import ir.calsatix.ringtone.activity.BuyCreditActivity;
import ir.calsatix.ringtone.activity.HelpActivity;
import ir.calsatix.ringtone.adapter.MenuAdapter;
import ir.calsatix.ringtone.billing.BillingManager;
import ir.calsatix.ringtone.util.ActivityLauncher;
import ir.calsatix.ringtone.util.FontManager;
import ir.calsatix.ringtone.util.ImageLoader;
import ir.calsatix.ringtone.util.prefs.AppPreferences;
import ir.calsatix.ringtone.util.prefs.CountPreferences;

public class SideMenuView extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener, SlidingMenu.OnOpenedListener {

    private ListView listView;
    private LinearLayout header;
    private TextView usernameText;
    private RoundedImageView avatar;
    private Button buyCreditButton;
    private MenuAdapter menuAdapter;
    private SlidingMenu slidingMenu;
    /**
     * 1 when the header occupies list position 0, otherwise 0; subtracted from clicked list
     * positions.
     */
    private int headerOffset = 0;
    TextView creditText;

    public SideMenuView(Context context, SlidingMenu slidingMenu) {
        super(context);

        inflater.inflate(R.layout.layout_menu, this);

        initViews();

        this.slidingMenu = slidingMenu;

        menuAdapter = new MenuAdapter(context);

        // The header is added before setAdapter, since ListView on older platforms only accepts
        // header views added first. It is passed as not selectable, so it raises no item clicks.
        // Its presence depends on the token, not on isLoggedIn.
        if (AppPreferences.getToken(context).length() > 0) {
            listView.addHeaderView(header, null, false);
            headerOffset = 1;
        }

        listView.setAdapter(menuAdapter);
        addMenuItems();
        listView.setOnItemClickListener(this);

        header.setOnClickListener(this);
        buyCreditButton.setOnClickListener(this);

        usernameText.setText(AppPreferences.getUser(context));

        ImageLoader.loadImage(context, AppPreferences.getAvatarUrl(context), avatar);

        this.slidingMenu.setOnOpenedListener(this);
        refreshProfile();
    }

    /**
     * Adapter items are string resource ids, shown in this order; the first entry is sign-out when
     * logged in and sign-in otherwise.
     */
    private void addMenuItems() {
        if (AppPreferences.isLoggedIn(context)) {
            menuAdapter.add(R.string.menu_sign_out);
        } else {
            menuAdapter.add(R.string.menu_sign_in);
        }
        menuAdapter.add(R.string.menu_help);
        menuAdapter.add(R.string.menu_about_app);
        menuAdapter.add(R.string.menu_about_us);
    }

    /**
     * Does nothing when logged out. The credit count arrives later through MenuCreditCallback.
     */
    private void refreshProfile() {
        if (AppPreferences.isLoggedIn(context)) {
            usernameText.setText(AppPreferences.getUser(context));
            ImageLoader.loadImage(context, AppPreferences.getAvatarUrl(context), avatar);
            CountPreferences.getCountAsync(context, new MenuCreditCallback(this));
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.layout_menu_list);
        // Inflated with no parent because it is attached later as a list header, not inside this
        // layout.
        header = (LinearLayout) inflater.inflate(R.layout.layout_menu_header, null);
        creditText = (TextView) header.findViewById(R.id.layout_menu_header_tv_credit);
        usernameText = (TextView) header.findViewById(R.id.layout_menu_header_tv_username);
        avatar = (RoundedImageView) header.findViewById(R.id.layout_menu_header_img_avatar);
        buyCreditButton = (Button) header.findViewById(R.id.layout_menu_header_btn_buy_credit);

        buyCreditButton.setTypeface(FontManager.getPersianTypeface(context));
        creditText.setTypeface(FontManager.getPersianTypeface(context));
        usernameText.setTypeface(FontManager.getPersianTypeface(context));
    }

    private void openProfile() {
        ActivityLauncher.openProfile(context, AppPreferences.getId(context));
    }

    @Override
    public void onClick(View v) {
        slidingMenu.toggle();

        // Tapping the header opens the user's own profile; the buy-credit button opens the
        // purchase screen.
        if (v.getId() == header.getId()){
            openProfile();
        } else {
            switch (v.getId()) {
                case R.id.layout_menu_header_btn_buy_credit:
                    ActivityLauncher.launch(context, BuyCreditActivity.class);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        slidingMenu.toggle();

        // The clicked label's resource id picks the action. Example: with the header present, list
        // position 1 maps to adapter item 0.
        switch ((Integer) menuAdapter.getItem(position - headerOffset)) {
            case R.string.menu_help:
                ActivityLauncher.launch(context, HelpActivity.class);
                break;
            case R.string.menu_about_app:
                ActivityLauncher.launch(context, AboutAppActivity.class);
                break;
            case R.string.menu_sign_in:
                ActivityLauncher.launch(context, AuthActivity.class);
                break;
            // Sign-out clears stored preferences, releases billing, finishes the hosting activity
            // and opens sign-in; the cast requires the context to be an Activity.
            case R.string.menu_sign_out:
                AppPreferences.clearPreferences(context);
                BillingManager.dispose();
                ((Activity) context).finish();
                ActivityLauncher.launch(context, AuthActivity.class);
                break;
            case R.string.menu_about_us:
                ActivityLauncher.launch(context, AboutUsActivity.class);
                break;
        }
    }

    /**
     * Refreshing on each open lets login, avatar and credit changes made elsewhere show up.
     */
    @Override
    public void onOpened() {
        refreshProfile();
    }
}
