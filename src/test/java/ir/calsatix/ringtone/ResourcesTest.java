/*
 * Opens every screen, each dialog and each kind of list row with the app's real resources and the
 * native graphics mode, so missing or broken resources fail here. The single test seeds two
 * accounts, two uploads and one like, signs in the first account, and passes one shared intent of
 * extras to every screen. Screens with lists are polled until a row view exists, which proves both
 * the layout and the data load. The main screen is drawn to a PNG before its pager switches to the
 * categories tab. The dialogs are then built on the notifications activity, shown and checked one
 * by one.
 */
package ir.calsatix.ringtone;

import static ir.calsatix.ringtone.ServerRule.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import ir.calsatix.ringtone.activity.AboutAppActivity;
import ir.calsatix.ringtone.activity.AboutUsActivity;
import ir.calsatix.ringtone.activity.AuthActivity;
import ir.calsatix.ringtone.activity.BuyCreditActivity;
import ir.calsatix.ringtone.activity.EditProfileActivity;
import ir.calsatix.ringtone.activity.HelpActivity;
import ir.calsatix.ringtone.activity.MainActivity;
import ir.calsatix.ringtone.activity.NewUserNotifActivity;
import ir.calsatix.ringtone.activity.NotifActivity;
import ir.calsatix.ringtone.activity.ProfileActivity;
import ir.calsatix.ringtone.activity.RingtoneListActivity;
import ir.calsatix.ringtone.api.request.ToneApi;
import ir.calsatix.ringtone.api.request.VersionInfo;
import ir.calsatix.ringtone.dialog.DeleteRingtoneDialog;
import ir.calsatix.ringtone.dialog.ForgetPasswordDialog;
import ir.calsatix.ringtone.dialog.LawsDialog;
import ir.calsatix.ringtone.dialog.NewVersionDialog;
import ir.calsatix.ringtone.dialog.PackDialog;
import ir.calsatix.ringtone.dialog.ProgressDialog;
import ir.calsatix.ringtone.dialog.RateUsDialog;
import ir.calsatix.ringtone.dialog.SelectDialog;
import ir.calsatix.ringtone.dialog.SetAsDialog;
import ir.calsatix.ringtone.dialog.UploadRingtoneDialog;
import ir.calsatix.ringtone.dialog.VerifySignupDialog;
import ir.calsatix.ringtone.ui.custom.CustomToast;

import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each screen of the manifest, each dialog and each list row opens with the app's resources; the
 * main screen is drawn to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The extras intent is copied and given an explicit component by package and class name, so
     * the same extras serve every screen without being altered.
     */
    private static Activity open(Class<? extends Activity> cls, Intent extras) {
        Intent intent = new Intent(extras).setClassName("ir.calsatix.ringtone", cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the view holds a view of each id (list rows appear once their data is in). */
    private static void shows(View root, int... ids) {
        for (int id : ids)
            waitFor(() -> root.findViewById(id) != null);
    }

    /**
     * Shows the dialog and idles the main looper so its queued layout runs; with no ids given,
     * only isShowing is checked.
     */
    private static void opens(Dialog dialog, int... ids) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        shows(dialog.getWindow().getDecorView(), ids);
    }

    @Test
    public void everyScreenDialogAndRowOpens() throws Exception {
        // The returned id becomes the "user_id" extra, so the profile screen below opens this
        // account's profile.
        int reza = server.account("reza");
        server.upload("Nightingale", 1);
        server.account("sara");
        server.upload("Morning bells", 2);
        // sara likes reza's ringtone, so reza has a notification
        ServerRule.call(cb -> ToneApi.likeTone(server.context, 1, cb));
        server.signIn("reza");

        // One set of extras covers every screen: a user id for the profile, plus category id 1 and
        // a title for the ringtone list.
        Intent extras = new Intent().putExtra("user_id", reza).putExtra("category_id", 1).putExtra("title", "پاپ");
        // These screens show no rows to wait for; a positive decor width shows that they were
        // inflated and laid out.
        for (Class<? extends Activity> cls : new Class[]{AuthActivity.class, BuyCreditActivity.class,
                NewUserNotifActivity.class, HelpActivity.class, AboutAppActivity.class, AboutUsActivity.class,
                EditProfileActivity.class})
            assertTrue(cls.getName(), open(cls, extras).getWindow().getDecorView().getWidth() > 0);
        // The main screen is ready once its action bar, a ringtone row and a filter spinner row
        // are all present.
        View main = open(MainActivity.class, extras).getWindow().getDecorView();
        shows(main, R.id.view_actionbar_tv_launcher, R.id.fragment_ringtone_list_row_tv_title,
                R.id.layout_filter_ringtones_spinner_row_tv_title);
        // The bitmap takes the decor view's laid-out size, which the native graphics mode gives
        // real pixels for.
        Bitmap bitmap = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        main.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // when the test runs.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((ViewPager) main.findViewById(R.id.fragment_activity_main_pager)).setCurrentItem(1);
        // Pager item 1 is the categories tab, whose rows appear once the categories load.
        shows(main, R.id.fragment_category_row_tv_title);
        shows(open(RingtoneListActivity.class, extras).getWindow().getDecorView(), R.id.fragment_ringtone_list_row_tv_title);
        shows(open(ProfileActivity.class, extras).getWindow().getDecorView(), R.id.fragment_ringtone_list_row_tv_title);
        // The notifications activity shows the like as a row, and it then serves as the context
        // for every dialog below.
        Activity notif = open(NotifActivity.class, extras);
        shows(notif.getWindow().getDecorView(), R.id.activity_notif_row_tv_username);

        opens(new DeleteRingtoneDialog(notif), R.id.dialog_alert_tv_text);
        opens(new LawsDialog(notif));
        opens(new VerifySignupDialog(notif));
        // The new-version dialog needs version data, here parsed from a minimal JSON object with
        // the four fields it reads.
        opens(new NewVersionDialog(notif, VersionInfo.fromJson(new JSONObject(
                "{\"version_code\":2,\"version_name\":\"2.0\",\"description\":\"\",\"slug\":\"ringtone\"}"))));
        opens(new ForgetPasswordDialog(notif), R.id.dialog_forget_password_et_email);
        // The upload dialog takes a Message from a main-looper handler, which the dialog is given
        // to report through.
        opens(new UploadRingtoneDialog(notif, new Handler(Looper.getMainLooper()).obtainMessage()),
                R.id.dialog_upload_ringtone_et_name);
        opens(new SetAsDialog(notif), R.id.dialog_list_row_tv_title);
        opens(new RateUsDialog(notif), R.id.dialog_list_row_tv_title);
        opens(new SelectDialog(notif), R.id.dialog_list_row_tv_title);
        opens(new PackDialog(notif, null), R.id.dialog_buy_credit_tv_title);
        // The progress dialog and the custom toast are only checked to show and hide without
        // throwing.
        ProgressDialog.showProgress(notif);
        ProgressDialog.hide(notif);
        CustomToast.showText(notif, R.string.toast_report_successfull);
    }
}
