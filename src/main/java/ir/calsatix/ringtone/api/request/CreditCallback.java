/*
 * Callback from refreshCredit that stores the fetched credit in CountPreferences and ignores every
 * other event, errors included.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.util.prefs.CountPreferences;

class CreditCallback extends Callback {
    private final Context context;

    CreditCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        // The result must be an Integer; CreditHandler supplies the parsed response body, boxed.
        CountPreferences.setCredit(context, (Integer) result);
    }
}
