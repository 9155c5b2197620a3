package ir.calsatix.ringtone.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ir.calsatix.ringtone.ui.header.HeaderController;

/**
 * Base for the app's screens. Subclasses assign header in their own setup, so it stays null
 * until then.
 */
public class BaseActivity extends FragmentActivity {

    protected HeaderController header;
    protected Context context;
    protected Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        resources = getResources();
        // Every subclass is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
