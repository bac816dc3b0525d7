/*
 * Helpers around the soft keyboard and EditText input. They show and hide the keyboard through
 * InputMethodManager, detect it from layout height changes, and wire editor actions, length limits
 * and emoji filtering onto fields. setOnKeyboardStateListener stores the screen height and
 * threshold in static fields that every registered layout listener reads, so the latest call's
 * values apply to all of them. addKeyboardNextEditText reads each field's existing length limit
 * through getMaxLength before replacing its filters, so the limit survives the replacement.
 */
package com.rv.component.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyboardUtil {

    /**
     * Takes its value from InputMethodManager.isActive() with no view argument; any exception,
     * such as from a null activity, leaves it false.
     */
    public static boolean getKeyboardState(Activity act) {
        boolean isOpen = false;
        try {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            isOpen = imm.isActive();// isOpen若返回true，则表示输入法打开
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * 隐藏虚拟键盘
     */
    public static void hideKeyboard(Activity act) {
        // Acts only when getKeyboardState is true and a focused view with a window token exists;
        // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
        if (getKeyboardState(act)) {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (act.getCurrentFocus() != null && act.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 显示键盘
     *
     * @param editText 输入框
     */
    public static void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 隐藏键盘
     *
     * @param editText 输入框
     */
    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is cleared before hiding, so the field also loses its cursor.
        editText.clearFocus();
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Static and overwritten by each setOnKeyboardStateListener call, so every earlier listener
     * also uses the newest threshold.
     */
    private static int keyHeight; //判定软键盘弹起/收起的高度阈值
    private static int screenHeight;//屏幕高度

    /**
     * 输入法改变监听
     */
    public static void setOnKeyboardStateListener(final Activity act, View actRoot,
                                                  OnKeyboardStateListener onKeyboardStateListener) {
        screenHeight = act.getWindowManager().getDefaultDisplay().getHeight();
        // The threshold is one third of the display height: on a 1920-pixel screen it is 640. A
        // root whose bottom moves from 1800 to 1000 (800 pixels) reports the keyboard as shown,
        // and moving back reports it as hidden.
        keyHeight = screenHeight / 3;
        final OnKeyboardStateListener listener = onKeyboardStateListener;

        actRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                //底部变化超过屏幕高度的三分之一即认为软键盘弹起或收起
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    listener.onKeyboardShow();
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    listener.onKeyboardHide();
                }
            }
        });


    }

    /**
     * 输入法改变监听
     * 监听回车等键
     */
    public static void setOnEditTextKeyboardListener(final EditText... editTexts) {
        for (int i = 0; i < editTexts.length; i++) {
            final EditText editText = editTexts[i];
            // Sets the Send action for each field's action key.
            editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done, Send, or a hardware Enter key-down all count; key-up and other actions
                    // return false and keep their default handling.
                    if ((actionId == EditorInfo.IME_ACTION_DONE)
                            || (actionId == EditorInfo.IME_ACTION_SEND)
                            || ((event != null) && ((KeyEvent.KEYCODE_ENTER == event.getKeyCode()))
                            && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                        KeyboardUtil.hideKeyboard(editText);
                        // hideKeyboard(EditText) clears focus, so the field requests it again
                        // afterwards; returning true consumes the action.
                        editText.requestFocus();
                        editText.setFocusable(true);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * 设置EditText最大长度
     *
     * @param editText
     * @param maxSize
     */
    public static void setEditTextMaxLength(final EditText editText, final int maxSize, final TextView maxTextHint) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Truncating through setText calls onTextChanged again with exactly maxSize
                // characters, and that call updates the counter. The counter stays unset until the
                // first edit.
                if (s.length() <= maxSize) {
                    // maxTextHint shows the current character count, for example "12" after twelve
                    // characters.
                    maxTextHint.setText(String.valueOf(s.length()));
                } else {
                    editText.setText(s.subSequence(0, maxSize));
                    editText.setSelection(editText.getText().toString().length());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Callback for addKeyboardNextEditText, called with the field whose Done action fired.
     */
    public interface OnEditDoneListener {
        void actionDone(EditText editText);
    }

    /**
     * 连续输入时:回车下一个输入框
     */
    public static void addKeyboardNextEditText(OnEditDoneListener listener, EditText... editTexts) {
        final OnEditDoneListener thisListener = listener;
        for (int i = 0; i < editTexts.length; i++) {
            final EditText editText = editTexts[i];
            // Every field except the last gets Next, with its forward focus set to the following
            // field's id; the last gets Done. An empty array does nothing.
            if (i < editTexts.length - 1) {
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                editText.setNextFocusForwardId(editTexts[i + 1].getId());
            } else {
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        thisListener.actionDone((EditText) v);
                    }
                    // Returning false lets the default handling run, so Next still moves focus;
                    // the listener fires only for Done.
                    return false;
                }
            });
            // setFilters replaces all existing filters. getMaxLength is evaluated first, so an
            // existing length limit carries over, or 200 applies when there was none.
            editText.setFilters(new InputFilter[]{new InputFilter() {
                // The first two alternatives match surrogate pairs and the third matches a range
                // of single UTF-16 units.
                Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    Matcher emojiMatcher = emoji.matcher(source);
                    // Returning "" drops the whole inserted chunk when any character in it
                    // matches, so pasting text plus one emoji inserts nothing; null keeps the
                    // source unchanged.
                    if (emojiMatcher.find()) {
                        return "";
                    }
                    return null;
                }
            }, new InputFilter.LengthFilter(getMaxLength(editText))});

        }
    }

    public static int getMaxLength(EditText data) {
        // 200 is returned when the field has no LengthFilter or when reflection fails.
        int maxLength = 200;
        try {

            //Look for a LengthFilter in the EditText and read its max value
            InputFilter[] arrayFilter = data.getFilters();
            for (InputFilter filter : arrayFilter) {
                Class<?> clazz = filter.getClass();
                if (clazz.getName().equals("android.text.InputFilter$LengthFilter")) {

                    // Reads the private mMax field by reflection; with several LengthFilters, the
                    // last one found wins.
                    Field[] fields = clazz.getDeclaredFields();
                    for (Field f : fields) {
                        if (f.getName().equals("mMax")) {
                            f.setAccessible(true);
                            maxLength = (Integer) f.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxLength;
    }

    /**
     * Callback for setOnKeyboardStateListener; both methods run during the layout pass that
     * detected the change.
     */
    public interface OnKeyboardStateListener {
        void onKeyboardHide();

        void onKeyboardShow();
    }

}
