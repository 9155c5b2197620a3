/*
 * Shows the new-user gift dialog over a screen that uses the buy-credit layout. Its cancel
 * listener, NewUserDismissListener, clears the new-user state and closes this activity.
 */
package ir.calsatix.ringtone.activity;

import android.os.Bundle;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.dialog.NewUserGiftDialog;

public class NewUserNotifActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_credit);
        final NewUserGiftDialog newUserGiftDialog = new NewUserGiftDialog(context);
        newUserGiftDialog.show();
        newUserGiftDialog.setCancelListener(new NewUserDismissListener(this, newUserGiftDialog));
    }
}
