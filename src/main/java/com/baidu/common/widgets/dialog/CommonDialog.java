/*
 * Builds the app's AlertDialog from settings gathered in a fluent builder. Each AlertDialogBuilder
 * setter stores a value and returns the builder. Nothing reaches a dialog until create, which
 * makes a new CommonDialog and applies title, message, item list, buttons and cancel flags in a
 * fixed order. show is create followed by Dialog.show. The item list is a plain ListView installed
 * as the dialog's custom view, and it routes taps to the item listener with the dialog and the row
 * index.
 */
package com.baidu.common.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's alert dialog: title, message or a list of items, and up to two buttons. A button
 * click reports DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2) and closes the
 * dialog; an item click reports the item's index and leaves closing to the listener.
 */
public class CommonDialog extends AlertDialog {

    /**
     * Protected, so outside code gets instances through AlertDialogBuilder.
     */
    protected CommonDialog(Context context) {
        super(context);
    }

    /**
     * Holds settings only; create can be called again and gives a new, independent dialog each
     * time.
     */
    public static class AlertDialogBuilder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private String[] items;
        private DialogInterface.OnClickListener itemListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;
        /** Null until set; then applied after cancelable, as Dialog does (true also allows back). */
        private Boolean canceledOnTouchOutside;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * The resource text is resolved right away through the builder's context, not when the
         * dialog is created.
         */
        public AlertDialogBuilder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public AlertDialogBuilder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public AlertDialogBuilder setOnItemClickListener(DialogInterface.OnClickListener listener) {
            this.itemListener = listener;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context);
            // A null or empty title is not applied.
            if (title != null && title.length() > 0) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // Items are independent of the message; a message set alongside them is still applied.
            if (items != null) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<String>(context,
                        android.R.layout.simple_list_item_1, items));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // With a listener set, the dialog stays open and the listener is expected
                        // to dismiss it. With none, any tap just closes it.
                        if (itemListener != null) {
                            itemListener.onClick(dialog, position);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setView(list);
            }
            // A button appears only when its text is set; the listener may be null and the button
            // still closes the dialog.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            // Applied after everything else, so the order matches Dialog's own rules for these two
            // flags.
            dialog.setCancelable(cancelable);
            if (canceledOnTouchOutside != null) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            return dialog;
        }

        /**
         * Returns the dialog that is now showing, so the caller can dismiss it later.
         */
        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
