package com.beltebex.six.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the Java screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Hides the soft keyboard of the focused view; with no focus it is left as it is.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null && focus != null && focus.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Finishes this screen and every one below it in the task.
     */
    protected void clearStack() {
        finishAffinity();
    }
}
