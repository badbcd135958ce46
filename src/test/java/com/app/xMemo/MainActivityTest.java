/*
 * Checks what MainActivity shows when started from the launcher and that its chosen mode outlives
 * the activity. launcherIntent resolves the launcher entry from the manifest, and both tests start
 * the activity through it. The first test sees the global English mode, taps text1, and checks the
 * title, the toggles, the toast and the hint text. It then destroys that instance and starts a
 * fresh one, which must come back in the tapped mode from the "info" preferences. The second test
 * runs under a Korean locale and expects the classic Korean mode at first start.
 */
package com.app.xMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The launcher's MAIN/LAUNCHER intent, resolved through the manifest as the phone does. */
    static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.app.xMemo");
        // queryIntentActivities matches against the manifest's intent filters, so get(0) throws
        // IndexOutOfBoundsException and fails every caller if no launcher activity is declared for
        // the package.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // Making the intent explicit with the resolved component gives the activity the same start
        // intent a launcher tap would give it.
        return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    @Test
    public void startShowsDefaultModeAndTapSwitchesAndSavesIt() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
        MainActivity a = first.get();
        // Without qualifiers Robolectric runs in an English locale and starts with empty
        // preferences, so this is the default for a non-Korean phone.
        assertEquals("Memo. Global", a.getTitle().toString());
        assertTrue(((ToggleButton) a.findViewById(R.id.toggle3)).isChecked());
        assertEquals("Mode : Global English", ((TextView) a.findViewById(R.id.ID_text_10)).getText().toString());

        a.findViewById(R.id.text1).performClick();
        assertEquals("메모 종결자 - 클래식", a.getTitle().toString());
        assertTrue(((ToggleButton) a.findViewById(R.id.toggle1)).isChecked());
        assertEquals("클래식 한글 모드로 변경되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.str0), ((TextView) a.findViewById(R.id.ID_text_11)).getText().toString());
        // The first instance is torn down completely so that the second one can only learn the
        // mode from what was saved.
        first.pause().stop().destroy();

        MainActivity again = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        assertEquals("메모 종결자 - 클래식", again.getTitle().toString());
        // The -1 fallback tells a missing key apart from a stored mode, so this proves that mode 1
        // was actually written.
        assertEquals(1, again.getSharedPreferences("info", 0).getInt("DefaultKeyString_mode", -1));
    }

    /**
     * The "ko" qualifier switches the device locale, and with no stored mode the start screen
     * follows the phone's language.
     */
    @Test
    @Config(qualifiers = "ko")
    public void koreanPhoneStartsInClassicKoreanMode() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        assertEquals("메모 종결자 - 클래식", a.getTitle().toString());
        assertTrue(((ToggleButton) a.findViewById(R.id.toggle1)).isChecked());
    }
}
