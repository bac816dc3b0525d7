package com.fenvolia.wrapper.util.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher for callers that only care about the text after a change: override
 * {@code afterTextChanged}.
 */
public abstract class TextChangedListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
