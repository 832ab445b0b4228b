package com.taltafen.justgo.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import com.taltafen.justgo.ui.style.ClickableWithoutUnderscoreSpan;

/**
 * Utility functions for word-text handling.
 */
public class TextUtil {

    /**
     * Makes the given range of the text a clickable link without underline.
     *
     * @param text                  the whole text
     * @param start                 start index of the link
     * @param length                length of the link
     * @param onLinkClickedListener called when the link is clicked, may be null
     * @return SpannableStringBuilder holding the text with the link
     */
    public static SpannableStringBuilder addLinkToText(String text, int start, int length,
                                                       final TextUtil.OnLinkClickedListener onLinkClickedListener) {
        // The link covers indices start to start + length - 1, so start 4 and length 3 covers 4–6.
        // The range must lie within text.
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // With exclusive flags, text inserted at either edge of the link is not made part of it.
        sb.setSpan(new ClickableWithoutUnderscoreSpan() {
            @Override
            public void onClick(View widget) {
                Log.i("clicked", "1");
                if (onLinkClickedListener != null) {
                    onLinkClickedListener.onLinkClicked();
                }
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public interface OnLinkClickedListener {
        void onLinkClicked();
    }
}
