package com.dalvevo.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.dalvevo.tw.R;

/**
 * A spinning wheel shown while a request runs; the user can't close it.
 */
public class EsdkProgressDialog extends Dialog {

    public EsdkProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esdk_progress_dialog);
        setCancelable(false);
    }
}
