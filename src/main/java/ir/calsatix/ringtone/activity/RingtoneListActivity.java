/*
 * Hosts one ringtone list fragment under a back-mode header titled with the "title" extra. When
 * "is_from_notif" is true it uses a plain RingtoneListFragment, and otherwise a
 * FilterableRingtoneListFragment. Either one receives the category and ringtone ids from the
 * intent as its arguments.
 */
package ir.calsatix.ringtone.activity;

import android.os.Bundle;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.signup.FilterableRingtoneListFragment;
import ir.calsatix.ringtone.signup.RingtoneListFragment;
import ir.calsatix.ringtone.ui.header.HeaderController;

public class RingtoneListActivity extends BaseActivity {

    private RingtoneListFragment listFragment;

    private int categoryId;
    /**
     * The -1 is always overwritten in onCreate; if "ringtone_id" is absent, getInt returns 0, not
     * -1.
     */
    private int ringtoneId = -1;
    private String title;
    private boolean isFromNotif = false;

    private void initViews() {

        header = new HeaderController(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);
        initViews();
        // getExtras() is used without a null check, so the intent must carry extras; a missing
        // "is_from_notif" reads as false, so the filterable list is chosen.
        isFromNotif = getIntent().getExtras().getBoolean("is_from_notif");
        title = getIntent().getExtras().getString("title");
        categoryId = getIntent().getExtras().getInt("category_id");
        ringtoneId = getIntent().getExtras().getInt("ringtone_id");

        if (isFromNotif)
            listFragment = new RingtoneListFragment();
        else
            listFragment = new FilterableRingtoneListFragment();

        final Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        args.putInt("ringtone_id", ringtoneId);
        listFragment.setArguments(args);
        header.setBackMode(true);
        header.setTitle(title);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_activity_ringone_list_fragment_holder, listFragment).commit();
    }
}
