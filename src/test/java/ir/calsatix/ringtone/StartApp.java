/*
 * Runs the app's first screen by hand instead of checking anything. The server lives only inside
 * the try block, and finally stops it even when building the activity or writing the screenshot
 * throws. The visible texts come from a depth-first walk of the decor view. The image is drawn
 * from that same view, so it shows exactly what was listed.
 */
package ir.calsatix.ringtone;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ir.calsatix.ringtone.activity.AuthActivity;
import tones.server.ToneServer;

/**
 * The README's start command (not a test: surefire's default run leaves it out). Starts the
 * ringtone server stand-in on this machine, points the "ringtone.server" setting at it, opens the
 * launcher AuthActivity under AppController, prints the texts its first screen shows and writes a
 * screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ToneServer server = ToneServer.start(0);
        System.setProperty("ringtone.server", server.getUrl());
        System.out.println("ringtone server stand-in at " + server.getUrl());
        try {
            // setup() takes the activity through create, start and resume, so it is laid out
            // before it is read.
            AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
            // Runs work posted during startup so the first screen is settled.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen " + activity.getClass().getSimpleName() + " of "
                    + activity.getApplication().getClass().getSimpleName() + " shows:");
            printTexts(root);
            // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Under the NATIVE graphics mode from the class annotation, this draws real pixels
            // into the bitmap.
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible ends the walk for its whole subtree, so text inside a hidden
        // parent is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so unlabelled TextViews add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
