/*
 * Wraps one framework AlertDialog: the Builder forwards each setter to an AlertDialog.Builder and
 * returns itself for chaining, and create() or show() hands back the wrapper around the built
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;

/**
 * An alert dialog made by its Builder: the framework's AlertDialog under the name the voice screen
 * uses.
 */
public class CustomDialog {
    private final AlertDialog dialog;

    private CustomDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
    }

    /**
     * AlertDialog gives no buttons until it has been shown, so read them from an OnShowListener;
     * which is a constant such as DialogInterface.BUTTON_POSITIVE.
     */
    public Button getButton(int which) {
        return dialog.getButton(which);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        /**
         * The adapter fills the dialog as a list, and the listener receives the tapped item's
         * position as which.
         */
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            builder.setAdapter(adapter, listener);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public CustomDialog create() {
            return new CustomDialog(builder.create());
        }

        /**
         * Runs create() and then show(), and returns the shown wrapper so its buttons can be read.
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
