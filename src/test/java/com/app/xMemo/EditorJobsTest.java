/*
 * Robolectric tests that drive the widget editor activity the way the home screen does and check
 * both the editor's views and what ends up in the shared "info" preferences and on the rendered
 * widget. Each test creates a widget id through the shadow widget host, writes the display mode to
 * preferences, and only then builds the editor, because the mode has to be in place before the
 * activity starts. Clicks and long presses go through the real views, and dialogs are answered by
 * idling the main looper afterwards. Results are read back through preference keys built as the
 * fixed prefix plus a widget id, or the bare prefix for values shared by every widget.
 */
package com.app.xMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The 1x1 editor's jobs, each started as the home screen starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorJobsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreferences info = context.getSharedPreferences("info", 0);
    /**
     * The shadow widget host creates widget ids bound to a layout and keeps the view rendered from
     * each widget's latest update, so a test can read what the widget shows.
     */
    final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(context));
    /**
     * Text sizes come back in pixels, so expected sizes in sp are multiplied by this value; that
     * matches only while the font scale stays at its default of 1.
     */
    final float density = context.getResources().getDisplayMetrics().density;

    int newWidget() {
        return host.createWidget(WidgetReceiver.class, R.layout.widget_layout);
    }

    ActivityController<EditorActivity> controller(int widgetId) {
        // setup() takes the activity through create, start and resume, so the returned editor is
        // already showing and has read its preferences.
        return Robolectric.buildActivity(EditorActivity.class, WidgetSizesTest.configure(widgetId)).setup();
    }

    EditorActivity open(int mode, int widgetId) {
        // commit() writes synchronously, so the mode is already stored when the activity reads it
        // during setup.
        info.edit().putInt("DefaultKeyString_mode", mode).commit();
        return controller(widgetId).get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** A long press as the phone delivers it: the long click, then the click on release. */
    static void longPress(Activity a, int id) {
        a.findViewById(id).performLongClick();
        a.findViewById(id).performClick();
    }

    static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.ID_edit_text)).setText(text);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answer(String password) {
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.ID_edit_password)).setText(password);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog button, such as toasts,
        // flipper changes and preference writes, before the caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    TextView widgetText(int widgetId, int textId) {
        // The host's view holds the widget's most recent RemoteViews, so this reads the text
        // exactly as the last update left it.
        return host.getViewFor(widgetId).findViewById(textId);
    }

    String clipboard() {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void modeOneStylingFollowsInPreviewAndIsSavedAsDefaults() {
        int id = newWidget();
        EditorActivity e = open(1, id);
        type(e, "styled");
        click(e, R.id.ID_button_color_bg);
        assertEquals("배경:자두", label(e, R.id.ID_button_color_bg));
        click(e, R.id.ID_button_color_font);
        assertEquals("글색:먼지", label(e, R.id.ID_button_color_font));
        TextView preview = e.findViewById(R.id.ID_text_Preview_11);
        // 0xFF444444 is Color.DKGRAY, the same colour the receiver uses for font index 1, so the
        // preview and the widget are expected to agree.
        assertEquals(0xFF444444, preview.getCurrentTextColor());
        click(e, R.id.ID_button_copy);
        assertEquals("크기:댑빵", label(e, R.id.ID_button_copy));
        // 26 sp is the receiver's size index 6, so the size button is expected to have moved the
        // preview to that index.
        assertEquals(26 * density, preview.getTextSize(), 0.01);

        SeekBar alpha = e.findViewById(R.id.ID_seek_alpha);
        click(e, R.id.ID_button_image);
        assertEquals(View.VISIBLE, alpha.getVisibility());
        assertEquals("◀", label(e, R.id.ID_button_image));
        // Moving the seek bar is expected to redraw the preview bitmap at once, without needing
        // OK.
        alpha.setProgress(128);
        int pixel = EditorActivity.bitmap.getPixel(40, 50);
        // 70 and 20 are the red and blue of background index 10 in the receiver's palette; at
        // alpha 128 the expected values are 70*128/255 = 35 and 20*128/255 = 10, with a tolerance
        // of 1 for rounding.
        assertEquals(70 * 128 / 255, Color.red(pixel), 1);
        assertEquals(20 * 128 / 255, Color.blue(pixel), 1);
        click(e, R.id.ID_button_image);
        assertEquals(View.GONE, alpha.getVisibility());
        assertEquals("+", label(e, R.id.ID_button_image));

        click(e, R.id.ID_button_align);
        assertEquals("우", label(e, R.id.ID_button_align));
        assertEquals(Gravity.RIGHT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(e, R.id.ID_button_align);
        assertEquals("좌", label(e, R.id.ID_button_align));
        // OK is expected to save each setting twice, under the widget id and under the bare key,
        // and to redraw the widget.
        click(e, R.id.ID_button_ok);

        assertEquals(10, info.getInt("DefaultKeyString_colorBG" + id, -1));
        // The key without an id is the default that the next widget's editor starts from, as
        // checked at the end of this test.
        assertEquals(10, info.getInt("DefaultKeyString_colorBG", -1));
        assertEquals(128, info.getInt("DefaultKeyString_alpha" + id, -1));
        TextView shown = widgetText(id, R.id.ID_text_left);
        assertEquals("styled", shown.getText().toString());
        assertEquals(Color.DKGRAY, shown.getCurrentTextColor());
        assertEquals(26 * density, shown.getTextSize(), 0.01);

        // A new widget with no settings of its own should open with the styling saved just above.
        EditorActivity next = open(1, newWidget());
        assertEquals("배경:자두", label(next, R.id.ID_button_color_bg));
        assertEquals("글색:먼지", label(next, R.id.ID_button_color_font));
        assertEquals("크기:댑빵", label(next, R.id.ID_button_copy));
        assertEquals(128, ((SeekBar) next.findViewById(R.id.ID_seek_alpha)).getProgress());
    }

    @Test
    public void presetCyclesWrapAndSkipTheOtherColour() {
        // As the test's name states, a preset cycle skips the index the other colour holds: from
        // background 12 the next index, 13, is the font's, so the cycle wraps to 0; size 7, the
        // last size index, wraps to 0 as well.
        info.edit().putInt("DefaultKeyString_colorBG", 12).putInt("DefaultKeyString_colorFont", 13)
                .putInt("DefaultKeyString_sizeFont", 7).commit();
        EditorActivity e = open(1, newWidget());
        click(e, R.id.ID_button_color_bg);
        assertEquals("배경:투명", label(e, R.id.ID_button_color_bg));
        click(e, R.id.ID_button_copy);
        assertEquals("크기:짝다", label(e, R.id.ID_button_copy));

        // Here the font moves from 4 to 6, skipping 5 because the background holds it, and then
        // the background moves from 5 to 7, skipping 6, which the font now holds.
        info.edit().putInt("DefaultKeyString_colorBG", 5).putInt("DefaultKeyString_colorFont", 4).commit();
        EditorActivity f = open(1, newWidget());
        click(f, R.id.ID_button_color_font);
        assertEquals("글색:풀잎", label(f, R.id.ID_button_color_font));
        click(f, R.id.ID_button_color_bg);
        assertEquals("배경:구름", label(f, R.id.ID_button_color_bg));
    }

    @Test
    public void argbDialogsKeepTheirValuesOnOkAndOnCancelAndCopyAllCopies() {
        int id = newWidget();
        EditorActivity e = open(2, id);
        type(e, "argb memo");
        click(e, R.id.ID_button_color_bg);
        AlertDialog bg = dialog();
        ((SeekBar) bg.findViewById(R.id.ID_r)).setProgress(10);
        TextView sample = bg.findViewById(R.id.ID_prev_color_text);
        // The sample starts from the background defaults a=200, r=150, g=0, b=150, and only red is
        // changed to 10.
        assertEquals(Color.argb(200, 10, 0, 150), ((android.graphics.drawable.ColorDrawable) sample.getBackground()).getColor());
        bg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog is expected to store the value under the bare key right away,
        // before OK saves it under the widget id.
        assertEquals(10, info.getInt("DefaultKeyString_colorBG_r", -1));

        click(e, R.id.ID_button_color_font);
        AlertDialog text = dialog();
        ((SeekBar) text.findViewById(R.id.ID_a)).setProgress(4);
        ((SeekBar) text.findViewById(R.id.ID_g)).setProgress(0);
        // Cancelling this dialog is expected to keep the changed values too, as the test's name
        // states.
        text.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, info.getInt("DefaultKeyString_colorText_a", -1));
        TextView preview = e.findViewById(R.id.ID_text_Preview_11);
        // In this mode the text a value is a size offset, so the stored 4 gives 8 + 4 = 12 sp.
        assertEquals(12 * density, preview.getTextSize(), 0.01);
        // Red and blue keep their default of 255, green was set to 0, and alpha is always 255,
        // which gives magenta.
        assertEquals(Color.rgb(255, 0, 255), preview.getCurrentTextColor());

        click(e, R.id.ID_button_copy);
        assertEquals("argb memo", clipboard());
        assertEquals("전체 메모가 복사되었습니다.", ShadowToast.getTextOfLatestToast());

        click(e, R.id.ID_button_ok);
        assertEquals(10, info.getInt("DefaultKeyString_colorBG_r" + id, -1));
        // No alignment has been chosen, so the default, center, is expected to hold the text.
        TextView shown = widgetText(id, R.id.ID_text_center);
        assertEquals(Color.rgb(255, 0, 255), shown.getCurrentTextColor());
        assertEquals(12 * density, shown.getTextSize(), 0.01);
    }

    @Test
    public void modeThreeShowsEnglishLabels() {
        EditorActivity e = open(3, newWidget());
        assertEquals("[ Back ]", label(e, R.id.ID_button_color_bg));
        assertEquals("[ Text ]", label(e, R.id.ID_button_color_font));
        assertEquals("[ done ]", label(e, R.id.ID_button_ok));
        assertEquals("[ Copy ]", label(e, R.id.ID_button_copy));
        assertEquals("[UnLock]", label(e, R.id.ID_button_lock));
        assertEquals("Center", label(e, R.id.ID_button_align));
        assertEquals("Input Memo Here", ((EditText) e.findViewById(R.id.ID_edit_text)).getHint().toString());
        click(e, R.id.ID_button_copy);
        assertEquals("Memo has been Copied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedMemoShowsSecretAndOpensWithTheDefaultPassword() {
        int id = newWidget();
        EditorActivity e = open(3, id);
        type(e, "my secret");
        click(e, R.id.ID_button_lock);
        assertEquals("[ Lock ]", label(e, R.id.ID_button_lock));
        click(e, R.id.ID_button_ok);
        assertTrue(info.getBoolean("DefaultKeyString_Lock" + id, false));
        // A locked widget is expected to show the placeholder instead of the memo.
        assertEquals("Secret♥", widgetText(id, R.id.ID_text_center).getText().toString());

        // Reopening the same id is expected to ask for the password first, which keeps the flipper
        // on its first child until the answer is given.
        EditorActivity again = controller(id).get();
        ViewFlipper flipper = again.findViewById(R.id.viewFlipper_details);
        assertEquals(0, flipper.getDisplayedChild());
        // "0000" is expected to be accepted while no password has been stored under the
        // Lock_String key.
        answer("0000");
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("my secret", ((EditText) again.findViewById(R.id.ID_edit_text)).getText().toString());
        assertFalse(again.isFinishing());
    }

    @Test
    public void wrongPasswordClosesTheLockedMemo() {
        int id = newWidget();
        // The lock flag and the memo are seeded under the same keys that the receiver reads, the
        // Lock prefix and the bare prefix, each followed by the id.
        info.edit().putBoolean("DefaultKeyString_Lock" + id, true).putString("DefaultKeyString_" + id, "hidden").commit();
        EditorActivity e = open(3, id);
        answer("1234");
        assertEquals("Password Not Match.", ShadowToast.getTextOfLatestToast());
        assertTrue(e.isFinishing());
        // A wrong password is expected to end the editor with a cancelled result and without ever
        // showing the memo page.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(e).getResultCode());
        assertEquals(0, ((ViewFlipper) e.findViewById(R.id.viewFlipper_details)).getDisplayedChild());
    }

    @Test
    public void longPressOnLockChangesThePasswordOnlyAfterTheOldOne() {
        EditorActivity e = open(3, newWidget());
        longPress(e, R.id.ID_button_lock);
        answer("9999");
        assertEquals("Password Not Matched.", ShadowToast.getTextOfLatestToast());
        // A wrong old password must leave no stored password and must not change the lock state.
        assertFalse(info.contains("DefaultKeyString_Lock_String"));
        assertEquals("[UnLock]", label(e, R.id.ID_button_lock));

        longPress(e, R.id.ID_button_lock);
        // A correct old password is expected to open a second prompt, and the password is saved
        // only after that second answer.
        answer("0000");
        assertEquals("New Password Input.", ShadowToast.getTextOfLatestToast());
        answer("4321");
        assertEquals("Password Saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("4321", info.getString("DefaultKeyString_Lock_String", null));
    }

    @Test
    public void backupAndReviewShareThroughTheChooser() {
        EditorActivity e = open(3, newWidget());
        type(e, "share me");
        click(e, R.id.ID_button_backup);
        Intent send = shared(e);
        assertEquals("share me", send.getStringExtra(Intent.EXTRA_TEXT));
        click(e, R.id.ID_button_review);
        // The review text is expected to end with the app's own package id.
        assertTrue(shared(e).getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.app.xMemo"));
    }

    static Intent shared(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/*", send.getType());
        return send;
    }

    @Test
    public void cursorButtonsAndEditorTextSizeStayWithinTheirBounds() {
        EditorActivity e = open(3, newWidget());
        EditText edit = e.findViewById(R.id.ID_edit_text);
        type(e, "abc");
        edit.setSelection(0);
        click(e, R.id.ID_button_left);
        // Moving left from 0 and right from the end are expected to leave the cursor where it is.
        assertEquals(0, edit.getSelectionStart());
        edit.setSelection(3);
        click(e, R.id.ID_button_right);
        assertEquals(3, edit.getSelectionStart());
        click(e, R.id.ID_button_left);
        assertEquals(2, edit.getSelectionStart());

        // Long presses on the arrows are expected to change the editor's text size and stop at 10
        // at the low end and 30 at the high end, whatever number of presses is given.
        for (int i = 0; i < 3; i++) longPress(e, R.id.ID_button_left);
        assertEquals(10, info.getInt("DefaultKeyString_sizeEdit", -1));
        for (int i = 0; i < 11; i++) longPress(e, R.id.ID_button_right);
        assertEquals(30, info.getInt("DefaultKeyString_sizeEdit", -1));
        assertEquals(30 * density, edit.getTextSize(), 0.01);
        // A new editor is expected to read the stored editor size.
        assertEquals(30 * density, ((EditText) open(3, newWidget()).findViewById(R.id.ID_edit_text)).getTextSize(), 0.01);
    }

    @Test
    public void longPressesCopyResizeAndOpenTheModeScreenWhoseModeIsAppliedOnReturn() {
        ActivityController<EditorActivity> c = controller(newWidget());
        // The mode is changed after the activity has been created, and the pause and resume that
        // follow are expected to make the editor pick it up.
        info.edit().putInt("DefaultKeyString_mode", 2).commit();
        c.pause().resume();
        EditorActivity e = c.get();
        type(e, "copy me");
        longPress(e, R.id.ID_button_color_font);
        assertEquals("copy me", clipboard());
        assertEquals("전체 메모가 복사되었습니다.", ShadowToast.getTextOfLatestToast());

        longPress(e, R.id.ID_button_copy);
        // Two long presses on this button are expected to store 14 and then 13 under
        // KEY_buttonSize, and the other buttons are expected to follow the stored size.
        assertEquals(14, info.getInt("KEY_buttonSize", -1));
        assertEquals(14 * density, ((Button) e.findViewById(R.id.ID_button_backup)).getTextSize(), 0.01);
        longPress(e, R.id.ID_button_copy);
        assertEquals(13, info.getInt("KEY_buttonSize", -1));

        longPress(e, R.id.ID_button_cancel);
        assertEquals(MainActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        // Long pressing cancel is expected to open the main screen while the editor stays open.
        assertFalse(e.isFinishing());
        click(e, R.id.ID_button_edit);
        assertEquals(MainActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());

        c.pause().stop();
        info.edit().putInt("DefaultKeyString_mode", 3).commit();
        // Going back through restart, start and resume is expected to reread the mode and relabel
        // the buttons in English.
        c.restart().start().resume();
        assertEquals("[ done ]", label(e, R.id.ID_button_ok));
        assertEquals("[ Text ]", label(e, R.id.ID_button_color_font));
    }

    @Test
    public void cancelSavesNothingAndBackSavesLikeOk() {
        int id = newWidget();
        EditorActivity e = open(3, id);
        type(e, "dropped");
        click(e, R.id.ID_button_cancel);
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(e).getResultCode());
        // Cancel is expected to write nothing under the widget's memo key.
        assertFalse(info.contains("DefaultKeyString_" + id));

        EditorActivity back = open(3, id);
        type(back, "kept");
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and the up event are sent, so the editor sees a full back press.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
        assertEquals("kept", info.getString("DefaultKeyString_" + id, null));
    }
}
