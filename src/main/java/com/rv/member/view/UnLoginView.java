/*
 * Shows a white prompt with a login text and forwards taps on that text to whatever listener the
 * host sets, allowing the listener to be set or replaced after the view is built.
 */
package com.rv.member.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rv.member.R;

public class UnLoginView extends RelativeLayout {

    private TextView tvLogin;

    public void setLoginListener(OnClickListener listener) {
        onClickListener = listener;
    }

    private OnClickListener onClickListener;


    public UnLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UnLoginView(Context context) {
        super(context);
        initView();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_unlogin_view, null);
        tvLogin = view.findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any listener is set are ignored instead of failing.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        // A fixed white background covers the parent behind the prompt.
        setBackgroundColor(Color.parseColor("#ffffff"));
        addView(view);
    }


}
