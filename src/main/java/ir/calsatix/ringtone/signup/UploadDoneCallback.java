/*
 * Given to the upload dialog as its upload listener. On a true result, it clears the screen back
 * to the no-file state and reloads the user's credit.
 */
package ir.calsatix.ringtone.signup;

import ir.calsatix.ringtone.api.request.CreditApi;
import ir.calsatix.ringtone.callback.ObjectCallback;

class UploadDoneCallback implements ObjectCallback {
	final UploadFragment screen;

	UploadDoneCallback(UploadFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onSelected(Object result) {
		// The result must be a Boolean, and a null result throws on unboxing. Only true refreshes
		// the screen and credit.
		if ((Boolean) result) {
			screen.refresh();
			CreditApi.refreshCredit(screen.context);
		}
	}
}
