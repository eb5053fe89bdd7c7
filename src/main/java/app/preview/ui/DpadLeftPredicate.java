/*
 * Tests a key code and returns true only for the D-pad left key.
 */
package app.preview.ui;

import android.view.KeyEvent;

import java.util.function.IntPredicate;

public final class DpadLeftPredicate implements IntPredicate {

    @Override
    public final boolean test(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
    }
}
