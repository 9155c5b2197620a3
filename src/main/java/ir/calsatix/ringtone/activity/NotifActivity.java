/*
 * Lists notifications in a pull-to-refresh list under a back-mode header titled with the
 * notifications string. initViews gives the list an empty view and a progress footer. onCreate
 * then passes the refresh layout and footer to NotificationAdapter and sets it as the list's
 * adapter.
 */
package ir.calsatix.ringtone.activity;

import android.os.Bundle;
import android.widget.ListView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.adapter.NotificationAdapter;
import ir.calsatix.ringtone.ui.adapter.EmptyView;
import ir.calsatix.ringtone.ui.adapter.ProgressView;
import ir.calsatix.ringtone.ui.custom.CustomPullToRefresh;
import ir.calsatix.ringtone.ui.header.HeaderController;

public class NotifActivity extends BaseActivity {

    private CustomPullToRefresh refreshLayout;
    private ProgressView footerView;
    private EmptyView emptyView;

    private NotificationAdapter notifAdapter;

    private void initViews() {

        refreshLayout = (CustomPullToRefresh) findViewById(R.id.activity_notif_list_notifs);
        header = new HeaderController(this);
        header.setBackMode(true);
        footerView = new ProgressView(context);
        emptyView = new EmptyView(context);
        // The empty view carries the in-progress text, so a list with no rows reads as still
        // loading, not as having no notifications.
        emptyView.setText(resources.getString(R.string.download_in_progress));
        final ListView listView = refreshLayout.getRefreshableView();
        listView.setEmptyView(emptyView);
        // initViews runs before setAdapter in onCreate, so the footer is already in place when the
        // adapter is set.
        listView.addFooterView(footerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif);
        initViews();
        notifAdapter = new NotificationAdapter(context, refreshLayout, footerView);
        refreshLayout.setAdapter(notifAdapter);
        header.setTitle(R.string.notifications);
    }
}
