/*
 * Once attached to an EditText, it clears the given layout's error on each text change; the other
 * two callbacks do nothing.
 */
package com.taltafen.justgo.listener;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the layout's error as soon as its text changes.
 */
public class InputTextChangedListener implements TextWatcher {
    private TextInputLayout textInputLayout;

    public InputTextChangedListener(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passing null hides the error, so a message set by validation goes away as soon as the
        // user edits.
        textInputLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
