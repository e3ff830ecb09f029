/*
 * Shows a dialog that binds a third-party identity, given as type and thirdId, to an account the
 * user types in. init attaches this dialog to the presenter as its view, builds the layout and
 * wires the listeners. The confirm button checks the input locally and only then calls the
 * presenter's bind. The presenter reports back through bindSucceed, which closes the dialog. Every
 * close goes through the overridden cancel, which detaches the presenter, so one instance serves
 * one bind attempt.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.common.login.contract.ThirdBindContract;
import com.dalvevo.common.login.presenter.ThirdBindPresenter;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ResUtil;

public class ThirdBindDialog extends BaseDialog implements ThirdBindContract.View {

	private String type;
	private String thirdId;

	/**
	 * Built by the field initializer, so the presenter already exists when the constructor body
	 * calls init.
	 */
	ThirdBindPresenter mThirdBindPresenter = new ThirdBindPresenter();

	public ThirdBindDialog(Context context, String type, String thirdId) {
		super(context);
		this.type = type;
		this.thirdId = thirdId;

		init();
	}

	private void init() {
		mThirdBindPresenter.attachView(this);

		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// requestFeature must come before setContentView, because Android rejects window features
		// requested after content is added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// getDimension returns pixels as a float, and the cast truncates them to whole pixels for
		// the layout params.
		int height = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_height);
		int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_width);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
		View inflate = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_third_bind, null);
		setContentView(inflate, layoutParams);

		((TextView) inflate.findViewById(R.id.title)).setText(getResourceString("e_twui4_manage_bind"));
		((TextView) inflate.findViewById(R.id.tb_confirm)).setText(getResourceString("e_twui4_tbind_confirm"));
		inflate.findViewById(R.id.tb_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		LinearLayout accountLayout = inflate.findViewById(R.id.tb_account_layout);
		((TextView) accountLayout.findViewById(R.id.hint)).setText(getResourceString("e_twui4_efun_account"));
		final EditText account = accountLayout.findViewById(R.id.account);
		account.setHint(getResourceString("e_twui4_account_hint"));

		View passwordLayout = inflate.findViewById(R.id.tb_password_layout);
		((TextView) passwordLayout.findViewById(R.id.hint)).setText(getResourceString("e_twui4_password"));
		final EditText password = passwordLayout.findViewById(R.id.password);
		password.setHint(getResourceString("e_twui4_password_hint"));

		CheckBox eye = passwordLayout.findViewById(R.id.eye);
		eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text; unchecked restores the password
				// variation, so the characters are masked again.
				if (isChecked) {
					password.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});

		// Although the clear button sits in the account row, it empties both fields and puts focus
		// back on the account field.
		accountLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				account.setText("");
				password.setText("");
				account.requestFocus();
			}
		});

		inflate.findViewById(R.id.tb_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed, so surrounding spaces never count toward the length or
				// format checks below.
				String acc = account.getText().toString().trim();
				String pwd = password.getText().toString().trim();
				if (TextUtils.isEmpty(acc) || TextUtils.isEmpty(pwd)) {
					toast(ResUtil.getString(context(), "e_twui4_t_account_pass_empty"));
					return;
				}
				// The account must be a letter followed by 5 to 17 word characters, 6 to 18 in
				// all; "a12345" passes, while "1abcde" and "abc" are rejected.
				if (!acc.matches("^[a-zA-Z]\\w{5,17}$")) {
					toast(ResUtil.getString(context(), "e_twui4_t_account_format"));
					return;
				}
				// Matching is case-insensitive because the text is lowercased first; "YHuser1"
				// becomes "yhuser1" and is rejected.
				if (acc.toLowerCase().matches("^(efun|yh)[\\w\\W]{1,46}$")) {
					toast(ResUtil.getString(context(), "e_twui4_t_account_format2"));
					return;
				}

				// Length is checked after trimming and is inclusive at both ends: 6 and 18
				// characters pass, 5 and 19 are rejected.
				if (pwd.length() < 6 || pwd.length() > 18) {
					toast(ResUtil.getString(context(), "e_twui4_t_password_format"));
					return;
				}

				// Reached only when every check above passed; the last three arguments are always
				// empty strings.
				mThirdBindPresenter.bind(type, thirdId, acc, pwd, "", "", "");
			}
		});

		// Logged each time a dialog is constructed, which is before it is shown.
		FirebaseProxy.logEvent(getContext(), "show_third_bind_dialog", null);
	}

	/**
	 * The type, thirdId and id arguments are not used; success only shows a toast and closes
	 * through the overridden cancel.
	 */
	@Override
	public void bindSucceed(String type, String thirdId, String id) {
		toast(ResUtil.getString(context(), "e_twui4_bind_success"));
		cancel();
	}

	/**
	 * Routing every close through here (back button or successful bind) keeps the presenter from
	 * holding the view after the dialog is gone.
	 */
	@Override
	public void cancel() {
		super.cancel();
		mThirdBindPresenter.detachView();
	}
}
