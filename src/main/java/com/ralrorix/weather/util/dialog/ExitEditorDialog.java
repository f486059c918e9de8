/*
 * Two-button confirm dialog built on the dialog_change_address layout and styled by
 * R.style.dialog. Touching outside does not close it, so the user has to choose a button. Each
 * button dismisses the dialog first and then calls the listener, so the listener runs after this
 * dialog is gone.
 */
package com.ralrorix.weather.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ralrorix.weather.R;

/**
 * A title, a message and two buttons; each button closes the dialog and calls its method.
 */
public class ExitEditorDialog extends Dialog {

    public interface ClickListener {
        void doConfirm();

        void doCancel();
    }

    /**
     * listener must be non-null. It is called only on a button tap; a back press cancels the
     * dialog without calling either method.
     */
    public ExitEditorDialog(@NonNull Context context, String title, String confirmText, String cancelText, String message, final ClickListener listener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_change_address);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_subtitle)).setText(message);
        TextView tvConfirm = findViewById(R.id.tv_right);
        tvConfirm.setText(confirmText);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.doConfirm();
            }
        });
        TextView tvCancel = findViewById(R.id.tv_left);
        tvCancel.setText(cancelText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.doCancel();
            }
        });
    }
}
