package ir.calsatix.ringtone.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import ir.calsatix.ringtone.adapter.CategoryListAdapter;
import ir.calsatix.ringtone.callback.ObjectCallback;
import ir.calsatix.ringtone.ui.adapter.ProgressView;

/**
 * Category picker. Tapping a row reports that item to the listener, if one is set, and always
 * closes the dialog.
 */
public class SelectDialog extends ListBaseDialog implements
        AdapterView.OnItemClickListener {
    protected ProgressView footerView;
    private CategoryListAdapter adapter;
    private ObjectCallback listener;

    public SelectDialog(Context context) {
        super(context);
        listView.setOnItemClickListener(this);
        footerView = new ProgressView(this.context);
        adapter = new CategoryListAdapter(context, footerView);
        // The footer is added before setAdapter because older Android versions throw if a footer
        // is added after the adapter. It is not selectable, so only categories can be picked.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
    }

    public void setListener(ObjectCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            listener.onSelected(adapter.getItem(position));
        }
        dismiss();
    }
}
