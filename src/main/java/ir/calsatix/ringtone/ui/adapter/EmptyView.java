/*
 * Shows a single message: inflates its layout into itself, gives the text view the Persian
 * typeface, and lets callers replace the text.
 */
package ir.calsatix.ringtone.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FontManager;

public class EmptyView extends BaseView {

    private TextView textView;

    public EmptyView(Context context) {
        super(context);
        inflate(this.context, R.layout.layout_empty_view, this);
        initViews();
    }

    /**
     * Must run after inflation, because the text view is looked up in the inflated layout and
     * setText relies on it being found.
     */
    private void initViews() {
        textView = (TextView) findViewById(R.id.layout_empty_view_tv_text);
        textView.setTypeface(FontManager.getPersianTypeface(context));
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
