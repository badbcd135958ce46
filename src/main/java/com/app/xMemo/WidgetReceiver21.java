/*
 * Draws the memo home-screen widgets whose stored size tag is 21. onUpdate and onDeleted filter
 * the given ids by the "info" preference under KEY_size plus the id, then redraw each one through
 * drawWidget or pass it to EditorActivity21.deletePref. drawWidget paints a background into the
 * static bitmap through the static canvas, rounds it with RoundRect, and sends it to the widget
 * inside a RemoteViews together with the memo text, colour and size. Most style values are read
 * per widget id, but the mode key and the portrait flag are shared by all widgets.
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

public class WidgetReceiver21 extends AppWidgetProvider {

	/**
	 * Prefix for the memo text itself, stored under KEY plus the widget id; every key below except
	 * KEY_MODE is also suffixed with the id when read.
	 */
	private static final String KEY = "DefaultKeyString_";
	private static final String KEY_colorBG = "DefaultKeyString_colorBG";
	private static final String KEY_colorFont = "DefaultKeyString_colorFont";
	private static final String KEY_sizeFont = "DefaultKeyString_sizeFont";
	private static final String KEY_colorBG_a = "DefaultKeyString_colorBG_a";
	private static final String KEY_colorBG_r = "DefaultKeyString_colorBG_r";
	private static final String KEY_colorBG_g = "DefaultKeyString_colorBG_g";
	private static final String KEY_colorBG_b = "DefaultKeyString_colorBG_b";
	private static final String KEY_colorText_a = "DefaultKeyString_colorText_a";
	private static final String KEY_colorText_r = "DefaultKeyString_colorText_r";
	private static final String KEY_colorText_g = "DefaultKeyString_colorText_g";
	private static final String KEY_colorText_b = "DefaultKeyString_colorText_b";
	private static final String KEY_alpha = "DefaultKeyString_alpha";
	private static final String KEY_bBG_image = "DefaultKeyString_bBG_image";
	private static final String KEY_MODE = "DefaultKeyString_mode";
	private static final String KEY_align = "DefaultKeyString_AlignText";
	private static final String KEY_lock = "DefaultKeyString_Lock";
	private static final String KEY_size = "DefaultKeyString_size";

	public static final String ACTION_WIDGET_CONFIGURE = "ConfigureWidget";
	/**
	 * Static and replaced on every drawWidget call, so after a pass over several widgets they hold
	 * only the last widget's drawing.
	 */
	public static Bitmap bitmap;
	public static Canvas canvas;

	
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int iWidgetId : appWidgetIds){			
			// A missing size entry defaults to 21, so a widget that never stored one is treated as
			// this size and its preferences are deleted here.
			if(context.getSharedPreferences("info", 0).getInt(KEY_size + iWidgetId, 21) == 21)
				EditorActivity21.deletePref( context, iWidgetId );
		}			
	}
	
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		for (int iWidgetId : appWidgetIds){		
			// Ids tagged with another size are skipped, which leaves them to the provider for that
			// size; an untagged id falls back to 21 and is drawn here.
			if(context.getSharedPreferences("info", 0).getInt(KEY_size + iWidgetId, 21) == 21){			
				WidgetReceiver21.drawWidget(context, appWidgetManager, iWidgetId);			
			}
		}
	}

	
	
	
	public static void drawWidget( Context context, AppWidgetManager appWidgetManager, int iWidgetId){		
		
		Intent intent = new Intent(context, EditorActivity21.class);
		intent.setAction(ACTION_WIDGET_CONFIGURE);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, iWidgetId);
		// PendingIntent.getActivity uses request code 0 for every widget, and Intent equality
		// ignores extras but compares data, so this per-id URI keeps each widget's pending intent
		// and its EXTRA_APPWIDGET_ID separate.
		intent.setData(ContentUris.withAppendedId(Uri.EMPTY, iWidgetId));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,  intent, 0);
		
		RemoteViews views = new  RemoteViews(context.getPackageName(), R.layout.widget_layout);
		// Only the left text view opens the editor, and it stays clickable even when alignment
		// makes its text transparent.
		views.setOnClickPendingIntent(R.id.ID_text_left,  pendingIntent);



		boolean bPortrait = context.getSharedPreferences("info",0).getBoolean("KEY_bPortrait", true);
		// Low-density screens get 145x90; otherwise 157x98 in portrait, or the same size swapped
		// to 98x157 when the shared portrait flag is false.
		if( context.getResources().getDisplayMetrics().density < 1.0 )
			WidgetReceiver21.bitmap = Bitmap.createBitmap(145, 90, Bitmap.Config.ARGB_8888);
		else if( bPortrait ) 
			WidgetReceiver21.bitmap = Bitmap.createBitmap(157, 98, Bitmap.Config.ARGB_8888);
		else
			WidgetReceiver21.bitmap = Bitmap.createBitmap(98, 157, Bitmap.Config.ARGB_8888);
		
		
		WidgetReceiver21.canvas = new Canvas(WidgetReceiver21.bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		// BG Image
		if( context.getSharedPreferences("info",0).getBoolean(KEY_bBG_image + iWidgetId, false) ){
			String widget_id = String.valueOf(iWidgetId);
			
			// The image is read from widget_<id>.jpg at the external storage root; a missing or
			// unreadable file gives null and the image is skipped, leaving only the colour layer.
			Bitmap bitmap_bg = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/widget_" + widget_id + ".jpg");

			// Draw BG image
			if( bitmap_bg != null )
				WidgetReceiver21.canvas.drawBitmap(bitmap_bg, new Rect(0, 0, bitmap_bg.getWidth(), bitmap_bg.getHeight()), new RectF(1,1,WidgetReceiver21.bitmap.getWidth(),WidgetReceiver21.bitmap.getHeight()), paint);
		}		


		
		// BG Color
		int color, colorFont, colorBG_a, colorBG_r, colorBG_g, colorBG_b, alpha, sizeFont;
		// Read without the widget id, so one mode applies to all widgets: 1 uses the palette
		// indexes, any other value uses stored ARGB components.
		int mode = context.getSharedPreferences("info",0).getInt(KEY_MODE, 1);
		if( mode == 1){
			color = context.getSharedPreferences("info",0).getInt(KEY_colorBG + iWidgetId, 9);
			colorFont = context.getSharedPreferences("info",0).getInt(KEY_colorFont + iWidgetId, 0);
			sizeFont = context.getSharedPreferences("info",0).getInt(KEY_sizeFont + iWidgetId, 5);
			alpha = context.getSharedPreferences("info",0).getInt(KEY_alpha + iWidgetId, 210);
			
			// Palette index 0 to 13; any other value leaves the paint colour as it was. Indexes 0
			// and 2 are both black, but 0 then gets alpha 0.
			switch (color) {

			case 0:	paint.setColor(Color.BLACK); break;
			case 1:	paint.setColor(Color.DKGRAY); break;
			case 2:	paint.setColor(Color.BLACK); break;
			case 3:	paint.setColor(Color.rgb(180,130,80)); break;
			case 4:	paint.setColor(Color.rgb(110,0,0)); break;
			case 5:	paint.setColor(Color.rgb(255,130,180)); break;
			case 6:	paint.setColor(Color.rgb(0,150,0)); break;
			case 7:	paint.setColor(Color.rgb(160,160,255)); break;
			case 8:	paint.setColor(Color.rgb(50,50,220)); break;
			case 9:	paint.setColor(Color.rgb(60,0,70)); break;
			case 10: paint.setColor(Color.rgb(70,0,20)); break;
			case 11: paint.setColor(Color.rgb(190,0,0)); break;			
			case 12: paint.setColor(Color.rgb(200,100,0)); break;
			case 13: paint.setColor(Color.rgb(200,170,40)); break;
			}	
			
			// Index 0 makes the background fully transparent, so only a background image shows;
			// any other index uses the stored alpha, 210 of 255 by default.
			if(color == 0)	paint.setAlpha(0);
			else			paint.setAlpha(alpha);
			
			
		}else{
			colorFont = 0; sizeFont = 5;
			// Each component is its own per-widget key, defaulting to ARGB (200, 150, 0, 150), a
			// partly transparent purple.
			colorBG_a = context.getSharedPreferences("info",0).getInt(KEY_colorBG_a + iWidgetId, 200);
			colorBG_r = context.getSharedPreferences("info",0).getInt(KEY_colorBG_r + iWidgetId, 150);
			colorBG_g = context.getSharedPreferences("info",0).getInt(KEY_colorBG_g + iWidgetId, 0);
			colorBG_b = context.getSharedPreferences("info",0).getInt(KEY_colorBG_b + iWidgetId, 150);			
			paint.setColor(Color.argb(colorBG_a, colorBG_r, colorBG_g, colorBG_b));
		}
				
		
		
		// Draw widget
		WidgetReceiver21.canvas.drawRect(new RectF(1,1,WidgetReceiver21.bitmap.getWidth(),WidgetReceiver21.bitmap.getHeight()), paint);
		
		// Rounded widget background
		Bitmap roundBitmap =  	RoundRect.getRoundedCornerBitmap(bitmap, 7);
		// The colour rectangle was drawn after the image, so a translucent background colour tints
		// the image instead of hiding it.
		views.setImageViewBitmap( R.id.ID_draw, roundBitmap);
		
		int a, r, g, b;
		// In custom mode this value is a text size offset rather than an alpha: the size is a + 8,
		// so the default 0 gives 8.
		a = context.getSharedPreferences("info",0).getInt(KEY_colorText_a + iWidgetId, 0);
		r = context.getSharedPreferences("info",0).getInt(KEY_colorText_r + iWidgetId, 255);
		g = context.getSharedPreferences("info",0).getInt(KEY_colorText_g + iWidgetId, 255);
		b = context.getSharedPreferences("info",0).getInt(KEY_colorText_b + iWidgetId, 255);			

		
		// 1 means centre, 0 means left, any other value right. The two unused text views are made
		// fully transparent instead of emptied, so only the chosen one is visible.
		int align = context.getSharedPreferences("info",0).getInt(KEY_align + iWidgetId, 1);

		int ID_text;
		if(align == 1){
			views.setTextColor( R.id.ID_text_left,  Color.argb(0,0,0,0));
			views.setTextColor( R.id.ID_text_right,  Color.argb(0,0,0,0));
			ID_text = R.id.ID_text_center;			
		}else if(align == 0){
			views.setTextColor( R.id.ID_text_center,  Color.argb(0,0,0,0));
			views.setTextColor( R.id.ID_text_right,  Color.argb(0,0,0,0));
			ID_text = R.id.ID_text_left;				
		}else{
			views.setTextColor( R.id.ID_text_center,  Color.argb(0,0,0,0));
			views.setTextColor( R.id.ID_text_left,  Color.argb(0,0,0,0));
			ID_text = R.id.ID_text_right;			
		}

		
		
		// The text palette matches the background palette, except that index 0 is white here, not
		// transparent black.
		if( mode == 1){
			
			// Text Color
			switch (colorFont) {
				case 0:	views.setTextColor(ID_text, Color.WHITE); break;
				case 1:	views.setTextColor(ID_text, Color.DKGRAY); break;
				case 2:	views.setTextColor(ID_text, Color.rgb(0,0,0) ); break;
				case 3:	views.setTextColor(ID_text, Color.rgb(180,130,80) ); break;
				case 4:	views.setTextColor(ID_text, Color.rgb(110,0,0) ); break;
				case 5:	views.setTextColor(ID_text, Color.rgb(255,130,180) ); break;
				case 6:	views.setTextColor(ID_text, Color.rgb(0,150,0) ); break;
				case 7:	views.setTextColor(ID_text, Color.rgb(160,160,255) ); break;
				case 8:	views.setTextColor(ID_text, Color.rgb(50,50,220) ); break;
				case 9:	views.setTextColor(ID_text, Color.rgb(60,0,70) ); break;
				case 10: views.setTextColor(ID_text, Color.rgb(70,0,20) ); break;
				case 11: views.setTextColor(ID_text, Color.rgb(190,0,0) ); break;
				case 12: views.setTextColor(ID_text, Color.rgb(200,100,0) ); break;
				case 13: views.setTextColor(ID_text, Color.rgb(200,170,40) ); break;
			}
			
			// Text Size
			switch (sizeFont) {
				// Size index 0 to 7 maps to 8 to 68; the default 5 gives 20, and an index outside
				// that range leaves the layout's own size.
				case 0:	views.setFloat(ID_text, "setTextSize", 8); break;
				case 1:	views.setFloat(ID_text, "setTextSize", 9); break;
				case 2:	views.setFloat(ID_text, "setTextSize", 10); break;
				case 3:	views.setFloat(ID_text, "setTextSize", 14); break;
				case 4:	views.setFloat(ID_text, "setTextSize", 16); break;
				case 5:	views.setFloat(ID_text, "setTextSize", 20); break;
				case 6:	views.setFloat(ID_text, "setTextSize", 26); break;
				case 7:	views.setFloat(ID_text, "setTextSize", 68); break;
			}
		}else{
			// Custom text is always opaque. The stored alpha component becomes the size offset,
			// for example 12 gives 12 + 8 = 20.
			views.setTextColor( ID_text, Color.argb(255, r, g, b) );
			a+=8;
			views.setFloat(ID_text, "setTextSize", a);
		}
		
		
		String text;
		// A locked memo shows a fixed label instead of its text. Size 15 is set after the size
		// chosen above, and RemoteViews applies actions in order, so it overrides that size.
		if( context.getSharedPreferences("info",0).getBoolean(KEY_lock + iWidgetId, false) ){
			text = "Secret" + '\u2665';
			
			if(align == 1)		views.setFloat(R.id.ID_text_center, "setTextSize", 15); 
			else if(align == 0) views.setFloat(R.id.ID_text_left, "setTextSize", 15); 
			else				views.setFloat(R.id.ID_text_right, "setTextSize", 15); 
			
		}else{
			// A missing memo gives an empty string, so the widget shows only its background.
			text = context.getSharedPreferences("info",0).getString(KEY + iWidgetId, "");
		}
		
		
		
		if(align == 1)		views.setTextViewText( R.id.ID_text_center,  text);
		else if(align == 0) views.setTextViewText( R.id.ID_text_left,  text);
		else				views.setTextViewText( R.id.ID_text_right,  text);
		
				
		// Sends the whole RemoteViews for this id, replacing whatever the widget showed before.
		appWidgetManager.updateAppWidget( iWidgetId, views);
	}
}
