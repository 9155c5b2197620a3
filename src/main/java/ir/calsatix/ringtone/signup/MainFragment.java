package ir.calsatix.ringtone.signup;

import android.os.Bundle;
import android.view.View;

import ir.calsatix.ringtone.callback.StringCallback;
import ir.calsatix.ringtone.ui.adapter.FilterView;

public class MainFragment extends FilterableRingtoneListFragment implements StringCallback {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The filter view and filter key are assigned before setupFilterView() runs. The key is
        // kept exactly as written.
        filterView = new FilterView(context, false);
        filter = "lasteigth";
        setupFilterView();
    }
}
