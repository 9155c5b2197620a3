/*
 * Lets the user choose which system sound to set. Rows for default ringtone, default notification
 * and alarm are added in that order. onItemClick dismisses the dialog, maps the tapped row's title
 * resource id to the matching RingtoneManager type constant and passes it, boxed as an Integer, to
 * the listener set through setListener. With no listener set, a tap only closes the dialog.
 */
package ir.calsatix.ringtone.dialog;

import android.content.Context;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.AdapterView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.adapter.DialogListAdapter;
import ir.calsatix.ringtone.callback.ObjectCallback;
import ir.calsatix.ringtone.model.ResourceItem;

public class SetAsDialog extends ListBaseDialog implements
        AdapterView.OnItemClickListener {
    protected DialogListAdapter adapter = new DialogListAdapter(context);
    private ObjectCallback listener;

    public SetAsDialog(Context context) {
        super(context);
        listView.setAdapter(adapter);
        addItems();
        listView.setOnItemClickListener(this);
    }

    private void addItems() {
        ResourceItem item1 = new ResourceItem(context);
        item1.setEnabled(false);
        // The title resource id also identifies the row in onItemClick, so every row needs a
        // distinct id.
        item1.setTitleResId(R.string.set_as_item_defalut_ringtone);
        adapter.add(item1);

        ResourceItem item2 = new ResourceItem(context);
        item2.setEnabled(false);
        item2.setTitleResId(R.string.set_as_item_defalut_notification);
        adapter.add(item2);

        ResourceItem item3 = new ResourceItem(context);
        item3.setEnabled(false);
        item3.setTitleResId(R.string.set_as_item_alarm_ringtone);
        adapter.add(item3);
    }

    public void setListener(ObjectCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        dismiss();
        // This list has no header or footer, so position indexes the adapter directly.
        ResourceItem item = (ResourceItem) adapter.getItem(position);
        switch (item.getTitleResId()) {
            case R.string.set_as_item_defalut_ringtone:
                if (listener != null) {
                    listener.onSelected(RingtoneManager.TYPE_RINGTONE);
                }
                break;
            case R.string.set_as_item_defalut_notification:
                if (listener != null) {
                    listener.onSelected(RingtoneManager.TYPE_NOTIFICATION);
                }
                break;
            case R.string.set_as_item_alarm_ringtone:
                if (listener != null) {
                    listener.onSelected(RingtoneManager.TYPE_ALARM);
                }
                break;
        }

    }
}
