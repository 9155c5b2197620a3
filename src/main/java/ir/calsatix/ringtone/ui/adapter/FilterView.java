/*
 * Spinner of filter choices that reports the picked filter to a listener as a key string. Labels
 * come from a string array resource, and when includeAll is false the first label is left out.
 * Because of that, positions are shifted back by one before they are mapped to keys. The filter
 * icon pulses until the user first picks an entry past the top one, and that choice is remembered
 * in flag preferences so the animation stays off afterwards.
 */
package ir.calsatix.ringtone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.adapter.FilterSpinnerAdapter;
import ir.calsatix.ringtone.callback.StringCallback;
import ir.calsatix.ringtone.util.prefs.FlagPreferences;

public class FilterView extends BaseView implements AdapterView.OnItemSelectedListener {

    private Spinner spinner;
    private FilterSpinnerAdapter adapter;
    private StringCallback listener = null;
    private boolean includeAll = false;
    private ImageView icon;
    private Animation animation;

    public FilterView(Context context, boolean includeAll) {
        super(context);
        this.includeAll = includeAll;
        inflater.inflate(R.layout.layout_filter_ringtones, this);
        initViews();
        adapter = new FilterSpinnerAdapter(context);
        populateAdapter();
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
    }

    private void populateAdapter() {
        String[] labels = resources.getStringArray(R.array.filter_types_entries);
        // Starting at 1 drops the first label: with six labels and includeAll false, the spinner
        // holds five entries at positions 0 to 4.
        int start = includeAll ? 0 : 1;
        for (int i = start; i < labels.length; i++) {
            adapter.add(labels[i]);
        }
    }

    private void initViews() {
        spinner = (Spinner) findViewById(R.id.layout_filter_ringtones_spin_type);
        // The icon is only looked up when the animation starts, so it is set exactly when the flag
        // was unset at construction, which is also the only case where onItemSelected clears it.
        if (!FlagPreferences.isFilterClicked(context)){
            icon = (ImageView) findViewById(R.id.layout_filter_ringtones_img_icon);
            animation = AnimationUtils.loadAnimation(context, R.anim.filter_icon_set);
            icon.startAnimation(animation);
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            // The test uses the raw spinner position, before the shift below.
            if (position != 0 && !FlagPreferences.isFilterClicked(context)) {
                FlagPreferences.setFilterClicked(context, true);
                icon.clearAnimation();
            }

            // Without the "all" entry the spinner positions are shifted by one
            if (!includeAll) {
                position++;
            }
            // Example: with includeAll false, spinner position 2 becomes 3 and reports lastweek;
            // with includeAll true, position 0 reports null. Positions above 5 report nothing.
            switch (position){
                case 0:
                    listener.onResult(null);
                    break;
                case 1:
                    listener.onResult("lasteigth");
                    break;
                case 2:
                    listener.onResult("lastday");
                    break;
                case 3:
                    listener.onResult("lastweek");
                    break;
                case 4:
                    listener.onResult("month");
                    break;
                case 5:
                    listener.onResult("popular");
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    /**
     * Selections that happen before this is set are ignored.
     */
    public void setOnFilterSelected(StringCallback listener) {
        this.listener = listener;
    }
}
