/*
 * Shows a dialog that binds a third-party login identity, given as a login type and id at
 * construction, to an account the user types in. init() builds the window and wires the controls.
 * The confirm button validates the account and password and only then calls
 * bindThirdIdWithEfunAccount, which sends the request through LoginService. On an "e1000" reply
 * the typed account becomes the stored auto-login account, a tracking event for the login type is
 * logged, and the dialog closes; otherwise the server message is toasted and the dialog stays
 * open. Callbacks do nothing once the dialog is no longer showing.
 */
package com.talnora.tc.modules.third;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseDialog;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.TrackUtil;

/**
 * 第三方已经被绑定，进入输入efun账号进行绑定的页面
 */
public class ThirdBindDialog extends BaseDialog {

    /**
     * The login type and third-party id from the constructor are passed unchanged as loginType and
     * uuid when binding.
     */
    private String type = "";
    private String thirdId = "";

    public ThirdBindDialog(Activity context, String type, String thirdId) {
        super(context);
        this.type = type;
        this.thirdId = thirdId;
        // init() runs last so that both fields are already set. It calls requestFeature, which
        // Android only accepts before any content is added to the window.
        init();
    }

    /**
     * 使用第三方账号绑定到指定的efun账号
     */
    private void bindThirdIdWithEfunAccount(final String uuid, final String loginType, final String username, final String password) {
        // Advertiser and partner names stored by DataHelper accompany the request. The empty
        // strings fill parameters this dialog does not supply.
        String adName = DataHelper.getAdvertisersName(getContext());
        String partnerName = DataHelper.getPartnerName(getContext());
        LoginService.bindAccount(getContext(), uuid, "", "", password, username,
                loginType, partnerName, adName, "", "", "", new EfunHttpRequestCallback<EfunBaseEntity>() {
                    @Override
                    public void onFailed(String err) {
                        // Results are ignored once the dialog has been dismissed or cancelled, so
                        // no toast follows a closed dialog.
                        if (!isShowing()) {
                            return;
                        }
                        toast(err);
                    }

                    @Override
                    public void onSuccess(EfunBaseEntity baseEntity) {
                        if (!isShowing()) {
                            return;
                        }
                        if (baseEntity == null) {
                            // A null body shows a generic "error" toast and leaves the dialog open
                            // for another try.
                            toast("error");
                            return;
                        }
                        if ("e1000".equals(baseEntity.getCode())) {
                            //保存efun账号
                            DataHelper.saveAutoLoginType(getContext(), "efun", "");
                            DataHelper.saveAccountInfo(getContext(), username, password, true);

                            // Only four login types map to tracking events: fb, google, baha and
                            // mac. Any other type logs nothing but still shows the success toast
                            // and closes the dialog.
                            switch (loginType) {
                                case "fb":
                                    TrackUtil.eventLog(getContext(), "fbBind");
                                    break;
                                case "google":
                                    TrackUtil.eventLog(getContext(), "gooBind");
                                    break;
                                case "baha":
                                    TrackUtil.eventLog(getContext(), "bahaBind");
                                    break;
                                case "mac":
                                    TrackUtil.eventLog(getContext(), "deviceBind");
                                    break;
                            }
                            toast(ResourceUtil.getString(getAty(), "e_twui4_bind_success"));
                            dismiss();
                        } else {
                            toast(baseEntity.getMessage());
                        }
                    }

                    @Override
                    public void onCancelled() {
                        if (!isShowing()) {
                            return;
                        }
                    }
                });
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        //去除背景设置
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This must come before setContentView below, because Android throws if a window feature
        // is requested after content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // getDimension returns pixels as a float, and the cast truncates it to int. This gives the
        // dialog a fixed width and height.
        int tmpHeight = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_height);
        int tmpWidth = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_width);
        ViewGroup.LayoutParams attrs = new ViewGroup.LayoutParams(tmpWidth, tmpHeight);
        //查找布局并绘制
        View view = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_third_bind, null);
        this.setContentView(view, attrs);

        TextView title = view.findViewById(R.id.title);
        title.setText(getResourceString("e_twui4_manage_bind"));

        TextView tb_confirm = view.findViewById(R.id.tb_confirm);
        tb_confirm.setText(getResourceString("e_twui4_tbind_confirm"));

        view.findViewById(R.id.tb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() closes the dialog without sending anything, and any later callback is
                // then ignored by the isShowing checks.
                cancel();
            }
        });

        LinearLayout account_layout = view.findViewById(R.id.tb_account_layout);
        //设置账号的editbox
        TextView account_hint = account_layout.findViewById(R.id.hint);
        account_hint.setText(getResourceString("e_twui4_efun_account"));
        final EditText account_input = account_layout.findViewById(R.id.account);
        account_input.setHint(getResourceString("e_twui4_account_hint"));

        //设置密码的editbox
        View password_layout = view.findViewById(R.id.tb_password_layout);
        TextView password_hint = password_layout.findViewById(R.id.hint);
        password_hint.setText(getResourceString("e_twui4_password"));
        final EditText password_input = view.findViewById(R.id.tb_password_layout).findViewById(R.id.password);
        password_input.setHint(getResourceString("e_twui4_password_hint"));
        CheckBox switch2 = view.findViewById(R.id.tb_password_layout).findViewById(R.id.eye);

        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the password is shown as plain text; when unchecked, the password
                // input type that masks it is restored.
                if (isChecked) {
                    password_input.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                } else {
                    password_input.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        //重置输入
        account_layout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            // Clearing empties both fields, not only the account, and moves focus back to the
            // account field.
            @Override
            public void onClick(View view) {
                account_input.setText("");
                password_input.setText("");
                account_input.requestFocus();
            }
        });

        view.findViewById(R.id.tb_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so surrounding spaces are neither checked nor sent.
                String account = account_input.getText().toString().trim();
                String password = password_input.getText().toString().trim();

                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    toast(ResourceUtil.getString(getAty(), "e_twui4_t_account_pass_empty"));
                    return;
                }
                // The account must start with a letter followed by 5 to 17 letters, digits or
                // underscores, which is 6 to 18 characters in all. "a12345" passes, while "1abcde"
                // and "abc" fail.
                if (!account.matches("^[a-zA-Z]\\w{5,17}$")) {
                    toast(ResourceUtil.getString(getAty(), "e_twui4_t_account_format"));
                    return;
                }
                // This check is case-insensitive and runs after the format test. "Efun12"
                // lowercases to "efun12", matches efun plus two characters, and is rejected;
                // "yhabcd" is rejected the same way.
                if (account.toLowerCase().matches("^(efun|yh)[\\w\\W]{1,46}$")) {//起始字串不能为efun或yh
                    toast(ResourceUtil.getString(getAty(), "e_twui4_t_account_format2"));
                    return;
                }
                // Password length is measured after trimming and must be 6 to 18 characters
                // inclusive. A 5-character password shows the format toast and nothing is sent.
                if (password.length() < 6 || password.length() > 18) {
                    toast(ResourceUtil.getString(getAty(), "e_twui4_t_password_format"));
                    return;
                }
                //绑定
                bindThirdIdWithEfunAccount(thirdId, type, account, password);
            }
        });
    }
}
