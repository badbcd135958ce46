/*
 * Renders each memo widget from values in the "info" shared preferences, most of them keyed by a
 * prefix plus the widget id. onUpdate and onDeleted act only on ids whose stored size is 11 or
 * unset, and onUpdate passes each of those to drawWidget. drawWidget paints a 72×90 background
 * bitmap from a palette colour or ARGB colour, optionally with a cropped image file over it. It
 * then styles one of three text views chosen by alignment, fills it with the memo or a lock
 * placeholder, and pushes the RemoteViews to AppWidgetManager. Every drawWidget call overwrites
 * the static bitmap fields left by the previous call.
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
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

public class WidgetReceiver extends AppWidgetProvider {

	  /**
	   * Per-widget keys are a prefix with the widget id appended, so for widget 42 the alignment
	   * is stored under "DefaultKeyString_AlignText42".
	   */
	  private static final String KEY_align ="DefaultKeyString_AlignText";
      /**
       * With the id appended this key holds the memo text itself, for example
       * "DefaultKeyString_42".
       */
      private static final String KEY ="DefaultKeyString_";
      private static final String KEY_lock ="DefaultKeyString_Lock";
      private static final String KEY_alpha ="DefaultKeyString_alpha";
      /**
       * The mode key is read without a widget id, so one mode value applies to every widget.
       */
      private static final String KEY_mode ="DefaultKeyString_mode";
      
      private static final String KEY_colorBG ="DefaultKeyString_colorBG";
      private static final String KEY_colorBG_a ="DefaultKeyString_colorBG_a";
      private static final String KEY_colorBG_r ="DefaultKeyString_colorBG_r";
      private static final String KEY_colorBG_g ="DefaultKeyString_colorBG_g";
      private static final String KEY_colorBG_b ="DefaultKeyString_colorBG_b";
      private static final String KEY_colorFont ="DefaultKeyString_colorFont";
      private static final String KEY_sizeFont ="DefaultKeyString_sizeFont";
      private static final String KEY_colorText_a ="DefaultKeyString_colorText_a";
      private static final String KEY_colorText_r ="DefaultKeyString_colorText_r";
      private static final String KEY_colorText_g ="DefaultKeyString_colorText_g";
      private static final String KEY_colorText_b ="DefaultKeyString_colorText_b";
      private static final String KEY_size ="DefaultKeyString_size";
	  
	  /**
	   * Holds a file path, or "none" when no background image is set.
	   */
	  private static final String KEY_bBG_image ="DefaultKeyString_bBG_image";
	  /**
	   * These four keys hold the left, top, bottom and right edges of the source crop rectangle
	   * within the scaled image.
	   */
	  private static final String KEY_bBG_image_l ="DefaultKeyString_bBG_image_l";
	  private static final String KEY_bBG_image_t ="DefaultKeyString_bBG_image_t";
	  private static final String KEY_bBG_image_b ="DefaultKeyString_bBG_image_b";
	  private static final String KEY_bBG_image_r ="DefaultKeyString_bBG_image_r";
	  
      public final static String ACTION_WIDGET_CONFIGURE = "ConfigureWidget";
      
      /**
       * Reassigned on every drawWidget call, so they only reflect the most recent widget drawn.
       */
      public static Canvas canvas;
      public static Bitmap bitmap;
      public static Context context;
      
      static Bitmap image_base;
      static Bitmap image;
      
	
	@Override
	   public void onDeleted(Context context, int[] appWidgetIds) {
	      final int N = appWidgetIds.length;

	      for (int i=0; i<N; i++) {
	         int appWidgetId = appWidgetIds[i];

	         int size = context.getSharedPreferences("info", 0).getInt(KEY_size +appWidgetId, 11);
	         
	         if(size == 11)
	        	 EditorActivity.deletePref(context,appWidgetId);
	      }
	   }

	@Override
	   public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	 	  
	      final int N = appWidgetIds.length;
	     
	      for (int i=0; i<N; i++) {
	         int appWidgetId = appWidgetIds[i];

	         // The same size filter as onDeleted applies, so only size-11 widgets are redrawn
	         // here.
	         int size = context.getSharedPreferences("info", 0).getInt(KEY_size +appWidgetId, 11);
	         
	         if(size == 11)
	        	 drawWidget(context, appWidgetManager, appWidgetId);
	         
	      }
	   }
	
	/**
	 * Reads all settings fresh from preferences on each call, so it can be invoked again after
	 * settings change to repaint a single widget.
	 */
	public static void drawWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		
		Intent intent = new Intent(context, EditorActivity.class);
		       
        intent.setAction(ACTION_WIDGET_CONFIGURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // PendingIntent matching ignores extras but compares data, so a per-widget URI keeps each
        // widget's click intent separate even though every request code is 0.
        intent.setData(ContentUris.withAppendedId(Uri.EMPTY, appWidgetId));
        
        PendingIntent pendingIntent=PendingIntent.getActivity(context, 0, intent, 0);
        
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
	    // Only the left text view gets the click handler, whichever alignment is in use.
	    views.setOnClickPendingIntent(R.id.ID_text_left, pendingIntent);
	    
		   bitmap = Bitmap.createBitmap(72, 90, Bitmap.Config.ARGB_8888);
		   canvas = new Canvas(bitmap);

		   Paint paint = new Paint();
		   paint.setAntiAlias(true);
		   
		   // Mode 1 picks colours and sizes from fixed palettes by index; any other value,
		   // including the default 3, uses stored ARGB components.
		   int mode = context.getSharedPreferences("info", 0).getInt(KEY_mode,3);
		   int colorBG=0;
		   int colorFont=0;
		   int sizeFont=5;
		   
		   if(mode == 1)
		   {
		   colorBG = context.getSharedPreferences("info", 0).getInt(KEY_colorBG+ appWidgetId, 9);
		   colorFont = context.getSharedPreferences("info", 0).getInt(KEY_colorFont+ appWidgetId, 0);
		   sizeFont = context.getSharedPreferences("info", 0).getInt(KEY_sizeFont+ appWidgetId, 5);
		   
		   int alpha = context.getSharedPreferences("info", 0).getInt(KEY_alpha+ appWidgetId, 210);

		   // An index outside 0–13 sets no colour, leaving the Paint's own colour before the alpha
		   // is applied.
		   switch(colorBG)
		   {
		      case 0: paint.setColor(Color.BLACK); break;
		      case 1: paint.setColor(Color.DKGRAY); break;
		      case 2: paint.setColor(Color.BLACK); break;
		      case 3: paint.setColor(Color.rgb(180, 130, 80)); break;
		      case 4: paint.setColor(Color.rgb(110,0,0)); break;
		      case 5: paint.setColor(Color.rgb(255,130,180)); break;
		      case 6: paint.setColor(Color.rgb(0,150,0)); break;
		      case 7: paint.setColor(Color.rgb(160,160,255)); break;
		      case 8: paint.setColor(Color.rgb(50,50,220)); break;
		      case 9: paint.setColor(Color.rgb(60,0,70)); break;
		      case 10: paint.setColor(Color.rgb(70,0,20)); break;
		      case 11: paint.setColor(Color.rgb(190,0,0)); break;
		      case 12: paint.setColor(Color.rgb(200,100,0)); break;
		      case 13: paint.setColor(Color.rgb(200,170,40)); break;
		   }
		   
		   // setAlpha after setColor replaces the colour's alpha, and palette index 0 is made
		   // fully transparent.
		   if(colorBG == 0)
		      paint.setAlpha(0);
		    else
		    	paint.setAlpha(alpha);
		   
		   }
		   else
		   {
			   // Defaults give a translucent purple, argb(200,150,0,150).
			   int cA = context.getSharedPreferences("info", 0).getInt(KEY_colorBG_a+ appWidgetId, 200);
			   int cR = context.getSharedPreferences("info", 0).getInt(KEY_colorBG_r+ appWidgetId, 150);
			   int cG = context.getSharedPreferences("info", 0).getInt(KEY_colorBG_g+ appWidgetId, 0);
			   int cB = context.getSharedPreferences("info", 0).getInt(KEY_colorBG_b+ appWidgetId, 150);
		 
			   paint.setColor(Color.argb(cA, cR, cG, cB));
		   }
		   
		   // The rectangle starts at (1,1), so the top row and left column of the bitmap stay
		   // unpainted.
		   canvas.drawRect(new RectF(1, 1,bitmap.getWidth(), bitmap.getHeight()), paint);
		   
		   String filename = context.getSharedPreferences("info", 0).getString(KEY_bBG_image+appWidgetId,"none");
		   
		   // The comparison ignores case, so "NONE" also disables the image.
		   if(filename.compareToIgnoreCase("none")!=0)
		   {
		   
		   BitmapFactory.Options options = new BitmapFactory.Options();
		   // A sample size of 2 decodes the file at half its width and height.
		   options.inSampleSize = 2;
		   
		   try
		   {
			   image_base = BitmapFactory.decodeFile(filename, options);
		   }
		   catch (Exception ex) { image_base = null; }
	
		   // A missing or unreadable file leaves no image, and only the colour is drawn.
		   if(image_base != null)
		   {
		   Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth(); 
			int height = display.getHeight(); 
		   
		   // Either branch scales the image so its longer side equals the display width, keeping
		   // the aspect ratio; a 600×800 decode on a 480-wide display becomes 360×480, and an
		   // 800×600 decode becomes 480×360.
		   if(image_base.getHeight() > image_base.getWidth())
			{
				if(image_base.getWidth() > width)
				image = Bitmap.createScaledBitmap(image_base, image_base.getWidth()*width/image_base.getHeight(), 
						width, true);
				else
				image = Bitmap.createScaledBitmap(image_base, image_base.getWidth()*width/image_base.getHeight(), 
							width, true);
			}
		   else
		   {
			   	if(image_base.getHeight() > height)
				image = Bitmap.createScaledBitmap(image_base, width, image_base.getHeight()*width/image_base.getWidth(), true);
				else
				image = Bitmap.createScaledBitmap(image_base, width, image_base.getHeight()*width/image_base.getWidth(), true);
		   }
		   
		   // The crop edges are in the scaled image's pixel coordinates, and all four default to
		   // 0.
		   int left = context.getSharedPreferences("info", 0).getInt(KEY_bBG_image_l+appWidgetId,0);
		   int top = context.getSharedPreferences("info", 0).getInt(KEY_bBG_image_t+appWidgetId,0);
		   int right = context.getSharedPreferences("info", 0).getInt(KEY_bBG_image_r+appWidgetId,0);
		   int bottom = context.getSharedPreferences("info", 0).getInt(KEY_bBG_image_b+appWidgetId,0);
		   
		   // The image is drawn opaque regardless of the alpha set for the background colour.
		   paint.setAlpha(255);
		   
		   // The cropped region is stretched into the 70×88 area inside the background.
		   canvas.drawBitmap(image, new Rect(left,top,right, bottom), new RectF(1, 1, 71, 89), paint);
		   }
		   
		   }

		   // The bitmap is passed with a radius of 7 to RoundRect, and the result becomes the
		   // widget's image.
		   views.setImageViewBitmap(R.id.ID_draw, RoundRect.getRoundedCornerBitmap(bitmap,7));
		   
		   	// The text alpha value is used as a size offset in the ARGB branch, not as an alpha,
		   	// and it defaults to 0.
		   	int colorA = context.getSharedPreferences("info", 0).getInt(KEY_colorText_a+ appWidgetId, 0);
	    	int colorR = context.getSharedPreferences("info", 0).getInt(KEY_colorText_r+ appWidgetId, 255);
	    	int colorG = context.getSharedPreferences("info", 0).getInt(KEY_colorText_g+ appWidgetId, 255);
	    	int colorB = context.getSharedPreferences("info", 0).getInt(KEY_colorText_b+ appWidgetId, 255);
			
			// Alignment 1 means centre, 0 means left, and any other value means right.
			int align = context.getSharedPreferences("info", 0).getInt(KEY_align+ appWidgetId, 1);
			
			int IDtext=0;
			
			// All three text views exist in the layout, so the two unused ones get a fully
			// transparent colour to hide them.
			if(align == 1)
	        {
	           views.setTextColor(R.id.ID_text_left, Color.argb(0, 0, 0, 0));
	           views.setTextColor(R.id.ID_text_right, Color.argb(0, 0, 0, 0));
	           IDtext = R.id.ID_text_center;
	        }
	        else if(align == 0)
	        {
	        	views.setTextColor(R.id.ID_text_center, Color.argb(0, 0, 0, 0));
		        views.setTextColor(R.id.ID_text_right, Color.argb(0, 0, 0, 0));
		        IDtext = R.id.ID_text_left;
	        }
	        else
	        {
	        	views.setTextColor(R.id.ID_text_center, Color.argb(0, 0, 0, 0));
		        views.setTextColor(R.id.ID_text_left, Color.argb(0, 0, 0, 0));
		        IDtext = R.id.ID_text_right;
	        }
			
			if(mode == 1)
			{
				// As with the background, an out-of-range index leaves the text colour unchanged.
				switch(colorFont)
		        {
		           case 0: views.setTextColor(IDtext, Color.WHITE); break;
		           case 1: views.setTextColor(IDtext, Color.DKGRAY); break;
		           case 2: views.setTextColor(IDtext, Color.rgb(0,0,0)); break;
		           case 3: views.setTextColor(IDtext, Color.rgb(180, 130, 80)); break;
		           case 4: views.setTextColor(IDtext, Color.rgb(110,0,0)); break;
		           case 5: views.setTextColor(IDtext, Color.rgb(255,130,180)); break;
		           case 6: views.setTextColor(IDtext, Color.rgb(0,150,0)); break;
		           case 7: views.setTextColor(IDtext, Color.rgb(160,160,255)); break;
		           case 8: views.setTextColor(IDtext, Color.rgb(50,50,220)); break;
		           case 9: views.setTextColor(IDtext, Color.rgb(60,0,70)); break;
		           case 10: views.setTextColor(IDtext, Color.rgb(70,0,20)); break;
		           case 11: views.setTextColor(IDtext, Color.rgb(190,0,0)); break;
		           case 12: views.setTextColor(IDtext, Color.rgb(200,100,0)); break;
		           case 13: views.setTextColor(IDtext, Color.rgb(200,170,40)); break;
		        }
			
				// The size index maps to fixed sizes, so the default 5 gives 20, and an index
				// outside 0–7 sets no size.
				switch(sizeFont)
		        {
		        case 0: views.setFloat(IDtext, "setTextSize",8); break;
		        case 1: views.setFloat(IDtext, "setTextSize",9); break;
		        case 2: views.setFloat(IDtext, "setTextSize",10); break;
		        case 3: views.setFloat(IDtext, "setTextSize",14); break;
		        case 4: views.setFloat(IDtext,"setTextSize",16); break;
		        case 5: views.setFloat(IDtext, "setTextSize",20); break;
		        case 6: views.setFloat(IDtext, "setTextSize",26); break;
		        case 7: views.setFloat(IDtext, "setTextSize",68); break;
		        }
			}
			else
			{
				// Text is always drawn opaque in this mode.
				views.setTextColor(IDtext, Color.argb(255, colorR, colorG, colorB));
				
				// The stored value plus 8 becomes the size, so the default 0 gives size 8 and a
				// stored 12 gives 20.
				colorA += 8; // text size
				
				views.setFloat(IDtext,"setTextSize",colorA);
			}
			
			String text;
			// A locked memo shows a placeholder instead of its text.
			if(context.getSharedPreferences("info", 0).getBoolean(KEY_lock+ appWidgetId, false)) // the memo is locked
	    	{
	    		text="Secret♥";
	    		
	    		// RemoteViews actions apply in the order they are added, so this size of 15
	    		// overrides the size set earlier for the same view.
	    		if(align == 1)
	            views.setFloat(R.id.ID_text_center, "setTextSize", 15);
	    		 else if(align == 0)
	                 views.setFloat(R.id.ID_text_left, "setTextSize", 15);
	              else
	            	views.setFloat( R.id.ID_text_right, "setTextSize", 15);
	    	}
	    	else
	    	{
	    		// An unset memo shows as empty text.
	    		text= context.getSharedPreferences("info", 0).getString(KEY+appWidgetId,"");
	    	}
		
			if(align == 1)
	 		views.setTextViewText(R.id.ID_text_center, text);
		    else if(align == 0)
			views.setTextViewText(R.id.ID_text_left, text);
		    else
			views.setTextViewText(R.id.ID_text_right, text);
	        
            // Nothing reaches the home screen until this call hands over all the queued view
            // changes.
            appWidgetManager.updateAppWidget(appWidgetId, views);
	}
	   
}
