/*
 * Builder gathers texts and listeners. create puts them into a new CustomDialog with the
 * DialogTheme style: it inflates the shared layout, fills the title and message, binds both
 * buttons through bindButton and sets the layout as the content. create does not show the dialog;
 * the caller calls show on it. Each create makes a new dialog with new click handlers, so one
 * builder can make several dialogs.
 */
package com.norviza.pushchat.finance.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norviza.pushchat.R;

/**
 * The app's confirm dialog: a title, a message and up to two buttons, built with Builder. A
 * button is shown only when its text was set; a tap calls its listener with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE (the listener closes the dialog), or closes the dialog when
 * there is no listener.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // R.style.DialogTheme sets the window style of every dialog made here.
        super(context, R.style.DialogTheme);
    }

    public static class Builder {
        /**
         * Used both for the dialog's theme and for inflating its layout in create.
         */
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null text hides this button; a null listener makes a tap just close the dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Inflated with no parent; setContentView below attaches it to the dialog.
            View layout = LayoutInflater.from(context).inflate(R.layout.shared_custom_dialog, null);
            ((TextView) layout.findViewById(R.id.shared_dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.shared_dialog_message)).setText(message);
            bindButton(dialog, (Button) layout.findViewById(R.id.shared_dialog_positive),
                    positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            // Both buttons go through the same binding, so the negative one follows the same show,
            // hide and tap rules as the positive one.
            bindButton(dialog, (Button) layout.findViewById(R.id.shared_dialog_negative),
                    negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // Only a null text hides the button; an empty string still shows a button with no
            // label.
            if (text == null) {
                // GONE rather than INVISIBLE, so the hidden button takes no room in the layout.
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The dialog stays open unless the listener dismisses it; which is -1 for
                        // the positive button and -2 for the negative.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
