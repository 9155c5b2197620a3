package ir.calsatix.ringtone.dialog;

import android.content.Context;
import android.widget.ListView;

import ir.calsatix.ringtone.R;

/**
 * Base for list dialogs. listView is bound before any subclass constructor body runs.
 */
public class ListBaseDialog extends BaseDialog {
    protected ListView listView;

    public ListBaseDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_list);
        bindListView();
    }

    /**
     * Private, so no subclass method overrides it, and this call always binds listView.
     */
    private void bindListView() {
        listView = (ListView) findViewById(R.id.dialog_set_as_list);
    }
}
