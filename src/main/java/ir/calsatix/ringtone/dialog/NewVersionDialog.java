/*
 * Announces a newer version described by VersionInfo and turns its single visible button into a
 * download button. A click goes through DownloadClickListener to openDownloadPage. That method
 * opens the store app's details page for this package when the store app is installed, and
 * otherwise a web download page for the version's slug.
 */
package ir.calsatix.ringtone.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.request.VersionInfo;
import ir.calsatix.ringtone.util.AppUtils;

public class NewVersionDialog extends TwoButtonDialog {
    /**
     * Field initializers run after the TwoButtonDialog constructor returns, so this listener
     * already exists when the constructor body installs it.
     */
    private View.OnClickListener downloadListener = new DownloadClickListener(this);
    private VersionInfo newVersion;

    public NewVersionDialog(Context context, VersionInfo newVersion) {
        super(context);
        this.newVersion = newVersion;
        // Html.fromHtml renders the br tags as line breaks, and the version description is
        // inserted as HTML too.
        setStyledMessage(Html.fromHtml(resources.getString(R.string.new_version_released)
                + "<br>" + resources.getString(R.string.app_name_fa) + " " + resources.getString(R.string.version) + " "
                + newVersion.getVersionName() + "<br><br>" + newVersion.getDescription()));
        setSubmitVisible(false);
        // the cancel button serves as the download button
        setCancelListener(downloadListener);
        setCancelText(resources.getString(R.string.download));
    }


    final void openDownloadPage() {
        String bazaarUrl = "bazaar://details?id=" + context.getPackageName();
        String storeUrl = "http://app-downloads.example/" + newVersion.getSlug();
        // The installed-app check picks the deep link; without the store app the web page is used
        // instead.
        openUrl(AppUtils.isAppInstalled(context, "com.farsitel.bazaar") ? bazaarUrl : storeUrl);
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
