/*
 * Builds a six-cell password display and a twelve-key numeric pad in code, inside an inflated
 * layout that supplies the two containers, a close icon and a forget-password link. Every key
 * press goes through onKey, which edits the shared password buffer, redraws the cells as dots and
 * reports a full entry to the single listener. The listener may be null, and every callback checks
 * for that first.
 */
package com.valnotec.wallet.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnotec.wallet.R;

/**
 * 支付密码输入：六位密码格与数字键盘。输满六位时回调 onPassFinish，关闭与“忘记密码”各有回调。
 */
public class PayPassView extends LinearLayout {

    private static final int LENGTH = 6;
    private static final String KEY_DELETE = "删除";
    /**
     * Four rows of three in reading order. The empty label is a blank cell under 7, and each label
     * is also the value onKey receives.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE};

    /**
     * Holds the digits typed so far, never more than LENGTH; onKey is the only code that changes
     * it.
     */
    private final StringBuilder password = new StringBuilder();
    private final TextView[] cells = new TextView[LENGTH];
    private OnPayClickListener listener;

    public PayPassView(Context context) {
        this(context, null);
    }

    public PayPassView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The password row and the "forget" line sit on white, not on the screen beneath.
        setBackgroundResource(R.color.white);
        LayoutInflater.from(context).inflate(R.layout.wallet_view_pay_pass, this, true);

        LinearLayout passRow = findViewById(R.id.ll_pay_pass);
        for (int i = 0; i < LENGTH; i++) {
            cells[i] = newCell(context);
            passRow.addView(cells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        OnClickListener keyListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A key's label is its value, so relabelling a key changes what it types.
                onKey(((TextView) v).getText().toString());
            }
        };
        LinearLayout keyboard = findViewById(R.id.ll_pay_keyboard);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at i = 0, 3, 6 and 9, so row is never null when a key is added, and
            // the twelve keys fill four rows.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                keyboard.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(52)));
            }
            TextView key = newCell(context);
            key.setText(KEYS[i]);
            // The blank key gets no listener, so tapping it types nothing.
            if (!KEYS[i].isEmpty()) {
                key.setOnClickListener(keyListener);
            }
            row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        findViewById(R.id.iv_pay_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayClose();
                }
            }
        });
        findViewById(R.id.tv_pay_forget).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayForget();
                }
            }
        });
    }

    /**
     * Both the password cells and the keys are built here, so they share the centred 20sp text and
     * the cell background.
     */
    private TextView newCell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(20);
        cell.setBackgroundResource(R.drawable.wallet_pay_pass_cell);
        return cell;
    }

    private int dp(int value) {
        // Adds 0.5 before the int cast to round: at density 2.625, 52 dp is 136.5 px, which
        // becomes 137 instead of 136.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void onKey(String key) {
        if (KEY_DELETE.equals(key)) {
            // A delete on an empty buffer and a digit on a full one both return before the redraw,
            // so no cell changes and the listener is not called again.
            if (password.length() == 0) {
                return;
            }
            password.deleteCharAt(password.length() - 1);
        } else if (password.length() < LENGTH) {
            password.append(key);
        } else {
            return;
        }
        for (int i = 0; i < LENGTH; i++) {
            cells[i].setText(i < password.length() ? "●" : "");
        }
        // Fires each time the length reaches six, including after a delete followed by a new
        // digit, and passes the six digits as one string.
        if (password.length() == LENGTH && listener != null) {
            listener.onPassFinish(password.toString());
        }
    }

    public void setPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    public interface OnPayClickListener {
        void onPassFinish(String passContent);

        void onPayClose();

        void onPayForget();
    }
}
