/*
 * Edits the memo shown by one home-screen widget, whose id arrives as the app-widget extra and is
 * kept in wid: onCreate loads the text and style from the "info" preferences, asks for the shared
 * password when the memo is locked, and wires the buttons to onClick and onLongClick. Style works
 * in one of two ways, chosen by the stored mode. Mode 1 cycles preset indices for font size, font
 * color and background. Modes 2 and 3 edit raw ARGB values through dialog seek bars, and mode 3
 * uses English labels. Edits stay in fields and in the static preview bitmap until onOK, reached
 * from the done button or Back, writes them under per-widget keys and again under bare keys that
 * seed the next new memo, then redraws the widget and finishes with RESULT_OK.
 */
package com.app.xMemo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Acts as the click and long-click listener for its own buttons; onClick and onLongClick both
 * dispatch on the view id, so each button's behaviour lives in the switch cases below.
 */
public class EditorActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Set by onLongClick on each long press of a handled button and cleared by the next onClick,
     * which then returns at once; this swallows the click the platform still delivers after an
     * unconsumed long press.
     */
    boolean bLong = false;
    /**
     * Widget id from the launching intent, or AppWidgetManager.INVALID_APPWIDGET_ID when the
     * extras lack it; it is appended to each per-widget preference key, so widget 42's text lives
     * under KEY + 42.
     */
    int wid = 0;

    /**
     * Background ARGB used outside mode 1; each part is edited by a seek bar in change_color_bg,
     * bg_a is also written by the main alpha bar, and Paint receives them through Color.argb.
     */
    int bg_a, bg_r, bg_g, bg_b;
    /**
     * Text style used outside mode 1: text_r, text_g and text_b are the color, always drawn
     * opaque, while text_a acts as a size offset, the preview using 8 + text_a sp, so text_a 12
     * gives 20 sp.
     */
    int text_a, text_r, text_g, text_b;

    /**
     * Read from KEY_MODE on create and on each resume; 1 selects the preset indices below, 2 and 3
     * the raw ARGB fields, and -1, meaning nothing stored, makes onCreate open MainActivity.
     */
    int nMode = 0; //3 : english mode
    /**
     * Lock flag of this memo; the lock button toggles it only in memory and onOK saves it under
     * KEY_lock + wid.
     */
    boolean bLock = false;
    /**
     * The align button cycles 0, 1, 2 and back to 0; any value other than 0 and 1 is shown as
     * right.
     */
    int nAlign = 1; //0:left, 1:center, 2:right
    /**
     * Text size in sp of the editor itself, one value for every memo under KEY_sizeEdit; long
     * presses on left and right change it by 2 within 10 to 30.
     */
    int nSizeEdit = 0;
    /**
     * Mode 1 size preset, mapped by the switch blocks to preview sizes of 8, 9, 10, 14, 16, 20, 26
     * and 68 sp.
     */
    int nSizeFont = 5; //0~7:text size
    /**
     * Mode 1 font color preset; the same fourteen colors, 0 to 13, serve font and background, and
     * a click on either color button skips the index the other one holds.
     */
    int nColorFont = 0; //0~xx:text color
    int nColorBG = 9; //0~xx:back color
    /**
     * Mode 1 background alpha, 0 to 255, applied with setAlpha after Paint.setColor because
     * setColor replaces the alpha too.
     */
    int nAlpha = 210;

    Button m_ctrlButtonImage, m_ctrlButtonEdit;
    ImageView m_ctrlImagePreview;
    EditText m_ctrlText;
    TextView m_ctrlTextPreview;

    Button m_ctrlLeft, m_ctrlRight;
    Button m_ctrlOK,  m_ctrlCancel, m_ctrlBackup, m_ctrlReview;
    Button m_ctrlAlign, m_ctrlColorBG, m_ctrlColorFont;
    Button m_ctrlCopy, m_ctrlLock;

    Context context;
    ViewFlipper flipper;

    private RelativeLayout relativeLayout = null;
    boolean bNoExit = false;

    /**
     * Request code that doTakeAlbumAction passes to startActivityForResult.
     */
    private static final int PICK_FROM_ALBUM = 1;
    private static final int CROP_FROM_IMAGE = 2;

    /**
     * Prefix of the memo text key, so KEY + wid holds one widget's text. The color, font size and
     * alpha keys below are used in two forms: with wid appended for one memo, and bare as the
     * defaults given to a memo whose text is still empty.
     */
    private static final String KEY = "DefaultKeyString_";
    /**
     * Number of widgets registered by onOK; each registry entry uses this key followed by the
     * index and the digit 1.
     */
    private static final String KEY_COUNT = "DefaultKeyString_wid_count";
    private static final String KEY_MODE = "DefaultKeyString_mode";
    private static final String KEY_align = "DefaultKeyString_AlignText";
    private static final String KEY_alpha = "DefaultKeyString_alpha";
    private static final String KEY_bBG_image = "DefaultKeyString_bBG_image";
    private static final String KEY_bBG_image_b = "DefaultKeyString_bBG_image_b";
    private static final String KEY_bBG_image_l = "DefaultKeyString_bBG_image_l";
    private static final String KEY_bBG_image_r = "DefaultKeyString_bBG_image_r";
    private static final String KEY_bBG_image_t = "DefaultKeyString_bBG_image_t";
    private static final String KEY_colorBG = "DefaultKeyString_colorBG";
    private static final String KEY_colorBG_a = "DefaultKeyString_colorBG_a";
    private static final String KEY_colorBG_b = "DefaultKeyString_colorBG_b";
    private static final String KEY_colorBG_g = "DefaultKeyString_colorBG_g";
    private static final String KEY_colorBG_r = "DefaultKeyString_colorBG_r";
    private static final String KEY_colorFont = "DefaultKeyString_colorFont";
    private static final String KEY_colorText_a = "DefaultKeyString_colorText_a";
    private static final String KEY_colorText_b = "DefaultKeyString_colorText_b";
    private static final String KEY_colorText_g = "DefaultKeyString_colorText_g";
    private static final String KEY_colorText_r = "DefaultKeyString_colorText_r";
    /**
     * The lock flag is kept per widget, with wid appended, while KEY_lockString holds a single
     * password string that every locked memo shares.
     */
    private static final String KEY_lock = "DefaultKeyString_Lock";
    private static final String KEY_lockString = "DefaultKeyString_Lock_String";
    /**
     * onOK always stores 11 here; its absence, read as -1, marks a widget that onOK has not saved
     * yet.
     */
    private static final String KEY_size = "DefaultKeyString_size";
    /**
     * Editor text size, one value for every memo.
     */
    private static final String KEY_sizeEdit = "DefaultKeyString_sizeEdit";
    private static final String KEY_sizeFont = "DefaultKeyString_sizeFont";

    /**
     * seek_Alpha is the main screen's alpha bar; seek_A to seek_B are reassigned each time a color
     * dialog opens, and that dialog's listeners read them through these fields.
     */
    SeekBar seek_Alpha, seek_A, seek_R, seek_G, seek_B;
    static public int size = 11;
    /**
     * Preview image held in static fields shared by every instance; drawRect paints into it and
     * each caller then hands it to m_ctrlImagePreview again with setImageBitmap.
     */
    public static Bitmap bitmap = Bitmap.createBitmap(87, 109, Bitmap.Config.ARGB_8888);
    public static Canvas canvas = new Canvas(bitmap);
    /**
     * Fill of the preview rectangle; the switch blocks or Color.argb set it before each drawRect.
     */
    public static Paint paint = new Paint();
    /**
     * Clears the whole bitmap to opaque black, then draws the rounded rectangle with paint, 1 px
     * in from the left and top and reaching the right and bottom edges of the 87 by 109 bitmap;
     * with paint alpha below 255 the black shows through, so nAlpha 210 gives a darkened fill.
     */
    public void drawRect()
    {
        canvas.drawColor(0xFF000000);
        canvas.drawRoundRect(new RectF(1, 1, 87, 109), 7,7, paint);
    }

    /**
     * Reapplies labels from the current mode, which may have changed while MainActivity was on
     * top. The memo text being edited is kept. The preset indices are loaded from preferences only
     * when mode 1 was not active before, so edits not yet saved by onOK stay.
     */
    protected void onResume()
    {
        super.onResume();

        // Keeping the previous mode lets the reload below run only on a switch into mode 1; the
        // resume that directly follows onCreate sees the same mode and keeps what onCreate loaded.
        int nLastMode = nMode;
        nMode = getSharedPreferences("info", 0).getInt(KEY_MODE, -1);
        if(nMode == 1)
        {
            // An empty text means the memo was never saved, so the bare keys give the defaults;
            // otherwise the widget's own keys are read.
            String text = getSharedPreferences("info", 0).getString(KEY + wid, "");

            if(nLastMode != 1 && text.compareTo("") == 0)
            {
                nColorBG = getSharedPreferences("info", 0).getInt(KEY_colorBG, 9);
                nColorFont = getSharedPreferences("info", 0).getInt(KEY_colorFont, 0);
                nSizeFont = getSharedPreferences("info", 0).getInt(KEY_sizeFont, 5);
                nAlpha = getSharedPreferences("info", 0).getInt(KEY_alpha, 210);
            }
            else if(nLastMode != 1)
            {
                nColorBG = getSharedPreferences("info", 0).getInt(KEY_colorBG + wid, 9);
                nColorFont = getSharedPreferences("info", 0).getInt(KEY_colorFont + wid, 0);
                nSizeFont = getSharedPreferences("info", 0).getInt(KEY_sizeFont + wid, 5);
                nAlpha = getSharedPreferences("info", 0).getInt(KEY_alpha + wid, 210);
            }
            // These preset tables are repeated in onCreate and onClick; a change to a size or a
            // color has to be made in every copy.
            switch(nSizeFont)
            {
                case 0 : m_ctrlCopy.setText("크기:짝다"); m_ctrlTextPreview.setTextSize(8); break;
                case 1 : m_ctrlCopy.setText("크기:작다"); m_ctrlTextPreview.setTextSize(9); break;
                case 2 : m_ctrlCopy.setText("크기:중간"); m_ctrlTextPreview.setTextSize(10); break;
                case 3 : m_ctrlCopy.setText("크기:크다"); m_ctrlTextPreview.setTextSize(14); break;
                case 4 : m_ctrlCopy.setText("크기:대박"); m_ctrlTextPreview.setTextSize(16); break;
                case 5 : m_ctrlCopy.setText("크기:대빵"); m_ctrlTextPreview.setTextSize(20); break;
                case 6 : m_ctrlCopy.setText("크기:댑빵"); m_ctrlTextPreview.setTextSize(26); break;
                case 7 : m_ctrlCopy.setText("크기:지존"); m_ctrlTextPreview.setTextSize(68); break;
            }
            switch(nColorFont)
            {
                case 0 : m_ctrlColorFont.setText("글색:하양"); m_ctrlTextPreview.setTextColor(0xFFFFFFFF); break;
                case 1 : m_ctrlColorFont.setText("글색:먼지"); m_ctrlTextPreview.setTextColor(0xFF444444); break;
                case 2 : m_ctrlColorFont.setText("글색:껌정"); m_ctrlTextPreview.setTextColor(0xFF000000); break;
                case 3 : m_ctrlColorFont.setText("글색:종이"); m_ctrlTextPreview.setTextColor(Color.rgb(180, 130, 80)); break;
                case 4 : m_ctrlColorFont.setText("글색:나무"); m_ctrlTextPreview.setTextColor(Color.rgb(110, 0, 0)); break;
                case 5 : m_ctrlColorFont.setText("글색:꽃잎"); m_ctrlTextPreview.setTextColor(Color.rgb(255, 130, 180)); break;
                case 6 : m_ctrlColorFont.setText("글색:풀잎"); m_ctrlTextPreview.setTextColor(Color.rgb(0, 150, 0)); break;
                case 7 : m_ctrlColorFont.setText("글색:구름"); m_ctrlTextPreview.setTextColor(Color.rgb(160, 160, 255)); break;
                case 8 : m_ctrlColorFont.setText("글색:바다"); m_ctrlTextPreview.setTextColor(Color.rgb(50, 50, 220)); break;
                case 9 : m_ctrlColorFont.setText("글색:포도"); m_ctrlTextPreview.setTextColor(Color.rgb(60, 0, 70)); break;
                case 10 : m_ctrlColorFont.setText("글색:자두"); m_ctrlTextPreview.setTextColor(Color.rgb(70, 0, 20)); break;
                case 11 : m_ctrlColorFont.setText("글색:빨강"); m_ctrlTextPreview.setTextColor(Color.rgb(190, 0, 0)); break;
                case 12 : m_ctrlColorFont.setText("글색:규울"); m_ctrlTextPreview.setTextColor(Color.rgb(200, 100, 0)); break;
                case 13 : m_ctrlColorFont.setText("글색:레몬"); m_ctrlTextPreview.setTextColor(Color.rgb(200, 170, 40)); break;
            }

            // Indexes 0 and 2 both pick black; the setAlpha call that follows replaces the full
            // alpha each preset color carries.
            switch(nColorBG)
            {
                case 0 : m_ctrlColorBG.setText("배경:투명"); paint.setColor(0xFF000000); break;
                case 1 : m_ctrlColorBG.setText("배경:먼지"); paint.setColor(0xFF444444); break;
                case 2 : m_ctrlColorBG.setText("배경:껌정"); paint.setColor(0xFF000000); break;
                case 3 : m_ctrlColorBG.setText("배경:종이"); paint.setColor(Color.rgb(180, 130, 80)); break;
                case 4 : m_ctrlColorBG.setText("배경:나무"); paint.setColor(Color.rgb(110, 0, 0)); break;
                case 5 : m_ctrlColorBG.setText("배경:꽃잎"); paint.setColor(Color.rgb(255, 130, 180)); break;
                case 6 : m_ctrlColorBG.setText("배경:풀잎"); paint.setColor(Color.rgb(0, 150, 0)); break;
                case 7 : m_ctrlColorBG.setText("배경:구름"); paint.setColor(Color.rgb(160, 160, 255)); break;
                case 8 : m_ctrlColorBG.setText("배경:바다"); paint.setColor(Color.rgb(50, 50, 220)); break;
                case 9 : m_ctrlColorBG.setText("배경:포도"); paint.setColor(Color.rgb(60, 0, 70)); break;
                case 10 : m_ctrlColorBG.setText("배경:자두"); paint.setColor(Color.rgb(70, 0, 20)); break;
                case 11 : m_ctrlColorBG.setText("배경:빨강"); paint.setColor(Color.rgb(190, 0, 0)); break;
                case 12 : m_ctrlColorBG.setText("배경:규울"); paint.setColor(Color.rgb(200, 100, 0)); break;
                case 13 : m_ctrlColorBG.setText("배경:레몬"); paint.setColor(Color.rgb(200, 170, 40)); break;
            }
            // Must come after setColor: for index 5 with nAlpha 210 the paint ends as the pink
            // preset at alpha 210.
            paint.setAlpha(nAlpha);
            if(bLock) m_ctrlLock.setText("비밀 메모");
            else      m_ctrlLock.setText("일반 메모");

            if(nAlign==0)       { m_ctrlAlign.setText("좌");    m_ctrlAlign.setGravity(Gravity.LEFT); m_ctrlTextPreview.setGravity(Gravity.LEFT); }
            else if(nAlign==1)  { m_ctrlAlign.setText("사이"); m_ctrlAlign.setGravity(Gravity.CENTER); m_ctrlTextPreview.setGravity(Gravity.CENTER); }
            else                { m_ctrlAlign.setText("우");   m_ctrlAlign.setGravity(Gravity.RIGHT); m_ctrlTextPreview.setGravity(Gravity.RIGHT); }

            m_ctrlOK.setText("[ 완료 ]");
            m_ctrlBackup.setText("메모 백업");
            m_ctrlCancel.setText("[ 취소 ]");
            // m_ctrlReview and the hint get their mode 1 labels only here, so the resume that
            // follows onCreate completes the labels.
            m_ctrlReview.setText("[ 추천 ]");
            m_ctrlText.setHint("내용을 입력해주세요");
        }
        else
        {
            // For any mode other than 2 or 3, such as -1 when MainActivity was left without a
            // choice, no labels change and only the preview below is restyled.
            if(nMode == 2)
            {
                if(bLock) m_ctrlLock.setText("비밀 메모");
                else      m_ctrlLock.setText("일반 메모");

                if(nAlign==0)       { m_ctrlAlign.setText("좌");    m_ctrlAlign.setGravity(Gravity.LEFT); m_ctrlTextPreview.setGravity(Gravity.LEFT); }
                else if(nAlign==1)  { m_ctrlAlign.setText("사이"); m_ctrlAlign.setGravity(Gravity.CENTER); m_ctrlTextPreview.setGravity(Gravity.CENTER); }
                else                { m_ctrlAlign.setText("우");   m_ctrlAlign.setGravity(Gravity.RIGHT); m_ctrlTextPreview.setGravity(Gravity.RIGHT); }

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
                if(bLock) m_ctrlLock.setText("[ Lock ]");
                else      m_ctrlLock.setText("[UnLock]");

                if(nAlign==0)       { m_ctrlAlign.setText("Left");   m_ctrlAlign.setGravity(Gravity.LEFT); m_ctrlTextPreview.setGravity(Gravity.LEFT); }
                else if(nAlign==1)  { m_ctrlAlign.setText("Center"); m_ctrlAlign.setGravity(Gravity.CENTER); m_ctrlTextPreview.setGravity(Gravity.CENTER); }
                else                { m_ctrlAlign.setText("Right");  m_ctrlAlign.setGravity(Gravity.RIGHT); m_ctrlTextPreview.setGravity(Gravity.RIGHT); }

                m_ctrlColorBG.setText("[ Back ]");
                m_ctrlColorFont.setText("[ Text ]");
                m_ctrlOK.setText("[ done ]");
                m_ctrlBackup.setText("Backup");
                m_ctrlCopy.setText("[ Copy ]");
                m_ctrlCancel.setText("[ none ]");
                m_ctrlReview.setText("[Share]");
                m_ctrlText.setHint("Input Memo Here");
            }

            // text_a is used as a size offset: text_a 4 gives 12 sp.
            m_ctrlTextPreview.setTextSize(8 + text_a);
            m_ctrlTextPreview.setTextColor(Color.argb(0xFF, text_r, text_g, text_b));
            // Outside mode 1 the background alpha travels inside the color from bg_a, so no
            // setAlpha follows.
            paint.setColor(Color.argb(bg_a, bg_r, bg_g, bg_b));
        }

        // Repaints the shared bitmap and sets it again so the image view shows the new fill.
        drawRect();
        m_ctrlImagePreview.setImageBitmap(bitmap);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Preset failure result, so leaving by any path other than onOK, such as the cancel button
        // or a wrong password, reports RESULT_CANCELED to the widget host.
        setResult(RESULT_CANCELED);


        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            // A missing extra yields INVALID_APPWIDGET_ID, which then becomes part of every key
            // this memo reads and writes.
            wid = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        else
        {
            finish();
        }

        // Anything other than 1, 2 or 3, including -1 when no mode is stored, opens MainActivity
        // above this editor; onResume reads the mode again when it returns.
        nMode = getSharedPreferences("info", 0).getInt(KEY_MODE, -1);
        if(nMode == 1 || nMode == 2 || nMode == 3)
        {
        }
        else
        {
            Intent e = new Intent(this, MainActivity.class);
            startActivity(e);
        }

        bLock = getSharedPreferences("info", 0).getBoolean(KEY_lock + wid, false);
        // The flipper advances to its next child only after the right password, or at once for an
        // unlocked memo.
        if(bLock)
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            final View passwordView = inflater.inflate(R.layout.password, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.icon);
            if(nMode == 3) builder.setTitle("Memo Locked\nInput your Password");
            else           builder.setTitle("메모 잠김\n비밀번호 입력");
            builder.setView(passwordView);
            // Not cancelable, so the dialog can be left only through OK, which either reveals the
            // editor or finishes the activity.
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface di, int arg1)
                {
                    EditText password = (EditText)passwordView.findViewById(R.id.ID_edit_password);
                    InputMethodManager imm = (InputMethodManager)EditorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); // 인풋매니저 선언
                    imm.hideSoftInputFromWindow(password.getWindowToken(), 0 ); // 키보드 숨기기

                    // Compares with the one password stored for all memos; compareTo returns 0
                    // only for an exact, case-sensitive match.
                    int ok = password.getText().toString().compareTo( getSharedPreferences("info", 0).getString(KEY_lockString, "0000") );
                    if(ok==0)
                    {
                        flipper = (ViewFlipper)findViewById(R.id.viewFlipper_details);
                        flipper.showNext();
                        di.cancel();
                    }
                    else
                    {
                        if(nMode == 3) Toast.makeText(EditorActivity.this, String.format("Password Not Match."), Toast.LENGTH_SHORT).show();
                        else           Toast.makeText(EditorActivity.this, String.format("비밀번호가 일치하지 않습니다."), Toast.LENGTH_SHORT).show();
                        // A wrong password ends the activity with the RESULT_CANCELED set above,
                        // so nothing is saved.
                        finish();
                    }
                }
            }).show();
        }
        else
        {
            flipper = (ViewFlipper)findViewById(R.id.viewFlipper_details);
            flipper.showNext();
        }

        // Editor text size shared by every memo, 15 sp when none is stored.
        nSizeEdit = getSharedPreferences("info", 0).getInt(KEY_sizeEdit, 15);

        m_ctrlText = (EditText)findViewById(R.id.ID_edit_text);
        m_ctrlText.setTextSize(nSizeEdit);

        // Mirrors each edit into the preview text view. The watcher refers to m_ctrlTextPreview,
        // which is assigned further down; no text change occurs before then, because the memo text
        // is loaded after that assignment.
        TextWatcher tw = new TextWatcher()
        {
            public void afterTextChanged (Editable s)
            {
                m_ctrlTextPreview.setText(m_ctrlText.getText().toString());
            }

            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}
            public void onTextChanged (CharSequence s, int start, int before, int count) {}
        };
        m_ctrlText.addTextChangedListener(tw);

        m_ctrlLeft = (Button)findViewById(R.id.ID_button_left);
        m_ctrlRight = (Button)findViewById(R.id.ID_button_right);
        m_ctrlAlign = (Button)findViewById(R.id.ID_button_align);
        m_ctrlColorBG = (Button)findViewById(R.id.ID_button_color_bg);
        m_ctrlColorFont = (Button)findViewById(R.id.ID_button_color_font);
        m_ctrlOK = (Button)findViewById(R.id.ID_button_ok);
        m_ctrlReview = (Button)findViewById(R.id.ID_button_review);
        m_ctrlBackup = (Button)findViewById(R.id.ID_button_backup);
        m_ctrlLock = (Button)findViewById(R.id.ID_button_lock);
        m_ctrlCopy = (Button)findViewById(R.id.ID_button_copy);
        m_ctrlCancel = (Button)findViewById(R.id.ID_button_cancel);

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

        // Long presses are registered only for these buttons; the background button has no case in
        // onLongClick and reaches its default branch.
        m_ctrlLeft.setOnLongClickListener(this);
        m_ctrlRight.setOnLongClickListener(this);
        m_ctrlLock.setOnLongClickListener(this);
        m_ctrlOK.setOnLongClickListener(this);
        m_ctrlCancel.setOnLongClickListener(this);
        m_ctrlColorBG.setOnLongClickListener(this);
        m_ctrlColorFont.setOnLongClickListener(this);
        m_ctrlCopy.setOnLongClickListener(this);

        // Shared text size of the menu buttons, 13 or 14, toggled by a long press on the copy
        // button; the two color buttons take it only in mode 1.
        int buttonSize = getSharedPreferences("info", 0).getInt("KEY_buttonSize", 13);
        if(nMode == 1)
        {
            m_ctrlColorBG.setTextSize(buttonSize);
            m_ctrlColorFont.setTextSize(buttonSize);
        }
        m_ctrlBackup.setTextSize(buttonSize);
        m_ctrlLock.setTextSize(buttonSize);
        m_ctrlCopy.setTextSize(buttonSize);

        m_ctrlImagePreview = (ImageView)findViewById(R.id.ID_draw_Preview_11);
        m_ctrlImagePreview.setVisibility(View.VISIBLE);

        m_ctrlTextPreview = (TextView)findViewById(R.id.ID_text_Preview_11);
        m_ctrlTextPreview.setVisibility(View.VISIBLE);

        m_ctrlButtonImage = (Button)findViewById(R.id.ID_button_image);
        m_ctrlButtonImage.setOnClickListener(this);
        m_ctrlButtonEdit = (Button)findViewById(R.id.ID_button_edit);
        m_ctrlButtonEdit.setOnClickListener(this);

        // An empty text marks a memo never saved, so its style comes from the bare keys that the
        // last onOK wrote; otherwise from this widget's keys, for example KEY_colorBG_r + 42 for
        // widget 42.
        String text = getSharedPreferences("info", 0).getString(KEY + wid, "");
        m_ctrlText.setText(text);
        m_ctrlTextPreview.setText(m_ctrlText.getText().toString());
        if(text.compareTo("") == 0)
        {
            // Defaults when no save exists: background argb 200, 150, 0, 150 and white text with
            // size offset 0.
            bg_a = getSharedPreferences("info", 0).getInt(KEY_colorBG_a, 200);
            bg_r = getSharedPreferences("info", 0).getInt(KEY_colorBG_r, 150);
            bg_g = getSharedPreferences("info", 0).getInt(KEY_colorBG_g, 0);
            bg_b = getSharedPreferences("info", 0).getInt(KEY_colorBG_b, 150);
            text_a = getSharedPreferences("info", 0).getInt(KEY_colorText_a, 0);
            text_r = getSharedPreferences("info", 0).getInt(KEY_colorText_r, 255);
            text_g = getSharedPreferences("info", 0).getInt(KEY_colorText_g, 255);
            text_b = getSharedPreferences("info", 0).getInt(KEY_colorText_b, 255);
        }
        else
        {
            bg_a = getSharedPreferences("info", 0).getInt(KEY_colorBG_a + wid, 200);
            bg_r = getSharedPreferences("info", 0).getInt(KEY_colorBG_r + wid, 150);
            bg_g = getSharedPreferences("info", 0).getInt(KEY_colorBG_g + wid, 0);
            bg_b = getSharedPreferences("info", 0).getInt(KEY_colorBG_b + wid, 150);
            text_a = getSharedPreferences("info", 0).getInt(KEY_colorText_a + wid, 0);
            text_r = getSharedPreferences("info", 0).getInt(KEY_colorText_r + wid, 255);
            text_g = getSharedPreferences("info", 0).getInt(KEY_colorText_g + wid, 255);
            text_b = getSharedPreferences("info", 0).getInt(KEY_colorText_b + wid, 255);
        }

        // Read again with the rest of the style; nAlign defaults to centered.
        bLock = getSharedPreferences("info", 0).getBoolean(KEY_lock + wid, false);
        nAlign = getSharedPreferences("info", 0).getInt(KEY_align + wid, 1);
        if(nMode == 1)
        {
            if(text.compareTo("") == 0)
            {
                nColorBG = getSharedPreferences("info", 0).getInt(KEY_colorBG, 9);
                nColorFont = getSharedPreferences("info", 0).getInt(KEY_colorFont, 0);
                nSizeFont = getSharedPreferences("info", 0).getInt(KEY_sizeFont, 5);
                nAlpha = getSharedPreferences("info", 0).getInt(KEY_alpha, 210);
            }
            else
            {
                nColorBG = getSharedPreferences("info", 0).getInt(KEY_colorBG + wid, 9);
                nColorFont = getSharedPreferences("info", 0).getInt(KEY_colorFont + wid, 0);
                nSizeFont = getSharedPreferences("info", 0).getInt(KEY_sizeFont + wid, 5);
                nAlpha = getSharedPreferences("info", 0).getInt(KEY_alpha + wid, 210);
            }
            // In mode 1 the copy button serves as the size button, so its label names the size
            // preset.
            switch(nSizeFont)
            {
                case 0 : m_ctrlCopy.setText("크기:짝다"); m_ctrlTextPreview.setTextSize(8); break;
                case 1 : m_ctrlCopy.setText("크기:작다"); m_ctrlTextPreview.setTextSize(9); break;
                case 2 : m_ctrlCopy.setText("크기:중간"); m_ctrlTextPreview.setTextSize(10); break;
                case 3 : m_ctrlCopy.setText("크기:크다"); m_ctrlTextPreview.setTextSize(14); break;
                case 4 : m_ctrlCopy.setText("크기:대박"); m_ctrlTextPreview.setTextSize(16); break;
                case 5 : m_ctrlCopy.setText("크기:대빵"); m_ctrlTextPreview.setTextSize(20); break;
                case 6 : m_ctrlCopy.setText("크기:댑빵"); m_ctrlTextPreview.setTextSize(26); break;
                case 7 : m_ctrlCopy.setText("크기:지존"); m_ctrlTextPreview.setTextSize(68); break;
            }
            switch(nColorFont)
            {
                case 0 : m_ctrlColorFont.setText("글색:하양"); m_ctrlTextPreview.setTextColor(0xFFFFFFFF); break;
                case 1 : m_ctrlColorFont.setText("글색:먼지"); m_ctrlTextPreview.setTextColor(0xFF444444); break;
                case 2 : m_ctrlColorFont.setText("글색:껌정"); m_ctrlTextPreview.setTextColor(0xFF000000); break;
                case 3 : m_ctrlColorFont.setText("글색:종이"); m_ctrlTextPreview.setTextColor(Color.rgb(180, 130, 80)); break;
                case 4 : m_ctrlColorFont.setText("글색:나무"); m_ctrlTextPreview.setTextColor(Color.rgb(110, 0, 0)); break;
                case 5 : m_ctrlColorFont.setText("글색:꽃잎"); m_ctrlTextPreview.setTextColor(Color.rgb(255, 130, 180)); break;
                case 6 : m_ctrlColorFont.setText("글색:풀잎"); m_ctrlTextPreview.setTextColor(Color.rgb(0, 150, 0)); break;
                case 7 : m_ctrlColorFont.setText("글색:구름"); m_ctrlTextPreview.setTextColor(Color.rgb(160, 160, 255)); break;
                case 8 : m_ctrlColorFont.setText("글색:바다"); m_ctrlTextPreview.setTextColor(Color.rgb(50, 50, 220)); break;
                case 9 : m_ctrlColorFont.setText("글색:포도"); m_ctrlTextPreview.setTextColor(Color.rgb(60, 0, 70)); break;
                case 10 : m_ctrlColorFont.setText("글색:자두"); m_ctrlTextPreview.setTextColor(Color.rgb(70, 0, 20)); break;
                case 11 : m_ctrlColorFont.setText("글색:빨강"); m_ctrlTextPreview.setTextColor(Color.rgb(190, 0, 0)); break;
                case 12 : m_ctrlColorFont.setText("글색:규울"); m_ctrlTextPreview.setTextColor(Color.rgb(200, 100, 0)); break;
                case 13 : m_ctrlColorFont.setText("글색:레몬"); m_ctrlTextPreview.setTextColor(Color.rgb(200, 170, 40)); break;
            }

            switch(nColorBG)
            {
                case 0 : m_ctrlColorBG.setText("배경:투명"); paint.setColor(0xFF000000); break;
                case 1 : m_ctrlColorBG.setText("배경:먼지"); paint.setColor(0xFF444444); break;
                case 2 : m_ctrlColorBG.setText("배경:껌정"); paint.setColor(0xFF000000); break;
                case 3 : m_ctrlColorBG.setText("배경:종이"); paint.setColor(Color.rgb(180, 130, 80)); break;
                case 4 : m_ctrlColorBG.setText("배경:나무"); paint.setColor(Color.rgb(110, 0, 0)); break;
                case 5 : m_ctrlColorBG.setText("배경:꽃잎"); paint.setColor(Color.rgb(255, 130, 180)); break;
                case 6 : m_ctrlColorBG.setText("배경:풀잎"); paint.setColor(Color.rgb(0, 150, 0)); break;
                case 7 : m_ctrlColorBG.setText("배경:구름"); paint.setColor(Color.rgb(160, 160, 255)); break;
                case 8 : m_ctrlColorBG.setText("배경:바다"); paint.setColor(Color.rgb(50, 50, 220)); break;
                case 9 : m_ctrlColorBG.setText("배경:포도"); paint.setColor(Color.rgb(60, 0, 70)); break;
                case 10 : m_ctrlColorBG.setText("배경:자두"); paint.setColor(Color.rgb(70, 0, 20)); break;
                case 11 : m_ctrlColorBG.setText("배경:빨강"); paint.setColor(Color.rgb(190, 0, 0)); break;
                case 12 : m_ctrlColorBG.setText("배경:규울"); paint.setColor(Color.rgb(200, 100, 0)); break;
                case 13 : m_ctrlColorBG.setText("배경:레몬"); paint.setColor(Color.rgb(200, 170, 40)); break;
            }
            paint.setAlpha(nAlpha);
            if(bLock) m_ctrlLock.setText("비밀 메모");
            else      m_ctrlLock.setText("일반 메모");

            if(nAlign==0)       { m_ctrlAlign.setText("좌");    m_ctrlAlign.setGravity(Gravity.LEFT); m_ctrlTextPreview.setGravity(Gravity.LEFT); }
            else if(nAlign==1)  { m_ctrlAlign.setText("사이"); m_ctrlAlign.setGravity(Gravity.CENTER); m_ctrlTextPreview.setGravity(Gravity.CENTER); }
            else                { m_ctrlAlign.setText("우");   m_ctrlAlign.setGravity(Gravity.RIGHT); m_ctrlTextPreview.setGravity(Gravity.RIGHT); }

            m_ctrlOK.setText("[ 완료 ]");
            m_ctrlBackup.setText("메모 백업");
            m_ctrlCancel.setText("[ 취소 ]");
        }
        else
        {
            if(nMode == 2)
            {
                if(bLock) m_ctrlLock.setText("비밀 메모");
                else      m_ctrlLock.setText("일반 메모");

                if(nAlign==0)       { m_ctrlAlign.setText("좌");    m_ctrlAlign.setGravity(Gravity.LEFT); m_ctrlTextPreview.setGravity(Gravity.LEFT); }
                else if(nAlign==1)  { m_ctrlAlign.setText("사이"); m_ctrlAlign.setGravity(Gravity.CENTER); m_ctrlTextPreview.setGravity(Gravity.CENTER); }
                else                { m_ctrlAlign.setText("우");   m_ctrlAlign.setGravity(Gravity.RIGHT); m_ctrlTextPreview.setGravity(Gravity.RIGHT); }

                m_ctrlColorBG.setText("배경");
                m_ctrlColorFont.setText("글자");
                m_ctrlOK.setText("[ 완료 ]");
                m_ctrlBackup.setText("메모 백업");
                m_ctrlCopy.setText("전체 복사");
                m_ctrlCancel.setText("[ 취소 ]");
            }
            else if(nMode == 3)
            {
                if(bLock) m_ctrlLock.setText("[ Lock ]");
                else      m_ctrlLock.setText("[UnLock]");

                if(nAlign==0)       { m_ctrlAlign.setText("Left");   m_ctrlAlign.setGravity(Gravity.LEFT); m_ctrlTextPreview.setGravity(Gravity.LEFT); }
                else if(nAlign==1)  { m_ctrlAlign.setText("Center"); m_ctrlAlign.setGravity(Gravity.CENTER); m_ctrlTextPreview.setGravity(Gravity.CENTER); }
                else                { m_ctrlAlign.setText("Right");  m_ctrlAlign.setGravity(Gravity.RIGHT); m_ctrlTextPreview.setGravity(Gravity.RIGHT); }

                m_ctrlText.setHint("Input Memo Here");
            }

            m_ctrlTextPreview.setTextSize(8 + text_a);
            m_ctrlTextPreview.setTextColor(Color.argb(0xFF, text_r, text_g, text_b));
            paint.setColor(Color.argb(bg_a, bg_r, bg_g, bg_b));
        }
        drawRect();
        m_ctrlImagePreview.setImageBitmap(bitmap);

        getSharedPreferences("info", 0).edit().putBoolean("KEY_bPortrait", true).commit();

        seek_Alpha = (SeekBar)findViewById(R.id.ID_seek_alpha);
        // The starting position comes from nAlpha in mode 1 and from bg_a otherwise; it is set
        // before the listener is attached, so no callback runs for it.
        if(nMode == 1)  seek_Alpha.setProgress(nAlpha);
        else            seek_Alpha.setProgress(bg_a);
        seek_Alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Writes both alpha fields whatever the mode, so the bar drives nAlpha in mode 1 and
            // bg_a in the others; setAlpha alone is enough because paint already holds the color.
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser)
            {
                int alpha = seek_Alpha.getProgress();
                bg_a = nAlpha = alpha;

                paint.setAlpha(alpha);
                drawRect();
                m_ctrlImagePreview.setImageBitmap(bitmap);
            }
            public void onStartTrackingTouch(SeekBar sb){}
            public void onStopTrackingTouch(SeekBar sb){}
        });

        LoadAd();
    }

    private AdView adView;
    /**
     * Initializes the Mobile Ads SDK, then requests a banner for the ad_view in the layout;
     * onCreate calls it once, as its last step.
     */
    public void LoadAd()
    {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = (AdView)findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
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
     * Dispatches on the clicked view id. The selection start and text length are read up front for
     * the left and right cursor buttons.
     */
    public void onClick(View v)
    {
        // Swallows the click that follows a long press; see bLong.
        if(bLong)
        {
            bLong = false;
            return;
        }

        int start = m_ctrlText.getSelectionStart();
        int length = m_ctrlText.length();
        switch(v.getId())
        {
            case R.id.ID_button_image:
            {
                // Toggles the main alpha bar; the image button label shows whether the bar is
                // open.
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
            }
            case R.id.ID_button_edit:
            {
                // Opens MainActivity with a fade; a mode chosen there reaches this screen through
                // onResume.
                Intent e = new Intent(this, MainActivity.class);
                startActivity(e);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            // Moves the cursor one character, staying within 0 and the text length.
            case R.id.ID_button_left: if(start > 0) m_ctrlText.setSelection(start-1); break;
            case R.id.ID_button_right: if(start < length) m_ctrlText.setSelection(start+1); break;

            case R.id.ID_button_align:
            {
                // Cycles left, center, right and left again, updating label and preview; the value
                // is saved only by onOK.
                if(nAlign==0)
                {
                    nAlign = 1;
                    if(nMode == 3)  m_ctrlAlign.setText("Center");
                    else            m_ctrlAlign.setText("사이");
                    m_ctrlAlign.setGravity(Gravity.CENTER);
                    m_ctrlTextPreview.setGravity(Gravity.CENTER);
                }
                else if(nAlign==1)
                {
                    nAlign = 2;
                    if(nMode == 3)  m_ctrlAlign.setText("Right");
                    else            m_ctrlAlign.setText("우");
                    m_ctrlAlign.setGravity(Gravity.RIGHT);
                    m_ctrlTextPreview.setGravity(Gravity.RIGHT);
                }
                else
                {
                    nAlign = 0;
                    if(nMode == 3)  m_ctrlAlign.setText("Left");
                    else            m_ctrlAlign.setText("좌");
                    m_ctrlAlign.setGravity(Gravity.LEFT);
                    m_ctrlTextPreview.setGravity(Gravity.LEFT);
                }
                m_ctrlOK.setSelected(true);
                m_ctrlOK.setActivated(true);
                m_ctrlOK.setFocusable(true);
                break;
            }
            case R.id.ID_button_copy:
            {
                // In mode 1 the copy button cycles the size preset; in the other modes it copies
                // the whole memo.
                if(nMode == 1)
                {
                    if(bLong==true) bLong = false;
                    else
                    {
                        nSizeFont++;
                        // Wraps past the last preset: 7 steps to 8 and becomes 0, which the switch
                        // maps to 8 sp.
                        if(nSizeFont > 7) nSizeFont =0;
                    }
                    switch(nSizeFont)
                    {
                        case 0 : m_ctrlCopy.setText("크기:짝다"); m_ctrlTextPreview.setTextSize(8); break;
                        case 1 : m_ctrlCopy.setText("크기:작다"); m_ctrlTextPreview.setTextSize(9); break;
                        case 2 : m_ctrlCopy.setText("크기:중간"); m_ctrlTextPreview.setTextSize(10); break;
                        case 3 : m_ctrlCopy.setText("크기:크다"); m_ctrlTextPreview.setTextSize(14); break;
                        case 4 : m_ctrlCopy.setText("크기:대박"); m_ctrlTextPreview.setTextSize(16); break;
                        case 5 : m_ctrlCopy.setText("크기:대빵"); m_ctrlTextPreview.setTextSize(20); break;
                        case 6 : m_ctrlCopy.setText("크기:댑빵"); m_ctrlTextPreview.setTextSize(26); break;
                        case 7 : m_ctrlCopy.setText("크기:지존"); m_ctrlTextPreview.setTextSize(68); break;
                    }
                }
                else
                {
                    // Uses android.content.ClipboardManager, whose setText places plain text; only
                    // modes 2 and 3 show a toast.
                    String str = m_ctrlText.getText().toString();
                    ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(str);
                    if(nMode == 2)  Toast.makeText(this, "전체 메모가 복사되었습니다.", Toast.LENGTH_SHORT).show();
                    else if(nMode == 3)  Toast.makeText(this, "Memo has been Copied.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.ID_button_lock:
            {
                // Only the flag and the label change; no password is asked for here, and onOK
                // saves the flag.
                if(bLock)
                {
                    bLock = false;
                    if(nMode == 3)  m_ctrlLock.setText("[UnLock]");
                    else            m_ctrlLock.setText("일반 메모");
                }
                else
                {
                    bLock = true;
                    if(nMode == 3)  m_ctrlLock.setText("[ Lock ]");
                    else            m_ctrlLock.setText("비밀 메모");
                }
                break;
            }
            case R.id.ID_button_backup:
            {
                final String str = m_ctrlText.getText().toString();
                try
                {
                    // runOnUiThread runs the Runnable at once when called from the UI thread, as
                    // onClick is.
                    this.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/*");
                            i.putExtra(Intent.EXTRA_TEXT, str);
                            try
                            {
                                startActivity(Intent.createChooser(i, "Share"));
                            }
                            catch (Exception ex) { System.exit(0); }
                        };
                    });
                }
                catch (Exception ex) { System.exit(0); }
                break;
            }
            // Shares a fixed store link through the same chooser pattern as the backup button.
            case R.id.ID_button_review:
            {
                try
                {
                    this.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/*");
                            String str = "https://play.google.com/store/apps/details?id=com.app.xMemo";
                            i.putExtra(Intent.EXTRA_TEXT, str);
                            try
                            {
                                startActivity(Intent.createChooser(i, "Share"));
                            }
                            catch (Exception ex) { System.exit(0); }
                        };
                    });
                }
                catch (Exception ex) { System.exit(0); }
                break;
            }
            // OK saves and finishes; cancel only finishes, keeping the RESULT_CANCELED from
            // onCreate.
            case R.id.ID_button_ok: { onOK();  break; }
            case R.id.ID_button_cancel: { finish(); break; }
            case R.id.ID_button_color_bg:
            {
                // Mode 1 steps the background preset; the other modes open the ARGB dialog.
                if(nMode == 1)
                {
                    // Draws a smaller opaque black rectangle first; the switch below then sets the
                    // chosen color and nAlpha is applied again before drawRect repaints the whole
                    // bitmap.
                    paint.setAlpha(0xFF);
                    paint.setColor(0xFF000000);
                    canvas.drawRoundRect(new RectF(1, 1, 79, 99), 7,7, paint);

                    if(bLong==true) bLong = false;
                    else
                    {
                        nColorBG++;
                        // The wrap-around is checked before and after the skip. For example, with
                        // font 13, background 12 steps to 13, is bumped to 14, then wraps to 0; with
                        // font 0, background 13 wraps to 0 and is bumped to 1.
                        if(nColorBG > 13) nColorBG =0;
                        if(nColorBG == nColorFont) nColorBG++;
                        if(nColorBG > 13) nColorBG =0;
                    }
                    switch(nColorBG)
                    {
                        case 0 : m_ctrlColorBG.setText("배경:투명"); paint.setColor(0xFF000000); break;
                        case 1 : m_ctrlColorBG.setText("배경:먼지"); paint.setColor(0xFF444444); break;
                        case 2 : m_ctrlColorBG.setText("배경:껌정"); paint.setColor(0xFF000000); break;
                        case 3 : m_ctrlColorBG.setText("배경:종이"); paint.setColor(Color.rgb(180, 130, 80)); break;
                        case 4 : m_ctrlColorBG.setText("배경:나무"); paint.setColor(Color.rgb(110, 0, 0)); break;
                        case 5 : m_ctrlColorBG.setText("배경:꽃잎"); paint.setColor(Color.rgb(255, 130, 180)); break;
                        case 6 : m_ctrlColorBG.setText("배경:풀잎"); paint.setColor(Color.rgb(0, 150, 0)); break;
                        case 7 : m_ctrlColorBG.setText("배경:구름"); paint.setColor(Color.rgb(160, 160, 255)); break;
                        case 8 : m_ctrlColorBG.setText("배경:바다"); paint.setColor(Color.rgb(50, 50, 220)); break;
                        case 9 : m_ctrlColorBG.setText("배경:포도"); paint.setColor(Color.rgb(60, 0, 70)); break;
                        case 10 : m_ctrlColorBG.setText("배경:자두"); paint.setColor(Color.rgb(70, 0, 20)); break;
                        case 11 : m_ctrlColorBG.setText("배경:빨강"); paint.setColor(Color.rgb(190, 0, 0)); break;
                        case 12 : m_ctrlColorBG.setText("배경:규울"); paint.setColor(Color.rgb(200, 100, 0)); break;
                        case 13 : m_ctrlColorBG.setText("배경:레몬"); paint.setColor(Color.rgb(200, 170, 40)); break;
                    }
                    // Each preset color is opaque, so the preset alpha has to be applied again
                    // after setColor.
                    paint.setAlpha(nAlpha);
                    drawRect();
                    m_ctrlImagePreview.setImageBitmap(bitmap);
                }
                else change_color_bg();
                break;
            }
            case R.id.ID_button_color_font:
            {
                // Mode 1 steps the font preset; the other modes open the text dialog.
                if(nMode == 1)
                {
                    nColorFont++;
                    // Same rule for the font index, wrapping past 13 before and after the skip.
                    if(nColorFont > 13) nColorFont =0;
                    if(nColorBG == nColorFont) nColorFont++;
                    if(nColorFont > 13) nColorFont =0;
                    switch(nColorFont)
                    {
                        case 0 : m_ctrlColorFont.setText("글색:하양"); m_ctrlTextPreview.setTextColor(0xFFFFFFFF); break;
                        case 1 : m_ctrlColorFont.setText("글색:먼지"); m_ctrlTextPreview.setTextColor(0xFF444444); break;
                        case 2 : m_ctrlColorFont.setText("글색:껌정"); m_ctrlTextPreview.setTextColor(0xFF000000); break;
                        case 3 : m_ctrlColorFont.setText("글색:종이"); m_ctrlTextPreview.setTextColor(Color.rgb(180, 130, 80)); break;
                        case 4 : m_ctrlColorFont.setText("글색:나무"); m_ctrlTextPreview.setTextColor(Color.rgb(110, 0, 0)); break;
                        case 5 : m_ctrlColorFont.setText("글색:꽃잎"); m_ctrlTextPreview.setTextColor(Color.rgb(255, 130, 180)); break;
                        case 6 : m_ctrlColorFont.setText("글색:풀잎"); m_ctrlTextPreview.setTextColor(Color.rgb(0, 150, 0)); break;
                        case 7 : m_ctrlColorFont.setText("글색:구름"); m_ctrlTextPreview.setTextColor(Color.rgb(160, 160, 255)); break;
                        case 8 : m_ctrlColorFont.setText("글색:바다"); m_ctrlTextPreview.setTextColor(Color.rgb(50, 50, 220)); break;
                        case 9 : m_ctrlColorFont.setText("글색:포도"); m_ctrlTextPreview.setTextColor(Color.rgb(60, 0, 70)); break;
                        case 10 : m_ctrlColorFont.setText("글색:자두"); m_ctrlTextPreview.setTextColor(Color.rgb(70, 0, 20)); break;
                        case 11 : m_ctrlColorFont.setText("글색:빨강"); m_ctrlTextPreview.setTextColor(Color.rgb(190, 0, 0)); break;
                        case 12 : m_ctrlColorFont.setText("글색:규울"); m_ctrlTextPreview.setTextColor(Color.rgb(200, 100, 0)); break;
                        case 13 : m_ctrlColorFont.setText("글색:레몬"); m_ctrlTextPreview.setTextColor(Color.rgb(200, 170, 40)); break;
                    }
                }
                else change_color_text();
                break;
            }
            default: break;
        }
    }

    /**
     * Starts the system picker on external images with request code PICK_FROM_ALBUM; the result is
     * delivered to onActivityResult.
     */
    private void doTakeAlbumAction()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
        startActivityForResult(intent, PICK_FROM_ALBUM);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * Reads the MediaStore DATA column of the first row for the given content URI and returns it
     * without its first five characters; managedQuery ties the cursor to this activity's
     * lifecycle.
     */
    public String getRealPath(Uri contentUri)
    {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        result = result.substring(5);

        return result;
    }

    /**
     * Opens a dialog whose four seek bars start at bg_a, bg_r, bg_g and bg_b; each move updates
     * its field and the dialog preview at once. OK and dismissal both store the bars under the
     * bare background keys, which also seed new memos, and repaint the main preview; onOK later
     * writes the per-widget copy.
     */
    public void change_color_bg()
    {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.color_bg, null);

        AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).create();

        // pre is a field because the listeners below read it; the next dialog to open replaces it.
        pre = (TextView)layout.findViewById(R.id.ID_prev_color_text);
        pre.setBackgroundColor(Color.argb(bg_a, bg_r, bg_g, bg_b));
        pre.setTextColor(Color.argb(0xFF, text_r, text_g, text_b));

        seek_A = (SeekBar)layout.findViewById(R.id.ID_a);
        // Progress is set before any listener is attached, so opening the dialog changes no field.
        seek_A.setProgress(bg_a);
        seek_R = (SeekBar)layout.findViewById(R.id.ID_r);
        seek_R.setProgress(bg_r);
        seek_G = (SeekBar)layout.findViewById(R.id.ID_g);
        seek_G.setProgress(bg_g);
        seek_B = (SeekBar)layout.findViewById(R.id.ID_b);
        seek_B.setProgress(bg_b);

        seek_A.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser)
            {
                bg_a = seek_A.getProgress();
                // The preview color is rebuilt from all four fields, so moving one bar keeps the
                // current values of the other three.
                pre.setBackgroundColor(Color.argb(0xFF, 0, 0, 0));
                pre.setBackgroundColor(Color.argb(bg_a, bg_r, bg_g, bg_b));
            }
            public void onStartTrackingTouch(SeekBar sb){}
            public void onStopTrackingTouch(SeekBar sb){}
        });
        seek_R.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser)
            {
                bg_r = seek_R.getProgress();
                pre.setBackgroundColor(Color.argb(0xFF, 0, 0, 0));
                pre.setBackgroundColor(Color.argb(bg_a, bg_r, bg_g, bg_b));
            }
            public void onStartTrackingTouch(SeekBar sb){}
            public void onStopTrackingTouch(SeekBar sb){}
        });
        seek_G.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser)
            {
                bg_g = seek_G.getProgress();
                pre.setBackgroundColor(Color.argb(0xFF, 0, 0, 0));
                pre.setBackgroundColor(Color.argb(bg_a, bg_r, bg_g, bg_b));
            }
            public void onStartTrackingTouch(SeekBar sb){}
            public void onStopTrackingTouch(SeekBar sb){}
        });
        seek_B.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser)
            {
                bg_b = seek_B.getProgress();
                pre.setBackgroundColor(Color.argb(0xFF, 0, 0, 0));
                pre.setBackgroundColor(Color.argb(bg_a, bg_r, bg_g, bg_b));
            }
            public void onStartTrackingTouch(SeekBar sb){}
            public void onStopTrackingTouch(SeekBar sb){}
        });

        dialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                SharedPreferences.Editor e = getSharedPreferences("info", 0).edit();

                bg_a = seek_A.getProgress();
                e.putInt(KEY_colorBG_a, bg_a);
                bg_r = seek_R.getProgress();
                e.putInt(KEY_colorBG_r, bg_r);
                bg_g = seek_G.getProgress();
                e.putInt(KEY_colorBG_g, bg_g);
                bg_b = seek_B.getProgress();
                e.putInt(KEY_colorBG_b, bg_b);

                e.commit();
                paint.setColor(Color.argb(bg_a, bg_r, bg_g, bg_b));

                drawRect();
                m_ctrlImagePreview.setImageBitmap(bitmap);
                // Moving the main alpha bar to bg_a keeps it in step; when the position changes,
                // its listener also copies the value into nAlpha and repaints.
                seek_Alpha.setProgress(bg_a);
            }
        });
        // Dismissing the dialog, for example with Back, stores the chosen color by the same steps
        // as OK.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog)
            {
                SharedPreferences.Editor e = getSharedPreferences("info", 0).edit();

                bg_a = seek_A.getProgress();
                e.putInt(KEY_colorBG_a, bg_a);
                bg_r = seek_R.getProgress();
                e.putInt(KEY_colorBG_r, bg_r);
                bg_g = seek_G.getProgress();
                e.putInt(KEY_colorBG_g, bg_g);
                bg_b = seek_B.getProgress();
                e.putInt(KEY_colorBG_b, bg_b);

                e.commit();
                paint.setColor(Color.argb(bg_a, bg_r, bg_g, bg_b));

                drawRect();
                m_ctrlImagePreview.setImageBitmap(bitmap);
                seek_Alpha.setProgress(bg_a);
            }
        });

        dialog.show();
    }

    TextView pre;
    /**
     * Same dialog pattern for the text: seek_A edits text_a, shown as 8 + text_a sp, and R, G and
     * B set an opaque text color. OK and dismissal both store the four values under the bare text
     * keys and restyle the main preview; only onOK writes them for this widget.
     */
    public void change_color_text()
    {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.color_text, null);

        AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).create();

        pre = (TextView)layout.findViewById(R.id.ID_prev_color_text);
        pre.setBackgroundColor(Color.argb(bg_a, bg_r, bg_g, bg_b));
        pre.setTextColor(Color.argb(0xFF, text_r, text_g, text_b));
        pre.setTextSize(8 + text_a);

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
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser)
            {
                text_a = seek_A.getProgress();
                // For example, progress 6 shows the preview at 14 sp.
                pre.setTextSize(8 + text_a);
            }
            public void onStartTrackingTouch(SeekBar sb){}
            public void onStopTrackingTouch(SeekBar sb){}
        });
        seek_R.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser)
            {
                text_r = seek_R.getProgress();
                pre.setTextColor(Color.rgb(0, 0, 0));
                pre.setTextColor(Color.rgb(text_r, text_g, text_b));
            }
            public void onStartTrackingTouch(SeekBar sb){}
            public void onStopTrackingTouch(SeekBar sb){}
        });
        seek_G.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser)
            {
                text_g = seek_G.getProgress();
                pre.setTextColor(Color.rgb(0, 0, 0));
                pre.setTextColor(Color.rgb(text_r, text_g, text_b));
            }
            public void onStartTrackingTouch(SeekBar sb){}
            public void onStopTrackingTouch(SeekBar sb){}
        });
        seek_B.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser)
            {
                text_b = seek_B.getProgress();
                pre.setTextColor(Color.rgb(0, 0, 0));
                pre.setTextColor(Color.rgb(text_r, text_g, text_b));
            }
            public void onStartTrackingTouch(SeekBar sb){}
            public void onStopTrackingTouch(SeekBar sb){}
        });

        dialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                SharedPreferences.Editor e = getSharedPreferences("info", 0).edit();

                text_a = seek_A.getProgress();
                e.putInt(KEY_colorText_a, text_a);

                text_r = seek_R.getProgress();
                e.putInt(KEY_colorText_r, text_r);

                text_g = seek_G.getProgress();
                e.putInt(KEY_colorText_g, text_g);

                text_b = seek_B.getProgress();
                e.putInt(KEY_colorText_b, text_b);
                e.commit();

                m_ctrlTextPreview.setTextSize(8 + text_a);
                m_ctrlTextPreview.setTextColor(Color.argb(0xFF, text_r, text_g, text_b));
            }
        });
        // Dismissal stores the text style by the same steps as OK, so closing the dialog never
        // discards a change.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog)
            {
                SharedPreferences.Editor e = getSharedPreferences("info", 0).edit();

                text_a = seek_A.getProgress();
                e.putInt(KEY_colorText_a, text_a);

                text_r = seek_R.getProgress();
                e.putInt(KEY_colorText_r, text_r);

                text_g = seek_G.getProgress();
                e.putInt(KEY_colorText_g, text_g);

                text_b = seek_B.getProgress();
                e.putInt(KEY_colorText_b, text_b);
                e.commit();

                m_ctrlTextPreview.setTextSize(8 + text_a);
                m_ctrlTextPreview.setTextColor(Color.argb(0xFF, text_r, text_g, text_b));
            }
        });

        dialog.show();
    }

    /**
     * Handles long presses: each handled id sets bLong so the click that follows is ignored.
     * Whatever the button, the editor text size is applied again and stored at the end, so only
     * the left and right cases change it.
     */
    public boolean onLongClick(View v)
    {
        bLong = true;
        switch(v.getId())
        {
            // A long press on cancel opens MainActivity without saving or finishing.
            case R.id.ID_button_cancel:
            {
                Intent e = new Intent(this, MainActivity.class);
                startActivity(e);
            }
            break;
            // A long press on the font color button copies the whole memo in every mode; toasts
            // appear only in modes 2 and 3.
            case R.id.ID_button_color_font:
            {
                String str = m_ctrlText.getText().toString();
                ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(str);
                if(nMode == 2) Toast.makeText(this, "전체 메모가 복사되었습니다.", Toast.LENGTH_SHORT).show();
                else if(nMode == 3) Toast.makeText(this, "Memo has been Copied.", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.ID_button_copy:
            {
                int bSize = getSharedPreferences("info", 0).getInt("KEY_buttonSize",13);
                // Toggles between 13 and 14; any other stored value becomes 14.
                bSize = bSize==14?13:14;
                getSharedPreferences("info", 0).edit().putInt("KEY_buttonSize",bSize).commit();

                if(nMode == 1)
                {
                    m_ctrlColorBG.setTextSize(bSize);
                    m_ctrlColorFont.setTextSize(bSize);
                }
                m_ctrlBackup.setTextSize(bSize);
                m_ctrlLock.setTextSize(bSize);
                m_ctrlCopy.setTextSize(bSize);
                if(nMode == 3)  Toast.makeText(this, "Menu Button Size changed.", Toast.LENGTH_SHORT).show();
                else            Toast.makeText(this, "메뉴 버튼의 크기가 조절됩니다.", Toast.LENGTH_SHORT).show();
            }
            break;
            case R.id.ID_button_left:
            {
                // Shrinks the editor text by 2 sp per press and never below 10: 15 goes to 13,
                // then 11, then 10.
                nSizeEdit = nSizeEdit - 2;
                if(nSizeEdit < 10) nSizeEdit = 10;
            }
            break;

            case R.id.ID_button_right:
            {
                // Grows by 2 sp per press up to 30: 27 goes to 29, then 30.
                nSizeEdit = nSizeEdit + 2;
                if(nSizeEdit > 30) nSizeEdit = 30;
            }
            break;

            case R.id.ID_button_lock:
            {
                // A long press on the lock button starts the password change: the old password
                // first, then newPassword.
                changePassword();
            }
            break;

            // Other ids, such as the background button, leave bLong false so their click still
            // runs.
            default: bLong = false;
        }

        m_ctrlText.setTextSize(nSizeEdit);
        getSharedPreferences("info", 0).edit().putInt(KEY_sizeEdit, nSizeEdit).commit();
        // Returning false leaves the long press unconsumed, so the platform also delivers a click
        // on release, which bLong then swallows.
        return false;
    }

    /**
     * Asks for a new shared password without checking the old one and stores it under
     * KEY_lockString; OK changes only the lock label, not bLock, while cancel shows a toast and
     * clears bLock.
     */
    public void savePassword()// 비밀번호 세팅
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View passwordView = inflater.inflate(R.layout.password, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.icon);
        if(nMode == 3)  builder.setTitle("New Password");
        else            builder.setTitle("비밀번호 생성");
        builder.setView(passwordView);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface di, int arg1)
            {
                EditText password = (EditText)passwordView.findViewById(R.id.ID_edit_password);
                InputMethodManager imm = (InputMethodManager)EditorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); // 인풋매니저 선언
                imm.hideSoftInputFromWindow(password.getWindowToken(), 0 ); // 키보드 숨기기

                String str = password.getText().toString();
                // One string for every locked memo, so a new value here changes the password of
                // all of them.
                getSharedPreferences("info", 0).edit().putString(KEY_lockString, str).commit();

                if(nMode == 3)   m_ctrlLock.setText("[ Lock ]");
                else            m_ctrlLock.setText("비밀 메모");
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface di, int arg1)
            {
                EditText password = (EditText)passwordView.findViewById(R.id.ID_edit_password);
                InputMethodManager imm = (InputMethodManager)EditorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); // 인풋매니저 선언
                imm.hideSoftInputFromWindow(password.getWindowToken(), 0 ); // 키보드 숨기기

                if(nMode == 3)  Toast.makeText(EditorActivity.this, String.format("Password Create Canceled"), Toast.LENGTH_SHORT).show();
                else            Toast.makeText(EditorActivity.this, String.format("비밀번호 생성 취소"), Toast.LENGTH_SHORT).show();
                bLock = false;
                di.cancel();
            }
        });
        builder.show();

        EditText password = (EditText)passwordView.findViewById(R.id.ID_edit_password);
        InputMethodManager imm = (InputMethodManager)EditorActivity.this.getSystemService(EditorActivity.INPUT_METHOD_SERVICE); // 인풋매니저 선언
        imm.showSoftInput(password, InputMethodManager.SHOW_IMPLICIT); // 키보드 자동 보이기
    }

    /**
     * First step of a password change: if the entry equals the stored shared password, newPassword
     * opens the second dialog; otherwise a toast explains and the dialog closes. This step writes
     * nothing.
     */
    public void changePassword()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View passwordView = inflater.inflate(R.layout.password, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.icon);
        if(nMode == 3)   builder.setTitle("Change Password\nPrev Password");
        else            builder.setTitle("비밀번호 변경\n기존 비밀번호");
        builder.setView(passwordView);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface di, int arg1)
            {
                EditText password = (EditText)passwordView.findViewById(R.id.ID_edit_password);
                InputMethodManager imm = (InputMethodManager)EditorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); // 인풋매니저 선언
                imm.hideSoftInputFromWindow(password.getWindowToken(), 0); // 키보드 숨기기

                String prev = password.getText().toString();
                // The default passed here is the same as in onCreate's unlock check, so both
                // accept the same value before any password is stored.
                String lock = getSharedPreferences("info", 0).getString(KEY_lockString, "0000");

                if(prev.compareTo(lock) == 0)
                {
                    if(nMode == 3)  Toast.makeText(EditorActivity.this, String.format("New Password Input."), Toast.LENGTH_SHORT).show();
                    else            Toast.makeText(EditorActivity.this, String.format("새 비밀번호를 입력해주세요."), Toast.LENGTH_SHORT).show();
                    newPassword();
                }
                else
                {
                    if(nMode == 3)  Toast.makeText(EditorActivity.this, String.format("Password Not Matched."), Toast.LENGTH_SHORT).show();
                    else            Toast.makeText(EditorActivity.this, String.format("비밀번호가 일치하지 않습니다."), Toast.LENGTH_SHORT).show();
                    di.cancel();
                }
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                EditText password = (EditText)passwordView.findViewById(R.id.ID_edit_password);
                InputMethodManager imm = (InputMethodManager)EditorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); // 인풋매니저 선언
                imm.hideSoftInputFromWindow(password.getWindowToken(), 0 ); // 키보드 숨기기

                if(nMode == 3)  Toast.makeText(EditorActivity.this, String.format("Password Change Canceled."), Toast.LENGTH_SHORT).show();
                else            Toast.makeText(EditorActivity.this, String.format("비밀번호 변경이 취소되었습니다."), Toast.LENGTH_SHORT).show();
                dialog.cancel();
            }
        });
        builder.show();

        EditText password = (EditText)passwordView.findViewById(R.id.ID_edit_password);
        InputMethodManager imm = (InputMethodManager)EditorActivity.this.getSystemService(EditorActivity.INPUT_METHOD_SERVICE); // 인풋매니저 선언
        imm.showSoftInput(password, InputMethodManager.SHOW_IMPLICIT); // 키보드 자동 보이기
    }

    /**
     * Stores whatever is entered as the shared password for every locked memo, without a second
     * entry to confirm it; cancel leaves the stored value unchanged.
     */
    public void newPassword()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View passwordView = inflater.inflate(R.layout.password, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.icon);
        if(nMode == 3)  builder.setTitle("Password Change\nNew Password");
        else            builder.setTitle("비밀번호 변경\n새 비밀번호");
        builder.setView(passwordView);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface di, int arg1)
            {
                EditText password = (EditText)passwordView.findViewById(R.id.ID_edit_password);
                InputMethodManager imm = (InputMethodManager)EditorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); // 인풋매니저 선언
                imm.hideSoftInputFromWindow(password.getWindowToken(), 0 ); // 키보드 숨기기

                String strNew = password.getText().toString();
                SharedPreferences.Editor e = getSharedPreferences("info", 0).edit();
                e.putString(KEY_lockString, strNew);
                e.commit();
                if(nMode == 3)  Toast.makeText(EditorActivity.this, String.format("Password Saved."), Toast.LENGTH_SHORT).show();
                else            Toast.makeText(EditorActivity.this, String.format("비밀번호가 저장되었습니다."), Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                EditText password = (EditText)passwordView.findViewById(R.id.ID_edit_password);
                InputMethodManager imm = (InputMethodManager)EditorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); // 인풋매니저 선언
                imm.hideSoftInputFromWindow(password.getWindowToken(), 0 ); // 키보드 숨기기

                if(nMode == 3)  Toast.makeText(EditorActivity.this, String.format("Password Change Canceled."), Toast.LENGTH_SHORT).show();
                else            Toast.makeText(EditorActivity.this, String.format("비밀번호 변경이 취소되었습니다."), Toast.LENGTH_SHORT).show();
                dialog.cancel();
            }
        });
        builder.show();

        EditText password = (EditText)passwordView.findViewById(R.id.ID_edit_password);
        InputMethodManager imm = (InputMethodManager)EditorActivity.this.getSystemService(EditorActivity.INPUT_METHOD_SERVICE); // 인풋매니저 선언
        imm.showSoftInput(password, InputMethodManager.SHOW_IMPLICIT); // 키보드 자동 보이기
    }

    /**
     * Back saves like the OK button instead of discarding; only the cancel button leaves without
     * saving.
     */
    public void onBackPressed()
    {
        onOK();
    }

    /**
     * Saves the memo and its style, updates the widget and finishes. The first save of a widget
     * adds it to the count registry, and each save writes every style value twice: under keys with
     * wid appended and under bare keys that become the defaults for the next empty memo.
     */
    public void onOK()
    {
        // KEY_size + wid is missing until the write below stores 11, so this block runs once per
        // widget, or again after deletePref has removed that key.
        if(getSharedPreferences("info", 0).getInt(KEY_size + wid, -1) == -1)
        {
            int count = getSharedPreferences("info", 0).getInt(KEY_COUNT, 0);
            getSharedPreferences("info", 0).edit().putInt(KEY_COUNT, count+1).commit();
            // The entry key is KEY_COUNT, then the old count, then the digit 1: with count 2 the
            // widget id goes under DefaultKeyString_wid_count21 and the count becomes 3.
            getSharedPreferences("info", 0).edit().putInt(KEY_COUNT + count + "1", wid).commit();
        }

        String str = m_ctrlText.getText().toString();
        SharedPreferences.Editor e = getSharedPreferences("info", 0).edit();
        e.putString(KEY + wid, str);
        e.putInt(KEY_size + wid, 11);
        e.putBoolean(KEY_lock + wid, bLock);
        e.putInt(KEY_align + wid, nAlign);

        e.putInt(KEY_colorBG_a + wid, bg_a);
        e.putInt(KEY_colorBG_r + wid, bg_r);
        e.putInt(KEY_colorBG_g + wid, bg_g);
        e.putInt(KEY_colorBG_b + wid, bg_b);
        e.putInt(KEY_colorText_a + wid, text_a);
        e.putInt(KEY_colorText_r + wid, text_r);
        e.putInt(KEY_colorText_g + wid, text_g);
        e.putInt(KEY_colorText_b + wid, text_b);

        e.putInt(KEY_colorBG_a, bg_a);
        e.putInt(KEY_colorBG_r, bg_r);
        e.putInt(KEY_colorBG_g, bg_g);
        e.putInt(KEY_colorBG_b, bg_b);
        e.putInt(KEY_colorText_a, text_a);
        e.putInt(KEY_colorText_r, text_r);
        e.putInt(KEY_colorText_g, text_g);
        e.putInt(KEY_colorText_b, text_b);

        e.putInt(KEY_sizeFont + wid, nSizeFont);
        e.putInt(KEY_colorBG + wid, nColorBG);
        e.putInt(KEY_colorFont + wid, nColorFont);
        e.putInt(KEY_alpha + wid, nAlpha);

        e.putInt(KEY_sizeFont, nSizeFont);
        e.putInt(KEY_colorBG, nColorBG);
        e.putInt(KEY_colorFont, nColorFont);
        e.putInt(KEY_alpha, nAlpha);

        // A single synchronous commit for all values, done before the widget is redrawn.
        e.commit();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Called after the commit, so the values stored above are already in the preferences when
        // the widget is drawn.
        WidgetReceiver.drawWidget(this, appWidgetManager, wid);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);

        // Replaces the RESULT_CANCELED set in onCreate and passes the widget id back, as the
        // widget host expects.
        setResult(RESULT_OK, resultValue);
        // Passes the widget id and the text to MainActivity.saveMemoToTxt before finishing.
        MainActivity.saveMemoToTxt(wid, str);
        finish();
    }

    /**
     * Removes one widget's text, lock, alignment and style keys. The bare default keys, the shared
     * password and the count registry entries stay; with KEY_size + wid gone, a later onOK for the
     * same id registers it again.
     */
    public static void deletePref(Context context, int wid)
    {
        SharedPreferences.Editor e = context.getSharedPreferences("info", 0).edit();

        e.remove(KEY + wid);
        e.remove(KEY_size + wid);
        e.remove(KEY_lock + wid);
        e.remove(KEY_align + wid);
        e.remove(KEY_colorBG_a + wid);
        e.remove(KEY_colorBG_r + wid);
        e.remove(KEY_colorBG_g + wid);
        e.remove(KEY_colorBG_b + wid);
        e.remove(KEY_colorText_a + wid);
        e.remove(KEY_colorText_r + wid);
        e.remove(KEY_colorText_g + wid);
        e.remove(KEY_colorText_b + wid);
        e.remove(KEY_sizeFont + wid);
        e.remove(KEY_colorFont + wid);
        e.remove(KEY_colorBG + wid);
        e.remove(KEY_alpha + wid);

        e.commit();
    }

    public void onDestroy() { super.onDestroy(); }
}
