package com.dalvevo.tw.pf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading wheel over a platform web page, shown while the page loads.
 */
public class CustomProgressDialog extends ProgressBar {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
