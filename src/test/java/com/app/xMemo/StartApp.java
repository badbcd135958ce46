/*
 * Starts MainActivity with the same launcher intent the tests use and prints its title and the
 * visible texts and toggle states, depth first. It then renders the whole window into an ARGB
 * bitmap and writes it as a PNG for a person to look at. Nothing is asserted, so the test fails
 * only if the launch or the file write throws.
 */
package com.app.xMemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the phone's launcher does (README: mvn -B test -Dtest=StartApp), prints what
 * the mode screen shows and saves a picture of it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void launch() throws Exception {
        // visible() attaches the window and lays it out; without it the decor view can be 0 by 0,
        // and Bitmap.createBitmap rejects a zero size.
        Activity activity = Robolectric.buildActivity(MainActivity.class, MainActivityTest.launcherIntent()).setup().visible().get();
        System.out.println("title: " + activity.getTitle());
        print(activity.getWindow().getDecorView());

        View decor = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The relative "target" path is resolved against the working directory, and
        // FileOutputStream throws FileNotFoundException if that directory does not exist.
        File out = new File("target", "start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect on the result.
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen saved as " + out.getPath());
    }

    /**
     * A GONE or INVISIBLE view is skipped along with its whole subtree, so hidden children are
     * never printed.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // This branch has to come first because CompoundButton extends TextView; for a toggle only
        // the on/off state is printed, not its label.
        if (view instanceof CompoundButton) {
            System.out.println((((CompoundButton) view).isChecked() ? "[on]  " : "[off] "));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the output follows the layout's order from
            // top to bottom.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
