/*
 * Draws the memo home-screen widgets whose stored size is 44, or that have no stored size, since
 * 44 is the default. onUpdate picks those widget ids and calls drawWidget for each; onDeleted
 * passes the same ids to EditorActivity44.deletePref. drawWidget reads its settings from the
 * "info" SharedPreferences, mostly under keys of the form KEY-prefixed name plus widget id. It
 * paints an optional image and a tinted rectangle onto the shared static bitmap, then sets the
 * memo text, its color, size and a click intent on a RemoteViews and pushes that to the
 * AppWidgetManager.
 */
package com.app.xMemo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.widget.RemoteViews;

public class WidgetReceiver44 extends AppWidgetProvider {
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        // Only widgets whose size setting is 44, or missing, reach deletePref; ids stored with any
        // other size are skipped here.
        for (int appWidgetId : appWidgetIds) {
            if (context.getSharedPreferences("info", 0).getInt(KEY_size + appWidgetId, 44) == 44) {
                EditorActivity44.deletePref(context, appWidgetId);
            }
        }
    }

    /**
     * Set as the action of the editor intent built in drawWidget.
     */
    public static final String ACTION_WIDGET_CONFIGURE = "ConfigureWidget";

    /**
     * Per-widget keys append the widget id to these names, so KEY_colorBG for widget 12 is
     * "DefaultKeyString_colorBG12". KEY plus the id alone holds the memo text. KEY_MODE is read
     * without an id, so one mode applies to all widgets.
     */
    private static final String KEY = "DefaultKeyString_";
    private static final String KEY_lock = KEY + "Lock";
    private static final String KEY_bBG_image = KEY + "bBG_image";
    private static final String KEY_colorBG_a = KEY + "colorBG_a";
    private static final String KEY_colorBG_r = KEY + "colorBG_r";
    private static final String KEY_colorBG_g = KEY + "colorBG_g";
    private static final String KEY_colorBG_b = KEY + "colorBG_b";
    private static final String KEY_colorText_a = KEY + "colorText_a";
    private static final String KEY_colorText_r = KEY + "colorText_r";
    private static final String KEY_colorText_g = KEY + "colorText_g";
    private static final String KEY_colorText_b = KEY + "colorText_b";

    private static final String KEY_align = KEY + "AlignText";
    private static final String KEY_colorBG = KEY + "colorBG";
    private static final String KEY_alpha = KEY + "alpha";
    private static final String KEY_colorFont = KEY + "colorFont";
    private static final String KEY_sizeFont = KEY + "sizeFont";
    private static final String KEY_MODE = KEY + "mode";
    private static final String KEY_size = KEY + "size";


    /**
     * Replaced on every drawWidget call and shared by all widgets, so it only holds the most
     * recently drawn widget's image.
     */
    public static Bitmap bitmap;

    /**
     * Wraps the current bitmap and is recreated together with it.
     */
    public static Canvas canvas;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            // Same size filter as onDeleted: a missing size counts as 44, so widgets saved with
            // other sizes are not redrawn here.
            if (context.getSharedPreferences("info", 0).getInt(KEY_size + appWidgetId, 44) == 44) {

                drawWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }


    /**
     * Being static, it can be called for a single widget id without a provider instance. It
     * rebuilds the whole RemoteViews from stored settings on each call.
     */
    public static void drawWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        Intent configIntent = new Intent(context, EditorActivity44.class);
        configIntent.setAction(ACTION_WIDGET_CONFIGURE);
        configIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Appending the id to the data URI makes each widget's intent differ under
        // Intent.filterEquals, which ignores extras. Without it, request code 0 would make every
        // widget share one PendingIntent carrying the first widget's id.
        configIntent.setData(ContentUris.withAppendedId(Uri.EMPTY, appWidgetId));
        PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, 0);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        // Only the left text view receives the tap handler.
        views.setOnClickPendingIntent(R.id.ID_text_left, configPendingIntent);

        boolean bPortrait;

        // A single global flag, not per widget, and it only matters when density is 3.0 or more.
        bPortrait = context.getSharedPreferences("info", 0).getBoolean("KEY_bPortrait", true);

        float density = context.getResources().getDisplayMetrics().density;

        // Below density 3.0 the bitmap is always 325x415. At 3.0 or above it is 315x392 in
        // portrait or the swapped 392x315 otherwise.
        if (density < 3.0) {
            bitmap = Bitmap.createBitmap(325, 415, Bitmap.Config.ARGB_8888);
        } else {

            if (bPortrait) {
                bitmap = Bitmap.createBitmap(315, 392, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(392, 315, Bitmap.Config.ARGB_8888);

            }
        }

        canvas = new Canvas(bitmap);


        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The image path is built from the id, so widget 12 reads widget_12.jpg from the external
        // storage root.
        if (context.getSharedPreferences("info", 0).getBoolean(KEY_bBG_image + appWidgetId, false)) {
            Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/widget_" + String.valueOf(appWidgetId) + ".jpg");
            // The image is drawn first and the background rectangle is painted over it below, so
            // the background alpha decides how much of the image shows. A file that cannot be read
            // decodes to null and is left out.
            if (bmp != null)
                canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(1, 1, bitmap.getWidth(), bitmap.getHeight()), paint);
        }


        int mode = context.getSharedPreferences("info", 0).getInt(KEY_MODE, 1);

        int colorFont;
        int size;

        // Mode 1 uses the preset palette indices, any other mode uses custom ARGB values
        if (mode == 1) {


            // Defaults: background index 9 gives rgb(60,0,70), font index 0 gives white, size
            // index 5 gives 20, and alpha 210.
            int color = context.getSharedPreferences("info", 0).getInt(KEY_colorBG + appWidgetId, 9);
            colorFont = context.getSharedPreferences("info", 0).getInt(KEY_colorFont + appWidgetId, 0);
            size = context.getSharedPreferences("info", 0).getInt(KEY_sizeFont + appWidgetId, 5);


            int alpha = context.getSharedPreferences("info", 0).getInt(KEY_alpha + appWidgetId, 210);


            // An index outside 0 to 13 sets no color here, leaving the Paint's default opaque
            // black, which is then given the stored alpha.
            switch (color) {
                case 0:
                    paint.setColor(Color.BLACK);
                    break;
                case 1:
                    paint.setColor(Color.DKGRAY);
                    break;
                case 2:
                    paint.setColor(Color.BLACK);
                    break;
                case 3:
                    paint.setColor(Color.rgb(180, 130, 80));
                    break;
                case 4:

                    paint.setColor(Color.rgb(110, 0, 0));
                    break;
                case 5:


                    paint.setColor(Color.rgb(255, 130, 180));
                    break;
                case 6:
                    paint.setColor(Color.rgb(0, 150, 0));
                    break;
                case 7:
                    paint.setColor(Color.rgb(160, 160, 255));
                    break;
                case 8:
                    paint.setColor(Color.rgb(50, 50, 220));
                    break;


                case 9:
                    paint.setColor(Color.rgb(60, 0, 70));
                    break;
                case 10:
                    paint.setColor(Color.rgb(70, 0, 20));
                    break;
                case 11:
                    paint.setColor(Color.rgb(190, 0, 0));
                    break;
                case 12:
                    paint.setColor(Color.rgb(200, 100, 0));
                    break;
                case 13:
                    paint.setColor(Color.rgb(200, 170, 40));
                    break;
            }

            // Indexes 0 and 2 are both black, but index 0 also gets alpha 0. The rectangle then
            // draws nothing visible, so any image shows untinted.
            if (color == 0) {
                paint.setAlpha(0);
            } else {
                paint.setAlpha(alpha);
            }
        } else {

            // In custom mode the background comes from four per-widget components, which default
            // to argb(200,150,0,150). colorFont and size are assigned only because Java needs them
            // definitely assigned; custom mode styles its text in the later else branch instead.
            int a = context.getSharedPreferences("info", 0).getInt(KEY_colorBG_a + appWidgetId, 200);
            int r = context.getSharedPreferences("info", 0).getInt(KEY_colorBG_r + appWidgetId, 150);
            int g = context.getSharedPreferences("info", 0).getInt(KEY_colorBG_g + appWidgetId, 0);
            int b = context.getSharedPreferences("info", 0).getInt(KEY_colorBG_b + appWidgetId, 150);

            paint.setColor(Color.argb(a, r, g, b));

            colorFont = 0;
            size = 5;
        }


        // Covers the same area as the image, from (1,1) to the full bitmap size. Its alpha
        // therefore sets how strongly the image is tinted.
        canvas.drawRect(new RectF(1, 1, WidgetReceiver44.bitmap.getWidth(), WidgetReceiver44.bitmap.getHeight()), paint);
        // The finished bitmap and the value 7 go to RoundRect.getRoundedCornerBitmap, and the
        // result is shown in ID_draw.
        views.setImageViewBitmap(R.id.ID_draw, RoundRect.getRoundedCornerBitmap(WidgetReceiver44.bitmap, 7));

        // Read in both modes but used only in custom mode. Alpha defaults to 0 and the RGB parts
        // to 255, so an unconfigured custom widget gets white text at size 8.
        int a = context.getSharedPreferences("info", 0).getInt(KEY_colorText_a + appWidgetId, 0);
        int r = context.getSharedPreferences("info", 0).getInt(KEY_colorText_r + appWidgetId, 255);
        int g = context.getSharedPreferences("info", 0).getInt(KEY_colorText_g + appWidgetId, 255);
        int b = context.getSharedPreferences("info", 0).getInt(KEY_colorText_b + appWidgetId, 255);


        // 1 selects centered text and is the default, 0 selects left, and any other value selects
        // right.
        int textAlign = context.getSharedPreferences("info", 0).getInt(KEY_align + appWidgetId, 1);


        int idText = R.id.ID_text_left;

        // The two unused text views get a fully transparent color, so only idText shows text even
        // if the others still hold text.
        if (textAlign == 1) {
            idText = R.id.ID_text_center;
            views.setTextColor(R.id.ID_text_left, Color.argb(0, 0, 0, 0));
            views.setTextColor(R.id.ID_text_right, Color.argb(0, 0, 0, 0));

        } else if (textAlign == 0) {
            idText = R.id.ID_text_left;
            views.setTextColor(R.id.ID_text_center, Color.argb(0, 0, 0, 0));
            views.setTextColor(R.id.ID_text_right, Color.argb(0, 0, 0, 0));
        } else {
            idText = R.id.ID_text_right;
            views.setTextColor(R.id.ID_text_center, Color.argb(0, 0, 0, 0));
            views.setTextColor(R.id.ID_text_left, Color.argb(0, 0, 0, 0));
        }



        if (mode == 1) {
            // Font index 0 is white here, unlike background index 0, which is black. An
            // out-of-range index sets no color, leaving the layout's own text color.
            switch (colorFont) {
                case 0:
                    views.setTextColor(idText, Color.WHITE);
                    break;
                case 1:
                    views.setTextColor(idText, Color.DKGRAY);
                    break;
                case 2:
                    views.setTextColor(idText, Color.rgb(0, 0, 0));
                    break;
                case 3:
                    views.setTextColor(idText, Color.rgb(180, 130, 80));
                    break;
                case 4:
                    views.setTextColor(idText, Color.rgb(110, 0, 0));
                    break;
                case 5:
                    views.setTextColor(idText, Color.rgb(255, 130, 180));
                    break;
                case 6:
                    views.setTextColor(idText, Color.rgb(0, 150, 0));
                    break;
                case 7:
                    views.setTextColor(idText, Color.rgb(160, 160, 255));
                    break;
                case 8:
                    views.setTextColor(idText, Color.rgb(50, 50, 220));
                    break;
                case 9:
                    views.setTextColor(idText, Color.rgb(60, 0, 70));
                    break;
                case 10:
                    views.setTextColor(idText, Color.rgb(70, 0, 20));
                    break;
                case 11:
                    views.setTextColor(idText, Color.rgb(190, 0, 0));
                    break;
                case 12:
                    views.setTextColor(idText, Color.rgb(200, 100, 0));
                    break;
                case 13:
                    views.setTextColor(idText, Color.rgb(200, 170, 40));
                    break;
            }


            // Indexes 0 to 7 map to 8, 9, 10, 14, 16, 20, 26 and 68. RemoteViews invokes
            // TextView.setTextSize(float), which uses sp units. Any other index leaves the
            // layout's size.
            switch (size) {
                case 0:
                    views.setFloat(idText, "setTextSize", 8);
                    break;
                case 1:
                    views.setFloat(idText, "setTextSize", 9);
                    break;
                case 2:
                    views.setFloat(idText, "setTextSize", 10);
                    break;
                case 3:
                    views.setFloat(idText, "setTextSize", 14);
                    break;
                case 4:
                    views.setFloat(idText, "setTextSize", 16);
                    break;
                case 5:
                    views.setFloat(idText, "setTextSize", 20);
                    break;
                case 6:
                    views.setFloat(idText, "setTextSize", 26);
                    break;
                case 7:
                    views.setFloat(idText, "setTextSize", 68);
                    break;
            }

        } else {
            // the stored text "alpha" value holds the font size offset
            views.setTextColor(idText, Color.argb(255, r, g, b));
            // The color is always fully opaque whatever was stored. With a stored value of 12, the
            // size is 8 + 12 = 20.
            views.setFloat(idText, "setTextSize", 8 + a);
        }


        String t;
        // The lock is stored per widget and defaults to unlocked.
        boolean bLock = context.getSharedPreferences("info", 0).getBoolean(KEY_lock + appWidgetId, false);


        // A locked widget shows fixed placeholder text at size 15, overriding the size chosen
        // above, and the stored memo is never read.
        if (bLock) {
            t = "Secret\u2665";
            if (textAlign == 1) {
                views.setFloat(R.id.ID_text_center, "setTextSize", 15);
            } else if (textAlign == 0) {
                views.setFloat(R.id.ID_text_left, "setTextSize", 15);
            } else {
                views.setFloat(R.id.ID_text_right, "setTextSize", 15);
            }
        } else {
            // The memo lives under KEY plus the id with no suffix, for example
            // "DefaultKeyString_12". A missing entry shows an empty string.
            t = context.getSharedPreferences("info", 0).getString(KEY + appWidgetId, "");
        }


        // Writes the text into the same view that was chosen and styled for the alignment above.
        if (textAlign == 1) {
            views.setTextViewText(R.id.ID_text_center, t);
        } else if (textAlign == 0) {
            views.setTextViewText(R.id.ID_text_left, t);
        } else {
            views.setTextViewText(R.id.ID_text_right, t);
        }

        // Replaces the widget's entire view with this RemoteViews, so every setting must be
        // applied on each call.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }


}
