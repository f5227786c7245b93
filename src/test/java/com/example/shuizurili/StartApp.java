/*
 * Starts whatever activity the manifest marks as launcher, found through the package manager and
 * loaded by class name, so it follows a change of launcher. After setup the main looper is idled
 * so posted work runs, then the activity's window and, if one is showing, the latest dialog are
 * each dumped by show. show prints visible texts depth-first and renders the view into a PNG; the
 * NATIVE graphics mode makes that drawing produce real pixels.
 */
package com.example.shuizurili;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.shuizurili.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import newsserver.NewsServer;

/**
 * The start, not a test: launches the manifest's launcher activity in Robolectric, against the stand-in news
 * server, then prints what is on screen and writes a picture of it to target/.
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A fresh server for this run only, since this class does not extend WithNewsServer.
        NewsServer news = new NewsServer();
        Constants.SERVER = news.address();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> activity =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(activity, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(activity.getSimpleName(), started.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has its own window, so it is drawn separately from the activity.
        if (dialog != null && dialog.isShowing()) {
            show("dialog", dialog.getWindow().getDecorView());
        }
        news.stop();
    }

    private static void show(String name, View view) throws IOException {
        System.out.println("== " + name);
        printTexts(view);
        // createBitmap needs a non-zero size, so the view must already be laid out, which setup
        // and idling provide.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/" + name + ".png");
    }

    private static void printTexts(View view) {
        // Buttons are TextViews too, so their labels are printed; hidden views and empty texts are
        // skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
