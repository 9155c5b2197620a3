/*
 * Centered progress indicator: inflates the progress-bar layout into this view, centers its
 * content, and exposes the bar so callers can change it.
 */
package ir.calsatix.ringtone.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;

import ir.calsatix.ringtone.R;

public class ProgressView extends BaseView {

    private ProgressBar progressBar;

    public ProgressView(Context context) {
        super(context);
        inflater.inflate(R.layout.progress_bar, this);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar_progress);
        setGravity(Gravity.CENTER);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
