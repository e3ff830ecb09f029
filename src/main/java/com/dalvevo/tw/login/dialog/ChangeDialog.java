/*
 * Runs the password change for one account in a dialog built from the change fragment's layout.
 * Input is checked locally first, and only then does ChangePassPresenter.change get the account,
 * old password and new password. The presenter is attached in init and detached in the cancel
 * override. Success, the back button and the back key all end through cancel, so the cancel
 * listener and the detaching happen on every exit.
 */
package com.dalvevo.tw.login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.common.login.contract.ChangePasswordContract;
import com.dalvevo.common.login.presenter.ChangePassPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;

/**
 * Password change of the account manager for the given account, on the layout of ChangeFragment:
 * the same checks (new password 6 to 18 characters, typed twice alike), then
 * ChangePassPresenter.change. Success toasts, keeps the account without its old password and
 * cancels, as the back button does, so the cancel listener hears of every exit.
 */
public class ChangeDialog extends BaseDialog implements ChangePasswordContract.View {
    /**
     * Attached for the dialog's life; cancel is the one place it is detached.
     */
    private final ChangePassPresenter mChangePassPresenter = new ChangePassPresenter();

    public ChangeDialog(Context context, String account) {
        super(context);
        init(account);
    }

    private void init(String account) {
        mChangePassPresenter.attachView(this);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Uses the fragment's size and background because that layout is built to fill a fragment.
        int height = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_height);
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_width);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_fragment_change, null);
        layout.setBackgroundResource(R.drawable.e_twui4_fragment_bg);
        setContentView(layout, new ViewGroup.LayoutParams(width, height));

        View title = layout.findViewById(R.id.change_title);
        ((TextView) title.findViewById(R.id.title)).setText(getResourceString("e_twui4_change_password"));
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // Prefilled with the given account, and still editable; the trimmed text is what gets
        // sent.
        final EditText accountText = layout.findViewById(R.id.change_account).findViewById(R.id.account);
        accountText.setText(account);
        // Each row gets its label and its own show-password toggle from password().
        final EditText oldPassword = password(layout, R.id.change_password_old, "e_twui4_change_old_pass");
        final EditText newPassword = password(layout, R.id.change_password_new, "e_twui4_new_pass");
        final EditText againPassword = password(layout, R.id.change_password_again, "e_twui4_confirm_new_pass");

        layout.findViewById(R.id.change_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = newPassword.getText().toString().trim();
                // Trimmed length must be 6 to 18: "abc12" with 5 characters is rejected, while 6
                // or 18 characters pass, and so do 19 characters with a trailing space, since the
                // space is trimmed.
                if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 18) {
                    toast(getResourceString("e_twui4_t_password_format2"));
                    return;
                }
                // Both entries are trimmed before comparing, so "secret1" and "secret1 " match.
                if (!password.equals(againPassword.getText().toString().trim())) {
                    toast(getResourceString("e_twui4_t_password_equal"));
                    return;
                }
                // The old password is not checked locally; an empty one still goes to the
                // presenter.
                mChangePassPresenter.change(accountText.getText().toString().trim(), oldPassword.getText().toString().trim(), password);
            }
        });
    }

    /**
     * A password row with its label; the eye box shows the text plainly while checked.
     */
    private EditText password(View layout, int rowId, String label) {
        // Each row holds a hint, a password field and an eye box under the same ids, told apart
        // only by rowId.
        LinearLayout row = layout.findViewById(rowId);
        ((TextView) row.findViewById(R.id.hint)).setText(getResourceString(label));
        final EditText password = row.findViewById(R.id.password);
        ((CompoundButton) row.findViewById(R.id.eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The plain text class shows the characters; adding the password variation masks
                // them again.
                password.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        return password;
    }

    @Override
    public void changeSucceed(String account, String password) {
        // The account is saved with an empty password, so an earlier saved password does not stay
        // with it.
        AccountHelper.saveAccountInfo(getContext(), account, "", true);
        toast(getResourceString("e_twui4_t_change_success"));
        // cancel, not dismiss, so the cancel listener and the detach in the override run.
        cancel();
    }

    @Override
    public void cancel() {
        // The presenter is detached after the dialog closes, on every path that cancels.
        super.cancel();
        mChangePassPresenter.detachView();
    }
}
