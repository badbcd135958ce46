/*
 * Edits the text and appearance of one home-screen widget memo and writes the result to the "info"
 * SharedPreferences. The widget id comes from the launching intent and is appended to almost every
 * preference key. Mode 1 picks background, text colour and size from fixed palettes by index.
 * Modes 2 and 3 use free ARGB sliders instead, with Korean labels in mode 2 and English in mode 3.
 * onCreate finds the views and loads the settings, and onResume reapplies them. onOK, reached from
 * the OK button or Back, saves the memo, redraws the widget and returns RESULT_OK.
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
 * Handles every button click and long press itself; onCreate registers this instance as both
 * listeners, so onClick and onLongClick dispatch on the view id.
 */
public class EditorActivity22  extends Activity implements View.OnClickListener, View.OnLongClickListener
{
	public static int size = 22;
	/**
	 * The 176x220 preview of the widget background. It is static, so every instance of this
	 * activity draws into the same bitmap. drawRect repaints it, and the result is pushed to
	 * m_ctrlImagePreview after each change.
	 */
	public static Bitmap bitmap = Bitmap.createBitmap( 176, 220, Bitmap.Config.ARGB_8888 );
	public static Canvas canvas = new Canvas( bitmap );
	/**
	 * Holds the colour and alpha drawRect fills with. Callers set the colour first and the alpha
	 * second, because setColor also replaces the alpha.
	 */
	public static Paint paint = new Paint();
	
	// AdMob
	private AdView adView;

	/**
	 * Set by onLongClick, which returns false, so the same press also reaches onClick on release.
	 * onClick sees the flag, clears it and does nothing else, so a long press does not also run
	 * the short-press action.
	 */
	boolean bLong = false;
	
	/**
	 * The app widget id read from the intent extras. It stays 0 when there are no extras. It
	 * suffixes the per-memo keys, for example KEY + wid for the memo text.
	 */
	int wid = 0;
	/**
	 * Copied from KEY_MODE. Mode 1 uses the palette indexes nColorBG, nColorFont and nSizeFont.
	 * Mode 2 uses ARGB sliders with Korean labels, and mode 3 uses them with English labels. Any
	 * other value makes onCreate open MainActivity.
	 */
	int nMode = 0;
	boolean bLock = false;
	/**
	 * 0 is left, 1 is centre, and any other value is right. The align button cycles 0, 1, 2, 0.
	 */
	int nAlign = 1;
	/**
	 * Text size of the editing field, changed in steps of 2 by long presses on the arrow buttons
	 * and kept within 10..30. It is stored under one key shared by all memos, not per widget.
	 */
	int nSizeEdit = 0;
	/**
	 * Palette index 0..7 for the preview text size in mode 1. The switch statements map it to 8,
	 * 9, 10, 14, 16, 20, 26 and 68.
	 */
	int nSizeFont = 5;
	/**
	 * Palette index 0..13 for the text colour in mode 1. It uses the same colour table as
	 * nColorBG, and the cycling code skips whichever index equals nColorBG.
	 */
	int nColorFont = 0;
	
	/**
	 * Palette index 0..13 for the background in mode 1. The default 9 is the dark purple rgb(60,
	 * 0, 70).
	 */
	int nColorBG = 9;
	/**
	 * Background alpha 0..255 used in mode 1. The seek_Alpha bar updates it together with bg_a.
	 */
	int nAlpha = 210;
	
	private static final String KEY_MODE 			= "DefaultKeyString_mode";
	
	/**
	 * KEY + wid holds the memo text. An empty or missing text means no memo has been saved, so the
	 * unsuffixed keys supply the starting style.
	 */
	private static final String KEY 				= "DefaultKeyString_";
	/**
	 * Count of widgets that have been saved at least once. onOK raises it on a widget's first save
	 * and also writes the widget id under a key built from it.
	 */
	private static final String KEY_COUNT 			= "DefaultKeyString_wid_count";
	private static final String KEY_align 			= "DefaultKeyString_AlignText";
	
	private static final String KEY_lock 			= "DefaultKeyString_Lock";
	private static final String KEY_sizeEdit 		= "DefaultKeyString_sizeEdit";
	
	/**
	 * KEY_size + wid reads as -1 until onOK first stores 22 there. onOK uses that -1 to detect a
	 * first save.
	 */
	private static final String KEY_size 			= "DefaultKeyString_size";
	
	/**
	 * One password for every locked memo, stored without a widget suffix. It is checked when a
	 * locked memo is opened and in changePassword.
	 */
	private static final String KEY_lockString 		= "DefaultKeyString_Lock_String";	
	private static final String KEY_colorBG 		= "DefaultKeyString_colorBG";
	private static final String KEY_colorFont 		= "DefaultKeyString_colorFont";
	
	private static final String KEY_sizeFont 		= "DefaultKeyString_sizeFont";
	private static final String KEY_alpha 			= "DefaultKeyString_alpha";

	/**
	 * The ARGB keys are written both bare and with the widget id. The bare copies hold the last
	 * values used, and a new memo starts from them.
	 */
	private static final String KEY_colorBG_a 		= "DefaultKeyString_colorBG_a";
	private static final String KEY_colorBG_r 		= "DefaultKeyString_colorBG_r";
	private static final String KEY_colorBG_g		= "DefaultKeyString_colorBG_g";
	private static final String KEY_colorBG_b 		= "DefaultKeyString_colorBG_b";
	
	private static final String KEY_colorText_a 	= "DefaultKeyString_colorText_a";
	private static final String KEY_colorText_r 	= "DefaultKeyString_colorText_r";
	private static final String KEY_colorText_g 	= "DefaultKeyString_colorText_g";
	private static final String KEY_colorText_b 	= "DefaultKeyString_colorText_b";

	
	/**
	 * text_a is not an alpha value: it sets the preview text size as text_a + 8. Text colour is
	 * always drawn with alpha 255 from text_r, text_g and text_b.
	 */
	int text_a;
	int text_r;
	int text_g; 
	int text_b;

	/**
	 * Background colour for modes 2 and 3, drawn as Color.argb(bg_a, bg_r, bg_g, bg_b). The
	 * defaults are 200, 150, 0 and 150.
	 */
	int bg_a;
	int bg_r;
	int bg_g;
	int bg_b;

	
	/**
	 * The preview and bars inside whichever colour dialog was opened last. change_color_bg and
	 * change_color_text both reassign them, so the listeners always act on the current dialog.
	 */
	TextView pre;
	SeekBar seek_A;
	SeekBar seek_R;
	SeekBar seek_G;
	SeekBar seek_B;
	SeekBar seek_Alpha;

	/**
	 * The editing field, whose text the TextWatcher copies into m_ctrlTextPreview.
	 */
	EditText       m_ctrlText;
	TextView    	m_ctrlTextPreview;
	ImageView       m_ctrlImagePreview;

	Button			m_ctrlLeft;
	Button          m_ctrlRight;

	Button			m_ctrlAlign;
	Button			m_ctrlColorBG;
	Button			m_ctrlColorFont;
	Button			m_ctrlButtonImage;
	Button			m_ctrlButtonEdit;
	

	Button			m_ctrlOK;
	Button			m_ctrlReview;
	Button          m_ctrlBackup;
	Button          m_ctrlLock;
	/**
	 * In mode 1 this button selects the preview text size and its label shows the size. In the
	 * other modes it copies the memo to the clipboard.
	 */
	Button          m_ctrlCopy;
	Button          m_ctrlCancel;

	/**
	 * Shows the editing page with showNext once the memo is unlocked, or straight away if it is
	 * not locked.
	 */
	ViewFlipper flipper;
	

	/**
	 * Paints the whole bitmap black, then fills a rounded rectangle with radius 7 in the current
	 * paint. A translucent colour therefore shows blended over black; for example alpha 210 lets
	 * about 18% black through.
	 */
	public void drawRect() 
	{
		canvas.drawColor(Color.BLACK);
		RectF rec;
		
		rec = new RectF( 1, 1, 176, 220 );
		canvas.drawRoundRect( rec, 7, 7, paint );
	}
	
    /**
     * Reapplies labels, sizes, colours and the preview each time the activity comes to the front.
     * It relies on the view fields that onCreate filled in before the first resume.
     */
    @Override
	protected void onResume()
	{
		super.onResume();
		
		// nLastMode keeps the mode from before this resume. On the first resume it equals what
		// onCreate read, so the palette indexes are reloaded only if the mode changed while the
		// activity was in the background.
		int nLastMode = nMode;
		nMode = getSharedPreferences( "info", 0 ).getInt( KEY_MODE, -1 );

		if( nMode != 1 && nMode != 2 )
		{
		}
		
		if( nMode == 1 )
		{
			// An empty saved text means this widget has no memo yet, so the bare keys supply the
			// palette; otherwise the widget's own suffixed keys do.
			String temp = getSharedPreferences( "info", 0 ).getString( KEY + wid, "" );

			if( nLastMode != 1 && temp.compareTo( "" ) == 0 )
			{
				nColorBG = getSharedPreferences( "info", 0 ).getInt( KEY_colorBG, 9 );
				nColorFont = getSharedPreferences( "info", 0 ).getInt( KEY_colorFont, 0 );
				nSizeFont = getSharedPreferences( "info", 0 ).getInt( KEY_sizeFont, 5 );
				nAlpha = getSharedPreferences( "info", 0 ).getInt( KEY_alpha, 210 );
			}
			else if( nLastMode != 1 )
			{
				nColorBG = getSharedPreferences( "info", 0 ).getInt( KEY_colorBG + wid, 9 );
				nColorFont = getSharedPreferences( "info", 0 ).getInt( KEY_colorFont + wid, 0 );
				nSizeFont = getSharedPreferences( "info", 0 ).getInt( KEY_sizeFont + wid, 5 );
				nAlpha = getSharedPreferences( "info", 0 ).getInt( KEY_alpha + wid, 210 );
			}

			// Maps the size index to a button label and a preview size; for example index 5 gives
			// 20. Values outside 0..7 leave both unchanged.
			switch( nSizeFont )
			{
			case 0:
				m_ctrlCopy.setText( "크기:짝다" );
				m_ctrlTextPreview.setTextSize( 8 );
				break;

			case 1:
				m_ctrlCopy.setText( "크기:작다" );
				m_ctrlTextPreview.setTextSize( 9 );
				break;

			case 2:
				m_ctrlCopy.setText( "크기:중간" );
				m_ctrlTextPreview.setTextSize( 10 );
				break;

			case 3:
				m_ctrlCopy.setText( "크기:크다" );
				m_ctrlTextPreview.setTextSize( 14 );
				break;

			case 4:
				m_ctrlCopy.setText( "크기:대박" );
				m_ctrlTextPreview.setTextSize( 16 );
				break;
				
			case 5:
				m_ctrlCopy.setText( "크기:대빵" );
				m_ctrlTextPreview.setTextSize( 20 );
				break;

			case 6:
				m_ctrlCopy.setText( "크기:댑빵" );
				m_ctrlTextPreview.setTextSize( 26 );
				break;

			case 7:
				m_ctrlCopy.setText( "크기:지존" );
				m_ctrlTextPreview.setTextSize( 68 );
				break;

			}

			// Colour table shared with the background switch below. Index 0 is white, and indexes
			// 3..13 are fixed rgb colours.
			switch( nColorFont )
			{
			case 0:
				m_ctrlColorFont.setText( "글색:하양" );
				m_ctrlTextPreview.setTextColor( Color.WHITE );
				break;

			case 1:
				m_ctrlColorFont.setText( "글색:먼지" );
				m_ctrlTextPreview.setTextColor( Color.DKGRAY );
				break;

			case 2:
				m_ctrlColorFont.setText( "글색:껌졍" );
				m_ctrlTextPreview.setTextColor( Color.BLACK );
				break;

			case 3:
				m_ctrlColorFont.setText( "글색:종이" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 180, 130, 80 ) );
				break;

			case 4:
				m_ctrlColorFont.setText( "글색:나무" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 110, 0, 0 ) );
				break;

			case 5:
				m_ctrlColorFont.setText( "글색:꽃잎" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 255, 130, 180 ) );
				break;

			case 6:
				m_ctrlColorFont.setText( "글색:풀잎" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 0, 150, 0 ) );
				break;

			case 7:
				m_ctrlColorFont.setText( "글색:구름" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 160, 160, 255 ) );
				break;

			case 8:
				m_ctrlColorFont.setText( "글색:바다" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 50, 50, 220 ) );
				break;

			case 9:
				m_ctrlColorFont.setText( "글색:포도" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 60, 0, 70 ) );
				break;

			case 10:
				m_ctrlColorFont.setText( "글색:자두" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 70, 0, 20 ) );
				break;

			case 11:
				m_ctrlColorFont.setText( "글색:빨강" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 190, 0, 0 ) );
				break;

			case 12:
				m_ctrlColorFont.setText( "글색:규울" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 200, 100, 0 ) );
				break;

			case 13:
				m_ctrlColorFont.setText( "글색:레몬" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 200, 170, 40 ) );
				break;

			}


			// Only the colour is set here. Each colour is opaque, so the alpha is applied
			// afterwards by setAlpha.
			switch( nColorBG )
			{
			case 0:
				m_ctrlColorBG.setText( "배경:투명" );
				paint.setColor( Color.BLACK );
				break;

			case 1:
				m_ctrlColorBG.setText( "배경:먼지" );
				paint.setColor( Color.DKGRAY );
				break;

			case 2:
				m_ctrlColorBG.setText( "배경:껌졍" );
				paint.setColor( Color.BLACK );
				break;

			case 3:
				m_ctrlColorBG.setText( "배경:종이" );
				paint.setColor( Color.rgb( 180, 130, 80 ) );
				break;

			case 4:
				m_ctrlColorBG.setText( "배경:나무" );
				paint.setColor( Color.rgb( 110, 0, 0 ) );
				break;

			case 5:
				m_ctrlColorBG.setText( "배경:꽃잎" );
				paint.setColor( Color.rgb( 255, 130, 180 ) );
				break;

			case 6:
				m_ctrlColorBG.setText( "배경:풀잎" );
				paint.setColor( Color.rgb( 0, 150, 0 ) );
				break;

			case 7:
				m_ctrlColorBG.setText( "배경:구름" );
				paint.setColor( Color.rgb( 160, 160, 255 ) );
				break;

			case 8:
				m_ctrlColorBG.setText( "배경:바다" );
				paint.setColor( Color.rgb( 50, 50, 220 ) );
				break;

			case 9:
				m_ctrlColorBG.setText( "배경:포도" );
				paint.setColor( Color.rgb( 60, 0, 70 ) );
				break;

			case 10:
				m_ctrlColorBG.setText( "배경:자두" );
				paint.setColor( Color.rgb( 70, 0, 20 ) );
				break;

			case 11:
				m_ctrlColorBG.setText( "배경:빨강" );
				paint.setColor( Color.rgb( 190, 0, 0 ) );
				break;

			case 12:
				m_ctrlColorBG.setText( "배경:규울" );
				paint.setColor( Color.rgb( 200, 100, 0 ) );
				break;

			case 13:
				m_ctrlColorBG.setText( "배경:레몬" );
				paint.setColor( Color.rgb( 200, 170, 40 ) );
				break;

			}

			// Applied after setColor, because setColor also replaces the alpha.
			paint.setAlpha( nAlpha );


			if( bLock == true )
			{
				m_ctrlLock.setText( "비밀 메모" );
			}
			else
			{
				m_ctrlLock.setText( "일반 메모" );
			}

			// Both the align button and the preview take the gravity, so the button's text sits
			// where the memo text will.
			if( nAlign == 0 )
			{
				m_ctrlAlign.setText( "좌" );
				m_ctrlAlign.setGravity( Gravity.LEFT );
				m_ctrlTextPreview.setGravity( Gravity.LEFT );
			}
			else if( nAlign == 1 )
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
			m_ctrlReview.setText( "[ 추천 ]" );
			
			m_ctrlText.setHint( "내용을 입력해주세요" );
		}		
		else
		{
			// Modes 2 and 3 differ only in the language of the labels. Their colours come from the
			// ARGB fields loaded in onCreate, not from palette indexes.
			if( nMode == 2 )
			{
				if( bLock == true )
				{
					m_ctrlLock.setText( "비밀 메모" );
				}
				else
				{
					m_ctrlLock.setText( "일반 메모" );
				}

				if( nAlign == 0 )
				{
					m_ctrlAlign.setText( "좌" );
					m_ctrlAlign.setGravity( Gravity.LEFT );
					m_ctrlTextPreview.setGravity( Gravity.LEFT );
				}
				else if( nAlign == 1 )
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
				m_ctrlReview.setText( "[ 추천 ]" );
				
				m_ctrlText.setHint( "내용을 입력해주세요" );
			}
			else if( nMode == 3 )
			{
				if( bLock == true )
				{
					m_ctrlLock.setText( "[ Lock ]" );
				}
				else
				{
					m_ctrlLock.setText( "[UnLock]" );
				}

				if( nAlign == 0 )
				{
					m_ctrlAlign.setText( "Left" );
					m_ctrlAlign.setGravity( Gravity.LEFT );
					m_ctrlTextPreview.setGravity( Gravity.LEFT );
				}
				else if( nAlign == 1 )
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

				m_ctrlColorBG.setText( "[ Back ]" );
				m_ctrlColorFont.setText( "[ Text ]" );	

				m_ctrlOK.setText( "[ done ]" );
				m_ctrlBackup.setText( "Backup" );
				m_ctrlCopy.setText( "[ Copy ]" );
				m_ctrlCancel.setText( "[ none ]" );
				m_ctrlReview.setText( "[Share]" );
				
				m_ctrlText.setHint( "Input Memo Here" );
			}

			// text_a is a size offset, so a slider value of 12 gives 12 + 8 = 20. The text colour
			// is forced opaque.
			m_ctrlTextPreview.setTextSize( text_a + 8 );
			m_ctrlTextPreview.setTextColor( Color.argb( 255, text_r, text_g, text_b ) );
			
			// Unlike mode 1, the alpha comes from bg_a inside the colour itself, so no separate
			// setAlpha is needed.
			paint.setColor( Color.argb( bg_a, bg_r, bg_g, bg_b ) );
		}

		// The bitmap is redrawn last, after the paint has its final colour and alpha.
		drawRect();

		m_ctrlImagePreview.setImageBitmap( bitmap );
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

		// If the activity ends any way other than through onOK, the caller receives
		// RESULT_CANCELED. onOK replaces it with RESULT_OK and the widget id.
		setResult( RESULT_CANCELED );
		
		Bundle extras = getIntent().getExtras();
		if( extras != null )
		{
			// INVALID_APPWIDGET_ID is used when the extras lack the widget id.
			wid = extras.getInt( AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID );
		}
		else
		{
			// finish only schedules the close; the rest of onCreate still runs with wid at 0.
			finish();
		}
		
		nMode = getSharedPreferences( "info", 0 ).getInt( KEY_MODE, -1 );

		if( nMode != 1 && nMode != 2 && nMode != 3 )
		{
			// Opens MainActivity for an unknown or missing mode (-1 when the key is absent). This
			// activity keeps running behind it.
			startActivity( new Intent( this, MainActivity.class ) );
		}

		// Read here only to decide whether to ask for the password. It is read again further down
		// together with the other settings.
		bLock = getSharedPreferences( "info", 0 ).getBoolean( KEY_lock + wid, false );
		
		// A locked memo stays on the first flipper page until the dialog's OK matches the shared
		// password. A match flips to the editing page; a wrong entry shows a toast and closes the
		// activity. The dialog cannot be dismissed any other way.
		if( bLock == true )
		{
			LayoutInflater factory = LayoutInflater.from (this);
			final View passwordView = factory.inflate (R.layout.password, null);

			AlertDialog.Builder builder = new AlertDialog.Builder (this);
			builder.setIcon (R.drawable.icon);
			if( nMode == 3 )
			{
				builder.setTitle ("Memo Locked\nInput your Password");
			}
			else
			{
				builder.setTitle ("메모 잠김\n비밀번호 입력");
			}
			builder.setView (passwordView);
			builder.setCancelable( false );
			builder.setPositiveButton ("OK", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick (DialogInterface dialog, int whichButton)
				{
					EditText passField = (EditText) passwordView.findViewById (R.id.ID_edit_password);
			        InputMethodManager imm = (InputMethodManager)getSystemService (Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow (passField.getWindowToken (), 0);

					if( passField.getText().toString().compareTo( getSharedPreferences( "info", 0 ).getString( KEY_lockString, "0000" ) ) == 0 )
					{
						flipper = (ViewFlipper) findViewById( R.id.viewFlipper_details );
						flipper.showNext();
		
						dialog.cancel();
					}
					else
					{
						if( nMode == 3 )
						{
							Toast.makeText( EditorActivity22.this, String.format( "Password Not Match." ), Toast.LENGTH_SHORT ).show();
						}
						else
						{
							Toast.makeText( EditorActivity22.this, String.format( "비밀번호가 일치하지 않습니다." ), Toast.LENGTH_SHORT ).show();
						}
		
						finish();
					}
				}
			}).show();
		}
		else
		{
			flipper = (ViewFlipper) findViewById( R.id.viewFlipper_details );
			flipper.showNext();
		}
		
		// One editing-field size shared by all memos, with a default of 15 and long presses on the
		// arrows changing it.
		nSizeEdit = getSharedPreferences( "info", 0 ).getInt( KEY_sizeEdit, 15 );
		
		m_ctrlText        = (EditText)    findViewById( R.id.ID_edit_text );
		m_ctrlText.setTextSize( nSizeEdit );
		// Copies the editing text into the preview after every change. It needs m_ctrlTextPreview,
		// which is looked up below before setText first fires this watcher.
		TextWatcher T = new TextWatcher()
		{
			@Override public void afterTextChanged(Editable s)
			{
				m_ctrlTextPreview.setText( m_ctrlText.getText().toString() );
			}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override public void onTextChanged(CharSequence s, int start, int before, int count)	{ }
		};
		
		m_ctrlText.addTextChangedListener( T );
		
		m_ctrlLeft       	= (Button)  findViewById( R.id.ID_button_left );
		m_ctrlRight         = (Button)  findViewById( R.id.ID_button_right );
		m_ctrlAlign        	= (Button)  findViewById( R.id.ID_button_align );
		m_ctrlColorBG       = (Button)  findViewById( R.id.ID_button_color_bg );
		m_ctrlColorFont    	= (Button)  findViewById( R.id.ID_button_color_font );

		m_ctrlOK		    = (Button)  findViewById( R.id.ID_button_ok );
		m_ctrlReview		= (Button)  findViewById( R.id.ID_button_review );
		m_ctrlBackup		= (Button)  findViewById( R.id.ID_button_backup );
		m_ctrlLock	     	= (Button)  findViewById( R.id.ID_button_lock );
		m_ctrlCopy	        = (Button)  findViewById( R.id.ID_button_copy );
		m_ctrlCancel        = (Button)  findViewById( R.id.ID_button_cancel );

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

		// Only these buttons take long presses; onLongClick has a case for each except OK and the
		// background button, which reach its default branch.
		m_ctrlLeft.setOnLongClickListener( this );
		m_ctrlRight.setOnLongClickListener( this );
		m_ctrlLock.setOnLongClickListener( this );
		m_ctrlOK.setOnLongClickListener( this );
		m_ctrlCancel.setOnLongClickListener( this );

		m_ctrlColorBG.setOnLongClickListener( this );
		m_ctrlColorFont.setOnLongClickListener( this );
		m_ctrlCopy.setOnLongClickListener( this );

		// Button text size, stored under a literal key with default 13. The colour buttons take it
		// only in mode 1, and a long press on the copy button switches it between 13 and 14.
		int nSize = getSharedPreferences( "info", 0 ).getInt( "KEY_buttonSize", 13 );
		
		if( nMode == 1 )
		{
			m_ctrlColorBG.setTextSize( nSize );
			m_ctrlColorFont.setTextSize( nSize );
		}
		m_ctrlBackup.setTextSize( nSize );
		m_ctrlLock.setTextSize( nSize );
		m_ctrlCopy.setTextSize( nSize );

		m_ctrlImagePreview = (ImageView) findViewById(R.id.ID_draw_Preview_22);
		m_ctrlImagePreview.setVisibility( View.VISIBLE );

		m_ctrlTextPreview = (TextView) findViewById(R.id.ID_text_Preview_22);

		m_ctrlTextPreview.setVisibility( View.VISIBLE );

		m_ctrlButtonImage   = (Button) findViewById(R.id.ID_button_image );
		m_ctrlButtonImage.setOnClickListener( this );

		m_ctrlButtonEdit   = (Button) findViewById(R.id.ID_button_edit );
		m_ctrlButtonEdit.setOnClickListener( this );
		
		// The saved text for this widget, empty if it was never saved. It decides below whether
		// the bare or the suffixed keys load the style.
		String temp = getSharedPreferences( "info", 0 ).getString( KEY + wid, "" );

		// Setting the text fires the TextWatcher; the next line copies the text into the preview
		// directly as well.
		m_ctrlText.setText( temp );
		m_ctrlTextPreview.setText( m_ctrlText.getText().toString() );

		// A new memo starts from the bare keys, which onOK updates on every save, so it takes the
		// look of the last memo saved.
		if( temp.compareTo( "" ) == 0 )
		{
			bg_a = getSharedPreferences( "info", 0 ).getInt( KEY_colorBG_a, 200 );
			bg_r = getSharedPreferences( "info", 0 ).getInt( KEY_colorBG_r, 150 );
			bg_g = getSharedPreferences( "info", 0 ).getInt( KEY_colorBG_g, 0 );
			bg_b = getSharedPreferences( "info", 0 ).getInt( KEY_colorBG_b, 150 );
			 
			text_a = getSharedPreferences( "info", 0 ).getInt( KEY_colorText_a, 0 );
			text_r = getSharedPreferences( "info", 0 ).getInt( KEY_colorText_r, 255 );
			text_g = getSharedPreferences( "info", 0 ).getInt( KEY_colorText_g, 255 );
			text_b = getSharedPreferences( "info", 0 ).getInt( KEY_colorText_b, 255 );	
		}
		else
		{
			bg_a = getSharedPreferences( "info", 0 ).getInt( KEY_colorBG_a + wid, 200 );
			bg_r = getSharedPreferences( "info", 0 ).getInt( KEY_colorBG_r + wid, 150 );
			bg_g = getSharedPreferences( "info", 0 ).getInt( KEY_colorBG_g + wid, 0 );
			bg_b = getSharedPreferences( "info", 0 ).getInt( KEY_colorBG_b + wid, 150 );
			 
			text_a = getSharedPreferences( "info", 0 ).getInt( KEY_colorText_a + wid, 0 );
			text_r = getSharedPreferences( "info", 0 ).getInt( KEY_colorText_r + wid, 255 );
			text_g = getSharedPreferences( "info", 0 ).getInt( KEY_colorText_g + wid, 255 );
			text_b = getSharedPreferences( "info", 0 ).getInt( KEY_colorText_b + wid, 255 );	
		}
		
		// The lock flag and alignment are always per widget; alignment defaults to 1, centre.
		bLock = getSharedPreferences( "info", 0 ).getBoolean( KEY_lock + wid, false );
		nAlign = getSharedPreferences( "info", 0 ).getInt( KEY_align + wid, 1 );
		
		// Same palette loading and labelling as onResume, run here on first creation.
		if( nMode == 1 )
		{
			if( temp.compareTo( "" ) == 0 )
			{
				nColorBG = getSharedPreferences( "info", 0 ).getInt( KEY_colorBG, 9 );
				nColorFont = getSharedPreferences( "info", 0 ).getInt( KEY_colorFont, 0 );
				nSizeFont = getSharedPreferences( "info", 0 ).getInt( KEY_sizeFont, 5 );
				nAlpha = getSharedPreferences( "info", 0 ).getInt( KEY_alpha, 210 );
			}
			else
			{
				nColorBG = getSharedPreferences( "info", 0 ).getInt( KEY_colorBG + wid, 9 );
				nColorFont = getSharedPreferences( "info", 0 ).getInt( KEY_colorFont + wid, 0 );
				nSizeFont = getSharedPreferences( "info", 0 ).getInt( KEY_sizeFont + wid, 5 );
				nAlpha = getSharedPreferences( "info", 0 ).getInt( KEY_alpha + wid, 210 );
			}

			switch( nSizeFont )
			{
			case 0:
				m_ctrlCopy.setText( "크기:짝다" );
				m_ctrlTextPreview.setTextSize( 8 );
				break;

			case 1:
				m_ctrlCopy.setText( "크기:작다" );
				m_ctrlTextPreview.setTextSize( 9 );
				break;

			case 2:
				m_ctrlCopy.setText( "크기:중간" );
				m_ctrlTextPreview.setTextSize( 10 );
				break;

			case 3:
				m_ctrlCopy.setText( "크기:크다" );
				m_ctrlTextPreview.setTextSize( 14 );
				break;

			case 4:
				m_ctrlCopy.setText( "크기:대박" );
				m_ctrlTextPreview.setTextSize( 16 );
				break;
				
			case 5:
				m_ctrlCopy.setText( "크기:대빵" );
				m_ctrlTextPreview.setTextSize( 20 );
				break;

			case 6:
				m_ctrlCopy.setText( "크기:댑빵" );
				m_ctrlTextPreview.setTextSize( 26 );
				break;

			case 7:
				m_ctrlCopy.setText( "크기:지존" );
				m_ctrlTextPreview.setTextSize( 68 );
				break;

			}

			switch( nColorFont )
			{
			case 0:
				m_ctrlColorFont.setText( "글색:하양" );
				m_ctrlTextPreview.setTextColor( Color.WHITE );
				break;

			case 1:
				m_ctrlColorFont.setText( "글색:먼지" );
				m_ctrlTextPreview.setTextColor( Color.DKGRAY );
				break;

			case 2:
				m_ctrlColorFont.setText( "글색:껌졍" );
				m_ctrlTextPreview.setTextColor( Color.BLACK );
				break;

			case 3:
				m_ctrlColorFont.setText( "글색:종이" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 180, 130, 80 ) );
				break;

			case 4:
				m_ctrlColorFont.setText( "글색:나무" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 110, 0, 0 ) );
				break;

			case 5:
				m_ctrlColorFont.setText( "글색:꽃잎" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 255, 130, 180 ) );
				break;

			case 6:
				m_ctrlColorFont.setText( "글색:풀잎" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 0, 150, 0 ) );
				break;

			case 7:
				m_ctrlColorFont.setText( "글색:구름" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 160, 160, 255 ) );
				break;

			case 8:
				m_ctrlColorFont.setText( "글색:바다" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 50, 50, 220 ) );
				break;

			case 9:
				m_ctrlColorFont.setText( "글색:포도" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 60, 0, 70 ) );
				break;

			case 10:
				m_ctrlColorFont.setText( "글색:자두" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 70, 0, 20 ) );
				break;

			case 11:
				m_ctrlColorFont.setText( "글색:빨강" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 190, 0, 0 ) );
				break;

			case 12:
				m_ctrlColorFont.setText( "글색:규울" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 200, 100, 0 ) );
				break;

			case 13:
				m_ctrlColorFont.setText( "글색:레몬" );
				m_ctrlTextPreview.setTextColor( Color.rgb( 200, 170, 40 ) );
				break;

			}


			switch( nColorBG )
			{
			case 0:
				m_ctrlColorBG.setText( "배경:투명" );
				paint.setColor( Color.BLACK );
				break;

			case 1:
				m_ctrlColorBG.setText( "배경:먼지" );
				paint.setColor( Color.DKGRAY );
				break;

			case 2:
				m_ctrlColorBG.setText( "배경:껌졍" );
				paint.setColor( Color.BLACK );
				break;

			case 3:
				m_ctrlColorBG.setText( "배경:종이" );
				paint.setColor( Color.rgb( 180, 130, 80 ) );
				break;

			case 4:
				m_ctrlColorBG.setText( "배경:나무" );
				paint.setColor( Color.rgb( 110, 0, 0 ) );
				break;

			case 5:
				m_ctrlColorBG.setText( "배경:꽃잎" );
				paint.setColor( Color.rgb( 255, 130, 180 ) );
				break;

			case 6:
				m_ctrlColorBG.setText( "배경:풀잎" );
				paint.setColor( Color.rgb( 0, 150, 0 ) );
				break;

			case 7:
				m_ctrlColorBG.setText( "배경:구름" );
				paint.setColor( Color.rgb( 160, 160, 255 ) );
				break;

			case 8:
				m_ctrlColorBG.setText( "배경:바다" );
				paint.setColor( Color.rgb( 50, 50, 220 ) );
				break;

			case 9:
				m_ctrlColorBG.setText( "배경:포도" );
				paint.setColor( Color.rgb( 60, 0, 70 ) );
				break;

			case 10:
				m_ctrlColorBG.setText( "배경:자두" );
				paint.setColor( Color.rgb( 70, 0, 20 ) );
				break;

			case 11:
				m_ctrlColorBG.setText( "배경:빨강" );
				paint.setColor( Color.rgb( 190, 0, 0 ) );
				break;

			case 12:
				m_ctrlColorBG.setText( "배경:규울" );
				paint.setColor( Color.rgb( 200, 100, 0 ) );
				break;

			case 13:
				m_ctrlColorBG.setText( "배경:레몬" );
				paint.setColor( Color.rgb( 200, 170, 40 ) );
				break;

			}

			paint.setAlpha( nAlpha );


			if( bLock == true )
			{
				m_ctrlLock.setText( "비밀 메모" );
			}
			else
			{
				m_ctrlLock.setText( "일반 메모" );
			}

			if( nAlign == 0 )
			{
				m_ctrlAlign.setText( "좌" );
				m_ctrlAlign.setGravity( Gravity.LEFT );
				m_ctrlTextPreview.setGravity( Gravity.LEFT );
			}
			else if( nAlign == 1 )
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
		}		
		else
		{
			if( nMode == 2 )
			{
				if( bLock == true )
				{
					m_ctrlLock.setText( "비밀 메모" );
				}
				else
				{
					m_ctrlLock.setText( "일반 메모" );
				}

				if( nAlign == 0 )
				{
					m_ctrlAlign.setText( "좌" );
					m_ctrlAlign.setGravity( Gravity.LEFT );
					m_ctrlTextPreview.setGravity( Gravity.LEFT );
				}
				else if( nAlign == 1 )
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
			else if( nMode == 3 )
			{
				if( bLock == true )
				{
					m_ctrlLock.setText( "[ Lock ]" );
				}
				else
				{
					m_ctrlLock.setText( "[UnLock]" );
				}

				if( nAlign == 0 )
				{
					m_ctrlAlign.setText( "Left" );
					m_ctrlAlign.setGravity( Gravity.LEFT );
					m_ctrlTextPreview.setGravity( Gravity.LEFT );
				}
				else if( nAlign == 1 )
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

			// Example: text_a 0 from the defaults gives an 8-size preview in white.
			m_ctrlTextPreview.setTextSize( text_a + 8 );
			m_ctrlTextPreview.setTextColor( Color.argb( 255, text_r, text_g, text_b ) );
			
			paint.setColor( Color.argb( bg_a, bg_r, bg_g, bg_b ) );
		}

		drawRect();

		m_ctrlImagePreview.setImageBitmap( bitmap );

		final boolean bPortrait  = true;

		// Writes KEY_bPortrait as true under the shared preferences.
		getSharedPreferences("info", 0).edit().putBoolean( "KEY_bPortrait", bPortrait ).commit();

		seek_Alpha = (SeekBar) findViewById( R.id.ID_seek_alpha );
		
		// The main alpha bar shows nAlpha in mode 1 and bg_a otherwise. It is set before its
		// listener is attached, so this first value does not run the listener.
		if( nMode == 1 )
		{
			seek_Alpha.setProgress( nAlpha );
		}
		else
		{
			seek_Alpha.setProgress( bg_a );
		}
		seek_Alpha.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() 
		{
			// Writes the value to both nAlpha and bg_a so that either mode's colour sees it.
			// setAlpha keeps the paint's RGB, and the preview is redrawn at once.
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{
				int alpha = seek_Alpha.getProgress();

				nAlpha = alpha;
				bg_a = alpha;
				
				paint.setAlpha( alpha );
				drawRect();
				m_ctrlImagePreview.setImageBitmap( bitmap );
			}
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
				
			}
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				
			}
		});
		
		// Must come after setContentView, because LoadAd looks up the ad view in this layout.
		LoadAd();
    }
    
    // AdMob
    public void LoadAd()
    {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Looks up the ad view in the current layout and starts loading one ad with a default
        // request.
        adView = (AdView) findViewById( R.id.ad_view );

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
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
    
    @Override
    @SuppressLint("WrongConstant")
	public void onClick( View v )
    {
        // A click that follows a long press is consumed here; see bLong.
        if (bLong == true)
		{
			bLong = false;
		}
		else
		{
	        // The caret position and text length are taken before the switch, for the arrow
	        // buttons.
	        int selstart = m_ctrlText.getSelectionStart();
	        int len = m_ctrlText.length();

	        switch( v.getId() )
	        {
			// Shares the whole memo text through an ACTION_SEND chooser. The text is read into a
			// final local before the Runnable is posted. If starting the chooser throws, the
			// process exits.
			case R.id.ID_button_backup:
				try
				{
				    final String memo = m_ctrlText.getText().toString();
					this.runOnUiThread( new Runnable()
					{
						public void run()
						{
							Intent intent = new Intent (Intent.ACTION_SEND);
							intent.setType( "text/*" );
							intent.putExtra( android.content.Intent.EXTRA_TEXT, memo );
							try
							{
								startActivity( Intent.createChooser( intent, "Share" ) );
							}
							catch( Exception e )
							{
								System.exit(0);
							}
						};
					});
				}
				catch( Exception e )
				{
					System.exit(0);
				}
	            break;
	        // Cycles the alignment: 0 gives 1 (centre), 1 gives 2 (right), and anything else gives
	        // 0 (left). The label follows the mode's language.
	        case R.id.ID_button_align:
		        if (nAlign == 0)
				{
		            nAlign = 1;

		            if (nMode == 3)
					{
		                m_ctrlAlign.setText( "Center" );
					}
					else
					{
		                m_ctrlAlign.setText( "사이" );
					}
		            m_ctrlAlign.setGravity( Gravity.CENTER );
					m_ctrlTextPreview.setGravity( Gravity.CENTER );
		        }
				else if( nAlign == 1 )
				{
		            nAlign = 2;
		            
		            if( nMode == 3 )
					{
		                m_ctrlAlign.setText( "Right" );
					}
					else
					{
		                m_ctrlAlign.setText( "우" );
					}
		            m_ctrlAlign.setGravity( Gravity.RIGHT );
					m_ctrlTextPreview.setGravity( Gravity.RIGHT );
		        }
				else
				{
		            nAlign = 0;

		            if( nMode == 3 )
					{
		                m_ctrlAlign.setText( "Left" );
					}
					else
					{
		                m_ctrlAlign.setText( "좌" );
					}
		            m_ctrlAlign.setGravity( Gravity.LEFT );
					m_ctrlTextPreview.setGravity( Gravity.LEFT );
		        }
		        break;
	        // Shows or hides the main alpha bar, and the button's glyph follows its visibility.
	        case R.id.ID_button_image:
				if( seek_Alpha.getVisibility() == View.VISIBLE )
				{
					seek_Alpha.setVisibility( View.GONE );
					m_ctrlButtonImage.setText( "+" );
				}
				else
				{
					seek_Alpha.setVisibility( View.VISIBLE );
					m_ctrlButtonImage.setText( "◀" );
				}
	            break;

	        // Mode 1 moves to the next background colour in the palette; the other modes open the
	        // ARGB dialog in change_color_bg.
	        case R.id.ID_button_color_bg:
				if( nMode == 1 )
				{
					paint.setColor( Color.BLACK );
					paint.setAlpha( 255 );
					RectF rec = new RectF(1, 1, 79, 99);
					canvas.drawRoundRect( rec, 7, 7, paint );
		
					if( bLong == true )
					{
						bLong = false;
					}
					else
					{
						// Moves to the next index, wrapping after 13, and skips the index used by
						// the text colour. Example: background 9 and text 10 step 9, 10, then 11.
						// With background 13 and text 0 it steps 14, 0, then 1. The second wrap
						// covers background 12 and text 13: 13, 14, then 0.
						nColorBG++;
		
						if( nColorBG > 13 )
						{
							nColorBG = 0;
						}
						if( nColorBG == nColorFont )
						{
							nColorBG++;	
						}
						
						if( nColorBG > 13 )
						{
							nColorBG = 0;
						}
					}

					switch( nColorBG )
					{
					case 0:
						m_ctrlColorBG.setText( "배경:투명" );
						paint.setColor( Color.BLACK );
						break;

					case 1:
						m_ctrlColorBG.setText( "배경:먼지" );
						paint.setColor( Color.DKGRAY );
						break;

					case 2:
						m_ctrlColorBG.setText( "배경:껌졍" );
						paint.setColor( Color.BLACK );
						break;

					case 3:
						m_ctrlColorBG.setText( "배경:종이" );
						paint.setColor( Color.rgb( 180, 130, 80 ) );
						break;

					case 4:
						m_ctrlColorBG.setText( "배경:나무" );
						paint.setColor( Color.rgb( 110, 0, 0 ) );
						break;

					case 5:
						m_ctrlColorBG.setText( "배경:꽃잎" );
						paint.setColor( Color.rgb( 255, 130, 180 ) );
						break;

					case 6:
						m_ctrlColorBG.setText( "배경:풀잎" );
						paint.setColor( Color.rgb( 0, 150, 0 ) );
						break;

					case 7:
						m_ctrlColorBG.setText( "배경:구름" );
						paint.setColor( Color.rgb( 160, 160, 255 ) );
						break;

					case 8:
						m_ctrlColorBG.setText( "배경:바다" );
						paint.setColor( Color.rgb( 50, 50, 220 ) );
						break;

					case 9:
						m_ctrlColorBG.setText( "배경:포도" );
						paint.setColor( Color.rgb( 60, 0, 70 ) );
						break;

					case 10:
						m_ctrlColorBG.setText( "배경:자두" );
						paint.setColor( Color.rgb( 70, 0, 20 ) );
						break;

					case 11:
						m_ctrlColorBG.setText( "배경:빨강" );
						paint.setColor( Color.rgb( 190, 0, 0 ) );
						break;

					case 12:
						m_ctrlColorBG.setText( "배경:규울" );
						paint.setColor( Color.rgb( 200, 100, 0 ) );
						break;

					case 13:
						m_ctrlColorBG.setText( "배경:레몬" );
						paint.setColor( Color.rgb( 200, 170, 40 ) );
						break;

					}


					// Restores the mode-1 alpha that setColor replaced, then redraws the preview.
					paint.setAlpha( nAlpha );
					drawRect();
					m_ctrlImagePreview.setImageBitmap( bitmap );
				}
				else
				{
					change_color_bg();
				}
	            break;

	        case R.id.ID_button_color_font:
				if( nMode == 1 )
				{
					// Same stepping as the background: wrap after 13 and skip the background's
					// index. Only the preview text colour changes here.
					nColorFont++;
					
					if( nColorFont > 13 )
					{
						nColorFont = 0;
					}
					if( nColorBG == nColorFont )
					{
						nColorFont++;	
					}
					
					if( nColorFont > 13 )
					{
						nColorFont = 0;
					}
					
					switch( nColorFont )
					{
					case 0:
						m_ctrlColorFont.setText( "글색:하양" );
						m_ctrlTextPreview.setTextColor( Color.WHITE );
						break;

					case 1:
						m_ctrlColorFont.setText( "글색:먼지" );
						m_ctrlTextPreview.setTextColor( Color.DKGRAY );
						break;

					case 2:
						m_ctrlColorFont.setText( "글색:껌졍" );
						m_ctrlTextPreview.setTextColor( Color.BLACK );
						break;

					case 3:
						m_ctrlColorFont.setText( "글색:종이" );
						m_ctrlTextPreview.setTextColor( Color.rgb( 180, 130, 80 ) );
						break;

					case 4:
						m_ctrlColorFont.setText( "글색:나무" );
						m_ctrlTextPreview.setTextColor( Color.rgb( 110, 0, 0 ) );
						break;

					case 5:
						m_ctrlColorFont.setText( "글색:꽃잎" );
						m_ctrlTextPreview.setTextColor( Color.rgb( 255, 130, 180 ) );
						break;

					case 6:
						m_ctrlColorFont.setText( "글색:풀잎" );
						m_ctrlTextPreview.setTextColor( Color.rgb( 0, 150, 0 ) );
						break;

					case 7:
						m_ctrlColorFont.setText( "글색:구름" );
						m_ctrlTextPreview.setTextColor( Color.rgb( 160, 160, 255 ) );
						break;

					case 8:
						m_ctrlColorFont.setText( "글색:바다" );
						m_ctrlTextPreview.setTextColor( Color.rgb( 50, 50, 220 ) );
						break;

					case 9:
						m_ctrlColorFont.setText( "글색:포도" );
						m_ctrlTextPreview.setTextColor( Color.rgb( 60, 0, 70 ) );
						break;

					case 10:
						m_ctrlColorFont.setText( "글색:자두" );
						m_ctrlTextPreview.setTextColor( Color.rgb( 70, 0, 20 ) );
						break;

					case 11:
						m_ctrlColorFont.setText( "글색:빨강" );
						m_ctrlTextPreview.setTextColor( Color.rgb( 190, 0, 0 ) );
						break;

					case 12:
						m_ctrlColorFont.setText( "글색:규울" );
						m_ctrlTextPreview.setTextColor( Color.rgb( 200, 100, 0 ) );
						break;

					case 13:
						m_ctrlColorFont.setText( "글색:레몬" );
						m_ctrlTextPreview.setTextColor( Color.rgb( 200, 170, 40 ) );
						break;

					}
				}
				else
				{
					change_color_text();	
				}
	            break;

	        case R.id.ID_button_left:
	            // Moves the caret one place left, and does nothing when it is already at the
	            // start.
	            if( selstart > 0)
				{
	                m_ctrlText.setSelection( selstart - 1 );
				}
	            break;

	        case R.id.ID_button_right:
	            // Moves the caret one place right while it is before the end of the text.
	            if( selstart < len )
				{
	                m_ctrlText.setSelection( selstart + 1 );
				}
	            break;


	        // Only toggles the flag and the label; onOK persists the flag. The password itself is
	        // changed by a long press on this button.
	        case R.id.ID_button_lock:
	            if( bLock == true )
				{
	                if( nMode == 3 )
					{
	                    m_ctrlLock.setText( "[UnLock]" );
					}
					else
					{
	                    m_ctrlLock.setText( "일반 메모" );
					}
	                bLock = false;
	            }
				else
				{
	                bLock = true;

	                if( nMode == 3 )
					{
	                    m_ctrlLock.setText( "[ Lock ]" );
					}
					else
					{
	                    m_ctrlLock.setText( "비밀 메모" );
					}
	            }
	            break;

	        case R.id.ID_button_copy:
	            // In mode 1 this cycles the preview size index 0..7, wrapping to 0 after 7. In
	            // other modes it copies the memo to the clipboard.
	            if (nMode == 1)
	            {
	                if (bLong == true)
	                {
	                    bLong = false;
	                }
	                else
	                {
	                    nSizeFont++;
	                    
	                    if (nSizeFont > 7)
	                    {
	                        nSizeFont = 0;
	                    }
	                }

	                switch( nSizeFont )
					{
					case 0:
						m_ctrlCopy.setText( "크기:짝다" );
						m_ctrlTextPreview.setTextSize( 8 );
						break;

					case 1:
						m_ctrlCopy.setText( "크기:작다" );
						m_ctrlTextPreview.setTextSize( 9 );
						break;

					case 2:
						m_ctrlCopy.setText( "크기:중간" );
						m_ctrlTextPreview.setTextSize( 10 );
						break;

					case 3:
						m_ctrlCopy.setText( "크기:크다" );
						m_ctrlTextPreview.setTextSize( 14 );
						break;

					case 4:
						m_ctrlCopy.setText( "크기:대박" );
						m_ctrlTextPreview.setTextSize( 16 );
						break;
						
					case 5:
						m_ctrlCopy.setText( "크기:대빵" );
						m_ctrlTextPreview.setTextSize( 20 );
						break;

					case 6:
						m_ctrlCopy.setText( "크기:댑빵" );
						m_ctrlTextPreview.setTextSize( 26 );
						break;

					case 7:
						m_ctrlCopy.setText( "크기:지존" );
						m_ctrlTextPreview.setTextSize( 68 );
						break;

					}
	            }
				else
				{
	                String str = m_ctrlText.getText().toString();
	                 
	                ClipboardManager clipboard = (ClipboardManager)getSystemService (Context.CLIPBOARD_SERVICE);
	                // Replaces the clipboard with the whole memo. A toast is shown only in modes 2
	                // and 3.
	                clipboard.setText( str );

	                if( nMode == 2 )
					{
	                    Toast.makeText ( this, "전체 메모가 복사되었습니다.", Toast.LENGTH_SHORT).show();
					}
					else if( nMode == 3 )
					{
	                    Toast.makeText( this, "Memo has been Copied.", Toast.LENGTH_SHORT).show(); 
					}
	            }

				break;

	       // Opens a share chooser for a fixed text about the app. A failure to start it exits the
	       // process, as with the backup button.
	       case R.id.ID_button_review:
	        	try {
	    	        this.runOnUiThread( new Runnable(){
	    	            public void run()
	    	              {
	    	    			Intent intent = new Intent (Intent.ACTION_SEND);
	    	    			intent.setType( "text/*" );
	    	    			intent.putExtra( android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.app.xMemo" );
	    	        		try
	    	        		{
	    	        			startActivity( Intent.createChooser( intent, "Share" ) );
	    	        		}
	    	        		catch( Exception e )
	    	        		{
	    	        			System.exit(0);
	    	        		}
	    	              }
	    	          });

	        	}
	        	catch( Exception e )
	        	{
	        		System.exit(0);
	        	}
	    		break;

	        case R.id.ID_button_ok:
	            onOK();
	            break;

	        // Closes without saving, so the RESULT_CANCELED set in onCreate stands.
	        case R.id.ID_button_cancel:
	        	finish();
	            break;
	        
	        case R.id.ID_button_edit:
	            // Opens MainActivity with a fade, leaving this editor in place without saving.
	            startActivity( new Intent( this, MainActivity.class ) );
	            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        	break;
	        }
		}
    }
    
	/**
	 * Opens a dialog whose four bars start at the background ARGB values. Each bar writes its
	 * field as it moves and repaints the dialog's preview. OK and cancel both store the values
	 * under the bare keys, recolour the paint, redraw the widget preview and sync the main alpha
	 * bar. The per-widget keys are written only by onOK.
	 */
	public void change_color_bg()
    {
        LayoutInflater factory = (LayoutInflater)getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View chgView = factory.inflate (R.layout.color_bg, null);

        AlertDialog chgDialog = new AlertDialog.Builder( this ).setView( chgView ).create();
        
        pre = (TextView)chgView.findViewById (R.id.ID_prev_color_text);
        pre.setBackgroundColor( Color.argb( bg_a, bg_r, bg_g, bg_b ) );
        pre.setTextColor( Color.argb( 255, text_r, text_g, text_b ) );
        
        seek_A = (SeekBar) chgView.findViewById (R.id.ID_a);
        seek_A.setProgress( bg_a );
        seek_R = (SeekBar) chgView.findViewById (R.id.ID_r);
        seek_R.setProgress( bg_r );
        seek_G = (SeekBar) chgView.findViewById (R.id.ID_g);
        seek_G.setProgress( bg_g );
        seek_B = (SeekBar) chgView.findViewById (R.id.ID_b);
        seek_B.setProgress( bg_b );
           
        seek_A.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() 
        {
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
            {
                bg_a = seek_A.getProgress();
                pre.setBackgroundColor( Color.argb( 255, 0, 0, 0 ) );
                pre.setBackgroundColor( Color.argb( bg_a, bg_r, bg_g, bg_b ) );
            }
            public void onStartTrackingTouch(SeekBar seekBar) 
            {
                 
            }
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
                 
            }
        });
         
        seek_R.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() 
        {
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
            {
                bg_r = seek_R.getProgress();
                pre.setBackgroundColor( Color.argb( 255, 0, 0, 0 ) );
                pre.setBackgroundColor( Color.argb( bg_a, bg_r, bg_g, bg_b ) );
            }
            public void onStartTrackingTouch(SeekBar seekBar) 
            {
                 
            }
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
                 
            }
        });

        seek_G.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
        {
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
            {
                bg_g = seek_G.getProgress();
                pre.setBackgroundColor( Color.argb( 255, 0, 0, 0 ) );
                pre.setBackgroundColor( Color.argb( bg_a, bg_r, bg_g, bg_b ) );
            }
            public void onStartTrackingTouch(SeekBar seekBar) 
            {
                 
            }
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
                 
            }
        });

        seek_B.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
        {
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
            {
                bg_b = seek_B.getProgress();
                pre.setBackgroundColor( Color.argb( 255, 0, 0, 0 ) );
                pre.setBackgroundColor( Color.argb( bg_a, bg_r, bg_g, bg_b ) );
            }
            public void onStartTrackingTouch(SeekBar seekBar) 
            {
                 
            }
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
                 
            }
        });

        chgDialog.setButton ("OK", new DialogInterface.OnClickListener()
        {
            public void onClick( DialogInterface dialog, int whichButton )
            {  
                SharedPreferences.Editor ePref = getSharedPreferences( "info", 0 ).edit();
                  
                // The bars are read again, so the fields match the bars even if a listener missed
                // a change.
                bg_a = seek_A.getProgress();
                ePref.putInt( KEY_colorBG_a, bg_a );
                
                bg_r = seek_R.getProgress();
                ePref.putInt( KEY_colorBG_r, bg_r );
                
                bg_g = seek_G.getProgress();
                ePref.putInt( KEY_colorBG_g, bg_g );
                
                bg_b = seek_B.getProgress();
                ePref.putInt( KEY_colorBG_b, bg_b );

                ePref.commit();
            	                 
                // bg_a is carried in the colour itself, so no separate setAlpha is needed.
                paint.setColor( Color.argb( bg_a, bg_r, bg_g, bg_b ) );

                drawRect();
        		
        		m_ctrlImagePreview.setImageBitmap( bitmap );
        		
        		// Moving the main alpha bar runs its listener when the value changes, which sets
        		// nAlpha to the same value and redraws again.
        		seek_Alpha.setProgress( bg_a );
            }  
         }); 
         
        // Cancel event is treated as an OK event.
        chgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
 		{
			@Override
			public void onCancel(DialogInterface dialog) 
			{
                // The cancel path stores and applies the same values as OK.
                SharedPreferences.Editor ePref = getSharedPreferences( "info", 0 ).edit();
                
                bg_a = seek_A.getProgress();
                ePref.putInt( KEY_colorBG_a, bg_a );
                
                bg_r = seek_R.getProgress();
                ePref.putInt( KEY_colorBG_r, bg_r );
                
                bg_g = seek_G.getProgress();
                ePref.putInt( KEY_colorBG_g, bg_g );
                
                bg_b = seek_B.getProgress();
                ePref.putInt( KEY_colorBG_b, bg_b );

                ePref.commit();
                
		        paint.setColor( Color.argb( bg_a, bg_r, bg_g, bg_b ) );
		        
		        drawRect();
        		
        		m_ctrlImagePreview.setImageBitmap( bitmap );
        		
        		seek_Alpha.setProgress( bg_a );
			}
		});  

        chgDialog.show();
    }
	
	/**
	 * Dialog for the text: bar A sets the size offset text_a, and bars R, G and B set the colour.
	 * The preview always shows the text opaque. As with the background, OK and cancel both store
	 * the values under the bare keys and update the main preview. Example: A at 12 gives size 20.
	 */
	public void change_color_text()
    {
        LayoutInflater factory = (LayoutInflater)getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View chgView = factory.inflate (R.layout.color_text, null);

        AlertDialog chgDialog = new AlertDialog.Builder( this ).setView( chgView ).create();
        
        pre = (TextView)chgView.findViewById (R.id.ID_prev_color_text );
        pre.setBackgroundColor( Color.argb( bg_a, bg_r, bg_g, bg_b ) );
        pre.setTextColor( Color.argb( 255, text_r, text_g, text_b ) );
        // The preview size follows the same text_a + 8 rule as the main preview.
        pre.setTextSize( text_a + 8 );
        
        seek_A = (SeekBar) chgView.findViewById (R.id.ID_a);
        seek_A.setProgress( text_a );
        seek_R = (SeekBar) chgView.findViewById (R.id.ID_r);
        seek_R.setProgress( text_r );
        seek_G = (SeekBar) chgView.findViewById (R.id.ID_g);
        seek_G.setProgress( text_g );
        seek_B = (SeekBar) chgView.findViewById (R.id.ID_b);
        seek_B.setProgress( text_b );
           
        seek_A.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() 
        {
            public void onProgressChanged( SeekBar seekBar, int progress,boolean fromUser) 
            {
                // Changes only the preview size, never the alpha.
                text_a = seek_A.getProgress();
                pre.setTextSize( text_a + 8 );
            }
            public void onStartTrackingTouch(SeekBar seekBar) 
            {
                 
            }
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
                 
            }
        });
         
        seek_R.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() 
        {
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
            {
                text_r = seek_R.getProgress();
                pre.setTextColor( Color.rgb( 0, 0, 0 ) );
                pre.setTextColor( Color.rgb( text_r, text_g, text_b ) );
            }
            public void onStartTrackingTouch(SeekBar seekBar) 
            {
                 
            }
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
                 
            }
        });

        seek_G.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
        {
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
            {
                text_g = seek_G.getProgress();
                pre.setTextColor( Color.rgb( 0, 0, 0 ) );
                pre.setTextColor( Color.rgb( text_r, text_g, text_b ) );
            }
            public void onStartTrackingTouch(SeekBar seekBar) 
            {
                 
            }
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
                 
            }
        });

        seek_B.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
        {
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
            {
                text_b = seek_B.getProgress();
                pre.setTextColor( Color.rgb( 0, 0, 0 ) );
                pre.setTextColor( Color.rgb( text_r, text_g, text_b ) );
            }
            public void onStartTrackingTouch(SeekBar seekBar) 
            {
                 
            }
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
                 
            }
        });

        chgDialog.setButton ("OK", new DialogInterface.OnClickListener()
        {
            public void onClick( DialogInterface dialog, int whichButton )
            {  
                SharedPreferences.Editor ePref = getSharedPreferences( "info", 0 ).edit();
                
                text_a = seek_A.getProgress();
                ePref.putInt( KEY_colorText_a, text_a );
                
                text_r = seek_R.getProgress();
                ePref.putInt( KEY_colorText_r, text_r );
                
                text_g = seek_G.getProgress();
                ePref.putInt( KEY_colorText_g, text_g );
                
                text_b = seek_B.getProgress();
                ePref.putInt( KEY_colorText_b, text_b );

                ePref.commit();
                
                // Applies the new size and opaque colour to the main preview at once; the widget
                // changes only after onOK.
                m_ctrlTextPreview.setTextSize( text_a + 8 );
                m_ctrlTextPreview.setTextColor( Color.argb( 255, text_r, text_g, text_b ) );
            }  
         }); 
 
        chgDialog.setOnCancelListener( new DialogInterface.OnCancelListener()
 		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
                SharedPreferences.Editor ePref = getSharedPreferences( "info", 0 ).edit();
                
                text_a = seek_A.getProgress();
                ePref.putInt( KEY_colorText_a, text_a );
                
                text_r = seek_R.getProgress();
                ePref.putInt( KEY_colorText_r, text_r );
                
                text_g = seek_G.getProgress();
                ePref.putInt( KEY_colorText_g, text_g );
                
                text_b = seek_B.getProgress();
                ePref.putInt( KEY_colorText_b, text_b );

                ePref.commit();
                
                m_ctrlTextPreview.setTextSize( text_a + 8 );
                m_ctrlTextPreview.setTextColor( Color.argb( 255, text_r, text_g, text_b ) );
			}
		});  

        chgDialog.show();
    }
	
    /**
     * Handles long presses on the arrows, lock, cancel, text-colour and copy buttons. After any of
     * them the editor size is applied and stored. The handler returns false, so a click follows,
     * and bLong makes onClick skip that click.
     */
    @Override
    public boolean onLongClick( View v )
    {
        bLong = true;

        switch( v.getId() )
        {
        case R.id.ID_button_right:
            // Example: 15 steps to 17 and on to 29; the next step gives 31, which is clamped to
            // 30.
            nSizeEdit += 2;

            if( nSizeEdit > 30 )
			{
                nSizeEdit = 30;
			}
            break;

        case R.id.ID_button_left:
            // Example: 15 steps to 13, then 11; the next step gives 9, which is clamped to 10.
            nSizeEdit -= 2;

            if( nSizeEdit < 10 )
			{
                nSizeEdit = 10;
			}
            break;

        case R.id.ID_button_lock:
            // Asks for the old password, then the new one; see changePassword.
            changePassword();
            break;

        case R.id.ID_button_cancel:
            // Opens MainActivity without saving.
            startActivity( new Intent( this, MainActivity.class ) );
            break;
            
        case R.id.ID_button_color_font:            
            // copy
            String str = m_ctrlText.getText().toString();
             
            // A long press on the text-colour button copies the whole memo to the clipboard, the
            // same as a short press on the copy button outside mode 1.
            ClipboardManager clipboard = (ClipboardManager)getSystemService (Context.CLIPBOARD_SERVICE);
            clipboard.setText( str );
            
            if( nMode == 2 )
			{
                Toast.makeText ( this, "전체 메모가 복사되었습니다.", Toast.LENGTH_SHORT).show();
			}
			else if( nMode == 3 )
			{
                Toast.makeText( this, "Memo has been Copied.", Toast.LENGTH_SHORT).show(); 
			}
            break;
            
        case R.id.ID_button_copy:
        	// toggles the menu button text size between 13 and 14
        	int oldSize = getSharedPreferences( "info", 0 ).getInt( "KEY_buttonSize", 13 );
        	// Any stored size other than 14 becomes 14, and 14 becomes 13, so each long press
        	// switches between the two.
        	int nSize = 14;
        	
            if( oldSize == nSize )
			{
                nSize--;
			}

            getSharedPreferences( "info", 0 ).edit().putInt( "KEY_buttonSize", nSize ).commit();
            
            // The colour buttons take the size only in mode 1, matching onCreate.
            if( nMode == 1 )
    		{
    			m_ctrlColorBG.setTextSize( nSize );
    			m_ctrlColorFont.setTextSize( nSize );
    		}
    		m_ctrlBackup.setTextSize( nSize );
    		m_ctrlLock.setTextSize( nSize );
    		m_ctrlCopy.setTextSize( nSize );

            if( nMode == 3 )
			{
                Toast.makeText( this, "Menu Button Size changed.", Toast.LENGTH_SHORT).show(); 
			}
			else
			{
                Toast.makeText ( this, "메뉴 버튼의 크기가 조절됩니다.", Toast.LENGTH_SHORT).show();
			}
            break;
            
        default:
            // OK and background buttons clear bLong here, so the click that follows still runs
            // their normal action.
            bLong = false;
            break;
        }

		// Runs after every long press, even when the size did not change, and stores it under the
		// shared key.
		m_ctrlText.setTextSize( nSizeEdit );
		
		getSharedPreferences( "info", 0 ).edit().putInt( KEY_sizeEdit, nSizeEdit ).commit();

		return false;
    }


    /**
     * Asks for a new password and stores it as the shared password for all locked memos, then
     * shows the locked label. Cancelling shows a toast and clears bLock.
     */
    public void savePassword()
    {
        LayoutInflater factory = LayoutInflater.from (this);
        final View passwordView = factory.inflate (R.layout.password, null);

        AlertDialog.Builder builder = new AlertDialog.Builder ( this );
		builder.setIcon (R.drawable.icon);
        
		if( nMode == 3 )
		{
			builder.setTitle ("New Password");
		}
		else
		{
			builder.setTitle ("비밀번호 생성");
		}
		builder.setView (passwordView);
		builder.setPositiveButton ("OK", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick (DialogInterface dialog, int whichButton)
			{
				EditText passField = (EditText) passwordView.findViewById (R.id.ID_edit_password);
                InputMethodManager imm = (InputMethodManager)getSystemService (Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow (passField.getWindowToken (), 0);

				String str = passField.getText().toString ();
	            getSharedPreferences ("info", 0).edit().putString (KEY_lockString, str).commit();

	            if( nMode == 3 )
				{
	                m_ctrlLock.setText( "[ Lock ]" );
				}
				else
				{
	                m_ctrlLock.setText( "비밀 메모" );
				}
            }
        });
		
		builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick( DialogInterface dialog, int whichButton )
			{
                EditText passField = (EditText)passwordView.findViewById( R.id.ID_edit_password );
                InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
                imm.hideSoftInputFromWindow( passField.getWindowToken(), 0 );

                if( nMode == 3 )
				{
					Toast.makeText( EditorActivity22.this, String.format( "Password Create Canceled" ), Toast.LENGTH_SHORT ).show();
				}
				else
				{
					Toast.makeText( EditorActivity22.this, String.format( "비밀번호 생성 취소" ), Toast.LENGTH_SHORT ).show();
				}

	            bLock = false;
				dialog.cancel();
			}
    	});
		
		builder.show();

        // The field is looked up again after show so the keyboard can be requested for it.
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        EditText passField = (EditText)passwordView.findViewById (R.id.ID_edit_password);

        InputMethodManager imm = (InputMethodManager)getSystemService (Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passField, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Asks for the current password first. On a match it shows a toast and opens newPassword. On a
     * mismatch or cancel it closes with a toast and the password stays the same.
     */
    public void changePassword()
    {
        LayoutInflater factory = LayoutInflater.from (this);
        final View passwordView = factory.inflate (R.layout.password, null);

        AlertDialog.Builder builder = new AlertDialog.Builder ( this );
		builder.setIcon (R.drawable.icon);
        
		if( nMode == 3 )
		{
			builder.setTitle ("Change Password\nPrev Password");
		}
		else
		{
			builder.setTitle ("비밀번호 변경\n기존 비밀번호");
		}
		builder.setView (passwordView);
		builder.setPositiveButton ("OK", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick (DialogInterface dialog, int whichButton)
			{
				EditText passField = (EditText) passwordView.findViewById (R.id.ID_edit_password);
                InputMethodManager imm = (InputMethodManager)getSystemService (Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow( passField.getWindowToken(), 0 );

                String str = passField.getText().toString ();

                // Compared as whole strings with compareTo, so the match is exact and
                // case-sensitive.
                String mPass = getSharedPreferences( "info", 0 ).getString( KEY_lockString, "0000" );

	            if( str.compareTo( mPass ) == 0 )
				{
	                if( nMode == 3 )
					{
						Toast.makeText( EditorActivity22.this, String.format( "New Password Input." ), Toast.LENGTH_SHORT ).show();
					}
					else
					{
						Toast.makeText( EditorActivity22.this, String.format( "새 비밀번호를 입력해주세요." ), Toast.LENGTH_SHORT ).show();
					}
	                
	                newPassword();
	            }
				else
				{
	                if( nMode == 3 )
					{
						Toast.makeText( EditorActivity22.this, String.format( "Password Not Matched." ), Toast.LENGTH_SHORT ).show();
					}
					else
					{
						Toast.makeText( EditorActivity22.this, String.format( "비밀번호가 일치하지 않습니다." ), Toast.LENGTH_SHORT ).show();
					}

	                dialog.cancel();
	            }
            }}
        );

		builder.setNegativeButton( "취소", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick( DialogInterface dialog, int whichButton )
			{
                EditText passField = (EditText)passwordView.findViewById( R.id.ID_edit_password );
                InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
                imm.hideSoftInputFromWindow( passField.getWindowToken(), 0 );

                if( nMode == 3 )
				{
					Toast.makeText( EditorActivity22.this, String.format( "Password Change Canceled." ), Toast.LENGTH_SHORT ).show();
				}
				else
				{
					Toast.makeText( EditorActivity22.this, String.format( "비밀번호 변경이 취소되었습니다." ), Toast.LENGTH_SHORT ).show();
				}

				dialog.cancel();
			}
    	});
		
		builder.show();

        EditText passField = (EditText)passwordView.findViewById (R.id.ID_edit_password);

        InputMethodManager imm = (InputMethodManager)getSystemService (Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passField, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Last step after changePassword: OK stores the typed text as the shared password, and Cancel
     * leaves the old one with a toast.
     */
    public void newPassword()
    {
        LayoutInflater factory=LayoutInflater.from (this);
        final View passwordView = factory.inflate (R.layout.password, null);

        AlertDialog.Builder builder=new AlertDialog.Builder ( this );
		builder.setIcon (R.drawable.icon);
        
		if( nMode == 3 )
		{
			builder.setTitle ("Password Change\nNew Password");
		}
		else
		{
			builder.setTitle ("비밀번호 변경\n새 비밀번호");
		}
		builder.setView (passwordView);
		builder.setPositiveButton ("OK", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick (DialogInterface dialog, int whichButton)
			{
                EditText passField = (EditText) passwordView.findViewById (R.id.ID_edit_password);
                InputMethodManager imm = (InputMethodManager)getSystemService (Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow (passField.getWindowToken (), 0);

                String str = passField.getText().toString ();

	            SharedPreferences.Editor ePref = getSharedPreferences ("info", 0).edit();
	            // Whatever is typed is stored, including an empty string.
	            ePref.putString (KEY_lockString, str);
	            ePref.commit();
                
	            if( nMode == 3 )
				{
					Toast.makeText( EditorActivity22.this, String.format( "Password Saved." ), Toast.LENGTH_SHORT ).show();
				}
				else
				{
					Toast.makeText( EditorActivity22.this, String.format( "비밀번호가 저장되었습니다." ), Toast.LENGTH_SHORT ).show();
				}
            }
		});

		builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick( DialogInterface dialog, int whichButton )
			{
                EditText passField = (EditText)passwordView.findViewById( R.id.ID_edit_password );
                InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
                imm.hideSoftInputFromWindow( passField.getWindowToken(), 0 );

                if( nMode == 3 )
				{
					Toast.makeText( EditorActivity22.this, String.format( "Password Change Canceled." ), Toast.LENGTH_SHORT ).show();
				}
				else
				{
					Toast.makeText( EditorActivity22.this, String.format( "비밀번호 변경이 취소되었습니다." ), Toast.LENGTH_SHORT ).show();
				}

                dialog.cancel();
			}
    	});
		
		builder.show();

        EditText passField = (EditText)passwordView.findViewById (R.id.ID_edit_password);

        InputMethodManager imm = (InputMethodManager)getSystemService (Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passField, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Back saves instead of discarding, through the same onOK as the OK button.
     */
    @Override
    public void onBackPressed()
    {
        onOK();
    }

    /**
     * Saves the memo and its style, redraws the widget, returns RESULT_OK with the widget id and
     * closes. Every value goes into one editor and one commit, so the widget is redrawn only after
     * all of it is stored.
     */
    public void onOK()
    {
		// KEY_size + wid is still -1 only before this widget's first save.
		if( getSharedPreferences( "info", 0 ).getInt( KEY_size + wid, -1 ) == -1 )
		{
        	// first time in
			int cnt = getSharedPreferences( "info", 0 ).getInt( KEY_COUNT, 0 );
			// Raises the count, then stores wid under KEY_COUNT, the old count and a trailing 1.
			// Example: count 0 becomes 1, and wid goes under "DefaultKeyString_wid_count01".
			getSharedPreferences( "info", 0 ).edit().putInt( KEY_COUNT, ++cnt ).commit();
			getSharedPreferences( "info", 0 ).edit().putInt( KEY_COUNT + "" + (cnt-1) + "" + 1, wid ).commit();
        } 

        String temp = m_ctrlText.getText().toString();
        
        SharedPreferences.Editor ePref = getSharedPreferences( "info", 0 ).edit();
        
        ePref.putString( KEY + wid, temp );
        // Stores the marker 22, which makes later saves skip the counting block above.
        ePref.putInt( KEY_size + wid, 22 );

        ePref.putBoolean( KEY_lock + wid, bLock );
        ePref.putInt( KEY_align + wid, nAlign );
        
        ePref.putInt( KEY_colorBG_a + wid, bg_a );
        ePref.putInt( KEY_colorBG_r + wid, bg_r );
        ePref.putInt( KEY_colorBG_g + wid, bg_g );
        ePref.putInt( KEY_colorBG_b + wid, bg_b );

        ePref.putInt( KEY_colorText_a + wid, text_a );
        ePref.putInt( KEY_colorText_r + wid, text_r );
        ePref.putInt( KEY_colorText_g + wid, text_g );
        ePref.putInt( KEY_colorText_b + wid, text_b );
        
        // The bare copies make these colours the starting point for the next new memo; see the
        // loading code in onCreate.
        ePref.putInt( KEY_colorBG_a, bg_a );
        ePref.putInt( KEY_colorBG_r, bg_r );
        ePref.putInt( KEY_colorBG_g, bg_g );
        ePref.putInt( KEY_colorBG_b, bg_b );

        ePref.putInt( KEY_colorText_a, text_a );
        ePref.putInt( KEY_colorText_r, text_r );
        ePref.putInt( KEY_colorText_g, text_g );
        ePref.putInt( KEY_colorText_b, text_b );
        
        ePref.putInt( KEY_sizeFont + wid, nSizeFont );
        ePref.putInt( KEY_colorBG + wid, nColorBG );
        ePref.putInt( KEY_colorFont + wid, nColorFont );
        ePref.putInt( KEY_alpha + wid, nAlpha );

        // The palette indexes are likewise stored per widget and bare, for the same reason.
        ePref.putInt( KEY_sizeFont, nSizeFont );
        ePref.putInt( KEY_colorBG, nColorBG );
        ePref.putInt( KEY_colorFont, nColorFont );
        ePref.putInt( KEY_alpha, nAlpha );

    	ePref.commit();

        AppWidgetManager appWidgetManager =	AppWidgetManager.getInstance( this );
        // Redraws this widget after the commit, so the new values are already stored.
        WidgetReceiver22.drawWidget( this, appWidgetManager, wid );

        Intent resultValue = new Intent();
        resultValue.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, wid );
        setResult( RESULT_OK, resultValue );

        // Also passes the memo text to MainActivity.saveMemoToTxt with the widget id.
        MainActivity.saveMemoToTxt( wid, temp );

        finish();
    }

	/**
	 * Removes this widget's suffixed keys in one commit. The bare default keys, the shared
	 * password, the editor size and the count entries stay in place.
	 */
	public static void deletePref( Context Ctx, int wid )
	{
		SharedPreferences.Editor ePref = Ctx.getSharedPreferences( "info", 0 ).edit();
		ePref.remove( KEY + wid );
		ePref.remove( KEY_size + wid );
		ePref.remove( KEY_lock + wid );
		ePref.remove( KEY_align + wid );
		ePref.remove( KEY_colorBG_a + wid );
		ePref.remove( KEY_colorBG_r + wid );
		ePref.remove( KEY_colorBG_g + wid );
		ePref.remove( KEY_colorBG_b + wid );
		ePref.remove( KEY_colorText_a + wid );
		ePref.remove( KEY_colorText_r + wid );
		ePref.remove( KEY_colorText_g + wid );
		ePref.remove( KEY_colorText_b + wid );
		ePref.remove( KEY_sizeFont + wid );
		ePref.remove( KEY_colorFont + wid );
		ePref.remove( KEY_colorBG + wid );
		ePref.remove( KEY_alpha + wid );
		ePref.commit();
	}

	@Override
    public void onDestroy()
	{
        super.onDestroy();
	}
}
