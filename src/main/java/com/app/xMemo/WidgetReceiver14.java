/*
 * Renders the note widgets whose stored size preference is 14 or absent, taking each setting from
 * the "info" SharedPreferences under a prefix plus widget id. onUpdate draws and onDeleted clears
 * only the ids passing that size filter, the latter through EditorActivity14.deletePref.
 * drawWidget lays a 76-pixel-wide bitmap over an optional image with a palette or custom ARGB
 * fill. It shows the note, or a lock placeholder, in whichever text view the alignment setting
 * picks, and hands the RemoteViews to AppWidgetManager. The static canvas and bitmap are replaced
 * on every draw.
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

public class WidgetReceiver14 extends AppWidgetProvider {
	
	public static final String ACTION_WIDGET_CONFIGURE = "ConfigureWidget";
	/**
	 * Keys are this prefix, a setting name and the widget id, e.g. widget 9's alignment sits under
	 * "DefaultKeyString_AlignText9" and its note under "DefaultKeyString_9".
	 */
	private static final String KEY = "DefaultKeyString_";
	private static final String KEY_alpha = "DefaultKeyString_alpha";
	private static final String KEY_lock = "DefaultKeyString_Lock";
	private static final String KEY_size = "DefaultKeyString_size";
	private static final String KEY_align = "DefaultKeyString_AlignText";
	private static final String KEY_colorBG = "DefaultKeyString_colorBG";
	private static final String KEY_colorBG_a = "DefaultKeyString_colorBG_a";
	private static final String KEY_colorBG_r = "DefaultKeyString_colorBG_r";
	private static final String KEY_colorBG_g = "DefaultKeyString_colorBG_g";
	private static final String KEY_colorBG_b = "DefaultKeyString_colorBG_b";
	private static final String KEY_MODE= "DefaultKeyString_mode";
	private static final String KEY_colorFont = "DefaultKeyString_colorFont";
	private static final String KEY_sizeFont = "DefaultKeyString_sizeFont";
	private static final String KEY_bBG_image = "DefaultKeyString_bBG_image";
	private static final String KEY_colorText_a = "DefaultKeyString_colorText_a";
	private static final String KEY_colorText_r = "DefaultKeyString_colorText_r";
	private static final String KEY_colorText_g = "DefaultKeyString_colorText_g";
	private static final String KEY_colorText_b = "DefaultKeyString_colorText_b";
	/**
	 * Overwritten on each drawWidget call; they keep only the most recently drawn widget's image.
	 */
	public static Canvas canvas;
	public static Bitmap bitmap;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int widgetId : appWidgetIds) {
			// Size defaults to 14, so an id with no size entry is cleared here; ids with another
			// stored size are left alone.
			if(context.getSharedPreferences("info",0).getInt(KEY_size+widgetId, 14) == 14)EditorActivity14.deletePref(context, widgetId);
			
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		for (int widgetId : appWidgetIds) {
			// Ids whose stored size is not 14 are skipped, leaving them to whichever code handles
			// that size.
			if(context.getSharedPreferences("info",0).getInt(KEY_size+widgetId, 14) == 14)
			drawWidget(context, appWidgetManager, widgetId);
		}
	}
	
	/**
	 * Builds a fresh RemoteViews on every call, so each setting is read again from preferences.
	 */
	public static void drawWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId){

		Intent editorIntent = new Intent(context, EditorActivity14.class);
		editorIntent.setAction(ACTION_WIDGET_CONFIGURE);
		editorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		editorIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The data URI carries the id because Intent.filterEquals ignores extras; with request
		// code 0 and no distinct data, all widgets would share one PendingIntent holding the first
		// id.
		editorIntent.setData(ContentUris.withAppendedId(Uri.EMPTY, appWidgetId));
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				0, editorIntent, 0);
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);
		// Only the left text view is given the click handler.
		updateViews.setOnClickPendingIntent(R.id.ID_text_left, pendingIntent);
	    int mHeight = 0;
	    float density = context.getResources().getDisplayMetrics().density;
	    // Density below 3, e.g. 2.0, gives a 76 x 408 bitmap; 3.0 or above gives 76 x 386.
	    if(density<3)mHeight = 408;
	    else mHeight = 386;
	    bitmap = Bitmap.createBitmap(76, mHeight, Bitmap.Config.ARGB_8888);
	    canvas = new Canvas(bitmap);
	    Paint foreground = new Paint();
	    foreground.setAntiAlias(true);
		// The image goes down before the colour fill, so a translucent colour shades it. The full
		// source is scaled into (1,1) to the bitmap's far corner.
		if(context.getSharedPreferences("info",0).getBoolean(KEY_bBG_image+appWidgetId, false)){
			// Widget 9 reads widget_9.jpg from the external storage root; a null from decodeFile,
			// for a missing or unreadable file, skips the image.
			Bitmap b = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/widget_"+String.valueOf(appWidgetId)+".jpg");
			if(b != null){
			int left = 0;
			int top = 0;
			final int bottom = b.getHeight();
			final int right = b.getWidth();
			canvas.drawBitmap(b, new Rect(left, top, right, bottom), new RectF(1, 1, bitmap.getWidth(), bitmap.getHeight()), foreground);
			}
		}
		// Read without the widget id, so one mode governs every widget; 1, the default, means
		// palette indexes, anything else means raw ARGB values.
		int mMode = context.getSharedPreferences("info",0).getInt(KEY_MODE, 1);
		int cFont=0;
		int disFont=5;
		if(mMode ==1){
			int cBG = context.getSharedPreferences("info",0).getInt(KEY_colorBG+appWidgetId, 9);
			cFont = context.getSharedPreferences("info",0).getInt(KEY_colorFont+appWidgetId, 0);
			disFont = context.getSharedPreferences("info",0).getInt(KEY_sizeFont+appWidgetId, 5);
			int cAlpha = context.getSharedPreferences("info",0).getInt(KEY_alpha+appWidgetId, 210);
			// An index outside 0 to 13 matches no case and leaves the paint's default colour.
			switch(cBG){
			case 0: 	foreground.setColor(Color.BLACK); break;
			case 1: 	foreground.setColor(Color.DKGRAY); break;
			case 2: 	foreground.setColor(Color.BLACK); break;
			case 3:		foreground.setColor(Color.rgb(180, 130, 80)); break;
			case 4: 	foreground.setColor(Color.rgb(110, 0, 0)); break;
			case 5:		foreground.setColor(Color.rgb(255,130,180)); break;
			case 6: 	foreground.setColor(Color.rgb(0,150,0)); break;
			case 7: 	foreground.setColor(Color.rgb(160,160,255)); break;
			case 8: 	foreground.setColor(Color.rgb(50,50,220)); break;
			case 9: 	foreground.setColor(Color.rgb(60,0,70)); break;
			case 10: 	foreground.setColor(Color.rgb(70,0,20)); break;
			case 11: 	foreground.setColor(Color.rgb(190,0,0)); break;
			case 12: 	foreground.setColor(Color.rgb(200,100,0)); break;
			case 13: 	foreground.setColor(Color.rgb(200,170,40)); break;
			}
			// setAlpha after setColor replaces the colour's alpha; index 0 makes the fill
			// invisible so only a background image, if present, shows.
			if(cBG==0)foreground.setAlpha(0);
			else foreground.setAlpha(cAlpha);
		}
		else{
			// Unset channels default to alpha 200, red 150, green 0, blue 150.
			int cAlpha = context.getSharedPreferences("info",0).getInt(KEY_colorBG_a+appWidgetId, 200);
			int cRed = context.getSharedPreferences("info",0).getInt(KEY_colorBG_r+appWidgetId, 150);
			int cGreen = context.getSharedPreferences("info",0).getInt(KEY_colorBG_g+appWidgetId, 0);
			int cBlue = context.getSharedPreferences("info",0).getInt(KEY_colorBG_b+appWidgetId, 150);
			foreground.setColor(Color.argb(cAlpha, cRed, cGreen, cBlue));
		}
		// A fresh ARGB_8888 bitmap is transparent, and the fill starts at (1,1) like the image, so
		// row 0 and column 0 stay clear.
		canvas.drawRect(new RectF(1, 1, bitmap.getWidth(), bitmap.getHeight()), foreground);	
		// The view shows the bitmap returned by RoundRect.getRoundedCornerBitmap with argument 7,
		// not the raw bitmap.
		updateViews.setImageViewBitmap(R.id.ID_draw, RoundRect.getRoundedCornerBitmap(bitmap,7));
		// set align, size
		int cAlpha = context.getSharedPreferences("info",0).getInt(KEY_colorText_a+appWidgetId, 0);
		// Only used outside mode 1; there the value under KEY_colorText_a sets the text size
		// offset, not an alpha.
		int cRed = context.getSharedPreferences("info",0).getInt(KEY_colorText_r+appWidgetId, 255);
		int cGreen = context.getSharedPreferences("info",0).getInt(KEY_colorText_g+appWidgetId, 255);
		int cBlue = context.getSharedPreferences("info",0).getInt(KEY_colorText_b+appWidgetId, 255);

		// 1, the default, selects the centre view, 0 the left, and any other value the right.
		int val = context.getSharedPreferences("info",0).getInt(KEY_align+appWidgetId, 1);
		
		int textId = 0;
		if (val == 1) {
			// Unused views get fully transparent text instead of being removed, so they still take
			// up layout space.
			updateViews.setTextColor(R.id.ID_text_left, Color.argb(0,0,0,0));
			updateViews.setTextColor(R.id.ID_text_right, Color.argb(0,0,0,0));
			textId = R.id.ID_text_center;
		} else if (val == 0) {
			updateViews.setTextColor(R.id.ID_text_center, Color.argb(0,0,0,0));
			updateViews.setTextColor(R.id.ID_text_right, Color.argb(0,0,0,0));
			textId = R.id.ID_text_left;
		} else {
			updateViews.setTextColor(R.id.ID_text_center, Color.argb(0,0,0,0));
			updateViews.setTextColor(R.id.ID_text_left, Color.argb(0,0,0,0));
			textId = R.id.ID_text_right;
		}
		if(mMode == 1){
			// Matches the background palette except index 0, which is white for text.
			switch(cFont){
			case 0: 	updateViews.setTextColor(textId, Color.WHITE); break;
			case 1: 	updateViews.setTextColor(textId, Color.DKGRAY); break;
			case 2: 	updateViews.setTextColor(textId, Color.rgb(0,0,0)); break;
			case 3:		updateViews.setTextColor(textId, Color.rgb(180, 130, 80)); break;
			case 4: 	updateViews.setTextColor(textId, Color.rgb(110, 0, 0)); break;
			case 5:		updateViews.setTextColor(textId, Color.rgb(255,130,180)); break;
			case 6: 	updateViews.setTextColor(textId, Color.rgb(0,150,0)); break;
			case 7: 	updateViews.setTextColor(textId, Color.rgb(160,160,255)); break;
			case 8: 	updateViews.setTextColor(textId, Color.rgb(50,50,220)); break;
			case 9: 	updateViews.setTextColor(textId, Color.rgb(60,0,70)); break;
			case 10: 	updateViews.setTextColor(textId, Color.rgb(70,0,20)); break;
			case 11: 	updateViews.setTextColor(textId, Color.rgb(190,0,0)); break;
			case 12: 	updateViews.setTextColor(textId, Color.rgb(200,100,0)); break;
			case 13: 	updateViews.setTextColor(textId, Color.rgb(200,170,40)); break;
			}
			// Indexes 0 to 7 give sizes 8 up to 68; other values keep the layout's size.
			switch(disFont){
			case 0: 	updateViews.setFloat(textId, "setTextSize", 8); break;
			case 1: 	updateViews.setFloat(textId, "setTextSize", 9); break;
			case 2: 	updateViews.setFloat(textId, "setTextSize", 10); break;
			case 3: 	updateViews.setFloat(textId, "setTextSize", 14); break;
			case 4: 	updateViews.setFloat(textId, "setTextSize", 16); break;
			case 5: 	updateViews.setFloat(textId, "setTextSize", 20); break;
			case 6: 	updateViews.setFloat(textId, "setTextSize", 26); break;
			case 7: 	updateViews.setFloat(textId, "setTextSize", 68); break;
			}
		}
		else{
			// Text is always opaque here; the size is the stored value plus 8, e.g. 6 gives 14.
			updateViews.setTextColor(textId, Color.argb(255,cRed, cGreen, cBlue));
			updateViews.setFloat(textId, "setTextSize", cAlpha+8);
		}
		// set text
		String content = "";
		// A locked widget shows the placeholder at size 15; actions run in order, so this setFloat
		// overrides the size chosen above.
		if (context.getSharedPreferences("info",0).getBoolean(KEY_lock+appWidgetId, false)) {
			content="Secret\u2665";
			if(val==1)updateViews.setFloat(R.id.ID_text_center, "setTextSize", 15);
			else if(val==0)updateViews.setFloat(R.id.ID_text_left, "setTextSize", 15);
			else updateViews.setFloat(R.id.ID_text_right, "setTextSize", 15);
		} else {
			// set note text
			content = context.getSharedPreferences("info",0).getString(KEY+appWidgetId, "");
		}
		// Text goes into the same view left visible by the alignment step.
		if(val==1)updateViews.setTextViewText(R.id.ID_text_center, content);
		else if(val==0)updateViews.setTextViewText(R.id.ID_text_left, content);
		else updateViews.setTextViewText(R.id.ID_text_right, content);
		
		// Sends the complete action set, replacing what this widget showed before.
		appWidgetManager.updateAppWidget(appWidgetId, updateViews);
	}
}
