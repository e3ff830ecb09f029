/*
 * Shows the image captcha and hands back the code the user typed. The dialog itself is the view of
 * its own LoginPresenter: attached in init, asked for a picture on show and on each image tap, and
 * receiving the bytes through loadCaptcha. Confirm and cancel each detach the presenter before the
 * caller's callback runs, so only one of onSuccess or onCancel is reported per dialog.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.common.login.presenter.LoginPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.callback.CaptchaDialogCallback;

/**
 * The image captcha the server asks for ("eaa058"): the picture of the given purpose ("LOGIN",
 * "REGISTER", "THIRD_LOGIN") is fetched on show and again on a tap, and the typed code goes back
 * through the callback, which then repeats the request with it. Closing reports onCancel.
 */
public class CaptchaAlertDialog extends BaseDialog implements LoginContract.View {
    private final String mPurpose;
    private final CaptchaDialogCallback mCallback;
    /**
     * The dialog's own presenter, separate from any login screen's, used here only to fetch
     * captcha pictures.
     */
    private final LoginPresenter mLoginPresenter = new LoginPresenter();
    private ImageView mCaptchaImage;
    /**
     * Kept for Glide and for the finishing check in loadCaptcha.
     */
    private Activity mActivity;

    public CaptchaAlertDialog(Activity activity, String purpose, CaptchaDialogCallback callback) {
        super(activity);
        mActivity = activity;
        mPurpose = purpose;
        mCallback = callback;
        init();
    }

    private void init() {
        mLoginPresenter.attachView(this);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An Android window feature must be requested before content is set, so this comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Fixed width from resources, and the height wraps the layout.
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_dialog_width);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_captcha, null);
        setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        final EditText input = layout.findViewById(R.id.captcha_input);
        mCaptchaImage = layout.findViewById(R.id.captcha_image);
        mCaptchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap fetches a new picture for the same purpose; the old one stays until the
                // bytes arrive.
                mLoginPresenter.getCaptcha(mPurpose);
            }
        });
        layout.findViewById(R.id.captcha_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        layout.findViewById(R.id.captcha_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = input.getText().toString().trim();
                // An empty or blank code only toasts, and the dialog stays open.
                if (TextUtils.isEmpty(code)) {
                    toast(getResourceString("e_twui4_t_verify_empty"));
                    return;
                }
                mLoginPresenter.detachView();
                // dismiss does not fire the cancel listener, so a confirmed code never also
                // reports onCancel.
                dismiss();
                if (mCallback != null) {
                    mCallback.onSuccess(code);
                }
            }
        });
        // Back key and close button both cancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mLoginPresenter.detachView();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Fetched after super.show, so the image view exists when the bytes come back.
        mLoginPresenter.getCaptcha(mPurpose);
    }

    @Override
    public void loadCaptcha(byte[] bits) {
        // No image load is started for an activity that is going away.
        if (mActivity.isFinishing()) return;
        Glide.with(mActivity).asBitmap().load(bits).into(mCaptchaImage);
    }

    /**
     * The remaining contract methods are left empty because this dialog uses only loadCaptcha.
     */
    @Override
    public void loginSucceed(LoginResultBean bean) {
    }

    @Override
    public void loginFailed(String message) {
    }

    @Override
    public void showBehavior(String message) {
    }

    @Override
    public void showCaptcha() {
    }

    @Override
    public void accountCancel(String message, String sessionToken, String undoCancelToken) {
    }
}
