/*
 * Shows in the side menu's credit text the count that a request delivers, and shows a toast with
 * the message when it fails. It reads resources, creditText and context straight from the
 * SideMenuView it was given.
 */
package ir.calsatix.ringtone.ui.adapter;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.ui.custom.CustomToast;

/**
 * Writes the credit count into the menu header. The result must be an Integer and is shown as
 * "label : count ringtone-word".
 */
class MenuCreditCallback extends Callback {

    final SideMenuView view;

    MenuCreditCallback(SideMenuView view) {
        this.view = view;
    }

    @Override
    public void onResult(Object object) {
        super.onResult(object);
        String creditTxt = view.resources.getString(R.string.profile_credit);
        // The cast throws ClassCastException for any other type. A null result becomes "null"
        // because an Integer argument picks String.valueOf(Object).
        String count = String.valueOf((Integer) object);
        String ringtone = view.resources.getString(R.string.ringtone);
        // With a credit of 5 the text is the label, then " : 5 ", then the ringtone word.
        view.creditText.setText(creditTxt + " : " + count + " " + ringtone);
    }

    @Override
    public void onError(String message) {
        super.onError(message);
        CustomToast.showMessage(view.context, message);
    }
}
