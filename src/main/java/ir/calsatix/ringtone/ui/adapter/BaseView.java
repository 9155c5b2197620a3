/*
 * Base for the app's custom layouts: a LinearLayout that keeps its construction context, plus that
 * context's resources and layout inflater, so subclasses can inflate and style their children in
 * their constructors.
 */
package ir.calsatix.ringtone.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class BaseView extends LinearLayout {

    protected Context context;
    protected Resources resources;
    protected LayoutInflater inflater;

    public BaseView(Context context) {
        super(context);
        this.context = context;
        this.resources = this.context.getResources();
        this.inflater = LayoutInflater.from(this.context);
    }
}
