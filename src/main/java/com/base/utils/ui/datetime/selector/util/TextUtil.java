package com.base.utils.ui.datetime.selector.util;

/**
 * Text checks used by the date selector and across the app.
 */
public class TextUtil {

    /**
     * True for null, "" or text made only of whitespace.
     */
    public static boolean isEmpty(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
