package com.dalvevo.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevo.tw.R;

/**
 * An alert with a message and one button. The button calls onPositive; closing the dialog any
 * other way (back, a touch outside) calls onNegative.
 */
public class EsdkDialog extends Dialog {

    public interface AlertDialogListener {
        void onNegative();

        void onPositive();
    }

    public EsdkDialog(Context context, String message, String buttonText, final AlertDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esdk_dialog);
        ((TextView) findViewById(R.id.esdk_dialog_message)).setText(message);
        Button button = findViewById(R.id.esdk_dialog_button);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not call the cancel listener, so only onPositive follows
                dismiss();
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
    }
}
