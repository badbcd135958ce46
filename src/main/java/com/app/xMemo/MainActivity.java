/*
 * Shows a help screen whose text depends on one of three modes, which the user picks by tapping a
 * toggle or the label beside it. onCreate stores the display size, loads the saved mode (or
 * derives a default from the app_mode string resource), then checks the matching toggle and fills
 * ten text views with that mode's headings and string resources. onClick repeats the same fill for
 * the chosen mode and saves it under KEY_MODE in the "info" preferences, so the next onCreate
 * reopens in that mode. saveMemoToTxt is a static helper that writes text to numbered files on
 * external storage and touches no activity state.
 */
package com.app.xMemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The activity is the click listener for all six selector views: three toggles and their three
 * labels.
 */
public class MainActivity extends Activity  implements View.OnClickListener {
    int nCount = 0;
    ToggleButton toggle1 = null;
    ToggleButton toggle2 = null;
    ToggleButton toggle3 = null;
    TextView text1 = null;
    TextView text2 = null;
    TextView text3 = null;
    /**
     * After onCreate this is always 1, 2 or 3, and it picks the title, heading labels and body
     * resources that are shown.
     */
    int nMode = 0;
    /**
     * Key in the "info" preferences that holds nMode; onCreate reads it and onClick writes it
     * after every click.
     */
    private static final String KEY_MODE = "DefaultKeyString_mode";

    /**
     * Each numbered pair is one help row: the view ending in 0 takes a short heading literal and
     * the one ending in 1 takes the body from a string resource.
     */
    TextView m_ctrlText10 ;
    TextView m_ctrlText11 ;

    TextView m_ctrlText20 ;
    TextView m_ctrlText21 ;

    TextView m_ctrlText30 ;
    TextView m_ctrlText31 ;

    TextView m_ctrlText40 ;
    TextView m_ctrlText41 ;

    TextView m_ctrlText50 ;
    TextView m_ctrlText51 ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int width;
        int height;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        // The display size goes into the same "info" preferences as the mode, with two separate
        // synchronous commits.
        width = getWindowManager().getDefaultDisplay().getWidth();
        height = getWindowManager().getDefaultDisplay().getHeight();
        SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("width", width);
        edit.commit();
        edit = pref.edit();
        edit.putInt("height", height);
        edit.commit();

        // Every toggle starts unchecked and every label gray, so the mode switch below only has to
        // mark the active one.
        toggle1 = findViewById(R.id.toggle1);
        toggle1.setOnClickListener(this);
        toggle1.setChecked(false);

        toggle2 = findViewById(R.id.toggle2);
        toggle2.setOnClickListener(this);
        toggle2.setChecked(false);

        toggle3 = findViewById(R.id.toggle3);
        toggle3.setOnClickListener(this);
        toggle3.setChecked(false);

        text1 = findViewById(R.id.text1);
        text1.setOnClickListener(this);
        text1.setTextColor(Color.GRAY);

        text2 = findViewById(R.id.text2);
        text2.setOnClickListener(this);
        text2.setTextColor(Color.GRAY);

        text3 = findViewById(R.id.text3);
        text3.setOnClickListener(this);
        text3.setTextColor(Color.GRAY);

        m_ctrlText10 = (TextView)findViewById(R.id.ID_text_10);
        m_ctrlText11 = (TextView)findViewById(R.id.ID_text_11);

        m_ctrlText20 = (TextView)findViewById(R.id.ID_text_20);
        m_ctrlText21 = (TextView)findViewById(R.id.ID_text_21);

        m_ctrlText30 = (TextView)findViewById(R.id.ID_text_30);
        m_ctrlText31 = (TextView)findViewById(R.id.ID_text_31);

        m_ctrlText40 = (TextView)findViewById(R.id.ID_text_40);
        m_ctrlText41 = (TextView)findViewById(R.id.ID_text_41);

        m_ctrlText50 = (TextView)findViewById(R.id.ID_text_50);
        m_ctrlText51 = (TextView)findViewById(R.id.ID_text_51);

        // The default of -1 means no mode is stored yet. Example on first launch: -1 fails the
        // check; if app_mode equals the Korean literal the mode becomes 1, otherwise 3, and the
        // result is saved so later launches skip this step. Mode 2 is never picked as a default,
        // only by a click.
        nMode = getSharedPreferences("info", 0).getInt(KEY_MODE, -1);
        if (nMode != 1 && nMode != 2 && nMode != 3) {
            String temp = getResources().getString(R.string.app_mode);
            if (temp.compareTo("한글모드") == 0) {
                nMode = 1;
            }
            else {
                nMode = 3;
            }
            getSharedPreferences("info", 0).edit().putInt(KEY_MODE, nMode).commit();
        }
        if (nMode != 1 && nMode != 2 && nMode != 3) {
            nMode = 3;
        }

        // Each case sets the same texts as the matching onClick branch, minus the toast and the
        // unchecking of the other toggles, so any text change must be made in both places.
        switch (nMode){
            case 1: {
                toggle1.setChecked(true);
                text1.setTextColor(Color.GREEN);
                setTitle("메모 종결자 - 클래식");

                m_ctrlText10.setText("모드 : 클래식 한글");
                m_ctrlText20.setText("설치");
                m_ctrlText30.setText("삭제");
                m_ctrlText40.setText("위젯 등록 방법");
                m_ctrlText50.setText("기능");

                m_ctrlText11.setText(R.string.str0);
                m_ctrlText21.setText(R.string.str1);
                m_ctrlText31.setText(R.string.str2);
                m_ctrlText41.setText(R.string.str3);
                m_ctrlText51.setText(R.string.str4);
            }
            break;
            // Mode 2 differs from mode 1 only in the title, the first heading and the first body
            // resource (str00 instead of str0).
            case 2: {
                toggle2.setChecked(true);
                text2.setTextColor(Color.GREEN);
                setTitle("메모 종결자 - 한글");

                m_ctrlText10.setText("모드 : 한글");
                m_ctrlText20.setText("설치");
                m_ctrlText30.setText("삭제");
                m_ctrlText40.setText("위젯 등록 방법");
                m_ctrlText50.setText("기능");

                m_ctrlText11.setText(R.string.str00);
                m_ctrlText21.setText(R.string.str1);
                m_ctrlText31.setText(R.string.str2);
                m_ctrlText41.setText(R.string.str3);
                m_ctrlText51.setText(R.string.str4);
            }
            break;
            // English mode uses its own resources, str000 and str11 through str44.
            case 3: {
                toggle3.setChecked(true);
                text3.setTextColor(Color.GREEN);
                setTitle("Memo. Global");

                m_ctrlText10.setText("Mode : Global English");
                m_ctrlText20.setText("install");
                m_ctrlText30.setText("Uninstall");
                m_ctrlText40.setText("Widget Regist");
                m_ctrlText50.setText("Feature");

                m_ctrlText11.setText(R.string.str000);
                m_ctrlText21.setText(R.string.str11);
                m_ctrlText31.setText(R.string.str22);
                m_ctrlText41.setText(R.string.str33);
                m_ctrlText51.setText(R.string.str44);
            }
            break;
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // A ToggleButton flips its own checked state before this listener runs. Setting all three
        // toggles explicitly undoes that, so tapping the already checked toggle leaves it checked
        // and exactly one stays on.
        if (view.getId() == R.id.toggle1 || view.getId() == R.id.text1) {
            nMode = 1;
            toggle1.setChecked(true);
            toggle2.setChecked(false);
            toggle3.setChecked(false);
            setTitle("메모 종결자 - 클래식");
            text1.setTextColor(Color.GREEN);
            text2.setTextColor(Color.GRAY);
            text3.setTextColor(Color.GRAY);
            Toast.makeText(this, "클래식 한글 모드로 변경되었습니다.", Toast.LENGTH_SHORT).show();

            m_ctrlText10.setText("모드 : 클래식 한글");
            m_ctrlText20.setText("설치");
            m_ctrlText30.setText("삭제");
            m_ctrlText40.setText("위젯 등록 방법");
            m_ctrlText50.setText("기능");

            m_ctrlText11.setText(R.string.str0);
            m_ctrlText21.setText(R.string.str1);
            m_ctrlText31.setText(R.string.str2);
            m_ctrlText41.setText(R.string.str3);
            m_ctrlText51.setText(R.string.str4);
        }
        else if(view.getId() == R.id.toggle2 || view.getId() == R.id.text2) {
            nMode = 2;
            toggle1.setChecked(false);
            toggle2.setChecked(true);
            toggle3.setChecked(false);
            setTitle("메모 종결자 - 한글");
            text1.setTextColor(Color.GRAY);
            text2.setTextColor(Color.GREEN);
            text3.setTextColor(Color.GRAY);
            Toast.makeText(this, "글로벌 한글 모드로 변경되었습니다.", Toast.LENGTH_SHORT).show();
            m_ctrlText10.setText("모드 : 한글");
            m_ctrlText20.setText("설치");
            m_ctrlText30.setText("삭제");
            m_ctrlText40.setText("위젯 등록 방법");
            m_ctrlText50.setText("기능");

            m_ctrlText11.setText(R.string.str00);
            m_ctrlText21.setText(R.string.str1);
            m_ctrlText31.setText(R.string.str2);
            m_ctrlText41.setText(R.string.str3);
            m_ctrlText51.setText(R.string.str4);
        }
        else if(view.getId() == R.id.toggle3 || view.getId() == R.id.text3) {
            nMode = 3;
            toggle1.setChecked(false);
            toggle2.setChecked(false);
            toggle3.setChecked(true);
            setTitle("Memo. Global");
            text1.setTextColor(Color.GRAY);
            text2.setTextColor(Color.GRAY);
            text3.setTextColor(Color.GREEN);
            Toast.makeText(this, "Global English Mode.", Toast.LENGTH_SHORT).show();
            m_ctrlText10.setText("Mode : Global English");
            m_ctrlText20.setText("install");
            m_ctrlText30.setText("Uninstall");
            m_ctrlText40.setText("Widget Regist");
            m_ctrlText50.setText("Feature");

            m_ctrlText11.setText(R.string.str000);
            m_ctrlText21.setText(R.string.str11);
            m_ctrlText31.setText(R.string.str22);
            m_ctrlText41.setText(R.string.str33);
            m_ctrlText51.setText(R.string.str44);
        }

        // This runs for any click. If the view matched no branch, nMode is unchanged and the same
        // value is written again.
        getSharedPreferences("info", 0).edit().putInt(KEY_MODE, nMode).commit();
    }


    /**
     * Writes s to memo_widget/memo_NNNNNN.txt under the external storage root and replaces any
     * earlier content for the same nr. Failures are only logged, so the caller cannot tell whether
     * the write succeeded.
     */
    public static void saveMemoToTxt(int nr, String s)
    {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File textfile = new File(root, "memo_widget");     // 파일이 들어갈 디렉토리 이름, memo_widget
        // If the directory already exists, mkdir just returns false. If it cannot be created,
        // opening the file below throws FileNotFoundException, which is caught.
        textfile.mkdir();

        File txtfile;
        FileOutputStream fos;
        String filename = "";

        try
        {
            //저장할 파일 이름
            filename = String.format("memo_%06d.txt", nr);
            // %06d pads nr to six digits, so 42 gives memo_000042.txt. Larger numbers keep all
            // their digits, and -42 gives memo_-00042.txt.
            txtfile = new File(textfile, filename);

            // Opening without append mode truncates an existing file before the write.
            fos = new FileOutputStream(txtfile);
            // getBytes() encodes with the platform default charset. The file is closed even when
            // the write fails.
            try { fos.write(s.getBytes()); }
            finally { fos.close(); }

            Log.i("■■■■", "■■■■■" + nr + "■■■■■ ok");
        }
        catch (FileNotFoundException e)
        {
            // This catch must come before the IOException one because FileNotFoundException is its
            // subclass. It covers a directory or file that cannot be opened.
            Log.i("■■■■", "■■■■■" + nr + "■■■■■ error - filenotfound");
            e.printStackTrace();
        }
        catch (IOException e)
        {
            Log.i("■■■■", "■■■■■" + nr + "■■■■■ error - io exception");
            e.printStackTrace();
        }

    }

}
