/*
 * Wraps AlertDialog.Builder in a chainable builder for a titled list dialog. withSimpleItems shows
 * each item's text. A tap looks up the item by its index and calls its onSelected, which hands the
 * item itself to the item's own listener. show builds and shows the dialog.
 */
package com.taltafen.justgo.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtil {
    private AlertDialog.Builder dialogBuilder;

    public DialogUtil(Context context) {
        dialogBuilder = new AlertDialog.Builder(context);
    }

    public DialogUtil withTitle(CharSequence title) {
        dialogBuilder.setTitle(title);
        return this;
    }

    /**
     * The listener keeps a reference to the items array, and which is the tapped row's index, so
     * list order must match array order.
     */
    public DialogUtil withSimpleItems(final SimpleDialogItem... items) {
        CharSequence[] simpleList = new CharSequence[items.length];
        for (int i = 0; i < items.length; i++) {
            simpleList[i] = items[i].text;
        }

        dialogBuilder.setItems(simpleList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each item has its own listener, so items in one dialog can do different things.
                items[which].onSelected();
            }
        });
        return this;
    }

    public void show() {
        dialogBuilder.show();
    }

    /**
     * Base item that passes selection to its listener; subclasses add what the list displays.
     */
    public static abstract class DialogItem {
        protected OnItemSelectedListener onItemSelectedListener;

        public DialogItem(OnItemSelectedListener onItemSelectedListener) {
            this.onItemSelectedListener = onItemSelectedListener;
        }

        public void onSelected() {
            // An item with a null listener can be shown but does nothing when tapped.
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this);
            }
        }
    }

    public static class SimpleDialogItem extends DialogItem {
        /**
         * Read only by withSimpleItems to build the row labels.
         */
        private CharSequence text;

        public SimpleDialogItem(CharSequence text, OnItemSelectedListener onItemSelectedListener) {
            super(onItemSelectedListener);
            this.text = text;
        }
    }

    public static interface OnItemSelectedListener {
        void onItemSelected(DialogItem clickedItem);
    }
}
