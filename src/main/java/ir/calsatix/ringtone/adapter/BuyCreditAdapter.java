/*
 * Fills the rows of the buy-credit dialog list from RingtoneItem objects, starting from an empty
 * list that callers fill through the ArrayAdapter methods. Each row is inflated once and then
 * reused through a holder stored in the view's tag.
 */
package ir.calsatix.ringtone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.model.RingtoneItem;

import java.util.ArrayList;

public class BuyCreditAdapter extends ArrayAdapterBase {
    public BuyCreditAdapter(Context context) {
        super(context, R.layout.dialog_buy_credit_row, new ArrayList<RingtoneItem>());
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        BuyCreditHolder holder;

        // Only a new row is inflated and bound; a recycled row reuses the holder from its tag, so
        // each row's views are looked up just once.
        if (view == null) {

            holder = new BuyCreditHolder(this);

            view = layoutInflater.inflate(R.layout.dialog_buy_credit_row, null);

            holder.bindViews(view);

            view.setTag(holder);

        } else {

            holder = (BuyCreditHolder) view.getTag();
        }

        // The background is set on every bind, for new and recycled rows alike.
        holder.holderView.setBackgroundResource(R.drawable.dialog_list_selector);

        RingtoneItem item = (RingtoneItem) getItem(position);
        holder.creditView.setText(item.getTitle());
        holder.priceView.setText(item.getArtist());
        holder.titleView.setText(item.getName());
        // The item's duration value is passed as a drawable resource id, so it has to hold one.
        holder.iconView.setImageResource(item.getDuration());
        holder.hintView.setText(item.getPath());

        return view;
    }
}
