/*
 * Collects a name and a category for a ringtone, then drives its save and its upload. submit
 * checks both, sends the trimmed name through the caller's Message, disables the inputs and shows
 * the saving row. The caller then passes the saved file to onFileSaved, which marks saving done
 * and starts the upload. UploadCallback reports the upload's progress and, on success, calls
 * onUploadSuccess, which notifies the upload listener and dismisses. The package-private fields
 * are shared with CategorySelectedCallback and UploadCallback.
 */
package ir.calsatix.ringtone.dialog;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.callback.ObjectCallback;
import ir.calsatix.ringtone.model.Counter;
import ir.calsatix.ringtone.util.DimensionHelper;
import ir.calsatix.ringtone.util.ErrorLogger;
import ir.calsatix.ringtone.util.FontManager;
import ir.calsatix.ringtone.ui.custom.CustomToast;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadRingtoneDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Package-private so that UploadCallback can toggle it along with uploadingIcon and
     * uploadingText.
     */
    ProgressBar progressBar;
    ImageView uploadingIcon;
    TextView categoryView;
    TextView uploadingText;
    /**
     * Null until a category is picked through SelectDialog, and submit refuses to proceed while it
     * is null.
     */
    Counter category = null;
    private ImageView savingIcon;
    private TextView savingText;
    private EditText nameField;
    private Button submitButton;
    private TextView nameLabel;
    /**
     * Supplied by the caller; submit stores the name in its obj field and sends it to its target.
     */
    private Message message;
    private ObjectCallback uploadListener;
    private File file = null;

    public UploadRingtoneDialog(Context context, Message message) {
        super(context);
        setContentView(R.layout.dialog_upload_ringtone);
        setupWindow();
        this.message = message;
        // BaseDialog enables closing on outside touch, and this turns it off so a stray tap cannot
        // close the dialog while saving or uploading.
        setCanceledOnTouchOutside(false);
        bindViews();
        submitButton.setOnClickListener(this);
        categoryView.setOnClickListener(this);
    }

    private void setupWindow() {
        LayoutParams params = getWindow().getAttributes();
        // Sets 240 dp, converted to pixels, on the width field of the window's attribute object;
        // at density 2 that is 480 px.
        params.width = DimensionHelper.getInstance(context).dpToPxInt(240);
    }

    private void setInputsEnabled(boolean enabled) {
        nameField.setEnabled(enabled);
        submitButton.setEnabled(enabled);
        categoryView.setEnabled(enabled);
    }

    private void pickCategory() {
        // show runs before setListener, but a selection needs a user tap, so the listener is in
        // place before any pick can arrive.
        SelectDialog dialog = new SelectDialog(context);
        dialog.show();
        dialog.setListener(new CategorySelectedCallback(this));
    }

    private void setProgressVisible(int visibility) {
        progressBar.setVisibility(visibility);
        uploadingText.setVisibility(visibility);
    }

    private void submit() {
        // A name made only of spaces counts as empty, because "  " trims to length 0.
        if (nameField.getText().toString().trim().length() == 0) {
            CustomToast.showText(context, R.string.toast_error_empty_file_name);
        } else if (this.category == null) {
            CustomToast.showText(context, R.string.toast_error_empty_category);
        } else {
            sendNameToHandler();
            // Inputs are disabled right after sending, so a second tap cannot send the same
            // Message again.
            setInputsEnabled(false);
            setSavingVisible(View.VISIBLE);
        }
    }

    private void setSavingVisible(int visible) {
        savingIcon.setVisibility(visible);
        savingText.setVisibility(visible);
    }

    private void sendNameToHandler() {
        // The same trimmed text is used again as the upload's name in uploadFile.
        message.obj = nameField.getText().toString().trim();
        message.sendToTarget();
    }

    private void uploadFile() throws FileNotFoundException {
        // This needs both file and category set; it is reached only from onFileSaved, after submit
        // has checked the category.
        Ringtone.uploadRingtone(context, this.file, nameField.getText().toString().trim(),
                category.getValue(), new UploadCallback(this));
    }

    final void onUploadSuccess() {
        if (uploadListener != null) {
            // Reports a boxed Boolean true to uploadListener.
            uploadListener.onSelected(true);
        }
        dismiss();
        CustomToast.showText(context, R.string.toast_upload_successfull);
    }

    private void bindViews() {
        savingIcon = (ImageView) findViewById(R.id.dialog_upload_ringtone_img_saving);
        uploadingIcon = (ImageView) findViewById(R.id.dialog_upload_ringtone_img_uploading);
        progressBar = (ProgressBar) findViewById(R.id.dialog_upload_ringtone_uploading_progress);
        savingText = (TextView) findViewById(R.id.dialog_upload_ringtone_tv_saving);
        uploadingText = (TextView) findViewById(R.id.dialog_upload_ringtone_tv_uploading);
        nameField = (EditText) findViewById(R.id.dialog_upload_ringtone_et_name);
        nameLabel = (TextView) findViewById(R.id.dialog_upload_ringtone_tv_name);
        categoryView = (TextView) findViewById(R.id.dialog_upload_ringtone_tv_category);
        submitButton = (Button) findViewById(R.id.dialog_upload_ringtone_btn_submit);
        nameField.setTypeface(FontManager.getPersianTypeface(context));
        submitButton.setTypeface(FontManager.getPersianTypeface(context));
        nameLabel.setTypeface(FontManager.getPersianTypeface(context));
        savingText.setTypeface(FontManager.getPersianTypeface(context));
        uploadingText.setTypeface(FontManager.getPersianTypeface(context));
        categoryView.setTypeface(FontManager.getPersianTypeface(context));
        // The progress, saving and uploading rows start hidden and appear as the flow reaches each
        // step.
        setProgressVisible(View.INVISIBLE);
        setSavingVisible(View.INVISIBLE);
        uploadingIcon.setVisibility(View.INVISIBLE);
    }

    public void setSavingText(int resId) {
        savingText.setText(resId);
    }

    public void setUploadListener(ObjectCallback listener) {
        this.uploadListener = listener;
    }

    /**
     * Called by the owner once the file has been written; it shows the uploading row and starts
     * the upload at once.
     */
    public void onFileSaved(File file) {
        this.file = file;
        savingIcon.setImageResource(R.drawable.ic_done);
        setProgressVisible(View.VISIBLE);
        try {
            uploadFile();
        } catch (FileNotFoundException ex) {
            ErrorLogger.log(ex);
            CustomToast.showText(context, R.string.toast_error_try_again);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_upload_ringtone_tv_category:
                pickCategory();
                break;
            case R.id.dialog_upload_ringtone_btn_submit:
                submit();
                break;
        }
    }


}
