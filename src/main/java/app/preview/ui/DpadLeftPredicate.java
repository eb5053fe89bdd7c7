package app.preview.ui;

import com.lorvovel.pro.ui.RenderVideoFragment;

import java.util.function.IntPredicate;

/**
 * Accepts only the D-pad left key code; every other key fails the test.
 */
public final class DpadLeftPredicate implements IntPredicate {

    @Override
    public final boolean test(int keyCode) {
        int initFlags = RenderVideoFragment.INIT_FLAGS;
        // 21 is KeyEvent.KEYCODE_DPAD_LEFT
        return keyCode == 21;
    }
}
