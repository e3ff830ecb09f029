package com.dalvevo.common.pay;

import android.app.Activity;

/**
 * The plain Activity that the SDK's pay and web pages (BaseBilling, BaseWebActivity) are built on.
 */
public class BaseActivity extends Activity {
}
