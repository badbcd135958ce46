/*
 * Edits the text and look of one home-screen memo widget and previews it before saving; the widget
 * id arrives in the launching intent. State lives in the "info" SharedPreferences under fixed
 * prefixes: with the widget id appended for per-widget values, and with no suffix for the
 * last-used style that seeds a new, empty memo. A global mode picks the styling scheme: mode 1
 * cycles fixed palette and size indexes with Korean labels, while modes 2 and 3 edit raw ARGB
 * components in slider dialogs, with Korean or English labels. onCreate loads everything and may
 * hold the editor behind a password dialog, and onResume rereads the mode and relabels the
 * controls. The click handlers change fields that reach the widget's own keys only through onOK,
 * which also redraws the widget and returns RESULT_OK. The preview rectangle is painted into a
 * static bitmap with a static Paint, so every instance of this activity shares that drawing state.
 */
package com.app.xMemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Acts as its own click and long-click listener for every button, so onClick and onLongClick
 * dispatch on the view id and share the bLong flag.
 */
public class EditorActivity41 extends Activity implements View.OnClickListener, View.OnLongClickListener
{
	/**
	 * Banner view that LoadAd looks up and fills once, at the end of onCreate.
	 */
	private AdView adView;
	
	/**
	 * Set by onLongClick so that onClick ignores the click Android still delivers after a long
	 * press, because onLongClick returns false. onClick clears it again.
	 */
	boolean bLong = false;

	/**
	 * Holds 41, the same number onOK stores under KEY_size + wid for this widget.
	 */
	public static int size = 41;

	/**
	 * Prefix of the memo text key; the widget id is appended as a decimal, so widget 17 keeps its
	 * text under "DefaultKeyString_17".
	 */
	private static final String KEY = "DefaultKeyString_";
	/**
	 * Per-widget marker key. onOK writes 41 here, and a missing value (read as -1) means the
	 * widget has never been saved.
	 */
	private static final String KEY_size = "DefaultKeyString_size";
	/**
	 * Global count of registered widgets. It is also the prefix of the list entries that onOK
	 * writes as KEY_COUNT + index + "1".
	 */
	private static final String KEY_COUNT = "DefaultKeyString_wid_count";
	/**
	 * Global mode read by onCreate and onResume. Only 1, 2 and 3 are handled; onResume replaces
	 * any other value with 3.
	 */
	private static final String KEY_MODE = "DefaultKeyString_mode";
	/**
	 * Per-widget lock flag once the widget id is appended. When true, onCreate asks for the
	 * password before showing the editor.
	 */
	private static final String KEY_lock = "DefaultKeyString_Lock";
	/**
	 * Single password shared by all widgets, never suffixed with a widget id. When nothing is
	 * stored, readers fall back to a fixed default string.
	 */
	private static final String KEY_lockString = "DefaultKeyString_Lock_String";
	/**
	 * Mode 1 font size index 0..7. It is used both suffixed (per widget) and bare (last used).
	 */
	private static final String KEY_sizeFont = "DefaultKeyString_sizeFont";
	/**
	 * Mode 1 font palette index 0..13, stored suffixed and bare like the other index keys.
	 */
	private static final String KEY_colorFont = "DefaultKeyString_colorFont";
	/**
	 * Mode 1 background palette index 0..13, stored suffixed and bare.
	 */
	private static final String KEY_colorBG = "DefaultKeyString_colorBG";
	/**
	 * Mode 1 background alpha, applied to the paint after its colour is chosen.
	 */
	private static final String KEY_alpha = "DefaultKeyString_alpha";
	/**
	 * Per-widget alignment code: 0 left, 1 centre, and any other value is treated as right.
	 */
	private static final String KEY_align = "DefaultKeyString_AlignText";
	/**
	 * The background ARGB keys for modes 2 and 3. Bare keys hold the last-used colour, and keys
	 * with the widget id appended hold that widget's own colour.
	 */
	private static final String KEY_colorBG_a = "DefaultKeyString_colorBG_a";
	private static final String KEY_colorBG_r = "DefaultKeyString_colorBG_r";
	private static final String KEY_colorBG_g = "DefaultKeyString_colorBG_g";
	private static final String KEY_colorBG_b = "DefaultKeyString_colorBG_b";
	/**
	 * Text style keys used like the background ones, except that the "a" component holds a font
	 * size offset rather than an alpha.
	 */
	private static final String KEY_colorText_a = "DefaultKeyString_colorText_a";
	private static final String KEY_colorText_r = "DefaultKeyString_colorText_r";
	private static final String KEY_colorText_g = "DefaultKeyString_colorText_g";
	private static final String KEY_colorText_b = "DefaultKeyString_colorText_b";
	/**
	 * Global font size of the editing field, adjusted by long clicks on the left and right
	 * buttons.
	 */
	private static final String KEY_sizeEdit = "DefaultKeyString_sizeEdit";
	
	/**
	 * Static 354 x 109 bitmap behind the preview ImageView. Being static, it and its canvas and
	 * paint outlive any one activity instance.
	 */
	public static Bitmap bitmap = Bitmap.createBitmap( 354, 109, Bitmap.Config.ARGB_8888);
	/**
	 * Canvas bound to the static bitmap; drawRect paints through it.
	 */
	public static  Canvas canvas = new Canvas(EditorActivity41.bitmap);
	/**
	 * Static paint whose colour and alpha callers set before calling drawRect.
	 */
	public static Paint paint = new Paint();
	
	/**
	 * Clears the whole bitmap to black, then fills a rounded rectangle inset by one pixel, with
	 * 7-pixel corner radii, in the current paint. Callers set the paint colour and alpha first,
	 * then hand the bitmap to the preview ImageView again so it shows the new pixels.
	 */
	public void drawRect()
	{
		canvas.drawColor(Color.BLACK);
		canvas.drawRoundRect( new RectF(1, 1, 354, 109), 7, 7, paint);
	}

	EditText m_ctrlText;
	Button m_ctrlLeft;
	Button m_ctrlRight;
	Button m_ctrlAlign;
	Button m_ctrlColorBG;
	Button m_ctrlColorFont;
	Button m_ctrlCopy;
	Button m_ctrlOK;
	Button m_ctrlReview;
	Button m_ctrlBackup;
	Button m_ctrlCancel;
	Button m_ctrlLock;
	ImageView m_ctrlImagePreview;
	TextView m_ctrlTextPreview;

	/**
	 * Widget being edited, taken from the intent extras in onCreate. It stays 0 when no extras
	 * arrive.
	 */
	int wid = 0;
	/**
	 * Copy of the global mode. onResume compares the old value with a fresh read to see whether
	 * mode 1 was just entered.
	 */
	int nMode = 0;
	/**
	 * Lock state shown on the lock button. It is loaded per widget, toggled by clicks, and written
	 * back only in onOK.
	 */
	boolean bLock = false;
	/**
	 * Alignment code mirrored into both the align button and the preview gravity.
	 */
	int nAlign = 1;
	
	/**
	 * Editor font size in sp; onCreate loads it with a default of 15.
	 */
	int nSizeEdit = 0;
	/**
	 * Mode 1 size index; the default 5 maps to 20sp in the size tables.
	 */
	int nSizeFont = 5;
	int nColorFont = 0;
	int nColorBG = 9;
	/**
	 * Mode 1 background alpha; the alpha seek bar also writes it.
	 */
	int nAlpha = 210;
	
	/**
	 * Background colour components for modes 2 and 3. Color.argb combines them for the preview
	 * paint.
	 */
	int bg_a;
	int bg_r;
	int bg_g;
	int bg_b;
	
	/**
	 * Text style for modes 2 and 3: text_a is added to 8 to give the preview size in sp, and r, g,
	 * b give an opaque text colour.
	 */
	int text_a;
	int text_r;
	int text_g;
	int text_b;
	
	/**
	 * The slider set of whichever colour dialog was opened last. change_color_bg and
	 * change_color_text both reassign these fields.
	 */
	SeekBar seek_A;
	SeekBar seek_R;
	SeekBar seek_G;
	SeekBar seek_B;
	
	/**
	 * Sample text in the open colour dialog, refreshed by the slider callbacks.
	 */
	TextView pre;
	
	/**
	 * Slider for the background alpha in every mode; the image button shows and hides it.
	 */
	SeekBar seek_Alpha;
	
	Button m_ctrlButtonEdit;
	Button m_ctrlButtonImage;
	
	ViewFlipper flipper;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The layout must be set before any findViewById below returns a view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// A configuration activity that ends without RESULT_OK tells the widget host not to keep
		// the new widget, so cancelling or finishing early is treated as a refusal until onOK sets
		// RESULT_OK.
		setResult( RESULT_CANCELED );

		Bundle extras = getIntent().getExtras();
		if ( extras != null)
		{
			// Falls back to INVALID_APPWIDGET_ID when the extras lack the widget id.
			wid = extras.getInt( AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		else
		{
			// finish() only schedules the end of the activity, so the rest of onCreate still runs,
			// with wid left at 0.
			finish();
		}
		
		// A missing mode reads as -1, which fails the check below and opens MainActivity over this
		// editor.
		nMode = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_MODE, -1);
		
		if ( nMode != 1
			&& nMode != 2
			&& nMode != 3 ) startActivity( new Intent( this, MainActivity.class));
		
		// The lock is read per widget. When set, the editor page of the flipper is shown only
		// after the correct password.
		bLock = getSharedPreferences("info", MODE_PRIVATE).getBoolean( KEY_lock+wid, false );
		if ( bLock )
		{
			// The dialog cannot be dismissed, so the only way out is OK, which either reveals the
			// editor or finishes the activity.
			final View passwordView = LayoutInflater.from( this).inflate( R.layout.password, null );
			AlertDialog.Builder builder = new AlertDialog.Builder( this );
			builder.setIcon( R.drawable.icon );
			
			// The title is English in mode 3 and Korean in every other mode.
			if ( nMode == 3 ) builder.setTitle( "Memo Locked\nInput your Password" );
			else builder.setTitle( "메모 잠김\n비밀번호 입력");
			
			builder.setView( passwordView );
			
			builder.setCancelable( false );
			
			builder.setPositiveButton( "OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The password view was inflated for this dialog, so the field is looked up
					// inside it rather than in the activity layout.
					EditText edt = (EditText) passwordView.findViewById( R.id.ID_edit_password );
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow( edt.getWindowToken(), 0 );
					// Compares the typed text with the shared password, or with the fixed fallback
					// when none is stored. Any difference closes the editor after a toast.
					if ( edt.getText().toString().compareTo( getSharedPreferences("info", MODE_PRIVATE).getString(KEY_lockString, "0000") ) != 0 )
					{
						if ( nMode == 3 ) Toast.makeText( EditorActivity41.this, String.format("Password Not Match."), Toast.LENGTH_SHORT ).show();
						else Toast.makeText( EditorActivity41.this, String.format("비밀번호가 일치하지 않습니다."), Toast.LENGTH_SHORT ).show();
						EditorActivity41.this.finish();
					}
					else
					{
						// Moves the flipper to its next child, which is the step that reveals the
						// editor. Until then the first child stays on screen.
						flipper = (ViewFlipper)findViewById( R.id.viewFlipper_details );
						flipper.showNext();
						dialog.cancel();
					}
				}
			}).show();
		}
		else
		{
			// Without a lock, the flipper advances at once.
			flipper = (ViewFlipper)findViewById( R.id.viewFlipper_details );
			flipper.showNext();
		}
		
		// The editor size is global, not per widget, with 15sp used when nothing is stored.
		nSizeEdit = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_sizeEdit, 15 );
		
		m_ctrlText = (EditText)findViewById( R.id.ID_edit_text );
		m_ctrlText.setTextSize( nSizeEdit );
		// Mirrors every edit into the preview TextView so the preview tracks the typed memo.
		TextWatcher watcher = new TextWatcher(){
			@Override
			public void afterTextChanged(Editable edit){
				m_ctrlTextPreview.setText( m_ctrlText.getText().toString() );
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){}
		};
		m_ctrlText.addTextChangedListener( watcher );
		
		m_ctrlLeft = (Button)findViewById( R.id.ID_button_left );
		m_ctrlRight = (Button)findViewById( R.id.ID_button_right );
		m_ctrlAlign = (Button)findViewById( R.id.ID_button_align );
		m_ctrlColorBG = (Button)findViewById( R.id.ID_button_color_bg );
		m_ctrlColorFont = (Button)findViewById( R.id.ID_button_color_font );
		m_ctrlOK = (Button)findViewById( R.id.ID_button_ok );
		m_ctrlReview = (Button)findViewById( R.id.ID_button_review );
		m_ctrlBackup = (Button)findViewById( R.id.ID_button_backup );
		m_ctrlLock = (Button)findViewById( R.id.ID_button_lock );
		m_ctrlCopy = (Button)findViewById( R.id.ID_button_copy );
		m_ctrlCancel = (Button)findViewById( R.id.ID_button_cancel );
		
		// All eleven command buttons route to onClick, which tells them apart by view id.
		m_ctrlLeft.setOnClickListener( this );
		m_ctrlRight.setOnClickListener( this );
		m_ctrlAlign.setOnClickListener( this );
		m_ctrlColorBG.setOnClickListener( this );
		m_ctrlColorFont.setOnClickListener( this );
		m_ctrlOK.setOnClickListener( this );
		m_ctrlReview.setOnClickListener( this );
		m_ctrlBackup.setOnClickListener( this );
		m_ctrlLock.setOnClickListener( this );
		m_ctrlCopy.setOnClickListener( this );
		m_ctrlCancel.setOnClickListener( this );
		
		// Only these eight buttons get long-click actions. The align, review, backup, image and
		// edit buttons respond to plain clicks only.
		m_ctrlLeft.setOnLongClickListener( this );
		m_ctrlRight.setOnLongClickListener( this );
		m_ctrlLock.setOnLongClickListener( this );
		m_ctrlOK.setOnLongClickListener( this );
		m_ctrlCancel.setOnLongClickListener( this );
		
		m_ctrlColorBG.setOnLongClickListener( this );
		m_ctrlColorFont.setOnLongClickListener( this );
		m_ctrlCopy.setOnLongClickListener( this );
		
		// Shared button text size, 13 by default. A long click on the copy button toggles it
		// between 13 and 14.
		int nFontSize = getSharedPreferences("info", MODE_PRIVATE).getInt( "KEY_buttonSize", 13 );
		// The colour buttons take the size only in mode 1, where they carry the longer palette
		// labels.
		if ( nMode == 1 )
		{
			m_ctrlColorBG.setTextSize( nFontSize );
			m_ctrlColorFont.setTextSize( nFontSize );
		}
		m_ctrlBackup.setTextSize( nFontSize );
		m_ctrlLock.setTextSize( nFontSize );
		m_ctrlCopy.setTextSize( nFontSize );
		
		// The preview is a TextView over an ImageView that shows the shared bitmap, so text and
		// background are drawn separately.
		m_ctrlImagePreview = (ImageView)findViewById( R.id.ID_draw_Preview_41 );
		m_ctrlImagePreview.setVisibility( View.VISIBLE );
		m_ctrlTextPreview = (TextView)findViewById( R.id.ID_text_Preview_41 );
		m_ctrlTextPreview.setVisibility( View.VISIBLE );
		
		m_ctrlButtonImage = (Button)findViewById( R.id.ID_button_image );
		m_ctrlButtonImage.setOnClickListener( this );
		
		m_ctrlButtonEdit = (Button)findViewById( R.id.ID_button_edit );
		m_ctrlButtonEdit.setOnClickListener( this );
		
		// An empty string, stored or missing, is treated as a new memo below.
		String str = getSharedPreferences("info", MODE_PRIVATE).getString(KEY+wid, "" );
		
		m_ctrlText.setText( str );
		m_ctrlTextPreview.setText( m_ctrlText.getText().toString() );
		
		// An empty memo starts from the last used colours, otherwise from this widget's own
		if ( str.compareTo("") == 0 )
		{
			// Defaults for a fresh install: background 200, 150, 0, 150 and text 0, 255, 255, 255,
			// so text_a 0 gives an 8sp preview in white.
			bg_a = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorBG_a, 200 );
			bg_r = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorBG_r, 150 );
			bg_g = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorBG_g, 0 );
			bg_b = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorBG_b, 150 );
			
			text_a = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorText_a, 0 );
			text_r = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorText_r, 255 );
			text_g = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorText_g, 255 );
			text_b = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorText_b, 255 );
		}
		else
		{
			// Same defaults as above, read from this widget's suffixed keys.
			bg_a = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorBG_a+wid, 200 );
			bg_r = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorBG_r+wid, 150 );
			bg_g = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorBG_g+wid, 0 );
			bg_b = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorBG_b+wid, 150 );
			
			text_a = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorText_a+wid, 0 );
			text_r = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorText_r+wid, 255 );
			text_g = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorText_g+wid, 255 );
			text_b = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorText_b+wid, 255 );
		}
		
		// Read again here after the password step; the value cannot have changed between the two
		// reads.
		bLock = getSharedPreferences("info", MODE_PRIVATE).getBoolean( KEY_lock+wid, false );
		// Missing alignment defaults to 1, which is centre.
		nAlign = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_align+wid, 1 );
		
		// Mode 1 styles the memo by palette indexes; modes 2 and 3 use the ARGB fields in the else
		// branch.
		if ( nMode == 1 )
		{
			// As with the ARGB values, a new memo takes the last-used indexes and an existing one
			// takes its own.
			if ( str.compareTo("") == 0 )
			{
				nColorBG = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorBG, 9 );
				nColorFont = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorFont, 0 );
				nSizeFont = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_sizeFont, 5 );
				nAlpha = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_alpha, 210 );
			}
			else
			{
				nColorBG = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorBG+wid, 9 );
				nColorFont = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorFont+wid, 0 );
				nSizeFont = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_sizeFont+wid, 5 );
				nAlpha = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_alpha+wid, 210 );
			}
			
			// The copy button doubles as the size cycler in mode 1. Index 0..7 maps to 8, 9, 10,
			// 14, 16, 20, 26 and 68 sp; any other index leaves both label and size unchanged.
			switch( nSizeFont )
			{
				case 0:	m_ctrlCopy.setText( "크기:짝다" );		m_ctrlTextPreview.setTextSize( 8 );		break;
				case 1:	m_ctrlCopy.setText( "크기:작다" );		m_ctrlTextPreview.setTextSize( 9 );		break;
				case 2:	m_ctrlCopy.setText( "크기:중간" );		m_ctrlTextPreview.setTextSize( 10 );	break;
				case 3:	m_ctrlCopy.setText( "크기:크다" );		m_ctrlTextPreview.setTextSize( 14 );	break;
				case 4:	m_ctrlCopy.setText( "크기:대박" );		m_ctrlTextPreview.setTextSize( 16 );	break;
				case 5:	m_ctrlCopy.setText( "크기:대빵" );		m_ctrlTextPreview.setTextSize( 20 );	break;
				case 6:	m_ctrlCopy.setText( "크기:댑빵" );		m_ctrlTextPreview.setTextSize( 26 );	break;
				case 7:	m_ctrlCopy.setText( "크기:지존" );		m_ctrlTextPreview.setTextSize( 68 );	break;
			}
			
			// Font palette for indexes 0..13. The same table appears in onResume and onClick, so a
			// palette change has to be made in each copy.
			switch( nColorFont )
			{
				case 0:		m_ctrlColorFont.setText( "글색:하양" );		m_ctrlTextPreview.setTextColor( Color.WHITE );			break;
				case 1:		m_ctrlColorFont.setText( "글색:먼지" );		m_ctrlTextPreview.setTextColor( Color.DKGRAY );			break;
				case 2:		m_ctrlColorFont.setText( "글색:껌정" );		m_ctrlTextPreview.setTextColor( Color.BLACK );			break;
				case 3:		m_ctrlColorFont.setText( "글색:종이" );		m_ctrlTextPreview.setTextColor( Color.rgb(180, 130, 80) );	break;
				case 4:		m_ctrlColorFont.setText( "글색:나무" );		m_ctrlTextPreview.setTextColor( Color.rgb(110, 0, 0) );	break;
				case 5:		m_ctrlColorFont.setText( "글색:꽃잎" );		m_ctrlTextPreview.setTextColor( Color.rgb(255, 130, 180) );	break;
				case 6:		m_ctrlColorFont.setText( "글색:풀잎" );		m_ctrlTextPreview.setTextColor( Color.rgb(0, 150, 0) );	break;
				case 7:		m_ctrlColorFont.setText( "글색:구름" );		m_ctrlTextPreview.setTextColor( Color.rgb(160, 160, 255) );	break;
				case 8:		m_ctrlColorFont.setText( "글색:바다" );		m_ctrlTextPreview.setTextColor( Color.rgb(50, 50, 220) );	break;
				case 9:		m_ctrlColorFont.setText( "글색:포도" );		m_ctrlTextPreview.setTextColor( Color.rgb(60, 0, 70) );	break;
				case 10:	m_ctrlColorFont.setText( "글색:자두" );		m_ctrlTextPreview.setTextColor( Color.rgb(70, 0, 20) );	break;
				case 11:	m_ctrlColorFont.setText( "글색:빨강" );		m_ctrlTextPreview.setTextColor( Color.rgb(190, 0, 0) );	break;
				case 12:	m_ctrlColorFont.setText( "글색:규울" );		m_ctrlTextPreview.setTextColor( Color.rgb(200, 100, 0) );	break;
				case 13:	m_ctrlColorFont.setText( "글색:레몬" );		m_ctrlTextPreview.setTextColor( Color.rgb(200, 170, 40) );	break;
			}
			
			// Background palette with the same colours as the font palette, except that indexes 0
			// and 2 both paint black.
			switch( nColorBG )
			{
				case 0:		m_ctrlColorBG.setText( "배경:투명" );		paint.setColor( Color.BLACK );					break;
				case 1:		m_ctrlColorBG.setText( "배경:먼지" );		paint.setColor( Color.DKGRAY );					break;
				case 2:		m_ctrlColorBG.setText( "배경:껌정" );		paint.setColor( Color.BLACK );					break;
				case 3:		m_ctrlColorBG.setText( "배경:종이" );		paint.setColor( Color.rgb(180, 130, 80) );		break;
				case 4:		m_ctrlColorBG.setText( "배경:나무" );		paint.setColor( Color.rgb(110, 0, 0) );			break;
				case 5:		m_ctrlColorBG.setText( "배경:꽃잎" );		paint.setColor( Color.rgb(255, 130, 180) );		break;
				case 6:		m_ctrlColorBG.setText( "배경:풀잎" );		paint.setColor( Color.rgb(0, 150, 0) );			break;
				case 7:		m_ctrlColorBG.setText( "배경:구름" );		paint.setColor( Color.rgb(160, 160, 255) );		break;
				case 8:		m_ctrlColorBG.setText( "배경:바다" );		paint.setColor( Color.rgb(50, 50, 220) );		break;
				case 9:		m_ctrlColorBG.setText( "배경:포도" );		paint.setColor( Color.rgb(60, 0, 70) );			break;
				case 10:	m_ctrlColorBG.setText( "배경:자두" );		paint.setColor( Color.rgb(70, 0, 20) );			break;
				case 11:	m_ctrlColorBG.setText( "배경:빨강" );		paint.setColor( Color.rgb(190, 0, 0) );			break;
				case 12:	m_ctrlColorBG.setText( "배경:규울" );		paint.setColor( Color.rgb(200, 100, 0) );		break;
				case 13:	m_ctrlColorBG.setText( "배경:레몬" );		paint.setColor( Color.rgb(200, 170, 40) );		break;
			}
			
			// setColor replaces the paint's alpha with that of the colour, which is opaque for
			// Color.rgb, so the stored alpha has to be reapplied after it.
			paint.setAlpha( nAlpha );
			
			// Mode 1 shows Korean labels for the lock state and alignment.
			if ( bLock ) m_ctrlLock.setText( "비밀 메모" );
			else m_ctrlLock.setText( "일반 메모" );
			
			if ( nAlign == 0 )
			{
				m_ctrlAlign.setText( "좌" );
				m_ctrlAlign.setGravity( Gravity.LEFT );
				m_ctrlTextPreview.setGravity( Gravity.LEFT );
			}
			else if ( nAlign == 1 )
			{
				m_ctrlAlign.setText( "사이" );
				m_ctrlAlign.setGravity( Gravity.CENTER );
				m_ctrlTextPreview.setGravity( Gravity.CENTER );
			}
			else
			{
				m_ctrlAlign.setText( "우" );
				m_ctrlAlign.setGravity( Gravity.RIGHT );
				m_ctrlTextPreview.setGravity( Gravity.RIGHT );
			}
			
			// The OK, backup and cancel buttons get their Korean texts here; the review button
			// label is set only in onResume.
			m_ctrlOK.setText( "[ 완료 ]" );
			m_ctrlBackup.setText( "메모 백업" );
			m_ctrlCancel.setText( "[ 취소 ]" );
		}
		else
		{
			// Mode 2 uses the same Korean alignment and lock labels, with shorter colour button
			// texts, because these buttons open slider dialogs instead of cycling.
			if ( nMode == 2 )
			{
				if ( bLock ) m_ctrlLock.setText( "비밀 메모" );
				else m_ctrlLock.setText( "일반 메모" );
				
				if ( nAlign == 0 )
				{
					m_ctrlAlign.setText( "좌" );
					m_ctrlAlign.setGravity( Gravity.LEFT );
					m_ctrlTextPreview.setGravity( Gravity.LEFT );
				}
				else if ( nAlign == 1 )
				{
					m_ctrlAlign.setText( "사이" );
					m_ctrlAlign.setGravity( Gravity.CENTER );
					m_ctrlTextPreview.setGravity( Gravity.CENTER );
				}
				else
				{
					m_ctrlAlign.setText( "우" );
					m_ctrlAlign.setGravity( Gravity.RIGHT );
					m_ctrlTextPreview.setGravity( Gravity.RIGHT );
				}
				
				m_ctrlColorBG.setText( "배경" );
				m_ctrlColorFont.setText( "글자" );
				m_ctrlOK.setText( "[ 완료 ]" );
				m_ctrlBackup.setText( "메모 백업" );
				m_ctrlCopy.setText( "전체 복사" );
				m_ctrlCancel.setText( "[ 취소 ]" );
			}
			else if ( nMode == 3 )
			{
				// Mode 3 shows English labels. Only the lock, alignment and hint are set here;
				// onResume sets the remaining buttons.
				if ( bLock )
				{
					m_ctrlLock.setText( "[ Lock ]" );
				}
				else
				{
					m_ctrlLock.setText( "[UnLock]" );
				}
				
				if ( nAlign == 0 )
				{
					m_ctrlAlign.setText( "Left" );
					m_ctrlAlign.setGravity( Gravity.LEFT );
					m_ctrlTextPreview.setGravity( Gravity.LEFT );
				}
				else if ( nAlign == 1 )
				{
					m_ctrlAlign.setText( "Center" );
					m_ctrlAlign.setGravity( Gravity.CENTER );
					m_ctrlTextPreview.setGravity( Gravity.CENTER );
				}
				else
				{
					m_ctrlAlign.setText( "Right" );
					m_ctrlAlign.setGravity( Gravity.RIGHT );
					m_ctrlTextPreview.setGravity( Gravity.RIGHT );
				}
				
				m_ctrlText.setHint( "Input Memo Here" );
			}
			
			// Shared by modes 2 and 3 and by any other mode value: text_a 12 gives 20sp. The text
			// colour is forced opaque with alpha 255.
			m_ctrlTextPreview.setTextSize( text_a + 8 );
			m_ctrlTextPreview.setTextColor( Color.argb( 255, text_r, text_g, text_b));
			// Color.argb packs the four stored components, so the background alpha comes from bg_a
			// here rather than from nAlpha.
			paint.setColor( Color.argb(bg_a, bg_r, bg_g, bg_b));
		}

		// Paints the preview once with whichever paint settings the branches above chose.
		drawRect();
		m_ctrlImagePreview.setImageBitmap( bitmap );
		
		// Stores "KEY_bPortrait" as true on every creation of this editor.
		getSharedPreferences("info", MODE_PRIVATE).edit().putBoolean( "KEY_bPortrait", true ).commit();

		seek_Alpha = (SeekBar)findViewById( R.id.ID_seek_alpha );
		
		// The slider starts from the mode's own alpha: nAlpha in mode 1, bg_a otherwise.
		if ( nMode == 1 ) seek_Alpha.setProgress( nAlpha );
		else seek_Alpha.setProgress( bg_a );
		seek_Alpha.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Writes both fields so the alpha is right whichever mode is active when onOK
				// saves. setAlpha keeps the paint's colour and changes only its alpha before the
				// repaint.
				bg_a = nAlpha = seek_Alpha.getProgress();
				paint.setAlpha( nAlpha );
				drawRect();
				m_ctrlImagePreview.setImageBitmap( bitmap );
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar){}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar){}
		});
		
		// The ad request is made only after the layout holding the ad view is in place.
		LoadAd();
	}
	
	/**
	 * Initialises the mobile ads library, finds the banner in the layout and requests one ad. It
	 * is called once, at the end of onCreate.
	 */
	public void LoadAd(){
		MobileAds.initialize( this, "ca-app-pub-0000000000000000~0000000000" );
	    adView = (AdView)findViewById( R.id.ad_view );
		AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd( adRequest );
	}

	/**
	 * Runs after onCreate and on every return to this activity, for example after MainActivity,
	 * opened by the edit button, changes the mode. It therefore redoes all labels and the preview
	 * for the current mode.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Remembers the mode the controls were last built for, so a change to mode 1 can be
		// detected below.
		int nLastMode = nMode;
		nMode = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_MODE, -1 );
		// An unknown or missing mode is repaired to 3 and written back, so later reads see a valid
		// value.
		if ( nMode != 1 && nMode != 2 && nMode != 3 )
		{
			nMode = 3;
			getSharedPreferences("info", MODE_PRIVATE).edit().putInt( KEY_MODE, nMode ).commit();
		}

		if ( nMode == 1 )
		{		
			// The memo text being edited is kept. The stored style indexes are read only when
			// mode 1 was not active before, so edits made since the last save stay.
			String str = getSharedPreferences("info", MODE_PRIVATE).getString(KEY+wid, "" );
			
			// Example: with mode 1 already active, neither branch runs and the unsaved indexes are
			// kept. Coming from mode 2 with an empty memo, the last-used indexes are loaded.
			if ( nLastMode != 1 && str.compareTo("") == 0 )
			{
				nColorBG = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorBG, 9 );
				nColorFont = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorFont, 0 );
				nSizeFont = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_sizeFont, 5 );
				nAlpha = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_alpha, 210 );
			}
			else if ( nLastMode != 1 )
			{
				nColorBG = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorBG+wid, 9 );
				nColorFont = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_colorFont+wid, 0 );
				nSizeFont = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_sizeFont+wid, 5 );
				nAlpha = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_alpha+wid, 210 );
			}
			
			// Same size table as in onCreate and the copy button handler; all three copies must
			// stay in step.
			switch( nSizeFont )
			{
				case 0:			m_ctrlCopy.setText( "크기:짝다" );		m_ctrlTextPreview.setTextSize( 8 );		break;
				case 1:			m_ctrlCopy.setText( "크기:작다" );		m_ctrlTextPreview.setTextSize( 9 );		break;
				case 2:			m_ctrlCopy.setText( "크기:중간" );		m_ctrlTextPreview.setTextSize( 10 );	break;
				case 3:			m_ctrlCopy.setText( "크기:크다" );		m_ctrlTextPreview.setTextSize( 14 );	break;
				case 4:			m_ctrlCopy.setText( "크기:대박" );		m_ctrlTextPreview.setTextSize( 16 );	break;
				case 5:			m_ctrlCopy.setText( "크기:대빵" );		m_ctrlTextPreview.setTextSize( 20 );	break;
				case 6:			m_ctrlCopy.setText( "크기:댑빵" );		m_ctrlTextPreview.setTextSize( 26 );	break;
				case 7:			m_ctrlCopy.setText( "크기:지존" );		m_ctrlTextPreview.setTextSize( 68 );	break;
			}
			
			// Same font palette table as in onCreate and the font button handler.
			switch( nColorFont )
			{
				case 0:			m_ctrlColorFont.setText( "글색:하양" );		m_ctrlTextPreview.setTextColor( Color.WHITE );			break;
				case 1:			m_ctrlColorFont.setText( "글색:먼지" );		m_ctrlTextPreview.setTextColor( Color.DKGRAY );			break;
				case 2:			m_ctrlColorFont.setText( "글색:껌정" );		m_ctrlTextPreview.setTextColor( Color.BLACK );			break;
				
				case 3:			m_ctrlColorFont.setText( "글색:종이" );		m_ctrlTextPreview.setTextColor( Color.rgb(180, 130, 80) );		break;
				case 4:			m_ctrlColorFont.setText( "글색:나무" );		m_ctrlTextPreview.setTextColor( Color.rgb(110, 0, 0) );			break;
				case 5:			m_ctrlColorFont.setText( "글색:꽃잎" );		m_ctrlTextPreview.setTextColor( Color.rgb(255, 130, 180) );		break;
				
				case 6:			m_ctrlColorFont.setText( "글색:풀잎" );		m_ctrlTextPreview.setTextColor( Color.rgb(0, 150, 0) );			break;
				case 7:			m_ctrlColorFont.setText( "글색:구름" );		m_ctrlTextPreview.setTextColor( Color.rgb(160, 160, 255) );		break;
				case 8:			m_ctrlColorFont.setText( "글색:바다" );		m_ctrlTextPreview.setTextColor( Color.rgb(50, 50, 220) );		break;
				
				case 9:			m_ctrlColorFont.setText( "글색:포도" );		m_ctrlTextPreview.setTextColor( Color.rgb(60, 0, 70) );			break;
				case 10:		m_ctrlColorFont.setText( "글색:자두" );		m_ctrlTextPreview.setTextColor( Color.rgb(70, 0, 20) );			break;
				
				case 11:		m_ctrlColorFont.setText( "글색:빨강" );		m_ctrlTextPreview.setTextColor( Color.rgb(190, 0, 0) );			break;
				case 12:		m_ctrlColorFont.setText( "글색:규울" );		m_ctrlTextPreview.setTextColor( Color.rgb(200, 100, 0) );		break;
				case 13:		m_ctrlColorFont.setText( "글색:레몬" );		m_ctrlTextPreview.setTextColor( Color.rgb(200, 170, 40) );		break;
			}
			
			// Same background palette table as in onCreate and the background button handler.
			switch( nColorBG )
			{
				case 0:			m_ctrlColorBG.setText( "배경:투명" );		paint.setColor( Color.BLACK );					break;
				case 1:			m_ctrlColorBG.setText( "배경:먼지" );		paint.setColor( Color.DKGRAY );					break;
				case 2:			m_ctrlColorBG.setText( "배경:껌정" );		paint.setColor( Color.BLACK );					break;
				
				case 3:			m_ctrlColorBG.setText( "배경:종이" );		paint.setColor( Color.rgb(180, 130, 80) );		break;
				case 4:			m_ctrlColorBG.setText( "배경:나무" );		paint.setColor( Color.rgb(110, 0, 0) );			break;
				case 5:			m_ctrlColorBG.setText( "배경:꽃잎" );		paint.setColor( Color.rgb(255, 130, 180) );		break;
				
				case 6:			m_ctrlColorBG.setText( "배경:풀잎" );		paint.setColor( Color.rgb(0, 150, 0) );			break;
				case 7:			m_ctrlColorBG.setText( "배경:구름" );		paint.setColor( Color.rgb(160, 160, 255) );		break;
				case 8:			m_ctrlColorBG.setText( "배경:바다" );		paint.setColor( Color.rgb(50, 50, 220) );		break;
				
				case 9:			m_ctrlColorBG.setText( "배경:포도" );		paint.setColor( Color.rgb(60, 0, 70) );			break;
				case 10:		m_ctrlColorBG.setText( "배경:자두" );		paint.setColor( Color.rgb(70, 0, 20) );			break;
				
				case 11:		m_ctrlColorBG.setText( "배경:빨강" );		paint.setColor( Color.rgb(190, 0, 0) );			break;
				case 12:		m_ctrlColorBG.setText( "배경:규울" );		paint.setColor( Color.rgb(200, 100, 0) );		break;
				case 13:		m_ctrlColorBG.setText( "배경:레몬" );		paint.setColor( Color.rgb(200, 170, 40) );		break;
			}
			
			// Restores the mode 1 alpha, which setColor above replaced.
			paint.setAlpha( nAlpha );
			
			if ( bLock ) m_ctrlLock.setText( "비밀 메모" );
			else m_ctrlLock.setText( "일반 메모" );
		
			if ( nAlign == 0 )
			{
				m_ctrlAlign.setText( "좌" );
				m_ctrlAlign.setGravity( Gravity.LEFT );
				m_ctrlTextPreview.setGravity( Gravity.LEFT );
			}
			else if ( nAlign == 1 )
			{
				m_ctrlAlign.setText( "사이" );
				m_ctrlAlign.setGravity( Gravity.CENTER );
				m_ctrlTextPreview.setGravity( Gravity.CENTER );
			}
			else
			{
				m_ctrlAlign.setText( "우" );
				m_ctrlAlign.setGravity( Gravity.RIGHT );
				m_ctrlTextPreview.setGravity( Gravity.RIGHT );
			}
			
			m_ctrlOK.setText( "[ 완료 ]" );
			m_ctrlBackup.setText( "메모 백업" );
			m_ctrlCancel.setText( "[ 취소 ]" );
			// The review button and the edit hint are labelled only here, so they follow the
			// current mode after every resume.
			m_ctrlReview.setText( "[ 추천 ]" );
			m_ctrlText.setHint( "내용을 입력해주세요" );
		}
		else
		{
			if ( nMode == 2 )
			{
				if ( bLock ) m_ctrlLock.setText( "비밀 메모" );
				else m_ctrlLock.setText( "일반 메모" );
			
				if ( nAlign == 0 )
				{
					m_ctrlAlign.setText( "좌" );
					m_ctrlAlign.setGravity( Gravity.LEFT );
					m_ctrlTextPreview.setGravity( Gravity.LEFT );
				}
				else if ( nAlign == 1 )
				{
					m_ctrlAlign.setText( "사이" );
					m_ctrlAlign.setGravity( Gravity.CENTER );
					m_ctrlTextPreview.setGravity( Gravity.CENTER );
				}
				else
				{
					m_ctrlAlign.setText( "우" );
					m_ctrlAlign.setGravity( Gravity.RIGHT );
					m_ctrlTextPreview.setGravity( Gravity.RIGHT );
				}
				
				// In mode 2 the colour buttons open slider dialogs, so their labels name the
				// target rather than a palette entry.
				m_ctrlColorBG.setText( "배경" );
				m_ctrlColorFont.setText( "글자" );
				m_ctrlOK.setText( "[ 완료 ]" );
				m_ctrlBackup.setText( "메모 백업" );
				m_ctrlCopy.setText( "전체 복사" );
				m_ctrlCancel.setText( "[ 취소 ]" );
				m_ctrlReview.setText( "[ 추천 ]" );
				m_ctrlText.setHint( "내용을 입력해주세요" );
			}
			else if ( nMode == 3 )
			{
				if ( bLock ) m_ctrlLock.setText( "[ Lock ]" );
				else m_ctrlLock.setText( "[UnLock]" );
			
				if ( nAlign == 0 )
				{
					m_ctrlAlign.setText( "Left" );
					m_ctrlAlign.setGravity( Gravity.LEFT );
					m_ctrlTextPreview.setGravity( Gravity.LEFT );
				}
				else if ( nAlign == 1 )
				{
					m_ctrlAlign.setText( "Center" );
					m_ctrlAlign.setGravity( Gravity.CENTER );
					m_ctrlTextPreview.setGravity( Gravity.CENTER );
				}
				else
				{
					m_ctrlAlign.setText( "Right" );
					m_ctrlAlign.setGravity( Gravity.RIGHT );
					m_ctrlTextPreview.setGravity( Gravity.RIGHT );
				}
				
				// English labels for every button in mode 3.
				m_ctrlColorBG.setText( "[ Back ]" );
				m_ctrlColorFont.setText( "[ Text ]" );
				m_ctrlOK.setText( "[ done ]" );
				m_ctrlBackup.setText( "Backup" );
				m_ctrlCopy.setText( "[ Copy ]" );
				m_ctrlCancel.setText( "[ none ]" );
				m_ctrlReview.setText( "[Share]" );
				m_ctrlText.setHint( "Input Memo Here" );
			}
			
			// Modes 2 and 3 rebuild the preview from the ARGB fields, including any unsaved
			// changes from the colour dialogs.
			m_ctrlTextPreview.setTextSize( text_a + 8 );
			m_ctrlTextPreview.setTextColor( Color.argb( 255, text_r, text_g, text_b));
			paint.setColor( Color.argb(bg_a, bg_r, bg_g, bg_b));
		}
		
		// Repaints the shared bitmap last, after the paint was set by whichever branch ran.
		drawRect();
		m_ctrlImagePreview.setImageBitmap( bitmap );
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	 
	@SuppressLint("WrongConstant")
	@Override
	public void onClick(View v)
	{
		// A click that follows a long click is swallowed
		if ( bLong )
		{
			bLong = false;
			return;
		};
		
		// Cursor position and text length, read once for the left and right steps below.
		int pos_start = m_ctrlText.getSelectionStart();
		int len = m_ctrlText.length();
		
		switch( v.getId() )
		{
			case R.id.ID_button_left:
				// Moves the cursor one character left; it never goes below 0.
				if ( pos_start > 0 ) m_ctrlText.setSelection( pos_start-1 );
				break;
			
			case R.id.ID_button_right:
				// Moves the cursor one character right; it never goes past the end of the text.
				if ( pos_start < len ) m_ctrlText.setSelection( pos_start+1 );
				break;
			
			case R.id.ID_button_align:
				// Cycles the alignment 0 → 1 → 2 → 0. Any value other than 0 or 1 leads back to 0
				// (left).
				if ( nAlign == 0 )
				{
					nAlign = 1;
					if ( nMode == 3 ) m_ctrlAlign.setText( "Center" );
					else m_ctrlAlign.setText( "사이" );
					m_ctrlAlign.setGravity( Gravity.CENTER );
					m_ctrlTextPreview.setGravity( Gravity.CENTER );
				}
				else if ( nAlign == 1 )
				{
					nAlign = 2;
					if ( nMode == 3 ) m_ctrlAlign.setText( "Right" );
					else m_ctrlAlign.setText( "우" );
					m_ctrlAlign.setGravity( Gravity.RIGHT );
					m_ctrlTextPreview.setGravity( Gravity.RIGHT );
				}
				else
				{
					nAlign = 0;
					if ( nMode == 3 ) m_ctrlAlign.setText( "Left" );
					else m_ctrlAlign.setText( "좌" );
					m_ctrlAlign.setGravity( Gravity.LEFT );
					m_ctrlTextPreview.setGravity( Gravity.LEFT );
				}
				break;
			
			case R.id.ID_button_color_bg:
				if ( nMode == 1 )
				{
					// Opaque black is set before the inset rectangle is drawn; drawRect below
					// repaints the whole bitmap afterwards.
					paint.setAlpha( 255 );
					paint.setColor( Color.BLACK );
					
					canvas.drawRoundRect( new RectF(1, 1, 79, 99), 7, 7, paint );
					
					if ( bLong ) bLong = false;
					else
					{
						nColorBG++;
						// Background and font share the same 14 palette indexes, 0..13. The
						// background wraps past 13 to 0, steps once more when it would match the
						// font index, then wraps again.
						if ( nColorBG > 13 ) nColorBG = 0;
						// Example: background 13 with font 0 steps to 14, wraps to 0, matches the
						// font, steps to 1 and stays. Background 2 with font 3 steps to 3,
						// matches, and ends at 4.
						if ( nColorBG == nColorFont ) nColorBG++;
						if ( nColorBG > 13 ) nColorBG = 0;
					}
					
					switch( nColorBG )
					{
						case 0:		m_ctrlColorBG.setText( "배경:투명" );		paint.setColor( Color.BLACK );					break;
						case 1:		m_ctrlColorBG.setText( "배경:먼지" );		paint.setColor( Color.DKGRAY );					break;
						case 2:		m_ctrlColorBG.setText( "배경:껌정" );		paint.setColor( Color.BLACK );					break;
						
						case 3:		m_ctrlColorBG.setText( "배경:종이" );		paint.setColor( Color.rgb(180, 130, 80) );		break;
						case 4:		m_ctrlColorBG.setText( "배경:나무" );		paint.setColor( Color.rgb(110, 0, 0) );			break;
						case 5:		m_ctrlColorBG.setText( "배경:꽃잎" );		paint.setColor( Color.rgb(255, 130, 180) );		break;
						
						case 6:		m_ctrlColorBG.setText( "배경:풀잎" );		paint.setColor( Color.rgb(0, 150, 0) );			break;
						case 7:		m_ctrlColorBG.setText( "배경:구름" );		paint.setColor( Color.rgb(160, 160, 255) );		break;
						case 8:		m_ctrlColorBG.setText( "배경:바다" );		paint.setColor( Color.rgb(50, 50, 220) );		break;
						
						case 9:		m_ctrlColorBG.setText( "배경:포도" );		paint.setColor( Color.rgb(60, 0, 70) );			break;
						case 10:	m_ctrlColorBG.setText( "배경:자두" );		paint.setColor( Color.rgb(70, 0, 20) );			break;
						
						case 11:	m_ctrlColorBG.setText( "배경:빨강" );		paint.setColor( Color.rgb(190, 0, 0) );			break;
						case 12:	m_ctrlColorBG.setText( "배경:규울" );		paint.setColor( Color.rgb(200, 100, 0) );		break;
						case 13:	m_ctrlColorBG.setText( "배경:레몬" );		paint.setColor( Color.rgb(200, 170, 40) );		break;
					}
					
					// setColor in the table reset the alpha, so the stored mode 1 alpha goes back
					// on before the repaint.
					paint.setAlpha( nAlpha );
					drawRect();
					m_ctrlImagePreview.setImageBitmap( bitmap );
					// Returns so the dialog call below is reached only in modes 2 and 3.
					return;
				}

				// Modes 2 and 3 pick the background from ARGB sliders in a dialog.
				change_color_bg();
				break;
			
			case R.id.ID_button_color_font:
				if ( nMode == 1 )
				{
					// Same wrap-and-skip rule as the background button, applied to the font index.
					// Example: background 9 with font 8 steps to 9, matches, and ends at 10.
					nColorFont++;
					if ( nColorFont > 13 ) nColorFont = 0;
					if ( nColorBG == nColorFont ) nColorFont++;
					if ( nColorFont > 13 ) nColorFont = 0;
					
					// Only the preview text colour changes, so the bitmap needs no repaint.
					switch( nColorFont )
					{
						case 0:		m_ctrlColorFont.setText( "글색:하양" );		m_ctrlTextPreview.setTextColor( Color.WHITE );			break;
						case 1:		m_ctrlColorFont.setText( "글색:먼지" );		m_ctrlTextPreview.setTextColor( Color.DKGRAY );			break;
						case 2:		m_ctrlColorFont.setText( "글색:껌정" );		m_ctrlTextPreview.setTextColor( Color.BLACK );			break;
						
						case 3:		m_ctrlColorFont.setText( "글색:종이" );		m_ctrlTextPreview.setTextColor( Color.rgb(180, 130, 80) );		break;
						case 4:		m_ctrlColorFont.setText( "글색:나무" );		m_ctrlTextPreview.setTextColor( Color.rgb(110, 0, 0) );			break;
						case 5:		m_ctrlColorFont.setText( "글색:꽃잎" );		m_ctrlTextPreview.setTextColor( Color.rgb(255, 130, 180) );		break;
						
						case 6:		m_ctrlColorFont.setText( "글색:풀잎" );		m_ctrlTextPreview.setTextColor( Color.rgb(0, 150, 0) );			break;
						case 7:		m_ctrlColorFont.setText( "글색:구름" );		m_ctrlTextPreview.setTextColor( Color.rgb(160, 160, 255) );		break;
						case 8:		m_ctrlColorFont.setText( "글색:바다" );		m_ctrlTextPreview.setTextColor( Color.rgb(50, 50, 220) );		break;
						
						case 9:		m_ctrlColorFont.setText( "글색:포도" );		m_ctrlTextPreview.setTextColor( Color.rgb(60, 0, 70) );			break;
						case 10:	m_ctrlColorFont.setText( "글색:자두" );		m_ctrlTextPreview.setTextColor( Color.rgb(70, 0, 20) );			break;
						
						case 11:	m_ctrlColorFont.setText( "글색:빨강" );		m_ctrlTextPreview.setTextColor( Color.rgb(190, 0, 0) );			break;
						case 12:	m_ctrlColorFont.setText( "글색:규울" );		m_ctrlTextPreview.setTextColor( Color.rgb(200, 100, 0) );		break;
						case 13:	m_ctrlColorFont.setText( "글색:레몬" );		m_ctrlTextPreview.setTextColor( Color.rgb(200, 170, 40) );		break;
					}
					return;
				}
				
				change_color_text();
				break;
			
			case R.id.ID_button_copy:
				if ( nMode == 1 )
				{
					if ( bLong ) bLong = false;
					else
					{
						// Steps the size index through 0..7 and wraps back to 0.
						nSizeFont++;
						if ( nSizeFont > 7 ) nSizeFont = 0;
					}
					
					switch( nSizeFont )
					{
						case 0:	m_ctrlCopy.setText( "크기:짝다" );		m_ctrlTextPreview.setTextSize( 8 );		break;
						case 1:	m_ctrlCopy.setText( "크기:작다" );		m_ctrlTextPreview.setTextSize( 9 ); 	break;
						case 2:	m_ctrlCopy.setText( "크기:중간" );		m_ctrlTextPreview.setTextSize( 10 );	break;
						case 3:	m_ctrlCopy.setText( "크기:크다" );		m_ctrlTextPreview.setTextSize( 14 );	break;
						case 4:	m_ctrlCopy.setText( "크기:대박" );		m_ctrlTextPreview.setTextSize( 16 );	break;
						case 5:	m_ctrlCopy.setText( "크기:대빵" );		m_ctrlTextPreview.setTextSize( 20 );	break;
						case 6:	m_ctrlCopy.setText( "크기:댑빵" );		m_ctrlTextPreview.setTextSize( 26 );	break;
						case 7:	m_ctrlCopy.setText( "크기:지존" );		m_ctrlTextPreview.setTextSize( 68 );	break;
					}
					
					return;
				}
				else
				{
					// Outside mode 1 this button copies the whole memo to the clipboard; the toast
					// appears only in modes 2 and 3.
					String str = m_ctrlText.getText().toString();
					ClipboardManager cm = (ClipboardManager)this.getSystemService( Context.CLIPBOARD_SERVICE );
					cm.setText( str );
					
					if ( nMode == 2 )
					{
						Toast.makeText( this, "전체 메모가 복사되었습니다.", Toast.LENGTH_SHORT ).show();
					}
					else if ( nMode == 3 )
					{
						Toast.makeText( this, "Memo has been Copied.", Toast.LENGTH_SHORT ).show();
					}
				}
				break;
				
			case R.id.ID_button_ok:
				onOK();
				break;
			
			case R.id.ID_button_review:
				// Shares a fixed text through the system chooser. Called from the UI thread,
				// runOnUiThread runs the body at once, and a failure at either level ends the
				// process with System.exit(0).
				try{
					this.runOnUiThread( new Runnable(){
						
						@Override
						public void run(){
							Intent i = new Intent( android.content.Intent.ACTION_SEND );
							i.setType( "text/*" );
							String str = "https://play.google.com/store/apps/details?id=com.app.xMemo";
							i.putExtra( android.content.Intent.EXTRA_TEXT, str );
							try	{ EditorActivity41.this.startActivity( Intent.createChooser(i, "Share") ); }
							catch ( Exception e ) { System.exit(0); }
						}
					});
				}catch( Exception e ){ System.exit(0); };
				break;
			
			case R.id.ID_button_backup:
				// The memo is copied into a final local so the runnable can capture it. It is the
				// current editor text, saved or not.
				final String memo = m_ctrlText.getText().toString();
				
				try{
					this.runOnUiThread( new Runnable(){
						
						@Override
						public void run(){
							Intent i = new Intent( android.content.Intent.ACTION_SEND );
							i.setType( "text/*" );
							i.putExtra( android.content.Intent.EXTRA_TEXT, memo );
							try	{ EditorActivity41.this.startActivity( Intent.createChooser(i, "Share") ); }
							catch ( Exception e ) { System.exit(0); }
						}
					});
				}catch( Exception e ){ System.exit(0); };
				break;
				
		
			case R.id.ID_button_cancel:
				// Leaves without saving, so the result stays RESULT_CANCELED.
				finish();
				break;
				
			case R.id.ID_button_lock:
				// Toggles only the in-memory lock and its label; onOK writes it to the widget's
				// key.
				if ( bLock )
				{
					if ( nMode == 3 ) m_ctrlLock.setText( "[UnLock]" );
					else m_ctrlLock.setText( "일반 메모" );
					bLock = false;
				}
				else
				{
					bLock = true;
					if ( nMode == 3 ) m_ctrlLock.setText( "[ Lock ]" );
					else m_ctrlLock.setText( "비밀 메모" );
				}
				break;
				
			case R.id.ID_button_image:
				// Shows or hides the alpha slider, switching the button label between "+" and an
				// arrow character.
				if ( seek_Alpha.getVisibility() == View.VISIBLE )
				{
					seek_Alpha.setVisibility( View.GONE );
					m_ctrlButtonImage.setText( "+" );
				}
				else
				{
					seek_Alpha.setVisibility( View.VISIBLE );
					m_ctrlButtonImage.setText( "\u25c0" );
				}
				break;
			
			case R.id.ID_button_edit:
				// Opens MainActivity; when the user comes back, onResume relabels the editor for
				// whatever mode is then set.
				startActivity( new Intent( this, MainActivity.class ) );
				overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * Opens the ARGB dialog for the background in modes 2 and 3. Each slider starts at the current
	 * field value and moves that field live, and both OK and cancel store the final values to the
	 * last-used keys and repaint the preview. The widget's own keys change only later, in onOK.
	 */
	public void change_color_bg()
	{
		View dialogView = ((LayoutInflater)getSystemService( LAYOUT_INFLATER_SERVICE )).inflate(R.layout.color_bg, null);
	    AlertDialog dialog = new AlertDialog.Builder( this ).setView( dialogView ).create();
	    
	    pre = (TextView)dialogView.findViewById( R.id.ID_prev_color_text );
	    // The sample shows the current background behind the current text colour, so the two can
	    // be judged together.
	    pre.setBackgroundColor( Color.argb(bg_a, bg_r, bg_g, bg_b) );
	    pre.setTextColor( Color.argb( 255, text_r, text_g, text_b) );
	    
	    seek_A = (SeekBar)dialogView.findViewById( R.id.ID_a );
	    // Initial progress is set before any listener is attached, so it fires none of the
	    // callbacks below.
	    seek_A.setProgress( bg_a );
	    
	    seek_R = (SeekBar)dialogView.findViewById( R.id.ID_r );
	    seek_R.setProgress( bg_r );
	    
	    seek_G = (SeekBar)dialogView.findViewById( R.id.ID_g );
	    seek_G.setProgress( bg_g );
	    
	    seek_B = (SeekBar)dialogView.findViewById( R.id.ID_b );
	    seek_B.setProgress( bg_b );
	    
	    seek_A.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Each slider updates one component and repaints the sample with all four, keeping
				// the field in step with the dialog.
				bg_a = seek_A.getProgress();
				pre.setBackgroundColor( Color.argb(255, 0, 0, 0) );
				pre.setBackgroundColor( Color.argb(bg_a, bg_r, bg_g, bg_b) );
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar){}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar){}
		});
	    
	    seek_R.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				bg_r = seek_R.getProgress();
				pre.setBackgroundColor( Color.argb(255, 0, 0, 0) );
				pre.setBackgroundColor( Color.argb(bg_a, bg_r, bg_g, bg_b) );
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar){}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar){}
		});
	    
	    seek_G.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				bg_g = seek_G.getProgress();
				pre.setBackgroundColor( Color.argb(255, 0, 0, 0) );
				pre.setBackgroundColor( Color.argb(bg_a, bg_r, bg_g, bg_b) );
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar){}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar){}
		});
	   
	    seek_B.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				bg_b = seek_B.getProgress();
				pre.setBackgroundColor( Color.argb(255, 0, 0, 0) );
				pre.setBackgroundColor( Color.argb(bg_a, bg_r, bg_g, bg_b) );
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar){}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar){}
		});
	    
	    dialog.setButton( "OK", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Writes the bare keys, which become the starting colour for the next new, empty
				// memo.
				SharedPreferences sPref = getSharedPreferences("info", MODE_PRIVATE);
				SharedPreferences.Editor ed = sPref.edit();
				
				// Reads the sliders again, so the saved values are exactly what they show.
				bg_a = seek_A.getProgress();
				ed.putInt( KEY_colorBG_a, bg_a );
				
				bg_r = seek_R.getProgress();
				ed.putInt( KEY_colorBG_r, bg_r );
				
				bg_g = seek_G.getProgress();
				ed.putInt( KEY_colorBG_g, bg_g );
				
				bg_b = seek_B.getProgress();
				ed.putInt( KEY_colorBG_b, bg_b );
				
				// commit writes synchronously, so the values are stored before the preview is
				// repainted.
				ed.commit();
				
				// Color.argb carries bg_a as the paint alpha, so the preview takes the chosen
				// alpha without a separate setAlpha.
				paint.setColor( Color.argb(bg_a, bg_r, bg_g, bg_b) );
				drawRect();
				m_ctrlImagePreview.setImageBitmap( bitmap );
				
				// Moves the alpha slider to the new alpha; when this changes its progress, its
				// listener copies the value into nAlpha and repaints.
				seek_Alpha.setProgress( bg_a );
			}
		});
	    
	    // Closing by back or by touching outside keeps the slider values the same way OK does.
	    dialog.setOnCancelListener( new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog)
			{
				SharedPreferences sPref = getSharedPreferences("info", MODE_PRIVATE);
				SharedPreferences.Editor ed = sPref.edit();
				
				bg_a = seek_A.getProgress();
				ed.putInt( KEY_colorBG_a, bg_a );
				
				bg_r = seek_R.getProgress();
				ed.putInt( KEY_colorBG_r, bg_r );
				
				bg_g = seek_G.getProgress();
				ed.putInt( KEY_colorBG_g, bg_g );
				
				bg_b = seek_B.getProgress();
				ed.putInt( KEY_colorBG_b, bg_b );
				
				ed.commit();
				
				paint.setColor( Color.argb(bg_a, bg_r, bg_g, bg_b) );
				drawRect();
				m_ctrlImagePreview.setImageBitmap( bitmap );
				
				seek_Alpha.setProgress( bg_a );
			}
		});
	    
	    dialog.show();
	}
	
	
/**
 * Text counterpart of change_color_bg. The A slider sets text_a, the size offset, and R, G and B
 * set an opaque text colour; both closing paths save to the bare text keys and restyle the
 * preview.
 */
public void change_color_text()
	{
		View dialogView = ((LayoutInflater)getSystemService( LAYOUT_INFLATER_SERVICE )).inflate(R.layout.color_text, null);
	    AlertDialog dialog = new AlertDialog.Builder( this ).setView( dialogView ).create();
	    
	    pre = (TextView)dialogView.findViewById( R.id.ID_prev_color_text );
	    
	    // The sample also gets the current background, so contrast can be judged while choosing
	    // the text colour.
	    pre.setBackgroundColor( Color.argb(bg_a, bg_r, bg_g, bg_b) );
	    pre.setTextColor( Color.argb( 255, text_r, text_g, text_b) );
	    // Example: text_a 12 gives a 20sp sample.
	    pre.setTextSize( text_a + 8 );
	    
	    seek_A = (SeekBar)dialogView.findViewById( R.id.ID_a );
	    seek_A.setProgress( text_a );
	    
	    seek_R = (SeekBar)dialogView.findViewById( R.id.ID_r );
	    seek_R.setProgress( text_r );
	    
	    seek_G = (SeekBar)dialogView.findViewById( R.id.ID_g );
	    seek_G.setProgress( text_g );
	    
	    seek_B = (SeekBar)dialogView.findViewById( R.id.ID_b );
	    seek_B.setProgress( text_b );
	    
	    // For text, the A bar sets the font size rather than alpha
	    seek_A.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				text_a = seek_A.getProgress();
				pre.setTextSize( text_a + 8 );
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar){}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar){}
		});
	    
	    seek_R.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// The sample text colour is rebuilt from all three components with full opacity
				// after each change.
				text_r = seek_R.getProgress();
				pre.setTextColor( Color.rgb(0, 0, 0) );
				pre.setTextColor( Color.rgb(text_r, text_g, text_b) );
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar){}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar){}
		});
	    
	    seek_G.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				text_g = seek_G.getProgress();
				pre.setTextColor( Color.rgb(0, 0, 0) );
				pre.setTextColor( Color.rgb(text_r, text_g, text_b) );
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar){}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar){}
		});
	   
	    seek_B.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				text_b = seek_B.getProgress();
				pre.setTextColor( Color.rgb(0, 0, 0) );
				pre.setTextColor( Color.rgb(text_r, text_g, text_b) );
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar){}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar){}
		});
	    
	    dialog.setButton( "OK", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				SharedPreferences sPref = getSharedPreferences("info", MODE_PRIVATE);
				SharedPreferences.Editor ed = sPref.edit();
				
				// Reads all four sliders back before storing them to the bare keys for the next
				// new memo.
				text_a = seek_A.getProgress();
				ed.putInt( KEY_colorText_a, text_a );
				
				text_r = seek_R.getProgress();
				ed.putInt( KEY_colorText_r, text_r );
				
				text_g = seek_G.getProgress();
				ed.putInt( KEY_colorText_g, text_g );
				
				text_b = seek_B.getProgress();
				ed.putInt( KEY_colorText_b, text_b );
				
				ed.commit();
				
				// Applies the new size and opaque colour to the main preview. The bitmap is
				// untouched, because only text changed.
				m_ctrlTextPreview.setTextSize( text_a + 8 );
				m_ctrlTextPreview.setTextColor( Color.argb( 255, text_r, text_g, text_b) );
			}
		});
	    
	    dialog.setOnCancelListener( new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog)
			{
				SharedPreferences sPref = getSharedPreferences("info", MODE_PRIVATE);
				SharedPreferences.Editor ed = sPref.edit();
				
				// Cancelling keeps and stores the slider values, as OK does.
				text_a = seek_A.getProgress();
				ed.putInt( KEY_colorText_a, text_a );
				
				text_r = seek_R.getProgress();
				ed.putInt( KEY_colorText_r, text_r );
				
				text_g = seek_G.getProgress();
				ed.putInt( KEY_colorText_g, text_g );
				
				text_b = seek_B.getProgress();
				ed.putInt( KEY_colorText_b, text_b );
				
				ed.commit();
				
				m_ctrlTextPreview.setTextSize( text_a + 8 );
				m_ctrlTextPreview.setTextColor( Color.argb( 255, text_r, text_g, text_b) );
			}
		});
	    
	    dialog.show();
	}
	
	/**
	 * Handles the long-press actions. It returns false, so Android still delivers a click
	 * afterwards, which bLong tells onClick to ignore.
	 */
	@Override
	public boolean onLongClick(View v)
	{
		// Set first so the trailing click is swallowed; the default case clears it for views with
		// no long-press action, such as the background button.
		bLong = true;
		
		switch( v.getId() )
		{
			case R.id.ID_button_cancel:
				// A long press on cancel opens MainActivity without finishing this editor.
				startActivity( new Intent( this, MainActivity.class ) );
				break;
			
			case R.id.ID_button_copy:
				int nFontSize = getSharedPreferences("info", MODE_PRIVATE).getInt( "KEY_buttonSize", 13 );
				// Toggle the menu button text size between 13 and 14
				if ( nFontSize == 14 ) nFontSize = 13;
				else nFontSize = 14;
				// Stored at once, so onCreate applies the new size to the buttons the next time
				// the editor opens.
				getSharedPreferences("info", MODE_PRIVATE).edit().putInt( "KEY_buttonSize", nFontSize ).commit();
				
				if ( nMode == 1 )
				{
					m_ctrlColorBG.setTextSize( nFontSize );
					m_ctrlColorFont.setTextSize( nFontSize );
				}
				
				m_ctrlBackup.setTextSize( nFontSize );
				m_ctrlLock.setTextSize( nFontSize );
				m_ctrlCopy.setTextSize( nFontSize );

				if ( nMode == 3 )
				{
					Toast.makeText( this, "Menu Button Size changed.", Toast.LENGTH_SHORT ).show();
				}
				else
				{
					Toast.makeText( this, "메뉴 버튼의 크기가 조절됩니다.", Toast.LENGTH_SHORT ).show();
				}
				break;
			
			case R.id.ID_button_color_font:
				// A long press on the font button copies the whole memo, as the copy button does
				// outside mode 1.
				String str = m_ctrlText.getText().toString();
				ClipboardManager cm = (ClipboardManager)this.getSystemService( Context.CLIPBOARD_SERVICE );
				cm.setText( str );
				
				if ( nMode == 2 )
				{
					Toast.makeText( this, "전체 메모가 복사되었습니다.", Toast.LENGTH_SHORT ).show();
				}
				else if ( nMode == 3 )
				{
					Toast.makeText( this, "Memo has been Copied.", Toast.LENGTH_SHORT ).show();
				}
				break;
			
			case R.id.ID_button_left:
				// Example: from 15, successive long presses give 13, 11, and then 9, which is
				// raised to the floor of 10.
				nSizeEdit -= 2;
				if ( nSizeEdit < 10 ) nSizeEdit = 10;
				break;
				
			case R.id.ID_button_right:
				nSizeEdit += 2;
				// Grows by 2 up to a ceiling of 30.
				if ( nSizeEdit > 30 ) nSizeEdit = 30;
				break;
				
			case R.id.ID_button_lock:
				// The old password is asked for first; see changePassword.
				changePassword();
				break;
				
			default:
				bLong = false;
				break;
		}

		// Runs after every long press, whichever button it was, reapplying and storing the editor
		// size even when it did not change.
		m_ctrlText.setTextSize( nSizeEdit );
		getSharedPreferences("info", MODE_PRIVATE).edit().putInt( KEY_sizeEdit, nSizeEdit ).commit();
		return false;
	}
	

	/**
	 * Asks for a new password and stores it as the shared password, setting the lock label to
	 * locked. Cancel clears bLock and shows a toast instead.
	 */
	public void savePassword()
	{
		final View passwordView = LayoutInflater.from( this).inflate( R.layout.password, null );
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setIcon( R.drawable.icon );
		
		if ( nMode == 3 ) builder.setTitle( "New Password" );
		else builder.setTitle( "비밀번호 생성");
		
		builder.setView( passwordView );
		
		builder.setPositiveButton( "OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				EditText edt = (EditText) passwordView.findViewById( R.id.ID_edit_password );
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow( edt.getWindowToken(), 0 );
				String str = edt.getText().toString();

				// The same password key serves every widget, so setting it here changes the
				// password every locked widget asks for.
				getSharedPreferences("info", MODE_PRIVATE).edit().putString( KEY_lockString, str ).commit();
				
				if ( nMode == 3 ) m_ctrlLock.setText( "[ Lock ]" );
				else m_ctrlLock.setText( "비밀 메모" );
			}
		});
		
		builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				EditText edt = (EditText) passwordView.findViewById( R.id.ID_edit_password );
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow( edt.getWindowToken(), 0 );
				if ( nMode == 3 ) Toast.makeText( EditorActivity41.this, String.format("Password Create Canceled"), Toast.LENGTH_SHORT ).show();
				else Toast.makeText( EditorActivity41.this, String.format("비밀번호 생성 취소"), Toast.LENGTH_SHORT ).show();
				// Cancelling unlocks this memo in memory; onOK would store that state.
				bLock = false;
				dialog.cancel();
			}
		});
		
		builder.show();
		
		// Asks for the soft keyboard on the password field once the dialog has been shown.
		EditText edt = (EditText)passwordView.findViewById( R.id.ID_edit_password );
		InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.showSoftInput( edt, InputMethodManager.SHOW_IMPLICIT );
	}
	
	
	/**
	 * First step of a password change: the typed text must equal the stored password, or the fixed
	 * fallback when none is stored, and only then does newPassword ask for the replacement.
	 */
	public void changePassword()
	{
		final View passwordView = LayoutInflater.from( this).inflate( R.layout.password, null );
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setIcon( R.drawable.icon );
		
		if ( nMode == 3 ) builder.setTitle( "Change Password\nPrev Password" );
		else builder.setTitle( "비밀번호 변경\n기존 비밀번호");
		
		builder.setView( passwordView );
		
		builder.setPositiveButton( "OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				EditText edt = (EditText) passwordView.findViewById( R.id.ID_edit_password );
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow( edt.getWindowToken(), 0 );
				String str = edt.getText().toString();
				String strPassword = getSharedPreferences("info", MODE_PRIVATE).getString(KEY_lockString, "0000" );
				
				// A match leads to the second dialog; a mismatch shows a toast and cancels with
				// nothing changed.
				if ( str.compareTo( strPassword ) == 0 )
				{
					if ( nMode == 3 ) Toast.makeText( EditorActivity41.this, String.format("New Password Input."), Toast.LENGTH_SHORT ).show();
					else Toast.makeText( EditorActivity41.this, String.format("새 비밀번호를 입력해주세요."), Toast.LENGTH_SHORT ).show();
					newPassword();
				}
				else
				{
					if ( nMode == 3 ) Toast.makeText( EditorActivity41.this, String.format("Password Not Matched."), Toast.LENGTH_SHORT ).show();
					else Toast.makeText( EditorActivity41.this, String.format("비밀번호가 일치하지 않습니다."), Toast.LENGTH_SHORT ).show();
					dialog.cancel();
				}
			}
		});
		
		// The negative button is labelled in Korean whatever the mode, although its toast follows
		// the mode.
		builder.setNegativeButton( "취소", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				EditText edt = (EditText) passwordView.findViewById( R.id.ID_edit_password );
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow( edt.getWindowToken(), 0 );
				if ( nMode == 3 ) Toast.makeText( EditorActivity41.this, String.format("Password Change Canceled."), Toast.LENGTH_SHORT ).show();
				else Toast.makeText( EditorActivity41.this, String.format("비밀번호 변경이 취소되었습니다."), Toast.LENGTH_SHORT ).show();
				dialog.cancel();
			}
		});
		
		builder.show();
		
		EditText edt = (EditText)passwordView.findViewById( R.id.ID_edit_password );
		InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.showSoftInput( edt, InputMethodManager.SHOW_IMPLICIT );
	}
	
	
	/**
	 * Second step of a password change: stores whatever is typed as the new shared password, empty
	 * text included. It leaves the lock state of this memo as it is.
	 */
	public void newPassword()
	{
		final View passwordView = LayoutInflater.from( this ).inflate( R.layout.password, null );
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setIcon( R.drawable.icon );
		
		if ( nMode == 3 ) builder.setTitle( "Password Change\nNew Password" );
		else builder.setTitle( "비밀번호 변경\n새 비밀번호");
		
		builder.setView( passwordView );
		
		builder.setPositiveButton( "OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				EditText edt = (EditText) passwordView.findViewById( R.id.ID_edit_password );
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow( edt.getWindowToken(), 0 );
				String str = edt.getText().toString();

				SharedPreferences sPref = getSharedPreferences("info", MODE_PRIVATE);
				SharedPreferences.Editor ed = sPref.edit();	
				ed.putString( KEY_lockString, str );
				// commit stores the password before the confirmation toast is shown.
				ed.commit();
				
				if ( nMode == 3 ) Toast.makeText( EditorActivity41.this, String.format("Password Saved."), Toast.LENGTH_SHORT ).show();
				else Toast.makeText( EditorActivity41.this, String.format("비밀번호가 저장되었습니다."), Toast.LENGTH_SHORT ).show();
			}
		});
		
		builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				EditText edt = (EditText) passwordView.findViewById( R.id.ID_edit_password );
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow( edt.getWindowToken(), 0 );
				if ( nMode == 3 ) Toast.makeText( EditorActivity41.this, String.format("Password Change Canceled."), Toast.LENGTH_SHORT ).show();
				else Toast.makeText( EditorActivity41.this, String.format("비밀번호 변경이 취소되었습니다."), Toast.LENGTH_SHORT ).show();
				dialog.cancel();
			}
		});
		
		builder.show();
		
		EditText edt = (EditText)passwordView.findViewById( R.id.ID_edit_password );
		InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.showSoftInput( edt, InputMethodManager.SHOW_IMPLICIT );
	}

	/**
	 * Back saves instead of cancelling, so leaving this way runs the same path as the OK button.
	 */
	@Override
	public void onBackPressed()
	{
		onOK();
	}
	
	
	/**
	 * Saves the memo and its whole style under this widget's keys and under the bare last-used
	 * keys, registers the widget on its first save, redraws it and closes the editor with
	 * RESULT_OK.
	 */
	public void onOK()
	{
		// A -1 here means this widget has never been saved through this editor.
		int nCounter = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_size + wid, -1 );
		
		// First save of this widget: register it in the widget list
		if ( nCounter == -1 )
		{
			// Appends the widget to the list. Example: with a count of 2 and widget 57, the count
			// becomes 3 and key "DefaultKeyString_wid_count21" gets 57.
			nCounter = getSharedPreferences("info", MODE_PRIVATE).getInt( KEY_COUNT, 0 );
			getSharedPreferences("info", MODE_PRIVATE).edit().putInt( KEY_COUNT, (nCounter+1) ).commit();
			
			getSharedPreferences("info", MODE_PRIVATE).edit().putInt( KEY_COUNT+nCounter+"1", wid ).commit();
		}
		
		String str = m_ctrlText.getText().toString();
		SharedPreferences sPref = getSharedPreferences("info", MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();
		
		// Per-widget values, all in one commit so they are stored together.
		ed.putString( KEY+wid, str );
		// Marks the widget as saved, so later saves skip the registration above.
		ed.putInt( KEY_size + wid, 41 );
		ed.putBoolean( KEY_lock + wid, bLock );
		ed.putInt( KEY_align + wid, nAlign );
		ed.putInt( KEY_colorBG_a + wid, bg_a );
		ed.putInt( KEY_colorBG_r + wid, bg_r );
		ed.putInt( KEY_colorBG_g + wid, bg_g );
		ed.putInt( KEY_colorBG_b + wid, bg_b );
		ed.putInt( KEY_colorText_a + wid, text_a );
		ed.putInt( KEY_colorText_r + wid, text_r );
		ed.putInt( KEY_colorText_g + wid, text_g );
		ed.putInt( KEY_colorText_b + wid, text_b );
		// The same style under the bare keys makes it the starting point for the next new, empty
		// memo in onCreate and onResume.
		ed.putInt( KEY_colorBG_a, bg_a );
		ed.putInt( KEY_colorBG_r, bg_r );
		ed.putInt( KEY_colorBG_g, bg_g );
		ed.putInt( KEY_colorBG_b, bg_b );
		ed.putInt( KEY_colorText_a, text_a );
		ed.putInt( KEY_colorText_r, text_r );
		ed.putInt( KEY_colorText_g, text_g );
		ed.putInt( KEY_colorText_b, text_b );
		
		// The mode 1 indexes are saved in every mode, so switching back to mode 1 later finds
		// them.
		ed.putInt( KEY_sizeFont + wid, nSizeFont );
		ed.putInt( KEY_colorBG + wid, nColorBG );
		ed.putInt( KEY_colorFont + wid, nColorFont );
		ed.putInt( KEY_alpha + wid, nAlpha );
		
		ed.putInt( KEY_sizeFont, nSizeFont );
		ed.putInt( KEY_colorBG, nColorBG );
		ed.putInt( KEY_colorFont, nColorFont );
		ed.putInt( KEY_alpha, nAlpha );
		
		// commit writes synchronously, so every value above is stored before the widget is
		// redrawn.
		ed.commit();
		
		// Redraws the widget on the home screen with the ids and manager of this context.
		WidgetReceiver41.drawWidget( this, AppWidgetManager.getInstance( this ), wid );
		
		Intent resultValue = new Intent();
		resultValue.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, wid );
		// RESULT_OK together with the widget id tells the host to keep the widget, replacing the
		// RESULT_CANCELED set in onCreate.
		setResult( RESULT_OK, resultValue );
		
		// Also hands the memo text and widget id to MainActivity.saveMemoToTxt.
		MainActivity.saveMemoToTxt( wid, str );
		
		finish();
	}
	
	
	/**
	 * Removes every key suffixed with this widget's id that onOK writes. The bare last-used keys,
	 * the widget count and the list entries are left in place.
	 */
	public static void deletePref(Context context, int wid)
	{
		SharedPreferences sPref = context.getSharedPreferences("info", MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();
		
		ed.remove( KEY + wid );
		ed.remove( KEY_size + wid );
		ed.remove( KEY_lock + wid );
		ed.remove( KEY_align + wid );
		ed.remove( KEY_colorBG_a + wid );
		ed.remove( KEY_colorBG_r + wid );
		ed.remove( KEY_colorBG_g + wid );
		ed.remove( KEY_colorBG_b + wid );
		ed.remove( KEY_colorText_a + wid );
		ed.remove( KEY_colorText_r + wid );
		ed.remove( KEY_colorText_g + wid );
		ed.remove( KEY_colorText_b + wid );
		
		ed.remove( KEY_sizeFont + wid );
		ed.remove( KEY_colorFont + wid );
		ed.remove( KEY_colorBG + wid );
		ed.remove( KEY_alpha + wid );
		
		// One commit applies all the removals together.
		ed.commit();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
