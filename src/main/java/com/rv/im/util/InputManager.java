package com.rv.im.util;

import android.view.KeyEvent;
import android.widget.EditText;

public class InputManager {

    /** Deletes the character (or emoji) before the cursor, as the keyboard's delete key does. */
    public static void backSpaceChatEdit(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
