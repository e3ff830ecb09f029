/*
 * Hosts a purchase screen driven by BaseBilling. pay stores the caller's callback in a static
 * field and starts this activity with the PayEntity as an intent extra. onCreate then calls
 * startPurchase, and the base class reads the entity through getPayEntity and reports back through
 * paySuccess or payFail. Each outcome notifies the callback, with onFinish on success and onFail
 * on failure, and then finishes the activity.
 */
package com.dalvevo.tw.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevo.common.pay.BaseBilling;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.util.DialogUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.dialog.EsdkDialog;

import java.io.Serializable;

public class BillingActivity extends BaseBilling {
    private static String TAG = BillingActivity.class.getSimpleName();

    /**
     * Static because pay runs before any activity instance exists; each later pay call overwrites
     * it, so only the most recent caller is notified.
     */
    private static PayCallBack mPayCallBack;
    private PayEntity mPayEntity;


    private void failDialog(final String msg) {
        LogUtil.i(TAG, "payFail: " + msg);

        // A finishing activity cannot host the dialog, so here the failure is only logged and the
        // callback is not invoked.
        if (isFinishing()) {
            LogUtil.w(TAG, "failDialog: BillingActivity is finish");
            return;
        }

        // A cancel message skips the dialog and reports failure at once; any other message is
        // shown first and reported when either dialog button is pressed.
        if ("USER_CANCELED".equals(msg)) {
            if (null != mPayCallBack) {
                mPayCallBack.onFail(msg);
            }
            finish();
        } else {
            DialogUtil.getAlertDialog(this, msg, "确认", new EsdkDialog.AlertDialogListener() {
                @Override
                public void onNegative() {
                    if (null != mPayCallBack) {
                        mPayCallBack.onFail(msg);
                    }
                    finish();
                }

                @Override
                public void onPositive() {
                    if (null != mPayCallBack) {
                        mPayCallBack.onFail(msg);
                    }
                    finish();
                }
            }).show();
        }
    }

    public static void pay(final Activity activity, PayEntity payEntity, PayCallBack payCallBack) {
        mPayCallBack = payCallBack;
        Intent intent = new Intent(activity, BillingActivity.class);
        intent.putExtra(PayEntity.FLAG, payEntity);
        activity.startActivity(intent);
    }

    @Override
    protected PayEntity getPayEntity() {
        if (null == mPayEntity) {
            // Read lazily from the extra written by pay and then cached; a missing extra or one
            // that is not a PayEntity leaves the result null.
            Serializable serializable = getIntent().getSerializableExtra(PayEntity.FLAG);
            if (serializable instanceof PayEntity) {
                mPayEntity = (PayEntity) serializable;
            }
        }
        return mPayEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate: Called!");

        startPurchase();
    }

    @Override
    protected void payFail(String message) {
        LogUtil.i(TAG, "payFail: Called!");
        LogUtil.i(TAG, "payFail: " + message);
        failDialog(message);
    }

    @Override
    protected void paySuccess() {
        LogUtil.i(TAG, "paySuccess: Called!");
        if (null != mPayCallBack) {
            mPayCallBack.onFinish();
        }
        finish();
    }
}
