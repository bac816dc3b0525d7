package com.fenvolia.wrapper.util.listener;

import android.text.TextWatcher;

/**
 * TextWatcher for callers that only care about the text after a change: implement
 * {@code afterTextChanged}.
 */
public abstract class TextChangedListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
