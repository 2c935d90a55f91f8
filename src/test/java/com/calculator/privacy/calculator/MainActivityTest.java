package com.calculator.privacy.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

    /** The keys in the order of their ids, from R.id.btn_0 on: C is AC, D is DEL. */
    private static final String KEYS = "0123456789(CD÷=-×+.";

    private final Application application = RuntimeEnvironment.getApplication();

    private MainActivity activity;

    private MainActivity start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return activity;
    }

    private MainActivity startFromLauncher() {
        return start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
    }

    /** Starts the calculator the way the image list asks for it, through MainActivity.launch. */
    private MainActivity startSetPassword(boolean clearPassword) {
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class).setup().get();
        MainActivity.launch(list, clearPassword);
        return start(shadowOf(list).getNextStartedActivity());
    }

    private String press(String keys) {
        for (char key : keys.toCharArray()) {
            activity.findViewById(R.id.btn_0 + KEYS.indexOf(key)).performClick();
        }
        return activity.expressionView.getText().toString();
    }

    private void assertOpensImageList() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherOpensCalculatorWithActionBarMenuAndAd() {
        startFromLauncher();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_equal).getVisibility());
        assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
        ViewGroup ad = activity.findViewById(R.id.native_ad_container);
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
    }

    @Test
    public void calculatesWithPrecedenceAndKeepsHistory() {
        startFromLauncher();
        assertEquals("24", press("12+3×4="));
        assertEquals("\n12+3×4=24", activity.resultView.getText().toString());
        assertEquals("25", press("+1="));
        assertEquals("5", press("(2+3="));
        assertEquals("\n(2+3)=5", activity.resultView.getText().toString());
        assertEquals("3.5", press("7÷2="));
        assertEquals("3.333333", press("10÷3="));
    }

    @Test
    public void inputRulesShapeTheExpression() {
        startFromLauncher();
        assertEquals("", press("×"));
        assertEquals("-", press("-"));
        assertEquals("-0", press("00"));
        assertEquals("1.5", press("C(0.5+1="));
        assertEquals("(2)+5×(", press("C(2(+5("));
        assertEquals("0.", press("C.."));
        assertEquals("3+0.", press("C3+."));
        assertEquals("3+0", press("D"));
        assertEquals("", press("=C"));
        assertEquals("", activity.resultView.getText().toString());
    }

    @Test
    public void mathErrorsAreShown() {
        startFromLauncher();
        assertEquals("Math Error", press("5÷0="));
        assertEquals("=MathError", press("C(×3="));
        assertEquals("=MathError", press("C3+="));
    }

    @Test
    public void setPasswordModeSavesDigitsOnly() {
        startSetPassword(false);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.resultView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password_hint).getVisibility());
        assertEquals("", press("0+(.="));
        assertEquals("", press("1234="));

        startFromLauncher();
        press("1234=");
        assertOpensImageList();

        startSetPassword(true);
        startFromLauncher();
        assertEquals("1234", press("1234="));
    }

    @Test
    public void emptyPasswordIsNotSaved() {
        startSetPassword(false);
        press("=");
        startFromLauncher();
        press("=");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedPasswordUnlocksTheVault() {
        startSetPassword(false);
        press("1234=");
        startFromLauncher();
        assertEquals("1235", press("1235="));
        assertNull(shadowOf(activity).getNextStartedActivity());
        press("C1234=");
        assertOpensImageList();
        assertEquals("1234", activity.expression);
    }

    @Test
    public void backAsksBeforeQuitting() {
        startFromLauncher();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to quit the App?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backInSetPasswordModeReturnsAtOnce() {
        startSetPassword(false);
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuOpensImageList() {
        startFromLauncher();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.menu_images));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_images)));
        assertOpensImageList();
    }
}
