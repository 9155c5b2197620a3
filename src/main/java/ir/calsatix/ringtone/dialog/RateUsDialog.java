/*
 * Asks the user to rate the app, offering rate now, later and already rated under a title header.
 * Any choice, and a back press, closes the dialog and finishes the host Activity, so the context
 * must be an Activity. Rate now opens the store page when a store id is known. Rate now and
 * already rated both store false through FlagPreferences.setRateUsStatus, and later stores
 * nothing.
 */
package ir.calsatix.ringtone.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.adapter.SimpleListAdapter;
import ir.calsatix.ringtone.model.NamedItem;
import ir.calsatix.ringtone.util.AppUtils;
import ir.calsatix.ringtone.util.DimensionHelper;
import ir.calsatix.ringtone.util.FontManager;
import ir.calsatix.ringtone.util.prefs.FlagPreferences;

public class RateUsDialog extends ListBaseDialog implements AdapterView.OnItemClickListener {
    private SimpleListAdapter adapter = new SimpleListAdapter(context);

    public RateUsDialog(Context context) {
        super(context);
        // The header is added before setAdapter, since older Android versions throw when a header
        // is added after the adapter is set.
        addHeader();
        listView.setAdapter(adapter);
        addItems();
        listView.setOnItemClickListener(this);
    }

    private void addHeader() {
        TextView header = new TextView(context);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        header.setText(R.string.rate_us_title);
        header.setTypeface(FontManager.getPersianTypeface(context));
        // Passing false as isSelectable keeps taps on the title from reaching onItemClick.
        listView.addHeaderView(header, null, false);
        // 5 dp is converted to pixels for the screen density, so at density 2 the padding is 10 px
        // on every side.
        int padding = DimensionHelper.getInstance(context).dpToPxInt(5);
        header.setTextColor(Color.MAGENTA);
        header.setPadding(padding, padding, padding, padding);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        header.setGravity(Gravity.CENTER);
    }


    public static void showDialog(Context context) {
        RateUsDialog dialog = new RateUsDialog(context);
        dialog.show();
    }

    private void addItems() {
        NamedItem item1 = new NamedItem();
        item1.setName(resources.getString(R.string.rate_us_rate_now));
        adapter.add(item1);

        NamedItem item2 = new NamedItem();
        item2.setName(resources.getString(R.string.rate_us_rate_later));
        adapter.add(item2);

        NamedItem item3 = new NamedItem();
        item3.setName(resources.getString(R.string.rate_us_already_rated));
        adapter.add(item3);
    }

    private void openStore() {
        // When no store id is available nothing opens, but onItemClick still stores the rate-us
        // status afterwards.
        if (AppUtils.getBazaarId(context) != null) {
            String scheme = "bazaar://details?id=" + AppUtils.getBazaarId(context);
            Intent i = new Intent(Intent.ACTION_EDIT, Uri.parse(scheme));
            context.startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((Activity) context).finish();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        dismiss();
        ((Activity) context).finish();
        // position 0 is the header, so list items start at 1
        switch (position) {
            case 1:
                openStore();
                FlagPreferences.setRateUsStatus(context, false);
                break;
            case 3:
                FlagPreferences.setRateUsStatus(context, false);
                break;
        }
    }
}
