/*
 * Edits the memo text and look of one home-screen widget, whose id comes from the launching
 * intent, and keeps everything in the "info" shared preferences. onCreate reads the stored mode,
 * asks for the shared password when the widget is locked, wires every button to this activity,
 * loads the stored text and style, labels the buttons for the mode and paints a preview into the
 * static bitmap; onResume then rereads the mode and relabels. Mode 1 styles the memo with palette
 * indexes (background, font, size, alpha), while modes 2 and 3 use raw ARGB channels edited in
 * seek-bar dialogs. Clicks and long clicks only change fields and the preview; onOK, reached from
 * the OK button or Back, writes them under widget-suffixed and global keys, redraws the widget
 * through WidgetReceiver44, returns RESULT_OK and finishes.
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
 * Registered as both the click and long-click listener for its buttons, so the two callbacks share
 * state through bLong: a long click that returns false is still followed by a click on release,
 * which onClick must drop.
 */
public class EditorActivity44 extends Activity implements View.OnClickListener,	View.OnLongClickListener
{
	/**
	 * Prefix for the memo text, stored under KEY+wid; with wid 17 the key is
	 * "DefaultKeyString_17". Whether that string is empty decides whether style is read from
	 * per-widget or global keys.
	 */
	private final static String KEY = "DefaultKeyString_";
	/**
	 * Holds the number of widgets saved so far; each widget's id is also stored under this key
	 * plus its index plus "1" when onOK saves it for the first time.
	 */
	private final static String KEY_COUNT  = "DefaultKeyString_wid_count";
	/**
	 * Read without a widget suffix, so one mode applies to every widget. Any value other than 1, 2
	 * or 3, including the -1 default when unset, makes onCreate start MainActivity.
	 */
	private final static String KEY_MODE  = "DefaultKeyString_mode";
	/**
	 * Per-widget marker: -1 (absent) means never saved, and onOK writes 44 here on every save.
	 */
	private final static String KEY_size   = "DefaultKeyString_size";
	private final static String KEY_align  = "DefaultKeyString_AlignText";
	private final static String KEY_lock   = "DefaultKeyString_Lock";
	/**
	 * One password for all widgets, since it has no widget suffix; the unlock, change and create
	 * dialogs all read or write this key, with a fixed fallback when nothing is stored.
	 */
	private final static String KEY_lockString = "DefaultKeyString_Lock_String";
	/**
	 * The palette keys are written both with and without the widget id suffix; the unsuffixed copy
	 * holds the style last saved by onOK and seeds widgets that have no stored text yet.
	 */
	private final static String KEY_colorFont  = "DefaultKeyString_colorFont";
	private final static String KEY_colorBG     = "DefaultKeyString_colorBG";
	private final static String KEY_alpha     = "DefaultKeyString_alpha";
	/**
	 * ARGB channel keys, again stored both per widget and globally; the background set drives the
	 * paint colour in modes 2 and 3.
	 */
	private final static String KEY_colorBG_a  = "DefaultKeyString_colorBG_a";
	private final static String KEY_colorBG_r  = "DefaultKeyString_colorBG_r";
	private final static String KEY_colorBG_g  = "DefaultKeyString_colorBG_g";
	private final static String KEY_colorBG_b  = "DefaultKeyString_colorBG_b";
	/**
	 * Despite the name, the text "a" channel is used as a size offset (text size is text_a + 8),
	 * not as alpha; text colours are always drawn opaque.
	 */
	private final static String KEY_colorText_a = "DefaultKeyString_colorText_a";
	private final static String KEY_colorText_r = "DefaultKeyString_colorText_r";
	private final static String KEY_colorText_g = "DefaultKeyString_colorText_g";
	private final static String KEY_colorText_b = "DefaultKeyString_colorText_b";
	/**
	 * Editor font size shared by all widgets; changed in steps of 2 by long clicks and saved on
	 * every long click.
	 */
	private final static String KEY_sizeEdit   = "DefaultKeyString_sizeEdit";
	private final static String KEY_sizeFont   = "DefaultKeyString_sizeFont";
	
	boolean bLong = false; // 롱클릭 직후의 클릭을 무시하기 위한 표시.
	
	/**
	 * Widget id taken from the intent extras; it suffixes every per-widget key, and becomes
	 * INVALID_APPWIDGET_ID when the extras lack the id.
	 */
	int wid = 0;
	/**
	 * Display mode from preferences: 1 uses palette styling with Korean labels, 2 uses ARGB
	 * dialogs with Korean labels, 3 uses ARGB dialogs with English labels.
	 */
	int nMode = 0;
	boolean bLock = false;
	/**
	 * Alignment code: 0 left, 1 center, anything else right. The align button cycles 0 to 1 to 2
	 * and back to 0.
	 */
	int nAlign = 1;
	/**
	 * Replaced in onCreate by the stored size (default 15) and kept between 10 and 30 by the
	 * Left/Right long clicks.
	 */
	int nSizeEdit = 0;
	/**
	 * Index 0 to 7 into the preview size table (8, 9, 10, 14, 16, 20, 26, 68 sp); the copy button
	 * cycles it in mode 1.
	 */
	int nSizeFont = 5;
	/**
	 * Index 0 to 13 into the shared 14-colour table; the cycling code in onClick keeps it
	 * different from nColorBG.
	 */
	int nColorFont = 0;
	/**
	 * Background index into the same 14-colour table as nColorFont; index 9 is the default when
	 * nothing is stored.
	 */
	int nColorBG = 9;
	/**
	 * Alpha 0 to 255 applied to the paint after each colour change in mode 1; the alpha seek bar
	 * writes both this and bg_a.
	 */
	int nAlpha = 210;
	
	EditText m_ctrlText ;
	Button m_ctrlLeft;
	Button m_ctrlRight;
	Button m_ctrlAlign;
	Button m_ctrlColorBG;
	Button m_ctrlColorFont;
	Button m_ctrlOK;
	Button m_ctrlReview;
	Button m_ctrlBackup;
	Button m_ctrlLock;
	Button m_ctrlCopy;
	Button m_ctrlCancel;
	
	ImageView m_ctrlImagePreview;  // 그리기
	TextView m_ctrlTextPreview;
	/**
	 * Background ARGB and text channels for modes 2 and 3; bg values default to 200,150,0,150 and
	 * text to 0,255,255,255 when nothing is stored.
	 */
	int bg_a, bg_r,bg_g,bg_b, text_a, text_r, text_g, text_b;
	Button m_ctrlButtonImage;
	Button m_ctrlButtonEdit;
	/**
	 * Found only once the lock check passes or is not needed; showNext then moves it to its next
	 * child.
	 */
	ViewFlipper	flipper ;	

	public static int size = 44;
	/**
	 * Bitmap, canvas and paint are static. Every instance draws into the same 354 x 440 image and
	 * shares one paint colour.
	 */
	public static Bitmap bitmap = Bitmap.createBitmap(354, 440, Bitmap.Config.ARGB_8888);
	public static Canvas canvas = new Canvas(bitmap);
	public static Paint paint = new Paint();
	
	/**
	 * Clears the shared bitmap to black, then fills a rounded rectangle (corner radius 7) from
	 * (1,1) to (354,440) in the current paint colour. Only a 1-pixel black edge at the top and
	 * left remains.
	 */
	public void drawRect()
	{
		int left = 1;
		int top = 1;
		// Width and height are one less than the 354 x 440 bitmap, so with left/top 1 the
		// rectangle's right and bottom edges land exactly on 354 and 440.
		int width = 353;
		int height = 439;
		canvas.drawColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(left,top,left+width,top+height), 7, 7, paint);
	}
	/**
	 * Refreshes labels and the preview each time the activity comes to the front. Modes 2 and 3
	 * take nothing new from preferences; they only relabel from the current fields and reapply the
	 * ARGB fields to the preview and paint before redrawing.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();	
		
		// Runs after onCreate and again on every return to the activity. In mode 1 it re-labels the
		// buttons, and reads the stored style indexes only when mode 1 was not active before. The
		// text being edited, bLock and nAlign come from the fields and are not reread.
		int nLastMode = nMode;
		// Rereading lets a mode stored while this activity was in the background take effect on
		// return. The first onResume after onCreate finds the same mode that onCreate read, so
		// nLastMode already equals nMode.
		nMode = getSharedPreferences("info", 0).getInt(KEY_MODE, -1);

		if(nMode == 1)
		{
			String str;
			// The text stored for this widget decides which style keys are read.
			str = getSharedPreferences("info", 0).getString(KEY+wid, "");
			
			// Trace: onCreate ran in mode 2, the stored mode is now 1, so nLastMode 2 differs and
			// the style is loaded; with empty stored text the last globally saved style is used,
			// otherwise this widget's own. When the mode was already 1, the in-memory indexes are
			// kept so unsaved cycling is not lost.
			if(nLastMode != 1 && str.compareTo("")==0)
			{
				nColorBG   = getSharedPreferences("info", 0).getInt(KEY_colorBG, 9);
				nColorFont = getSharedPreferences("info", 0).getInt(KEY_colorFont, 0);
				nSizeFont  = getSharedPreferences("info", 0).getInt(KEY_sizeFont, 5);
				nAlpha     = getSharedPreferences("info", 0).getInt(KEY_alpha, 210);
			}
			else if(nLastMode != 1)
			{
				nColorBG   = getSharedPreferences("info", 0).getInt(KEY_colorBG+wid, 9);
				nColorFont = getSharedPreferences("info", 0).getInt(KEY_colorFont+wid, 0);
				nSizeFont  = getSharedPreferences("info", 0).getInt(KEY_sizeFont+wid, 5);
				nAlpha     = getSharedPreferences("info", 0).getInt(KEY_alpha+wid, 210);
			}

			// Indexes outside 0 to 7 match no case and leave both the button label and the preview
			// size unchanged.
			switch(nSizeFont)
			{
			case 0:
				m_ctrlCopy.setText("크기:짝다");
				m_ctrlTextPreview.setTextSize(8f);
				break;
			case 1:
				m_ctrlCopy.setText("크기:작다");
				m_ctrlTextPreview.setTextSize(9f);
				break;
			case 2:
				m_ctrlCopy.setText("크기:중간");
				m_ctrlTextPreview.setTextSize(10f);
				break;
			case 3:
				m_ctrlCopy.setText("크기:크다");
				m_ctrlTextPreview.setTextSize(14f);
				break;
			case 4:
				m_ctrlCopy.setText("크기:대박");
				m_ctrlTextPreview.setTextSize(16f);
				break;
			case 5:
				m_ctrlCopy.setText("크기:대빵");
				m_ctrlTextPreview.setTextSize(20f);
				break;
			case 6:
				m_ctrlCopy.setText("크기:댑빵");
				m_ctrlTextPreview.setTextSize(26f);
				break;
			case 7:
				m_ctrlCopy.setText("크기:지존");
				m_ctrlTextPreview.setTextSize(68f);
				break;
			}
			// The font and background tables share the same 14 colours at the same indexes, which
			// is why the cycling code keeps the two indexes apart.
			switch(nColorFont)
			{
			case 0:
				m_ctrlColorFont.setText("글색:하양");
				m_ctrlTextPreview.setTextColor( Color.WHITE );
				break;
			case 1:
				m_ctrlColorFont.setText("글색:먼지");
				m_ctrlTextPreview.setTextColor( Color.DKGRAY );
				break;
			case 2:
				m_ctrlColorFont.setText("글색:껌졍");
				m_ctrlTextPreview.setTextColor( Color.BLACK );
				break;
			case 3:
				m_ctrlColorFont.setText("글색:종이");
				m_ctrlTextPreview.setTextColor( Color.rgb(180, 130, 80) );
				break;
			case 4:
				m_ctrlColorFont.setText("글색:나무");
				m_ctrlTextPreview.setTextColor( Color.rgb(110, 0, 0) );
				break;
			case 5:
				m_ctrlColorFont.setText("글색:꽃잎");
				m_ctrlTextPreview.setTextColor( Color.rgb(255,130,180) );
				break;
			case 6:
				m_ctrlColorFont.setText("글색:풀잎");
				m_ctrlTextPreview.setTextColor( Color.rgb(0,150,0) );
				break;
			case 7:
				m_ctrlColorFont.setText("글색:구름");
				m_ctrlTextPreview.setTextColor( Color.rgb(160, 160, 255) );
				break;
			case 8:
				m_ctrlColorFont.setText("글색:바다");
				m_ctrlTextPreview.setTextColor( Color.rgb(50, 50, 220) );
				break;
			case 9:
				m_ctrlColorFont.setText("글색:포도");
				m_ctrlTextPreview.setTextColor( Color.rgb(60, 0, 70) );
				break;
			case 10:
				m_ctrlColorFont.setText("글색:자두");
				m_ctrlTextPreview.setTextColor( Color.rgb(70, 0, 20) );
				break;
			case 11:
				m_ctrlColorFont.setText("글색:빨강");
				m_ctrlTextPreview.setTextColor( Color.rgb(190, 0, 0) );
				break;
			case 12:
				m_ctrlColorFont.setText("글색:규울");
				m_ctrlTextPreview.setTextColor( Color.rgb(200, 100, 0) );
				break;
			case 13:
				m_ctrlColorFont.setText("글색:레몬");
				m_ctrlTextPreview.setTextColor( Color.rgb(200, 170, 40) );
				break;
			}
			// Each case sets an opaque colour, so the stored alpha has to be applied separately
			// afterwards.
			switch(nColorBG)
			{
			case 0:
				m_ctrlColorBG.setText("배경:투명");
				paint.setColor(Color.rgb(0,0,0));
				break;
			case 1:
				m_ctrlColorBG.setText("배경:먼지");
				paint.setColor( Color.DKGRAY );
				break;
			case 2:
				m_ctrlColorBG.setText("배경:껌졍");
				paint.setColor( Color.BLACK );
				break;
			case 3:
				m_ctrlColorBG.setText("배경:종이");
				paint.setColor( Color.rgb(180, 130, 80) );
				break;
			case 4:
				m_ctrlColorBG.setText("배경:나무");
				paint.setColor( Color.rgb(110, 0, 0) );
				break;
			case 5:
				m_ctrlColorBG.setText("배경:꽃잎");
				paint.setColor(Color.rgb(255,130,180) );
				break;
			case 6:
				m_ctrlColorBG.setText("배경:풀잎");
				paint.setColor( Color.rgb(0,150,0) );
				break;
			case 7:
				m_ctrlColorBG.setText("배경:구름");
				paint.setColor( Color.rgb(160, 160, 255) );
				break;
			case 8:
				m_ctrlColorBG.setText("배경:바다");
				paint.setColor( Color.rgb(50, 50, 220) );
				break;
			case 9:
				m_ctrlColorBG.setText("배경:포도");
				paint.setColor( Color.rgb(60, 0, 70) );
				break;
			case 10:
				m_ctrlColorBG.setText("배경:자두");
				paint.setColor( Color.rgb(70, 0, 20) );
				break;
			case 11:
				m_ctrlColorBG.setText("배경:빨강");
				paint.setColor( Color.rgb(190, 0, 0) );
				break;
			case 12:
				m_ctrlColorBG.setText("배경:규울");
				paint.setColor( Color.rgb(200, 100, 0) );
				break;
			case 13:
				m_ctrlColorBG.setText("배경:레몬");
				paint.setColor( Color.rgb(200, 170, 40) );
				break;
			}
			// setColor replaces the paint's alpha with the colour's own, so this must come after
			// the switch or the chosen transparency would be lost.
			paint.setAlpha(nAlpha);

			// Lock and alignment labels come from the fields set in onCreate or by the buttons,
			// not from preferences, so unsaved toggles survive a pause.
			if(bLock) m_ctrlLock.setText("비밀 메모");
			else m_ctrlLock.setText("일반 메모");
			if(nAlign == 0)
			{
				m_ctrlAlign.setText("좌");
				m_ctrlAlign.setGravity(Gravity.LEFT);
				m_ctrlTextPreview.setGravity(Gravity.LEFT);
			}
			else if(nAlign == 1)
			{
				m_ctrlAlign.setText("사이");
				m_ctrlAlign.setGravity(Gravity.CENTER);
				m_ctrlTextPreview.setGravity(Gravity.CENTER);
			}
			else
			{
				m_ctrlAlign.setText("우");
				m_ctrlAlign.setGravity(Gravity.RIGHT);
				m_ctrlTextPreview.setGravity(Gravity.RIGHT);
			}
			m_ctrlOK.setText("[ 완료 ]");
			m_ctrlBackup.setText("메모 백업");
			m_ctrlCancel.setText("[ 취소 ]");
			m_ctrlReview.setText("[ 추천 ]");
			m_ctrlText.setHint("내용을 입력해주세요");
		}
		else if(nMode == 2)
		{
			if(bLock) m_ctrlLock.setText("비밀 메모");
			else m_ctrlLock.setText("일반 메모");
			if(nAlign == 0)
			{
				m_ctrlAlign.setText("좌");
				m_ctrlAlign.setGravity(Gravity.LEFT);
				m_ctrlTextPreview.setGravity(Gravity.LEFT);
			}
			else if(nAlign == 1)
			{
				m_ctrlAlign.setText("사이");
				m_ctrlAlign.setGravity(Gravity.CENTER);
				m_ctrlTextPreview.setGravity(Gravity.CENTER);
			}
			else
			{
				m_ctrlAlign.setText("우");
				m_ctrlAlign.setGravity(Gravity.RIGHT);
				m_ctrlTextPreview.setGravity(Gravity.RIGHT);
			}
			// Mode 2 has no palette, so the colour buttons get plain labels and open the ARGB
			// dialogs instead.
			m_ctrlColorBG.setText("배경");
			m_ctrlColorFont.setText("글자");
			m_ctrlOK.setText("[ 완료 ]");
			m_ctrlBackup.setText("메모 백업");
			m_ctrlCopy.setText("전체 복사");
			m_ctrlCancel.setText("[ 취소 ]");
			m_ctrlReview.setText("[ 추천 ]");
			m_ctrlText.setHint("내용을 입력해주세요");
		}
		else if(nMode == 3)
		{
			// Mode 3 repeats the mode 2 layout with English labels; the copy button copies text
			// rather than cycling a size.
			if(bLock) m_ctrlLock.setText("[ Lock ]");
			else m_ctrlLock.setText("[UnLock]");
			if(nAlign == 0)
			{
				m_ctrlAlign.setText("Left");
				m_ctrlAlign.setGravity(Gravity.LEFT);
				m_ctrlTextPreview.setGravity(Gravity.LEFT);
			}
			else if(nAlign == 1)
			{
				m_ctrlAlign.setText("Center");
				m_ctrlAlign.setGravity(Gravity.CENTER);
				m_ctrlTextPreview.setGravity(Gravity.CENTER);
			}
			else
			{
				m_ctrlAlign.setText("Right");
				m_ctrlAlign.setGravity(Gravity.RIGHT);
				m_ctrlTextPreview.setGravity(Gravity.RIGHT);
			}
			m_ctrlColorBG.setText("[ Back ]");
			m_ctrlColorFont.setText("[ Text ]");
			m_ctrlOK.setText("[ done ]");
			m_ctrlBackup.setText("Backup");
			m_ctrlCopy.setText("[ Copy ]");
			m_ctrlCancel.setText("[ none ]");
			m_ctrlReview.setText("[ Share ]");			
			m_ctrlText.setHint("Input Memo Here");
		}		
		
		// Mode 1 already styled the preview from the palette above. Other modes apply the ARGB
		// fields here: with text_a 0 the preview text is 8 sp, and the paint takes bg_a as its
		// alpha.
		if(nMode==1) 
		{
			;
		}
		else
		{
			m_ctrlTextPreview.setTextSize(text_a+8);
			m_ctrlTextPreview.setTextColor( Color.argb(255, text_r, text_g, text_b) );
			paint.setColor(Color.argb(bg_a, bg_r, bg_g, bg_b));
		}
		
		// Redraws the shared bitmap with the paint chosen above and hands it to the ImageView
		// again so the preview reflects it.
		drawRect();
		m_ctrlImagePreview.setImageBitmap(bitmap);
		
	}
	/**
	 * Builds the editor for the widget named in the intent. Order matters: the mode and lock check
	 * come first, then views are looked up and wired, then text and style are loaded and the
	 * preview drawn, and the alpha seek bar is set before its listener is attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{        
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Leaves the result as cancelled unless onOK later replaces it with RESULT_OK and the
		// widget id.
		setResult(RESULT_CANCELED);
		
		
		Bundle extras = getIntent().getExtras();    	// get user selected widget's id
		if (extras != null) 
		{
			// An intent with extras but no widget id yields INVALID_APPWIDGET_ID, and every key
			// below is then suffixed with that value.
			wid = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		else
		{
			// error abort
			finish();
		}
		
		nMode = getSharedPreferences("info", 0).getInt(KEY_MODE, -1);
		// Only modes 1, 2 and 3 skip this; for any other value MainActivity is started on top
		// while this activity keeps setting itself up.
		if(nMode != 1)
		{
			if(nMode != 2)
			{
				if(nMode != 3)
				{
					Intent intent = new Intent(EditorActivity44.this, MainActivity.class);
	                startActivity( intent );
				}
			}
		}
		
		// for lock memo
		bLock = getSharedPreferences("info", 0).getBoolean(KEY_lock+wid, false);
		// A locked widget shows a password dialog before the flipper is advanced; the typed text
		// is compared with the single shared password.
		if(bLock==true) // get password from sharedpreference and check
		{
			final LayoutInflater inflater = LayoutInflater.from(EditorActivity44.this);
			final View passwordView = inflater.inflate(R.layout.password, null);
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setIcon(R.drawable.icon);
			if(nMode == 3) alert.setTitle( "Memo Locked\nInput your Password" );
			else           alert.setTitle( "메모 잠김\n비밀번호 입력" );
			alert.setView(passwordView);
			// Without this, Back or a touch outside could close the dialog and leave the editor
			// open without the password.
			alert.setCancelable(false); // when alert open do not close this
			alert.setPositiveButton( "OK", new DialogInterface.OnClickListener() 
	        {
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					EditText		etId_Password_Lock  = (EditText)passwordView.findViewById(R.id.ID_edit_password);
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etId_Password_Lock.getWindowToken(), 0);
					// compareTo returning 0 means exact, case-sensitive equality with the stored
					// password or its fallback.
					if( etId_Password_Lock.getText().toString().compareTo(  getSharedPreferences("info", 0).getString(KEY_lockString,"0000" )  ) == 0 ) 						
					{
						// The flipper is advanced only on a match, so a locked memo stays on its
						// first child until the right password is entered.
						flipper = (ViewFlipper)findViewById(R.id.viewFlipper_details);
						flipper.showNext();					
						dialog.cancel();
					}
					else
					{
						if(nMode == 3)  Toast.makeText(EditorActivity44.this, String.format("Password Not Match."),Toast.LENGTH_SHORT).show();
						else            Toast.makeText(EditorActivity44.this, String.format("비밀번호가 일치하지 않습니다."),Toast.LENGTH_SHORT).show();
						// A wrong password closes the editor with the cancelled result set above;
						// no retry is offered.
						finish();						
					}
				}                
			} ).show();                
	    }
		else
		{
			// Unlocked widgets advance the flipper straight away.
			flipper = (ViewFlipper)findViewById(R.id.viewFlipper_details);
			flipper.showNext();	
		}
		
		// Falls back to 15 when no editor size has been saved yet.
		nSizeEdit  = getSharedPreferences("info", 0).getInt(KEY_sizeEdit, 15);      // edittext사이즈 조작
		
		m_ctrlText = (EditText)findViewById(R.id.ID_edit_text);
		m_ctrlText.setTextSize( nSizeEdit );
		
		// set edittext char watch
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// Copies the editor's text to the preview after every edit, including the stored text
			// loaded below.
			@Override
			public void afterTextChanged(Editable s) {
				m_ctrlTextPreview.setText( m_ctrlText.getText().toString() );
			}
		};
		// Attached before the stored text is set, so setText at load time already fills the
		// preview through this watcher.
		m_ctrlText.addTextChangedListener(watcher);
		
		
		
		// Each button is looked up from the main layout; any id missing there would throw when a
		// listener is attached below.
		m_ctrlLeft = (Button)findViewById(R.id.ID_button_left);
		
		m_ctrlRight = (Button)findViewById(R.id.ID_button_right);
		m_ctrlAlign = (Button)findViewById(R.id.ID_button_align);
		
		m_ctrlColorBG = (Button)findViewById(R.id.ID_button_color_bg);
		m_ctrlColorFont = (Button)findViewById(R.id.ID_button_color_font);
		
		m_ctrlOK = (Button)findViewById(R.id.ID_button_ok);
		m_ctrlReview = (Button)findViewById(R.id.ID_button_review);
		m_ctrlBackup = (Button)findViewById(R.id.ID_button_backup);
		
		m_ctrlLock   = (Button)findViewById(R.id.ID_button_lock);
		m_ctrlCopy   = (Button)findViewById(R.id.ID_button_copy);
		m_ctrlCancel = (Button)findViewById(R.id.ID_button_cancel);
		
		// All buttons route to onClick, which dispatches on the view id.
		m_ctrlLeft.setOnClickListener(this);
		m_ctrlRight.setOnClickListener(this);
		m_ctrlAlign.setOnClickListener(this);
		
		m_ctrlColorBG.setOnClickListener(this);
		m_ctrlColorFont.setOnClickListener(this);
		
		m_ctrlOK.setOnClickListener(this);
		m_ctrlReview.setOnClickListener(this);
		m_ctrlBackup.setOnClickListener(this);
		m_ctrlLock.setOnClickListener(this);
		m_ctrlCopy.setOnClickListener(this);
		m_ctrlCancel.setOnClickListener(this);
		
		// Only these eight buttons get long clicks; those without a case in onLongClick reset
		// bLong, so their normal click still goes through.
		m_ctrlLeft.setOnLongClickListener(this);
		m_ctrlRight.setOnLongClickListener(this);
		m_ctrlLock.setOnLongClickListener(this);
		m_ctrlOK.setOnLongClickListener(this);
		m_ctrlCancel.setOnLongClickListener(this);	
		m_ctrlColorBG.setOnLongClickListener(this);
		m_ctrlColorFont.setOnLongClickListener(this);
		m_ctrlCopy.setOnLongClickListener(this);
		
		// button 의 크기조절.
		{
			int nSizeText;
			
			// Button text size is shared across widgets and toggled between 13 and 14 by a long
			// click on the copy button; 13 is used when unset.
			nSizeText = getSharedPreferences("info", 0).getInt("KEY_buttonSize", 13);
			// In mode 1 the two colour buttons show longer palette labels, so only then are they
			// sized with the others.
			if( nMode == 1 )
			{
				m_ctrlColorBG.setTextSize(nSizeText);
				m_ctrlColorFont.setTextSize(nSizeText);			
			}
			m_ctrlBackup.setTextSize(nSizeText);
			m_ctrlLock.setTextSize(nSizeText);
			m_ctrlCopy.setTextSize(nSizeText);
		}
		// 그리기 만들기
		m_ctrlImagePreview = (ImageView)findViewById(R.id.ID_draw_Preview_44);
		// Both preview views are forced visible in case the layout hides them.
		m_ctrlImagePreview.setVisibility(View.VISIBLE);
		
		m_ctrlTextPreview = (TextView)findViewById(R.id.ID_text_Preview_44);
		m_ctrlTextPreview.setVisibility(View.VISIBLE);
		
		m_ctrlButtonImage = (Button)findViewById(R.id.ID_button_image);
		m_ctrlButtonImage.setOnClickListener(this);
		m_ctrlButtonEdit = (Button)findViewById(R.id.ID_button_edit);
		m_ctrlButtonEdit.setOnClickListener(this);		

		// Empty stored text is treated as a widget never saved, so its style is taken from the
		// global keys below.
		String strGet = getSharedPreferences("info", 0).getString(KEY+wid, "");
		m_ctrlText.setText( strGet );
					
		m_ctrlTextPreview.setText( m_ctrlText.getText().toString() );
		
		// Global values hold whatever style was last saved by onOK or the colour dialogs, which
		// gives a new widget the previous look.
		if(strGet.compareTo("") == 0)
		{
			bg_a    = getSharedPreferences("info", 0).getInt(KEY_colorBG_a, 200);
			bg_r    = getSharedPreferences("info", 0).getInt(KEY_colorBG_r, 150);
	        bg_g    = getSharedPreferences("info", 0).getInt(KEY_colorBG_g, 0);
	        bg_b    = getSharedPreferences("info", 0).getInt(KEY_colorBG_b, 150);
	        text_a  = getSharedPreferences("info", 0).getInt(KEY_colorText_a, 0);
	        text_r  = getSharedPreferences("info", 0).getInt(KEY_colorText_r, 255);
	        text_g  = getSharedPreferences("info", 0).getInt(KEY_colorText_g, 255);
	        text_b  = getSharedPreferences("info", 0).getInt(KEY_colorText_b, 255);
		}
		else
		{
			bg_a    = getSharedPreferences("info", 0).getInt(KEY_colorBG_a+wid, 200);
			bg_r    = getSharedPreferences("info", 0).getInt(KEY_colorBG_r+wid, 150);
	        bg_g    = getSharedPreferences("info", 0).getInt(KEY_colorBG_g+wid, 0);
	        bg_b    = getSharedPreferences("info", 0).getInt(KEY_colorBG_b+wid, 150);
	        text_a  = getSharedPreferences("info", 0).getInt(KEY_colorText_a+wid, 0);
	        text_r  = getSharedPreferences("info", 0).getInt(KEY_colorText_r+wid, 255);
	        text_g  = getSharedPreferences("info", 0).getInt(KEY_colorText_g+wid, 255);
	        text_b  = getSharedPreferences("info", 0).getInt(KEY_colorText_b+wid, 255);
		}
		// Same read as for the lock check above; the button's lock state starts from the stored
		// value.
		bLock = getSharedPreferences("info", 0).getBoolean(KEY_lock+wid, false);
		// Alignment defaults to 1, centred.
		nAlign = getSharedPreferences("info", 0).getInt(KEY_align+wid, 1);
		
		// This block is the real source of the mode 1 palette on launch, since the first onResume
		// sees no mode change and skips its reread.
		if(nMode == 1)
		{
			if(strGet.compareTo("") == 0)
			{
				nColorBG   = getSharedPreferences("info", 0).getInt(KEY_colorBG, 9);
				nColorFont = getSharedPreferences("info", 0).getInt(KEY_colorFont, 0);
				nSizeFont  = getSharedPreferences("info", 0).getInt(KEY_sizeFont, 5);
				nAlpha     = getSharedPreferences("info", 0).getInt(KEY_alpha, 210);
			}
			else
			{
				nColorBG   = getSharedPreferences("info", 0).getInt(KEY_colorBG+wid, 9);
				nColorFont = getSharedPreferences("info", 0).getInt(KEY_colorFont+wid, 0);
				nSizeFont  = getSharedPreferences("info", 0).getInt(KEY_sizeFont+wid, 5);
				nAlpha     = getSharedPreferences("info", 0).getInt(KEY_alpha+wid, 210);
			}

			// Same size table as in onResume; the copy button doubles as the size button in mode
			// 1.
			switch(nSizeFont)
			{
			case 0:
				m_ctrlCopy.setText("크기:짝다");
				m_ctrlTextPreview.setTextSize(8f);
				break;
			case 1:
				m_ctrlCopy.setText("크기:작다");
				m_ctrlTextPreview.setTextSize(9f);
				break;
			case 2:
				m_ctrlCopy.setText("크기:중간");
				m_ctrlTextPreview.setTextSize(10f);
				break;
			case 3:
				m_ctrlCopy.setText("크기:크다");
				m_ctrlTextPreview.setTextSize(14f);
				break;
			case 4:
				m_ctrlCopy.setText("크기:대박");
				m_ctrlTextPreview.setTextSize(16f);
				break;
			case 5:
				m_ctrlCopy.setText("크기:대빵");
				m_ctrlTextPreview.setTextSize(20f);
				break;
			case 6:
				m_ctrlCopy.setText("크기:댑빵");
				m_ctrlTextPreview.setTextSize(26f);
				break;
			case 7:
				m_ctrlCopy.setText("크기:지존");
				m_ctrlTextPreview.setTextSize(68f);
				break;
			}
			switch(nColorFont)
			{
			case 0:
				m_ctrlColorFont.setText("글색:하양");
				m_ctrlTextPreview.setTextColor( Color.WHITE );
				break;
			case 1:
				m_ctrlColorFont.setText("글색:먼지");
				m_ctrlTextPreview.setTextColor( Color.DKGRAY );
				break;
			case 2:
				m_ctrlColorFont.setText("글색:껌졍");
				m_ctrlTextPreview.setTextColor( Color.BLACK );
				break;
			case 3:
				m_ctrlColorFont.setText("글색:종이");
				m_ctrlTextPreview.setTextColor( Color.rgb(180, 130, 80) );
				break;
			case 4:
				m_ctrlColorFont.setText("글색:나무");
				m_ctrlTextPreview.setTextColor( Color.rgb(110, 0, 0) );
				break;
			case 5:
				m_ctrlColorFont.setText("글색:꽃잎");
				m_ctrlTextPreview.setTextColor( Color.rgb(255,130,180) );
				break;
			case 6:
				m_ctrlColorFont.setText("글색:풀잎");
				m_ctrlTextPreview.setTextColor( Color.rgb(0,150,0) );
				break;
			case 7:
				m_ctrlColorFont.setText("글색:구름");
				m_ctrlTextPreview.setTextColor( Color.rgb(160, 160, 255) );
				break;
			case 8:
				m_ctrlColorFont.setText("글색:바다");
				m_ctrlTextPreview.setTextColor( Color.rgb(50, 50, 220) );
				break;
			case 9:
				m_ctrlColorFont.setText("글색:포도");
				m_ctrlTextPreview.setTextColor( Color.rgb(60, 0, 70) );
				break;
			case 10:
				m_ctrlColorFont.setText("글색:자두");
				m_ctrlTextPreview.setTextColor( Color.rgb(70, 0, 20) );
				break;
			case 11:
				m_ctrlColorFont.setText("글색:빨강");
				m_ctrlTextPreview.setTextColor( Color.rgb(190, 0, 0) );
				break;
			case 12:
				m_ctrlColorFont.setText("글색:규울");
				m_ctrlTextPreview.setTextColor( Color.rgb(200, 100, 0) );
				break;
			case 13:
				m_ctrlColorFont.setText("글색:레몬");
				m_ctrlTextPreview.setTextColor( Color.rgb(200, 170, 40) );
				break;
			}
			switch(nColorBG)
			{
			case 0:
				m_ctrlColorBG.setText("배경:투명");
				paint.setColor(Color.rgb(0,0,0));
				break;
			case 1:
				m_ctrlColorBG.setText("배경:먼지");
				paint.setColor( Color.DKGRAY );
				break;
			case 2:
				m_ctrlColorBG.setText("배경:껌졍");
				paint.setColor( Color.BLACK );
				break;
			case 3:
				m_ctrlColorBG.setText("배경:종이");
				paint.setColor( Color.rgb(180, 130, 80) );
				break;
			case 4:
				m_ctrlColorBG.setText("배경:나무");
				paint.setColor( Color.rgb(110, 0, 0) );
				break;
			case 5:
				m_ctrlColorBG.setText("배경:꽃잎");
				paint.setColor(Color.rgb(255,130,180) );
				break;
			case 6:
				m_ctrlColorBG.setText("배경:풀잎");
				paint.setColor( Color.rgb(0,150,0) );
				break;
			case 7:
				m_ctrlColorBG.setText("배경:구름");
				paint.setColor( Color.rgb(160, 160, 255) );
				break;
			case 8:
				m_ctrlColorBG.setText("배경:바다");
				paint.setColor( Color.rgb(50, 50, 220) );
				break;
			case 9:
				m_ctrlColorBG.setText("배경:포도");
				paint.setColor( Color.rgb(60, 0, 70) );
				break;
			case 10:
				m_ctrlColorBG.setText("배경:자두");
				paint.setColor( Color.rgb(70, 0, 20) );
				break;
			case 11:
				m_ctrlColorBG.setText("배경:빨강");
				paint.setColor( Color.rgb(190, 0, 0) );
				break;
			case 12:
				m_ctrlColorBG.setText("배경:규울");
				paint.setColor( Color.rgb(200, 100, 0) );
				break;
			case 13:
				m_ctrlColorBG.setText("배경:레몬");
				paint.setColor( Color.rgb(200, 170, 40) );
				break;
			}
			paint.setAlpha(nAlpha);

			if(bLock) m_ctrlLock.setText("비밀 메모");
			else m_ctrlLock.setText("일반 메모");
			if(nAlign == 0)
			{
				m_ctrlAlign.setText("좌");
				m_ctrlAlign.setGravity(Gravity.LEFT);
				m_ctrlTextPreview.setGravity(Gravity.LEFT);
			}
			else if(nAlign == 1)
			{
				m_ctrlAlign.setText("사이");
				m_ctrlAlign.setGravity(Gravity.CENTER);
				m_ctrlTextPreview.setGravity(Gravity.CENTER);
			}
			else
			{
				m_ctrlAlign.setText("우");
				m_ctrlAlign.setGravity(Gravity.RIGHT);
				m_ctrlTextPreview.setGravity(Gravity.RIGHT);
			}
			// Mode 1 keeps the colour and size labels set above and only labels the remaining
			// buttons.
			m_ctrlOK.setText("[ 완료 ]");
			m_ctrlBackup.setText("메모 백업");
			m_ctrlCancel.setText("[ 취소 ]");
			m_ctrlReview.setText("[ 추천 ]");
		}
		else if(nMode == 2)
		{
			// Mode 2 labels mirror those in onResume.
			if(bLock) m_ctrlLock.setText("비밀 메모");
			else m_ctrlLock.setText("일반 메모");
			if(nAlign == 0)
			{
				m_ctrlAlign.setText("좌");
				m_ctrlAlign.setGravity(Gravity.LEFT);
				m_ctrlTextPreview.setGravity(Gravity.LEFT);
			}
			else if(nAlign == 1)
			{
				m_ctrlAlign.setText("사이");
				m_ctrlAlign.setGravity(Gravity.CENTER);
				m_ctrlTextPreview.setGravity(Gravity.CENTER);
			}
			else
			{
				m_ctrlAlign.setText("우");
				m_ctrlAlign.setGravity(Gravity.RIGHT);
				m_ctrlTextPreview.setGravity(Gravity.RIGHT);
			}
			m_ctrlColorBG.setText("배경");
			m_ctrlColorFont.setText("글자");
			m_ctrlOK.setText("[ 완료 ]");
			m_ctrlBackup.setText("메모 백업");
			m_ctrlCopy.setText("전체 복사");
			m_ctrlCancel.setText("[ 취소 ]");
			m_ctrlReview.setText("[ 추천 ]");
		}
		else if(nMode == 3)
		{
			// Only the share label and hint are set here in mode 3; the onResume that always
			// follows onCreate fills in the other English labels.
			if(bLock) m_ctrlLock.setText("[ Lock ]");
			else m_ctrlLock.setText("[UnLock]");
			if(nAlign == 0)
			{
				m_ctrlAlign.setText("Left");
				m_ctrlAlign.setGravity(Gravity.LEFT);
				m_ctrlTextPreview.setGravity(Gravity.LEFT);
			}
			else if(nAlign == 1)
			{
				m_ctrlAlign.setText("Center");
				m_ctrlAlign.setGravity(Gravity.CENTER);
				m_ctrlTextPreview.setGravity(Gravity.CENTER);
			}
			else
			{
				m_ctrlAlign.setText("Right");
				m_ctrlAlign.setGravity(Gravity.RIGHT);
				m_ctrlTextPreview.setGravity(Gravity.RIGHT);
			}
			// This label differs slightly from the one onResume sets a moment later.
			m_ctrlReview.setText("[Share]");			
			m_ctrlText.setHint("Input Memo Here");
		}

		// As in onResume, only modes 2 and 3 take the preview style and paint from the ARGB
		// fields.
		if(nMode==1) 
		{
			;
		}
		else
		{
			m_ctrlTextPreview.setTextSize(text_a+8);
			m_ctrlTextPreview.setTextColor( Color.argb(255, text_r, text_g, text_b) );
			paint.setColor(Color.argb(bg_a, bg_r, bg_g, bg_b));
		}
		
		// The bitmap is static, so this drawing replaces whatever another instance drew earlier.
		drawRect();
		m_ctrlImagePreview.setImageBitmap(bitmap);

		// 준비된 상태 기록.
		getSharedPreferences("info", 0).edit().putBoolean("KEY_bPortrait", true).commit();
		
		// The progress is set before the listener is attached, so loading the value does not
		// trigger a redraw or overwrite nAlpha and bg_a.
		seek_Alpha = (SeekBar)findViewById(R.id.ID_seek_alpha);
		// Mode 1 shows the palette alpha, other modes the background alpha channel.
		if(nMode==1) seek_Alpha.setProgress(nAlpha);
		else seek_Alpha.setProgress(bg_a);
		seek_Alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Both fields take the new value so the alpha survives a save in either mode;
				// setAlpha keeps the paint's current RGB.
				nAlpha = bg_a = seek_Alpha.getProgress();
				paint.setAlpha(bg_a);
				drawRect();
				m_ctrlImagePreview.setImageBitmap(bitmap);
			}
        });   

		
		// Ad loading comes last, after the editor is fully set up.
		LoadAd();
		
		
	}
	private AdView adView;
	/**
	 * Starts the Mobile Ads SDK with the app id string, finds the ad view in the main layout and
	 * requests an ad; loading runs in the background and this method returns at once.
	 */
	public void LoadAd()
    {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Gets the ad view defined in the layout.
        adView = (AdView) findViewById(R.id.ad_view);

        // A default request with no targeting options.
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
	/**
	 * Handles every button click by view id; most branches change a field and update its label or
	 * the preview, and nothing is written to preferences except by the colour dialogs and onOK.
	 */
	@SuppressLint("WrongConstant")
	@Override
	public void onClick(View view) 
	{
		// Drops the click that follows a handled long click on the same press, then clears the
		// flag so the next click works.
		if(bLong) 
		{
			bLong = false;
			return;
		}
		
		int start;
		int len;
		
		// Left/Right move the cursor one character, kept within 0 and the text length; at position
		// 0 Left does nothing.
		start = m_ctrlText.getSelectionStart();
		len = m_ctrlText.length();
		
		switch (view.getId()) 
		{
		// Left and Right move the cursor; their long clicks change the editor size instead.
		case R.id.ID_button_left:
			if(start>0) m_ctrlText.setSelection(start-1);
			break;
		case R.id.ID_button_right:
			if(start < len) m_ctrlText.setSelection(start+1);
			break;
		case R.id.ID_button_align:
			// Any value other than 0 or 1 goes to left, so an unexpected stored value recovers on
			// the next press.
			if(nAlign == 0)
			{
				nAlign = 1;
				if( nMode == 3 ) m_ctrlAlign.setText("Center");
				else m_ctrlAlign.setText("사이");

				m_ctrlAlign.setGravity(Gravity.CENTER);
				m_ctrlTextPreview.setGravity(Gravity.CENTER);
			}
			else if(nAlign == 1)
			{
				nAlign = 2;
				if( nMode == 3 ) m_ctrlAlign.setText("Right");
				else m_ctrlAlign.setText("우");
				
				m_ctrlAlign.setGravity(Gravity.RIGHT);
				m_ctrlTextPreview.setGravity(Gravity.RIGHT);
			}
			else
			{
				nAlign = 0;
				if( nMode == 3)  m_ctrlAlign.setText("Left");
				else m_ctrlAlign.setText( "좌" );
				m_ctrlAlign.setGravity(Gravity.LEFT);
				
				m_ctrlTextPreview.setGravity(Gravity.LEFT);
			}
			break;
		case R.id.ID_button_color_bg:
			// Mode 1 cycles the palette background; other modes open the ARGB dialog.
			if(nMode == 1)
			{
				// Full alpha and black are used for the small rectangle; drawRect below clears the
				// whole bitmap to black anyway, and setAlpha(nAlpha) restores the chosen alpha
				// before it.
				paint.setAlpha(255);
				
				paint.setColor( Color.BLACK );
				canvas.drawRoundRect(new RectF(1,1,79,99), 7, 7, paint);
				
				if(bLong)
				{
					bLong = false;
				}
				else
				{
					// Steps to the next colour, wraps after 13, then skips the font colour.
					// Example: background 12 and font 13 gives 13, which equals the font, so 14,
					// which wraps to 0.
					nColorBG ++;
					if(nColorBG >13) nColorBG = 0;
					if(nColorBG == nColorFont) nColorBG ++;
					if(nColorBG >13) nColorBG = 0;
				}

				switch(nColorBG)
				{
				case 0:
					m_ctrlColorBG.setText("배경:투명");
					paint.setColor(Color.rgb(0,0,0));
					break;
				case 1:
					m_ctrlColorBG.setText("배경:먼지");
					paint.setColor( Color.DKGRAY );
					break;
				case 2:
					m_ctrlColorBG.setText("배경:껌졍");
					paint.setColor( Color.BLACK );
					break;
				case 3:
					m_ctrlColorBG.setText("배경:종이");
					paint.setColor( Color.rgb(180, 130, 80) );
					break;
				case 4:
					m_ctrlColorBG.setText("배경:나무");
					paint.setColor( Color.rgb(110, 0, 0) );
					break;
				case 5:
					m_ctrlColorBG.setText("배경:꽃잎");
					paint.setColor(Color.rgb(255,130,180) );
					break;
				case 6:
					m_ctrlColorBG.setText("배경:풀잎");
					paint.setColor( Color.rgb(0,150,0) );
					break;
				case 7:
					m_ctrlColorBG.setText("배경:구름");
					paint.setColor( Color.rgb(160, 160, 255) );
					break;
				case 8:
					m_ctrlColorBG.setText("배경:바다");
					paint.setColor( Color.rgb(50, 50, 220) );
					break;
				case 9:
					m_ctrlColorBG.setText("배경:포도");
					paint.setColor( Color.rgb(60, 0, 70) );
					break;
				case 10:
					m_ctrlColorBG.setText("배경:자두");
					paint.setColor( Color.rgb(70, 0, 20) );
					break;
				case 11:
					m_ctrlColorBG.setText("배경:빨강");
					paint.setColor( Color.rgb(190, 0, 0) );
					break;
				case 12:
					m_ctrlColorBG.setText("배경:규울");
					paint.setColor( Color.rgb(200, 100, 0) );
					break;
				case 13:
					m_ctrlColorBG.setText("배경:레몬");
					paint.setColor( Color.rgb(200, 170, 40) );
					break;
				}
				// The case above reset the paint to opaque, so the chosen alpha is reapplied
				// before redrawing.
				paint.setAlpha(nAlpha);
				drawRect();
				m_ctrlImagePreview.setImageBitmap(bitmap);
			}
			else
				change_color_bg();
			break;
		case R.id.ID_button_color_font:
			if(nMode == 1)
			{
				// Same cycle as the background, skipping the background index. Example: font 2 and
				// background 3 gives 3, equal, so 4.
				nColorFont ++;
				if(nColorFont >13) nColorFont = 0;
				if(nColorBG == nColorFont) nColorFont ++;
				if(nColorFont >13) nColorFont = 0;

				switch(nColorFont)
				{
				case 0:
					m_ctrlColorFont.setText("글색:하양");
					m_ctrlTextPreview.setTextColor( Color.WHITE );
					break;
				case 1:
					m_ctrlColorFont.setText("글색:먼지");
					m_ctrlTextPreview.setTextColor( Color.DKGRAY );
					break;
				case 2:
					m_ctrlColorFont.setText("글색:껌졍");
					m_ctrlTextPreview.setTextColor( Color.BLACK );
					break;
				case 3:
					m_ctrlColorFont.setText("글색:종이");
					m_ctrlTextPreview.setTextColor( Color.rgb(180, 130, 80) );
					break;
				case 4:
					m_ctrlColorFont.setText("글색:나무");
					m_ctrlTextPreview.setTextColor( Color.rgb(110, 0, 0) );
					break;
				case 5:
					m_ctrlColorFont.setText("글색:꽃잎");
					m_ctrlTextPreview.setTextColor( Color.rgb(255,130,180) );
					break;
				case 6:
					m_ctrlColorFont.setText("글색:풀잎");
					m_ctrlTextPreview.setTextColor( Color.rgb(0,150,0) );
					break;
				case 7:
					m_ctrlColorFont.setText("글색:구름");
					m_ctrlTextPreview.setTextColor( Color.rgb(160, 160, 255) );
					break;
				case 8:
					m_ctrlColorFont.setText("글색:바다");
					m_ctrlTextPreview.setTextColor( Color.rgb(50, 50, 220) );
					break;
				case 9:
					m_ctrlColorFont.setText("글색:포도");
					m_ctrlTextPreview.setTextColor( Color.rgb(60, 0, 70) );
					break;
				case 10:
					m_ctrlColorFont.setText("글색:자두");
					m_ctrlTextPreview.setTextColor( Color.rgb(70, 0, 20) );
					break;
				case 11:
					m_ctrlColorFont.setText("글색:빨강");
					m_ctrlTextPreview.setTextColor( Color.rgb(190, 0, 0) );
					break;
				case 12:
					m_ctrlColorFont.setText("글색:규울");
					m_ctrlTextPreview.setTextColor( Color.rgb(200, 100, 0) );
					break;
				case 13:
					m_ctrlColorFont.setText("글색:레몬");
					m_ctrlTextPreview.setTextColor( Color.rgb(200, 170, 40) );
					break;
				}
			}
			else
				change_color_text();
			break;
		case R.id.ID_button_backup:
			// Sends the current editor text, not the saved memo, through the system share chooser;
			// the final copy is what the Runnable captures.
			final String memo = m_ctrlText.getText().toString();
			try
            {
                // Called from the UI thread, so the Runnable runs immediately.
                runOnUiThread( new Runnable()
                {
                    public void run()
                    {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/*");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, memo);
                        try
                        {
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        }
                        catch (Exception e)
                        {
                            // If the chooser cannot be started, the whole process ends at once and
                            // unsaved edits are lost.
                            System.exit(0);
                        }
                        
                    }
                });
             }
             catch (Exception e)
             {
                 System.exit(0);
             }
			break;
		case R.id.ID_button_ok:
			onOK();
			break;
		// Shares a fixed text instead of the memo, through the same chooser path.
		case R.id.ID_button_review:
			try
            {
                runOnUiThread( new Runnable()
                {
                    public void run()
                    {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/*");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.app.xMemo");
                        try
                        {
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        }
                        catch (Exception e)
                        {
                            System.exit(0);
                        }
                        
                    }
                });
             }
             catch (Exception e)
             {
                 System.exit(0);
             }
			break;

		// Only the field and label change here; the lock state reaches preferences under
		// KEY_lock+wid when onOK saves.
		case R.id.ID_button_lock:
			if(bLock)
			{
				if(nMode == 3) m_ctrlLock.setText("[UnLock]");
				else m_ctrlLock.setText("일반 메모");
				bLock = false;
			}
			else
			{
				bLock  = true;
				if(nMode == 3) m_ctrlLock.setText("[ Lock ]");
				else m_ctrlLock.setText("비밀 메모");
			}
			break;
		// Mode 1 cycles the font size 0 to 7; other modes copy the whole memo to the clipboard.
		case R.id.ID_button_copy:
			if(nMode == 1)
			{
				if(bLong)
				{
					bLong = false;
				}
				else
				{
					// Wraps after 7, so pressing at size 7 returns to the smallest size 0.
					nSizeFont ++;
					if(nSizeFont > 7) nSizeFont = 0;
				}

				switch(nSizeFont)
				{
				case 0:
					m_ctrlCopy.setText("크기:짝다");
					m_ctrlTextPreview.setTextSize(8f);
					break;
				case 1:
					m_ctrlCopy.setText("크기:작다");
					m_ctrlTextPreview.setTextSize(9f);
					break;
				case 2:
					m_ctrlCopy.setText("크기:중간");
					m_ctrlTextPreview.setTextSize(10f);
					break;
				case 3:
					m_ctrlCopy.setText("크기:크다");
					m_ctrlTextPreview.setTextSize(14f);
					break;
				case 4:
					m_ctrlCopy.setText("크기:대박");
					m_ctrlTextPreview.setTextSize(16f);
					break;
				case 5:
					m_ctrlCopy.setText("크기:대빵");
					m_ctrlTextPreview.setTextSize(20f);
					break;
				case 6:
					m_ctrlCopy.setText("크기:댑빵");
					m_ctrlTextPreview.setTextSize(26f);
					break;
				case 7:
					m_ctrlCopy.setText("크기:지존");
					m_ctrlTextPreview.setTextSize(68f);
					break;
				}
			}
			else
			{			
				// Copies the editor's current text, including unsaved edits.
				String s = m_ctrlText.getText().toString();
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(s);
				
				// Only modes 2 and 3 confirm the copy with a toast.
				if(nMode == 2) Toast.makeText(EditorActivity44.this, "전체 메모가 복사되었습니다.",Toast.LENGTH_SHORT).show();
				else if(nMode == 3) Toast.makeText(EditorActivity44.this, "Memo has been Copied.",Toast.LENGTH_SHORT).show();
			}
			break;
		// Closes without saving, so the result stays cancelled.
		case R.id.ID_button_cancel:
			finish();
			break;
		// Toggles the alpha seek bar and switches the button's label between "+" and "◀".
		case R.id.ID_button_image:
			if(seek_Alpha.getVisibility() == View.VISIBLE)
			{
				seek_Alpha.setVisibility(View.GONE);
				m_ctrlButtonImage.setText("+");
			}
			else
			{
				seek_Alpha.setVisibility(View.VISIBLE);
				m_ctrlButtonImage.setText("◀");
			}
			break;
		// Opens MainActivity over this editor with a fade; this activity is not finished, so the
		// edit stays open behind it.
		case R.id.ID_button_edit:
			Intent intent = new Intent(EditorActivity44.this, MainActivity.class);
			startActivity( intent );
			
			EditorActivity44.this.overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);

			break;
		default:
			break;
		}

	}

	/**
	 * These bars and the preview text are reassigned each time a colour dialog opens; both dialogs
	 * share them, so listeners always read the most recently opened dialog.
	 */
	SeekBar seek_A;
	/**
	 * The alpha bar lives in the main layout and is not replaced by the dialogs.
	 */
	SeekBar seek_Alpha;
	SeekBar seek_R;
	SeekBar seek_G;
	SeekBar seek_B;
	TextView pre;
	/**
	 * Opens a dialog with A, R, G and B bars preloaded from the background fields. Moving a bar
	 * updates its field and the swatch at once; closing by OK or by cancelling both commit the
	 * four values to the global keys, recolour the paint, redraw the preview and sync the alpha
	 * bar.
	 */
	public void change_color_bg()
	{
		//1. Inflate View
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// A fresh layout is inflated on each call, so earlier dialogs' bars are not reused.
		final View layout = inflater.inflate(R.layout.color_bg, null);
				
		//2. setView AlertDialog
		AlertDialog dialog = new AlertDialog.Builder(EditorActivity44.this)
		.setView(layout).create();
		
		//3. 레이아웃 findViewById, TextView 
		pre = (TextView)layout.findViewById(R.id.ID_prev_color_text);

		// The swatch starts with the current background and opaque text colour.
		pre.setBackgroundColor(Color.argb(bg_a, bg_r,bg_g,bg_b));
		pre.setTextColor(Color.argb(255, text_r, text_g, text_b));
	
		// Bars are preloaded before their listeners are attached, so loading does not fire the
		// callbacks.
		seek_A = (SeekBar)layout.findViewById(R.id.ID_a);
		seek_A.setProgress(bg_a);
		seek_R = (SeekBar)layout.findViewById(R.id.ID_r);
		seek_R.setProgress(bg_r);
		seek_G = (SeekBar)layout.findViewById(R.id.ID_g);
		seek_G.setProgress(bg_g);
		seek_B = (SeekBar)layout.findViewById(R.id.ID_b);
		seek_B.setProgress(bg_b);
				
		seek_A.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				// The field changes while dragging, so the background value is already updated
				// even before the dialog is closed.
				bg_a = seek_A.getProgress();
				pre.setBackgroundColor(Color.argb( 255, 0, 0, 0) );
				pre.setBackgroundColor(Color.argb( bg_a, bg_r, bg_g, bg_b) );
			}
		});		
		seek_R.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				bg_r = seek_R.getProgress();
				pre.setBackgroundColor(Color.argb( 255, 0, 0, 0) );
				pre.setBackgroundColor(Color.argb( bg_a, bg_r, bg_g, bg_b) );
			}
		});		
		seek_G.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				bg_g = seek_G.getProgress();
				pre.setBackgroundColor(Color.argb( 255, 0, 0, 0) );
				pre.setBackgroundColor(Color.argb( bg_a, bg_r, bg_g, bg_b) );
			}
		});		
		seek_B.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				bg_b = seek_B.getProgress();
				pre.setBackgroundColor(Color.argb( 255, 0, 0, 0) );
				pre.setBackgroundColor(Color.argb( bg_a, bg_r, bg_g, bg_b) );
			}
		});		

		
		
		//4. "OK" 버튼 Listener
		dialog.setButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// Values are read back from the bars and stored only in the global keys; the
				// per-widget copies are written later by onOK.
				SharedPreferences.Editor shp_ = getSharedPreferences("info", 0).edit();
				bg_a = seek_A.getProgress();
				shp_.putInt(KEY_colorBG_a, bg_a);
				bg_r = seek_R.getProgress();
				shp_.putInt(KEY_colorBG_r, bg_r);
				bg_g = seek_G.getProgress();
				shp_.putInt(KEY_colorBG_g, bg_g);
				bg_b = seek_B.getProgress();
				shp_.putInt(KEY_colorBG_b, bg_b);
				
				// commit writes synchronously, so the values are stored before the preview is
				// redrawn.
				shp_.commit();			
				
				// The colour carries bg_a as its alpha, so no separate setAlpha is needed here.
				paint.setColor(Color.argb(bg_a, bg_r, bg_g, bg_b));
				
				drawRect();
				m_ctrlImagePreview.setImageBitmap(bitmap);
				// If the value changes, the alpha bar's listener runs too, setting nAlpha and bg_a
				// to it and redrawing once more.
				seek_Alpha.setProgress(bg_a);
			}
		});
		// Back or a touch outside counts as cancel, and keeps the edits just like OK; the OK
		// button itself dismisses without calling this.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				SharedPreferences.Editor shp_ = getSharedPreferences("info", 0).edit();
				bg_a = seek_A.getProgress();
				shp_.putInt(KEY_colorBG_a, bg_a);
				bg_r = seek_R.getProgress();
				shp_.putInt(KEY_colorBG_r, bg_r);
				bg_g = seek_G.getProgress();
				shp_.putInt(KEY_colorBG_g, bg_g);
				bg_b = seek_B.getProgress();
				shp_.putInt(KEY_colorBG_b, bg_b);
				
				shp_.commit();			
				
				paint.setColor(Color.argb(bg_a, bg_r, bg_g, bg_b));
				
				drawRect();
				m_ctrlImagePreview.setImageBitmap(bitmap);
				seek_Alpha.setProgress(bg_a);
			}
		});


		// The dialog is modeless to this method; it returns at once and the listeners do the work
		// later.
		dialog.show();

	}
	/**
	 * Like change_color_bg but for the text: the A bar sets the text size offset (size 8 + value)
	 * and R, G, B set an opaque text colour. OK and cancel both store the values in the global
	 * text keys and restyle the preview.
	 */
	public void change_color_text()
	{
		//1. Inflate View
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.color_text, null);
				
		//2. setView AlertDialog
		AlertDialog dialog = new AlertDialog.Builder(EditorActivity44.this)
		.setView(layout).create();
		
		//3. 레이아웃 findViewById, TextView 
		pre = (TextView)layout.findViewById(R.id.ID_prev_color_text);

		pre.setBackgroundColor(Color.argb(bg_a, bg_r,bg_g,bg_b));
		pre.setTextColor(Color.argb(255, text_r, text_g, text_b));
		// With text_a 12 the swatch text is 20 sp; the same offset is used for the main preview.
		pre.setTextSize(8+text_a);
	
		seek_A = (SeekBar)layout.findViewById(R.id.ID_a);
		seek_A.setProgress(text_a);
		seek_R = (SeekBar)layout.findViewById(R.id.ID_r);
		seek_R.setProgress(text_r);
		seek_G = (SeekBar)layout.findViewById(R.id.ID_g);
		seek_G.setProgress(text_g);
		seek_B = (SeekBar)layout.findViewById(R.id.ID_b);
		seek_B.setProgress(text_b);
				
		seek_A.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				// Only the size changes here; the text colour stays opaque.
				text_a = seek_A.getProgress();
				pre.setTextSize(8 + text_a);
			}
		});		
		seek_R.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				text_r = seek_R.getProgress();
				pre.setTextColor(Color.rgb( 0, 0, 0));
				pre.setTextColor(Color.rgb( text_r, text_g, text_b));
			}
		});		
		seek_G.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				text_g = seek_G.getProgress();
				pre.setTextColor(Color.rgb( 0, 0, 0));
				pre.setTextColor(Color.rgb( text_r, text_g, text_b));
			}
		});		
		seek_B.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				text_b = seek_B.getProgress();
				pre.setTextColor(Color.rgb( 0, 0, 0));
				pre.setTextColor(Color.rgb( text_r, text_g, text_b));
			}
		});		

		
		//4. "OK" 버튼 Listener
		dialog.setButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// Stored only in the global keys; onOK writes the per-widget copies.
				SharedPreferences.Editor shp_ = getSharedPreferences("info", 0).edit();
				text_a = seek_A.getProgress();
				shp_.putInt(KEY_colorText_a, text_a);
				text_r = seek_R.getProgress();
				shp_.putInt(KEY_colorText_r, text_r);
				text_g = seek_G.getProgress();
				shp_.putInt(KEY_colorText_g, text_g);
				text_b = seek_B.getProgress();
				shp_.putInt(KEY_colorText_b, text_b);
				
				shp_.commit();			
	
				// The main preview gets the size and opaque colour; the paint and bitmap are not
				// touched by text changes.
				m_ctrlTextPreview.setTextSize(text_a+8);
				m_ctrlTextPreview.setTextColor(Color.argb(255, text_r, text_g, text_b) );
	
			}
		});

		// As with the background dialog, cancelling keeps the values too.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				SharedPreferences.Editor shp_ = getSharedPreferences("info", 0).edit();
				text_a = seek_A.getProgress();
				shp_.putInt(KEY_colorText_a, text_a);
				text_r = seek_R.getProgress();
				shp_.putInt(KEY_colorText_r, text_r);
				text_g = seek_G.getProgress();
				shp_.putInt(KEY_colorText_g, text_g);
				text_b = seek_B.getProgress();
				shp_.putInt(KEY_colorText_b, text_b);
				
				shp_.commit();			
	
				m_ctrlTextPreview.setTextSize(text_a+8);
				m_ctrlTextPreview.setTextColor(Color.argb(255, text_r, text_g, text_b));
			}
		});
		
		
		dialog.show();

	}
	/**
	 * Handles long presses by view id and always returns false, so the platform still delivers a
	 * click on release; bLong tells onClick to drop it.
	 */
	@Override
	public boolean onLongClick(View v) 
	{
		// Set first so every handled case suppresses the following click; the default case clears
		// it again.
		bLong = true;
	        
		switch (v.getId()) 
		{
		case R.id.ID_button_left:
			// Example: size 11 becomes 9 and is clamped to 10.
			nSizeEdit -= 2;
			if(nSizeEdit<10) nSizeEdit = 10;			
			break;
		case R.id.ID_button_right:
			// Example: size 29 becomes 31 and is clamped to 30.
			nSizeEdit += 2;
			if(nSizeEdit>30) nSizeEdit = 30;
			break;
		case R.id.ID_button_lock:
			// Starts the two-step password change: verify the current password, then enter a new
			// one.
			changePassword();			
			break;
		case R.id.ID_button_color_font:
			// In every mode this copies the whole memo, even in mode 1 where the copy button
			// cycles sizes.
			String s = m_ctrlText.getText().toString();
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(s);
			
			if(nMode == 2) Toast.makeText(EditorActivity44.this, "전체 메모가 복사되었습니다.",Toast.LENGTH_SHORT).show();
			else if(nMode == 3) Toast.makeText(EditorActivity44.this, "Memo has been Copied.",Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.ID_button_cancel:
			// Opens MainActivity without closing this editor.
			startActivity( new Intent(this, MainActivity.class) );			
			break;
			
		case R.id.ID_button_copy:
			// Toggles the shared button text size: any stored value other than 14, including the
			// default 13, becomes 14.
			int bs_size = getSharedPreferences("info", 0).getInt("KEY_buttonSize", 13);
			if(bs_size == 14) bs_size = 13;
			else bs_size = 14;
			getSharedPreferences("info", 0).edit().putInt("KEY_buttonSize", bs_size).commit();
			// Colour buttons are resized only in mode 1, as in onCreate.
			if(nMode == 1)
			{
				m_ctrlColorBG.setTextSize(bs_size);
				m_ctrlColorFont.setTextSize(bs_size);
			}
			m_ctrlBackup.setTextSize(bs_size);
			m_ctrlLock.setTextSize(bs_size);
			m_ctrlCopy.setTextSize(bs_size);
			if(nMode == 3)  Toast.makeText(EditorActivity44.this, "Menu Button Size changed.",Toast.LENGTH_SHORT).show();
			else            Toast.makeText(EditorActivity44.this, "메뉴 버튼의 크기가 조절됩니다.",Toast.LENGTH_SHORT).show();
			break;
		default:
			// Unhandled long clicks, such as on the background colour button, clear the flag so
			// their normal click still runs.
			bLong = false;
			break;
		}
		// apply and save the edit font size.
		m_ctrlText.setTextSize( nSizeEdit );
		
		
		// Runs after every case, so the editor size is reapplied and written even when it did not
		// change.
		SharedPreferences.Editor shp_ = getSharedPreferences("info", 0).edit();
		shp_.putInt(KEY_sizeEdit, nSizeEdit);
		shp_.commit();	
		
		// Returning false leaves the press unconsumed, which is why a click follows and bLong
		// exists.
		return false;	
	}
	/**
	 * Shows a dialog to create the shared password. Cancel clears bLock and toasts; OK stores the
	 * typed text, even if empty, as the password for all widgets and sets the lock label, while
	 * bLock itself is left as it was.
	 */
	public void savePassword()
	{
		final LayoutInflater inflater = LayoutInflater.from(EditorActivity44.this);
		final View passwordView = inflater.inflate(R.layout.password, null);
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(R.drawable.icon);
		if(nMode == 3) alert.setTitle( "New Password" );
		else alert.setTitle( "비밀번호 생성" );
		alert.setView(passwordView);
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				EditText		etId_Password_Lock  = (EditText)passwordView.findViewById(R.id.ID_edit_password);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etId_Password_Lock.getWindowToken(), 0);
				if(nMode == 3) Toast.makeText(EditorActivity44.this, String.format("Password Create Canceled"),Toast.LENGTH_SHORT).show();
				else           Toast.makeText(EditorActivity44.this, String.format("비밀번호 생성 취소"),Toast.LENGTH_SHORT).show();
				// Clearing bLock here leaves the lock label unchanged.
				bLock = false;
				dialog.cancel();
			}                
		});            
		alert.setPositiveButton( "OK", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				EditText		etId_Password_Lock  = (EditText)passwordView.findViewById(R.id.ID_edit_password);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etId_Password_Lock.getWindowToken(), 0);
				
				// The typed text is stored as-is, with no length or confirmation check.
				String str = etId_Password_Lock.getText().toString();				
				SharedPreferences.Editor shp_ = getSharedPreferences("info", 0).edit();
				shp_.putString(KEY_lockString, str);
				shp_.commit();
				if(nMode == 3) m_ctrlLock.setText("[ Lock ]");
				else m_ctrlLock.setText("비밀 메모");
			}                
		} );            
    	
		alert.show();                

        // After showing the dialog, asks the input method to show the keyboard for the password
        // field.
        EditText		etId_Password_Lock  = (EditText)passwordView.findViewById(R.id.ID_edit_password);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etId_Password_Lock, InputMethodManager.SHOW_IMPLICIT);
		
	}
	/**
	 * First step of a password change: the typed text must equal the stored password, then
	 * newPassword opens a second dialog. A mismatch only toasts and closes.
	 */
	public void changePassword()
	{
		final LayoutInflater inflater = LayoutInflater.from(EditorActivity44.this);
		final View passwordView = inflater.inflate(R.layout.password, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(R.drawable.icon);
		if(nMode == 3) alert.setTitle("Change Password\nPrev Password");
		else           alert.setTitle( "비밀번호 변경\n기존 비밀번호" );
		alert.setView(passwordView);
		alert.setNegativeButton("취소", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				EditText		etId_Password_Lock  = (EditText)passwordView.findViewById(R.id.ID_edit_password);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etId_Password_Lock.getWindowToken(), 0);
				
				if(nMode == 3) Toast.makeText(EditorActivity44.this, String.format("Password Change Canceled."),Toast.LENGTH_SHORT).show();
				else           Toast.makeText(EditorActivity44.this, String.format("비밀번호 변경이 취소되었습니다."),Toast.LENGTH_SHORT).show();
				dialog.cancel();
			}                
		});            
		alert.setPositiveButton( "OK", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				EditText		etId_Password_Lock  = (EditText)passwordView.findViewById(R.id.ID_edit_password);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etId_Password_Lock.getWindowToken(),0);

				// The comparison uses the same fallback as the unlock dialog when no password is
				// stored.
				String str = etId_Password_Lock.getText().toString();
				String str_prev = getSharedPreferences("info", 0).getString(KEY_lockString,"0000" );
				
				if( str.compareTo(  str_prev )==0 )  						
				{
					if(nMode == 3) Toast.makeText(EditorActivity44.this, String.format("New Password Input."),Toast.LENGTH_SHORT).show();
					else           Toast.makeText(EditorActivity44.this, String.format("새 비밀번호를 입력해주세요."),Toast.LENGTH_SHORT).show();
					// Clicking a dialog button already dismisses this dialog, so the new-password
					// dialog replaces it.
					newPassword();		
				}
				else
				{
					if(nMode == 3) Toast.makeText(EditorActivity44.this, String.format("Password Not Matched."),Toast.LENGTH_SHORT).show();
					else Toast.makeText(EditorActivity44.this, String.format("비밀번호가 일치하지 않습니다."),Toast.LENGTH_SHORT).show();
					// No retry; the user must long-press the lock button again.
					dialog.cancel();
				}
			}                
		} );            
    	
		alert.show();                

        EditText		etId_Password_Lock  = (EditText)passwordView.findViewById(R.id.ID_edit_password);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etId_Password_Lock, InputMethodManager.SHOW_IMPLICIT);

	}
	/**
	 * Second step of a change: stores the typed text as the shared password under KEY_lockString,
	 * affecting every locked widget, and confirms with a toast.
	 */
	public void newPassword()
	{
		final LayoutInflater inflater = LayoutInflater.from(EditorActivity44.this);
		final View passwordView = inflater.inflate(R.layout.password, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(R.drawable.icon);
		if(nMode == 3) alert.setTitle( "Password Change\nNew Password" );
		else alert.setTitle( "비밀번호 변경\n새 비밀번호" );
		alert.setView(passwordView);
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				EditText		etId_Password_Lock  = (EditText)passwordView.findViewById(R.id.ID_edit_password);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etId_Password_Lock.getWindowToken(), 0);
				
				if(nMode == 3) Toast.makeText(EditorActivity44.this, String.format("Password Change Canceled."),Toast.LENGTH_SHORT).show();
				else           Toast.makeText(EditorActivity44.this, String.format("비밀번호 변경이 취소되었습니다."),Toast.LENGTH_SHORT).show();
				dialog.cancel();
			}                
		});            
		alert.setPositiveButton( "OK", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				EditText		etId_Password_Lock  = (EditText)passwordView.findViewById(R.id.ID_edit_password);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etId_Password_Lock.getWindowToken(), 0);
				
				// The new password is saved without asking for it twice.
				String str = etId_Password_Lock.getText().toString();				
				SharedPreferences.Editor shp_ = getSharedPreferences("info", 0).edit();
				shp_.putString(KEY_lockString, str);
				shp_.commit();
				if(nMode == 3) Toast.makeText(EditorActivity44.this, String.format("Password Saved."),Toast.LENGTH_SHORT).show();
				else           Toast.makeText(EditorActivity44.this, String.format("비밀번호가 저장되었습니다."),Toast.LENGTH_SHORT).show();
			}                
		} );            
    	
		alert.show();                

        EditText		etId_Password_Lock  = (EditText)passwordView.findViewById(R.id.ID_edit_password);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etId_Password_Lock, InputMethodManager.SHOW_IMPLICIT);

	}
	
	
	
	// 뒤로 가면 저장이다.
	@Override
	public void onBackPressed() {
		// Back saves just like the OK button, so leaving by Back never discards edits.
		onOK();
	}
	/**
	 * Saves the editor state and closes. It registers the widget on first save, writes text, lock,
	 * alignment, ARGB and palette values under the widget's keys and the global keys, commits,
	 * redraws the widget, sets RESULT_OK with the widget id, passes the text to
	 * MainActivity.saveMemoToTxt and finishes.
	 */
	public void onOK()
	{
		// 현재 받은 widget id를 num에 기록후 쓰게 된다.
		int n = getSharedPreferences("info", 0).getInt(KEY_size+wid, -1);
		// A stored size of -1 means this widget id has never been saved. It is then counted once,
		// and its id is recorded under KEY_COUNT + index + "1". With a count of 2, the id goes
		// under "DefaultKeyString_wid_count21" and the count becomes 3. Later saves find 44 and
		// skip this step.
		if( n == -1 )
		{
			// Two separate commits: the count is raised first, then the id is stored at the old
			// count's slot.
			int nCountWidget = getSharedPreferences("info", 0).getInt(KEY_COUNT, 0);
			getSharedPreferences("info", 0).edit().putInt(KEY_COUNT, nCountWidget+1).commit();
			getSharedPreferences("info", 0).edit().putInt(KEY_COUNT+nCountWidget+"1", wid).commit();
		}
		
		// The text is stored even when empty, in which case the next launch treats this widget as
		// unsaved for style loading.
		String str = m_ctrlText.getText().toString();
		SharedPreferences.Editor shp_ = getSharedPreferences("info", 0).edit();
		shp_.putString(KEY+wid, str);

		// 44 marks the widget as saved and matches this editor's 44 preview and widget receiver.
		shp_.putInt(KEY_size+wid, 44);

		shp_.putBoolean(KEY_lock+wid, bLock);
		shp_.putInt(KEY_align+wid, nAlign);
		// Each value is written twice, with and without the widget suffix. The unsuffixed copies
		// become the starting style for any widget whose stored text is empty, so a new widget
		// inherits this one's look.
		shp_.putInt(KEY_colorBG_a+wid, bg_a);
		shp_.putInt(KEY_colorBG_r+wid, bg_r);
		shp_.putInt(KEY_colorBG_g+wid, bg_g);
		shp_.putInt(KEY_colorBG_b+wid, bg_b);
		shp_.putInt(KEY_colorText_a+wid, text_a);
		shp_.putInt(KEY_colorText_r+wid, text_r);
		shp_.putInt(KEY_colorText_g+wid, text_g);
		shp_.putInt(KEY_colorText_b+wid, text_b);
		// 새로운 형식
		shp_.putInt(KEY_colorBG_a, bg_a);
		shp_.putInt(KEY_colorBG_r, bg_r);
		shp_.putInt(KEY_colorBG_g, bg_g);
		shp_.putInt(KEY_colorBG_b, bg_b);
		shp_.putInt(KEY_colorText_a, text_a);
		shp_.putInt(KEY_colorText_r, text_r);
		shp_.putInt(KEY_colorText_g, text_g);
		shp_.putInt(KEY_colorText_b, text_b);
		// 새로운 양식 for 위젯 
		shp_.putInt(KEY_sizeFont+wid, nSizeFont);
		shp_.putInt(KEY_colorBG+wid, nColorBG);
		shp_.putInt(KEY_colorFont+wid, nColorFont);
		shp_.putInt(KEY_alpha+wid, nAlpha);
		
		// 새로 헷갈리는 양식도 스타일을 기억
		shp_.putInt(KEY_sizeFont, nSizeFont);
		shp_.putInt(KEY_colorBG, nColorBG);
		shp_.putInt(KEY_colorFont, nColorFont);
		shp_.putInt(KEY_alpha, nAlpha);

		// push ok
		shp_.commit();
		
		// Runs after the commit, so the preferences already hold the new values when the widget is
		// redrawn.
		WidgetReceiver44.drawWidget(this, AppWidgetManager.getInstance(this), wid );

		// The host receives the widget id with RESULT_OK, replacing the cancelled result set in
		// onCreate.
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		setResult(RESULT_OK, resultValue);	
		
		MainActivity.saveMemoToTxt(wid, str);


		// Finishing last ensures the preferences, widget and result are all set first.
		finish();
	}
	
	/**
	 * Removes the per-widget keys for the given id in one commit. The global style keys, the
	 * shared password, the widget count and the id stored under the count key are left in place.
	 */
	public static void deletePref(Context c, int widgetID)
	{
		SharedPreferences.Editor shp_ = c.getSharedPreferences("info", 0).edit();
		
		// Removing the text makes a later editor session for this id load the global style again.
		shp_.remove(KEY+widgetID);        
		shp_.remove(KEY_size+widgetID);
		shp_.remove(KEY_lock+widgetID);
		shp_.remove(KEY_align+widgetID);
		shp_.remove(KEY_colorBG_a+widgetID);
		shp_.remove(KEY_colorBG_r+widgetID);
		shp_.remove(KEY_colorBG_g+widgetID);
		shp_.remove(KEY_colorBG_b+widgetID);

		shp_.remove(KEY_colorText_a+widgetID);
		shp_.remove(KEY_colorText_r+widgetID);
		shp_.remove(KEY_colorText_g+widgetID);
		shp_.remove(KEY_colorText_b+widgetID);

		// 새로운 양식 for 위젯 
		shp_.remove(KEY_sizeFont+widgetID);
		shp_.remove(KEY_colorFont+widgetID);
		shp_.remove(KEY_colorBG+widgetID);
		shp_.remove(KEY_alpha+widgetID);
		
		shp_.commit();
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
    }
}
