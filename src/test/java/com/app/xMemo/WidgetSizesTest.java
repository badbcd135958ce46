/*
 * Exercises each widget size end to end through the shadow AppWidgetManager. The steps are binding
 * a widget, configuring it in its editor, saving, rendering, exporting a text file, reopening from
 * a tap, and deleting. Every stored value sits in the "info" preferences under keys built from
 * "DefaultKeyString_" and the widget id. The tests read those keys back and compare them with the
 * remote views that the providers produce through onUpdate. Other tests check that a provider
 * ignores widgets of another size, cover background colour and picture rendering, and check that
 * the editor keeps unsaved text and style across pause and resume.
 */
package com.app.xMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetSizesTest {
    /**
     * Each row holds an editor activity, the provider bound to it, and the size number the editor
     * must store under "DefaultKeyString_size" plus the widget id; the first row uses 11.
     */
    static final Object[][] SIZES = {
        {EditorActivity.class, WidgetReceiver.class, 11},
        {EditorActivity12.class, WidgetReceiver12.class, 12},
        {EditorActivity14.class, WidgetReceiver14.class, 14},
        {EditorActivity21.class, WidgetReceiver21.class, 21},
        {EditorActivity22.class, WidgetReceiver22.class, 22},
        {EditorActivity41.class, WidgetReceiver41.class, 41},
        {EditorActivity42.class, WidgetReceiver42.class, 42},
        {EditorActivity44.class, WidgetReceiver44.class, 44},
    };

    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreferences info = context.getSharedPreferences("info", 0);
    /**
     * JUnit builds a new instance for each test, so these three fields are fresh per test, while
     * Robolectric resets the application and its preferences between tests.
     */
    final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(context));

    /** The home screen adds a widget of this provider: it is bound and its onUpdate runs. */
    int addWidget(Class<? extends AppWidgetProvider> provider) {
        // Returns the newly allocated widget id, which is the suffix of every per-widget
        // preference key.
        return host.createWidget(provider, R.layout.widget_layout);
    }

    /** The intent the home screen starts an editor with, as configure activity of a new widget. */
    static Intent configure(int widgetId) {
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    void removeWidget(Class<?> provider, int widgetId) {
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(context, provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // The broadcast is delivered on the main looper, so idling it runs the provider's delete
        // handling before the caller checks the preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachSizeAddsEditsSavesDrawsExportsAndRemoves() throws Exception {
        // Mode 3 is stored once, before the loop, so every size is configured under the same mode.
        info.edit().putInt("DefaultKeyString_mode", 3).commit();
        for (Object[] size : SIZES) {
            Class<? extends Activity> editorClass = (Class<? extends Activity>) size[0];
            Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) size[1];
            int id = addWidget(provider);
            Activity editor = Robolectric.buildActivity(editorClass, configure(id)).setup().get();
            String memo = "memo of size " + size[2];
            ((EditText) editor.findViewById(R.id.ID_edit_text)).setText(memo);
            editor.findViewById(R.id.ID_button_ok).performClick();

            // A configure activity must finish with RESULT_OK and hand back the widget id, or the
            // home screen discards the new widget.
            assertTrue(editor.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
            assertEquals(id, shadowOf(editor).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
            assertEquals(memo, info.getString("DefaultKeyString_" + id, null));
            assertEquals(size[2], info.getInt("DefaultKeyString_size" + id, -1));
            TextView shown = host.getViewFor(id).findViewById(R.id.ID_text_center);
            assertEquals(memo, shown.getText().toString());
            // The export name zero-pads the id to six digits, so widget 7 is written to
            // memo_widget/memo_000007.txt.
            File export = new File(Environment.getExternalStorageDirectory(), String.format("memo_widget/memo_%06d.txt", id));
            // The whole file is compared as UTF-8, so the export holds exactly the memo with no
            // extra bytes.
            assertEquals(memo, new String(Files.readAllBytes(export.toPath()), StandardCharsets.UTF_8));

            // Tapping the left text of the rendered widget fires its pending intent, and
            // getNextStartedActivity takes that started intent off the queue.
            host.getViewFor(id).findViewById(R.id.ID_text_left).performClick();
            Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(editorClass.getName(), tap.getComponent().getClassName());
            // Reopening from the tap intent must load the saved memo, which proves the intent
            // carries the widget id.
            Activity reopened = Robolectric.buildActivity(editorClass, tap).setup().get();
            assertEquals(memo, ((EditText) reopened.findViewById(R.id.ID_edit_text)).getText().toString());

            removeWidget(provider, id);
            // Deleting the widget removes both its memo key and its size key.
            assertFalse(info.contains("DefaultKeyString_" + id));
            assertFalse(info.contains("DefaultKeyString_size" + id));
        }
    }

    @Test
    public void providerLeavesWidgetsOfAnotherSizeAlone() {
        int id = addWidget(WidgetReceiver22.class);
        info.edit().putString("DefaultKeyString_" + id, "two by two").putInt("DefaultKeyString_size" + id, 22).commit();
        TextView before = host.getViewFor(id).findViewById(R.id.ID_text_center);

        new WidgetReceiver44().onUpdate(context, AppWidgetManager.getInstance(context), new int[] {id});
        // The same TextView instance, still empty because the memo was stored after binding, shows
        // that the 4x4 onUpdate did not replace the widget's views.
        assertEquals(before, host.getViewFor(id).findViewById(R.id.ID_text_center));
        assertEquals("", before.getText().toString());

        removeWidget(WidgetReceiver44.class, id);
        assertEquals("two by two", info.getString("DefaultKeyString_" + id, null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundIsTheChosenColourWithRoundedTransparentCorners() {
        int id = addWidget(WidgetReceiver.class);
        // The background colour is stored as four separate 0 to 255 channels keyed by widget id,
        // and mode 2 is set for the render.
        info.edit().putInt("DefaultKeyString_mode", 2).putInt("DefaultKeyString_colorBG_a" + id, 255)
                .putInt("DefaultKeyString_colorBG_r" + id, 10).putInt("DefaultKeyString_colorBG_g" + id, 120)
                .putInt("DefaultKeyString_colorBG_b" + id, 30).commit();
        new WidgetReceiver().onUpdate(context, AppWidgetManager.getInstance(context), new int[] {id});

        ImageView background = host.getViewFor(id).findViewById(R.id.ID_draw);
        Bitmap drawn = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The smallest widget's background bitmap is 72 by 90 pixels.
        assertEquals(72, drawn.getWidth());
        assertEquals(90, drawn.getHeight());
        // The centre pixel (36, 45) is fully opaque in the stored colour, while the bottom-right
        // pixel (71, 89) is fully transparent, so the corners are rounded off.
        assertEquals(Color.rgb(10, 120, 30), drawn.getPixel(36, 45));
        assertEquals(0, Color.alpha(drawn.getPixel(71, 89)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void returningToTheEditorKeepsTheUnsavedMemoAndStyle() {
        // For each size this stands in for returning from another screen: the mode is changed
        // while the editor is paused, and the edits must survive the resume.
        for (Object[] size : SIZES) {
            info.edit().putInt("DefaultKeyString_mode", 2).commit();
            ActivityController<? extends Activity> c =
                    Robolectric.buildActivity((Class<? extends Activity>) size[0], configure(addWidget((Class<? extends AppWidgetProvider>) size[1]))).setup();
            Activity editor = c.get();
            EditText text = editor.findViewById(R.id.ID_edit_text);
            text.setText("typed, not saved");
            // Back from the mode screen in mode 1, then from the share chooser.
            info.edit().putInt("DefaultKeyString_mode", 1).commit();
            c.pause().resume();
            TextView bg = editor.findViewById(R.id.ID_button_color_bg);
            // After a resume the background button shows the label for mode 1, which was read when
            // the activity resumed rather than when it was created.
            assertEquals("배경:포도", bg.getText().toString());

            bg.performClick();
            c.pause().resume();
            // Prefixing the message with the size number tells which row failed; a second pause
            // and resume must keep both the typed text and the label chosen by the tap.
            assertEquals(size[2] + "", "typed, not saved", text.getText().toString());
            assertEquals(size[2] + "", "배경:자두", bg.getText().toString());
        }
    }

    /** Red picture file in external storage, with a blue rectangle over it. */
    static void picture(String path, int width, int height, RectF blue) throws Exception {
        // The picture is always PNG-encoded, whatever extension the path has; an empty RectF draws
        // nothing and leaves it all red.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        new Canvas(image).drawRect(blue, paint);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), path))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    Bitmap drawn(int widgetId) {
        // Returns the bitmap currently set on the widget's ID_draw image, taken from the latest
        // remote views.
        return ((BitmapDrawable) ((ImageView) host.getViewFor(widgetId).findViewById(R.id.ID_draw)).getDrawable()).getBitmap();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @SuppressWarnings("unchecked")
    public void backgroundPictureFillsEachLargerWidgetAndAMissingOneIsLeftOut() throws Exception {
        info.edit().putInt("DefaultKeyString_mode", 2).commit();
        // The first row, size 11, is left out, and its picture handling is covered by the next
        // test.
        for (Object[] size : Arrays.copyOfRange(SIZES, 1, SIZES.length)) {
            AppWidgetProvider provider = ((Class<? extends AppWidgetProvider>) size[1]).getDeclaredConstructor().newInstance();
            int id = addWidget(provider.getClass());
            // With the picture flag on and colour alpha 0, but no picture file yet, point (20, 20)
            // must stay transparent: a missing picture is left out rather than drawn.
            info.edit().putBoolean("DefaultKeyString_bBG_image" + id, true).putInt("DefaultKeyString_colorBG_a" + id, 0).commit();
            provider.onUpdate(context, AppWidgetManager.getInstance(context), new int[] {id});
            assertEquals(0, Color.alpha(drawn(id).getPixel(20, 20)));

            // The picture is read from "widget_<id>.jpg" in external storage, and after the update
            // a point 5 pixels in from the right and 10 up from the bottom is red, so the picture
            // fills the whole bitmap.
            picture("widget_" + id + ".jpg", 40, 40, new RectF());
            provider.onUpdate(context, AppWidgetManager.getInstance(context), new int[] {id});
            Bitmap drawn = drawn(id);
            assertEquals(size[2] + "", Color.RED, drawn.getPixel(drawn.getWidth() - 5, drawn.getHeight() - 10));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundPictureOfTheSmallWidgetIsScaledToTheDisplayInProportion() throws Exception {
        int id = addWidget(WidgetReceiver.class);
        // Here the picture path is stored as a string, along with a crop region whose left and top
        // are 0; a path that does not exist leaves the centre at alpha 200.
        SharedPreferences.Editor region = info.edit().putInt("DefaultKeyString_mode", 2).putInt("DefaultKeyString_bBG_image_l" + id, 0)
                .putInt("DefaultKeyString_bBG_image_t" + id, 0).putString("DefaultKeyString_bBG_image" + id, "/nowhere/gone.jpg");
        region.commit();
        new WidgetReceiver().onUpdate(context, AppWidgetManager.getInstance(context), new int[] {id});
        assertEquals(200, Color.alpha(drawn(id).getPixel(36, 45)));

        // Portrait, wider than the display once halved: scaled to the display width high.
        int w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int h = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        // For example, with a display 320 wide, side is 800 and the picture is 800 by 1000, so
        // halving it gives 400 wide, which is wider than the display; the right half is blue, and
        // x 60 of 72 falls in it.
        int side = 2 * (w + 80);
        picture("tall.png", side, side * 5 / 4, new RectF(side / 2f, 0, side, side * 5 / 4f));
        region.putString("DefaultKeyString_bBG_image" + id, Environment.getExternalStorageDirectory() + "/tall.png")
                .putInt("DefaultKeyString_bBG_image_r" + id, w * 4 / 5).putInt("DefaultKeyString_bBG_image_b" + id, w).commit();
        new WidgetReceiver().onUpdate(context, AppWidgetManager.getInstance(context), new int[] {id});
        assertEquals(Color.BLUE, drawn(id).getPixel(60, 45));

        // Landscape, higher than the display once halved: scaled to the display width wide.
        side = 2 * (h + 80);
        picture("wide.png", 2 * side, side, new RectF(0, side / 2f, 2 * side, side));
        region.putString("DefaultKeyString_bBG_image" + id, Environment.getExternalStorageDirectory() + "/wide.png")
                .putInt("DefaultKeyString_bBG_image_r" + id, w).putInt("DefaultKeyString_bBG_image_b" + id, w / 2).commit();
        new WidgetReceiver().onUpdate(context, AppWidgetManager.getInstance(context), new int[] {id});
        assertEquals(Color.BLUE, drawn(id).getPixel(36, 80));
    }
}
