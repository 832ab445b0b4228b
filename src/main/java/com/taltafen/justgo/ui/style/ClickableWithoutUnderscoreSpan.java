/*
 * Makes clickable text spans draw in the paint's link color with no underline, leaving the click
 * action to subclasses.
 */
package com.taltafen.justgo.ui.style;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ClickableWithoutUnderscoreSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(false);
    }
}
