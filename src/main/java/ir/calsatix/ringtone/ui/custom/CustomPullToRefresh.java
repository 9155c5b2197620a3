/*
 * Configures the pull-to-refresh list's loading header once, right after the library's constructor
 * runs: it hides the library's indicator, sets the Persian typeface, and puts in the app's own
 * stage labels and refresh drawable. Every constructor ends with the same setup call, so the
 * header looks the same whether the view is inflated from XML or built in code.
 */
package ir.calsatix.ringtone.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FontManager;

public class CustomPullToRefresh extends PullToRefreshListView {

    public CustomPullToRefresh(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        setupLoadingLayout(context);
    }

    public CustomPullToRefresh(Context context, Mode mode) {
        super(context, mode);
        setupLoadingLayout(context);
    }

    public CustomPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLoadingLayout(context);
    }

    public CustomPullToRefresh(Context context) {
        super(context);
        setupLoadingLayout(context);
    }

    private void setupLoadingLayout(Context context) {
        // Hides the library's pull indicator, so the loading header is the only feedback while
        // pulling.
        setShowIndicator(false);
        getLoadingLayoutProxy().setTextTypeface(FontManager.getPersianTypeface(context));
        // The labels' colour, main_header_title_inactive, comes from ptrHeaderTextColor in the
        // layouts: the library's proxy has no text colour setter.
        // These three labels cover the pulling, refreshing and release-to-refresh stages.
        getLoadingLayoutProxy().setPullLabel(
                context.getResources().getString(
                        R.string.pull_to_refresh_pull));
        getLoadingLayoutProxy().setRefreshingLabel(
                context.getResources().getString(
                        R.string.pull_to_refresh_refresh));
        getLoadingLayoutProxy().setReleaseLabel(
                context.getResources()
                        .getString(R.string.pull_to_refresh_release));
        // The proxy applies ic_refresh to the loading layouts it covers, in place of the library's
        // default image.
        getLoadingLayoutProxy().setLoadingDrawable(
                context.getResources()
                        .getDrawable(R.drawable.ic_refresh));
    }
}
