/*
 * Credit purchase screen. On creation it restores earlier purchases through BillingManager,
 * reporting to purchaseCallback, and reads the "zero_credit" extra, which defaults to false.
 * showCreditDialog opens a PackDialog that sends purchase results to billingListener. Results from
 * other activities go through the billing helper, and the screen closes after any result.
 */
package ir.calsatix.ringtone.activity;

import android.content.Intent;
import android.os.Bundle;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.billing.BillingManager;
import ir.calsatix.ringtone.billing.PurchaseResultListener;
import ir.calsatix.ringtone.dialog.PackDialog;

public class BuyCreditActivity extends BaseActivity
{
	public final int defaultCredit = 0;
	private boolean zeroCredit = false;
	Callback purchaseCallback = new BuyCreditCallback(this);
	PurchaseResultListener billingListener = new PurchaseListener(this);

	//show dialog
	protected void showCreditDialog()
	{
		PackDialog d = new PackDialog(context, billingListener);
		d.setCanceledOnTouchOutside(false);
		// The key listener, together with setCanceledOnTouchOutside(false), keeps the user from
		// dismissing the dialog.
		d.setOnKeyListener(new BuyCreditKeyListener(this));
				//prevent user from canceling dialog
		d.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// super is reached only for the billing request code when the helper returns false. Any
		// other request code skips super.
		if (requestCode == resources.getInteger(R.integer.iab_req_code)
				&&
				!BillingManager.getHelper(context).handleActivityResult(
						requestCode,
						resultCode,
						data
				))
		{
			super.onActivityResult(
					requestCode,
					resultCode,
					data
			);
		}
		// Runs for every request code and result, so any returning activity closes this screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_credit);
		BillingManager.restoreAll(
				context,
				purchaseCallback
		);
		if (getIntent().getExtras() != null)
		{
			zeroCredit = getIntent().getExtras().getBoolean(
					"zero_credit",
					false
			);
		}
	}
}
