// Stand-in for XUI's MaterialDialog (XUI is not served): the builder calls that the app makes, handed on
// to Android's AlertDialog.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        /**
         * Here which is an AlertDialog button constant; XUI passes a DialogAction instead.
         */
        void onClick(MaterialDialog dialog, int which);
    }

    private MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final MaterialDialog dialog;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            dialog = new MaterialDialog(context);
        }

        /**
         * The view is shown as it is; a long one should scroll by itself.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            dialog.setView(view);
            return this;
        }

        public Builder title(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public MaterialDialog show() {
            dialog.setButton(BUTTON_POSITIVE, positiveText, (d, which) -> onPositive.onClick(dialog, which));
            dialog.setButton(BUTTON_NEGATIVE, negativeText, (d, which) -> onNegative.onClick(dialog, which));
            dialog.show();
            return dialog;
        }
    }
}
