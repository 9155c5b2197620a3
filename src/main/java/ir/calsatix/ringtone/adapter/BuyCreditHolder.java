/*
 * Caches the views of one buy-credit dialog row so BuyCreditAdapter can fill them without repeated
 * lookups. A holder is created with its owning adapter, whose context supplies the Persian
 * typeface. bindViews must run once on an inflated row before the view fields are used, since they
 * stay null until then.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FontManager;

class BuyCreditHolder {
    LinearLayout holderView;
    TextView creditView;
    TextView titleView;
    TextView priceView;

    TextView hintView;
    ImageView iconView;
    /**
     * The owning adapter supplies the context for the typeface lookups in bindViews.
     */
    final BuyCreditAdapter owner;

    BuyCreditHolder(BuyCreditAdapter owner) {
        this.owner = owner;
    }

    /**
     * Looks up each child by its id in the dialog_buy_credit row. If any text view id is missing
     * from the inflated layout, the lookup returns null and the setTypeface calls below throw.
     */
    public void bindViews(View convertView) {
        hintView = (TextView) convertView.findViewById(R.id.dialog_buy_credit_tv_hint);
        priceView = (TextView) convertView.findViewById(R.id.dialog_buy_credit_tv_price);
        titleView = (TextView) convertView.findViewById(R.id.dialog_buy_credit_tv_title);
        creditView = (TextView) convertView.findViewById(R.id.dialog_buy_credit_tv_credit_value);
        iconView = (ImageView) convertView.findViewById(R.id.dialog_buy_credit_img_icon);
        holderView = (LinearLayout) convertView.findViewById(R.id.dialog_buy_credit_ll_holder);

        // Only the four text views get the Persian typeface; the icon and the holder layout are
        // just looked up.
        creditView.setTypeface(FontManager.getPersianTypeface(owner.context));
        hintView.setTypeface(FontManager.getPersianTypeface(owner.context));
        priceView.setTypeface(FontManager.getPersianTypeface(owner.context));
        titleView.setTypeface(FontManager.getPersianTypeface(owner.context));

    }
}
