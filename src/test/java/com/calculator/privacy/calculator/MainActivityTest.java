/*
 * Robolectric tests of the calculator screen that hides the vault. Keys are pressed by view id,
 * the expression and result TextViews are read, and the started intents show whether the image
 * list opened. The stored password persists across the activities built within one test. Several
 * tests depend on this, setting a password in one activity and unlocking in the next.
 */
package com.calculator.privacy.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calculator.privacy.R;
import com.calculator.privacy.album.ImageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The keys in the order of their ids from R.id.btn_0 on; C is AC, D is DEL. */
    private static final String KEYS = "0123456789(CD÷=-×+.";

    private MainActivity activity;

    /**
     * Builds the activity and runs its lifecycle through resume, replacing the activity under
     * test.
     */
    private void start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void startFromLauncher() {
        Application application = RuntimeEnvironment.getApplication();
        // The launcher intent carries no set-password extra, so this is the plain start.
        start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
    }

    /** As the image list's "Set password" does. */
    private void startSetPassword(boolean clearPassword) {
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class).setup().get();
        MainActivity.launch(list, clearPassword);
        // The new calculator receives the intent that MainActivity.launch started from the list.
        start(shadowOf(list).getNextStartedActivity());
    }

    private String press(String keys) {
        for (char key : keys.toCharArray()) {
            activity.findViewById(R.id.btn_0 + KEYS.indexOf(key)).performClick();
        }
        return activity.expressionView.getText().toString();
    }

    private boolean openedImageList() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The list counts as opened only if the calculator also finishes.
        return next != null && next.getComponent().getClassName().equals(ImageListActivity.class.getName())
                && activity.isFinishing();
    }

    @Test
    public void launcherOpensCalculatorWithActionBarMenuAndAd() {
        startFromLauncher();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
        ViewGroup ad = activity.findViewById(R.id.native_ad_container);
        // The native ad container's first child must be a TextView reading "Ad".
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
    }

    @Test
    public void calculatesAndKeepsHistory() {
        startFromLauncher();
        assertEquals("24", press("12+3×4="));
        // The history line starts with a newline and repeats the expression with its result.
        assertEquals("\n12+3×4=24", activity.resultView.getText().toString());
        // The next operator continues from the shown result: 24+1 = 25.
        assertEquals("25", press("+1="));
        assertEquals("5", press("(2+3="));
        // An unclosed bracket is closed before evaluating and shows closed in the history.
        assertEquals("\n(2+3)=5", activity.resultView.getText().toString());
        assertEquals("3.5", press("7÷2="));
    }

    @Test
    public void inputRulesShapeTheExpression() {
        startFromLauncher();
        // A leading × is ignored, a leading - is kept, and a second leading zero is dropped.
        assertEquals("-0", press("×-00"));
        assertEquals("1.5", press("C(0.5+1="));
        // A '(' after a number closes an open bracket. With no bracket open it adds × and a new
        // bracket, so 5( becomes 5×(.
        assertEquals("(2)+5×(", press("C(2(+5("));
        assertEquals("(2)×(", press("C(2(("));
        // A second '.' in the same number is ignored.
        assertEquals("1.5", press("C1.5."));
        // A '.' right after an operator gets a 0 in front, the second '.' is ignored, and D
        // removes the '.'.
        assertEquals("3+0", press("C3+..D"));
        // = on an empty expression does nothing, and C also clears the history.
        assertEquals("", press("=C"));
        assertEquals("", activity.resultView.getText().toString());
    }

    @Test
    public void mathErrorsAreShown() {
        startFromLauncher();
        assertEquals("Math Error", press("5÷0="));
        // A division by zero and a malformed expression show different texts.
        assertEquals("=MathError", press("C(×3="));
    }

    @Test
    public void setPasswordModeSavesDigitsAndClearPasswordWipesThem() {
        startSetPassword(false);
        assertFalse(activity.getSupportActionBar().isShowing());
        // Set-password mode hides the action bar and the result and shows the password hint.
        assertEquals(View.GONE, activity.resultView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password_hint).getVisibility());
        // = in set-password mode empties the display, and an empty entry from the launcher
        // afterwards opens nothing.
        assertEquals("", press("0+(.="));
        startFromLauncher();
        press("=");
        assertFalse(openedImageList());

        startSetPassword(false);
        assertEquals("", press("1234="));
        // Launching with clearPassword removes 1234, so afterwards 1234= just shows 1234.
        startSetPassword(true);
        startFromLauncher();
        assertEquals("1234", press("1234="));
    }

    @Test
    public void savedPasswordUnlocksTheVault() {
        startSetPassword(false);
        press("1234=");
        startFromLauncher();
        // A wrong code is calculated like any other number.
        assertEquals("1235", press("1235="));
        assertFalse(openedImageList());
        press("C1234=");
        assertTrue(openedImageList());
    }

    @Test
    public void backAsksBeforeQuittingButNotInSetPasswordMode() {
        startFromLauncher();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to quit the App?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // "No" leaves the activity running. The dialog must then be shown again before the second
        // button can be pressed.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        ShadowDialog.reset();
        startSetPassword(false);
        activity.onBackPressed();
        // In set-password mode, back finishes at once with no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuOpensImageList() {
        startFromLauncher();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // menu_images opens the image list and finishes the calculator, the same result as an
        // unlock.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_images)));
        assertTrue(openedImageList());
    }
}
