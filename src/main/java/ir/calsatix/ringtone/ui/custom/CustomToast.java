/*
 * Shows Persian messages in a toast with a custom layout, reusing one toast object. The static
 * helpers first resolve string resources where needed, and all of them end in
 * showMessageWithDuration. That method sets the duration and text on the shared toast and then
 * shows it, so a new message replaces the content of the same toast object instead of creating
 * another one.
 */
package ir.calsatix.ringtone.ui.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FontManager;

public class CustomToast extends Toast {

    private LayoutInflater inflater;
    private TextView textView;
    private View view;
    /**
     * One shared toast is used by all static helpers. It keeps the application context of the
     * first caller, so no activity is held.
     */
    private static CustomToast instance = null;

    public CustomToast(Context context) {
        super(context);

        inflater = LayoutInflater.from(context);

        // Inflated with no parent because the toast window hosts it; the label looked up below
        // lives in this layout.
        view = inflater.inflate(R.layout.toast_custom, null);
        setView(view);

        setDuration(Toast.LENGTH_SHORT);

        setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);

        textView = (TextView) view.findViewById(R.id.toast_custom_tv_text);
        textView.setTypeface(FontManager.getPersianTypeface(context));
    }

    /**
     * Builds the shared toast lazily on the first call; later calls ignore the context passed in
     * and return the same object.
     */
    private static CustomToast getInstance(Context context) {
        if (instance == null)
            instance = new CustomToast(context.getApplicationContext());

        return instance;
    }

    public static void showText(Context context, int messageId) {
        showMessageWithDuration(context,
                context.getString(messageId),
                Toast.LENGTH_SHORT);
    }

    public static void showTextWithDuration(Context context, int messageId,
                                            int duration) {
        showMessageWithDuration(context, context.getResources().getString(messageId), duration);
    }

    public static void showMessage(Context context, String message) {
        showMessageWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessageWithDuration(Context context, String message, int duration) {
        getInstance(context).setDuration(duration);
        getInstance(context).setMessage(message);
        getInstance(context).show();
    }

    public void setMessage(String message) {
        textView.setText(message);
    }

    /**
     * Sends Toast's resource-id text setter to the custom label instead of the platform's default
     * message view.
     */
    @Override
    public void setText(int resId) {
        textView.setText(resId);
    }
}
