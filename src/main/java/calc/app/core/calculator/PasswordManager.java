/*
 * Stores, clears and checks one password string under the key "password" in a private
 * SharedPreferences file of the same name. The constructor applies the clear request before any
 * other call, and checkUnlockCode compares against whatever savePassword last stored.
 */
package calc.app.core.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Keeps the vault password in the app's SharedPreferences. launchFor is the extra that
 * MainActivity.launch puts: 1 (clear the password) or 3 open set-password mode, -1 is a plain start.
 */
public class PasswordManager {

    private static final String KEY_PASSWORD = "password";

    public Activity activity;

    public int launchFor;

    public PasswordManager(Activity activity, int launchFor) {
        this.activity = activity;
        this.launchFor = launchFor;
        if (launchFor == 1) {
            // apply writes in the background, but later reads through SharedPreferences see the
            // removal at once.
            preferences().edit().remove(KEY_PASSWORD).apply();
        }
    }

    public boolean isSetPasswordMode() {
        return launchFor == 1 || launchFor == 3;
    }

    public boolean savePassword(String password) {
        // Only null or empty is refused. Any other string, even one without digits, is saved as
        // given.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "Enter a password first", Toast.LENGTH_SHORT).show();
            return false;
        }
        preferences().edit().putString(KEY_PASSWORD, password).apply();
        Toast.makeText(activity, "Password saved", Toast.LENGTH_SHORT).show();
        return true;
    }

    public boolean checkUnlockCode(String text) {
        String password = preferences().getString(KEY_PASSWORD, null);
        // With nothing stored every code fails, so the vault cannot open before a password is set.
        // The match is exact, so "01234" differs from "1234".
        return password != null && password.equals(text);
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences("password", Context.MODE_PRIVATE);
    }
}
