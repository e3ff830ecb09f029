/*
 * Replays the last stored login when the auto-login view asks for it, and fetches a user's small
 * icon. login reads the stored login type. The value "efun" re-sends the saved account and
 * password through LoginService.login, and any other value goes to LoginService.thirdLogin with
 * the stored platform id. On code "e1000" the callbacks save the login type back through
 * DataHelper and pass a LoginResultEntity to the view, first waiting for a refund-tip toast to
 * finish when the server sends one. Every callback re-checks isViewDetachView because a response
 * can arrive after the view is gone.
 */
package com.talnora.tc.modules.autologin;

import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.EfunLoginBean;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.UserPictureResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;
import com.facebook.efun.FbSp;

import java.util.HashMap;
import java.util.Map;

public class AutoLoginPresenter extends BasePresenter<AutoLoginContract.View> implements
	AutoLoginContract.Presenter {

	@Override
	public void login() {
		if (isViewDetachView()) {
			return;
		}
		// The saveAutoLoginType calls below store this type on success, so the next auto-login
		// repeats whichever kind of login last succeeded.
		final String loginType = DataHelper.getAutoLoginType(mView.getAty());
		if ("efun".equals(loginType)) {
			efunlogin();
		} else {//第三方登入
			thirdPlatLogin(loginType);
		}
	}

	private void efunlogin() {
		if (isViewDetachView()) {
			return;
		}
		mView.showLoading();
		String account = DataHelper.getLastAccount(mView.getAty());
		String password = DataHelper.getLastPassword(mView.getAty());
		String advertisersName = DataHelper.getAdvertisersName(mView.getAty());
		String partnerName = DataHelper.getPartnerName(mView.getAty());
		LoginService.login(mView.getAty(), account, password, "", "", advertisersName,
			partnerName, new EfunHttpRequestCallback<EfunLoginBean>() {

				@Override
				public void onCancelled() {
					if (isViewDetachView()) {
						return;
					}
					mView.hideLoading();
					LogUtil.i("login", "onCancelled ");
					// A cancelled request is reported as a failure here. The third-party path
					// below only hides loading and logs.
					mView.loginFail();
				}

				@Override
				public void onFailed(final String message) {
					if (isViewDetachView()) {
						return;
					}
					mView.hideLoading();
					mView.toast(message);
					LogUtil.i("login", "onFailed : " + message);
					mView.loginFail();
				}

				@Override
				public void onSuccess(EfunLoginBean bean) {
					if (isViewDetachView()) {
						return;
					}
					mView.hideLoading();
					if ("e1000".equals(bean.getCode())) {
						// The type is saved before the data check. A success with no data still
						// marks "efun" for next time but reaches neither loginSucceed nor
						// loginFail.
						DataHelper.saveAutoLoginType(mView.getAty(), "efun", "");
						if (bean.getData() == null) {
							return;
						}
						final LoginResultEntity entity = new LoginResultEntity();
						entity.setCode(bean.getCode());
						entity.setMessage(bean.getMessage());
						entity.setLoginType("efun");
						entity.setSessionToken(bean.getData().getSessionToken());
						entity.setEvent(bean.getData().getEvent());
						entity.setStatus(bean.getData().getStatus());

						// With a refund tip, loginSucceed runs only from the toast callback, after
						// the tip has been shown and hidden; without one it runs at once.
						if (!TextUtils.isEmpty(bean.getData().getRefundTip())) {
							mView.toast(bean.getData().getRefundTip(), new BaseFragment.ToastCallback() {
								@Override
								public void callback() {
									// 将登录状态回传给游戏方
									mView.loginSucceed(entity);
								}
							});
						} else {
							mView.loginSucceed(entity);
						}

					} else {
						// Any code other than "e1000" is treated as a failure, and the server
						// message is shown.
						LogUtil.i("login", bean.getMessage());
						mView.toast(bean.getMessage());
						mView.loginFail();
					}
				}
			});
	}

	private void thirdPlatLogin(final String thirdPlate) {
		if (isViewDetachView()) {
			return;
		}
		mView.showLoading();
		String advertisersName = DataHelper.getAdvertisersName(mView.getAty());
		String partnerName = DataHelper.getPartnerName(mView.getAty());
		// thirdPlateId is saved with the login type on success and is passed to the server. It is
		// also the key passed to SPUtil.get when the "fb" token is read.
		final String thirdPlateId = DataHelper.getAutoLoginThirdplateid(mView.getAty());
		String token = "";
		String sentToken = "";
		// Only "fb" sends tokens; for every other platform both stay empty strings. sentToken, the
		// business token, comes before token in the thirdLogin argument list.
		if ("fb".equals(thirdPlate)) {
			token = SPUtil.get(mView.getAty(), thirdPlateId);
			sentToken = FbSp.getTokenForBusiness(mView.getAty());
		}
		LoginService
			.thirdLogin(mView.getAty(), thirdPlate, thirdPlateId, sentToken, token, advertisersName,
				partnerName, new EfunHttpRequestCallback<EfunLoginBean>() {

					// Cancellation and failure on this path only hide loading, and failure also
					// toasts; neither calls loginFail.
					@Override
					public void onCancelled() {
						if (isViewDetachView()) {
							return;
						}
						mView.hideLoading();
						LogUtil.i("thirdPlatLogin", "onCancelled ");
					}

					@Override
					public void onFailed(final String message) {
						if (isViewDetachView()) {
							return;
						}
						mView.hideLoading();
						mView.toast(message);
						LogUtil.i("thirdPlatLogin", "onFailed : " + message);
					}

					@Override
					public void onSuccess(final EfunLoginBean efunLoginBean) {
						if (isViewDetachView()) {
							return;
						}
						// If hideLoading reports false, the result is dropped: no entity reaches
						// the view, no toast is shown and no type is saved.
						if (!mView.hideLoading()) {
							return;
						}

						// The entity is filled before the code check, but it reaches the view only
						// on the success branch below.
						final LoginResultEntity entity = new LoginResultEntity();
						entity.setCode(efunLoginBean.getCode());
						entity.setMessage(efunLoginBean.getMessage());
						entity.setLoginType(thirdPlate);

						if (efunLoginBean.getData() != null) {
							entity.setSessionToken(efunLoginBean.getData().getSessionToken());
							entity.setEvent(efunLoginBean.getData().getEvent());
							entity.setStatus(efunLoginBean.getData().getStatus());
						}
						entity.setThirdPlateId(thirdPlateId);

						// Success needs both "e1000" and data. handleThirdLoginResult relies on
						// this because it reads getData() without a null check.
						if ("e1000".equals(efunLoginBean.getCode()) && efunLoginBean.getData() != null) {
							final String refundTip = efunLoginBean.getData().getRefundTip();
							// Saving the platform and id here lets a later login() call take the
							// thirdPlatLogin path with the same account.
							DataHelper.saveAutoLoginType(mView.getAty(), thirdPlate, thirdPlateId);
							if (!TextUtils.isEmpty(refundTip)) {
								mView.toast(refundTip, new BaseFragment.ToastCallback() {
									@Override
									public void callback() {
										handleThirdLoginResult(thirdPlate, efunLoginBean, entity);
									}
								});
							} else {
								handleThirdLoginResult(thirdPlate, efunLoginBean, entity);

							}
						} else {
							mView.toast(efunLoginBean.getMessage());
							LogUtil.i("thirdPlatLogin", "onFailed : " + efunLoginBean.getMessage());
						}
					}
				});
	}

	/**
	 * Precondition: efunLoginBean.getData() is non-null. For "mac", the status decides the outcome
	 * and is compared ignoring case. "eaa064" logs in, "eaa037" only toasts, "eaa035" shows a
	 * notice dialog that also receives the entity, and "eaa036" shows a warning dialog.
	 */
	private void handleThirdLoginResult(String thirdPlate, EfunLoginBean efunLoginBean, final LoginResultEntity entity) {
		// 将登录状态回传给游戏方
		if ("mac".equals(thirdPlate)) {
			String status = efunLoginBean.getData().getStatus();
			if ("eaa064".equalsIgnoreCase(status)) {
				mView.loginSucceed(entity);
			} else if ("eaa037".equalsIgnoreCase(status)) {
				// toast
				mView.toast(efunLoginBean.getMessage());
			} else if ("eaa035".equalsIgnoreCase(status)) {
				// dialog
				mView.macNoticeDialog(efunLoginBean.getMessage(), entity);
			} else if ("eaa036".equalsIgnoreCase(status)) {
				// dialog
				mView.macWarnDialog(efunLoginBean.getMessage());
			} else {
				// Any other status is only logged; the view gets no callback, and loading is
				// already hidden.
				LogUtil.e("免注册登入,出现未知错误，status --> " + status);
			}

		} else {
			// Every platform other than "mac" succeeds as soon as the server reports "e1000" with
			// data.
			mView.loginSucceed(entity);
		}
	}

	@Override
	public void getUserIcon(final String uid) {
		if (isViewDetachView()) {
			return;
		}
		String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
		String timeStamp = System.currentTimeMillis() + "";
		// The signature is the MD5 of appKey, timestamp, uid and gameCode joined in that order
		// with no separators. For example, uid "42" at timestamp "123" hashes appKey + "123" +
		// "42" + gameCode. The same timestamp string is sent as the "timestamp" parameter.
		String signature =
			EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(mView.getAty()) + timeStamp + uid + gameCode, false);
		Map<String, String> params = new HashMap<>();
		params.put("userId", uid);
		params.put("signature", signature);
		params.put("timestamp", timeStamp);
		params.put("gameCode", gameCode);
		params.put("fields", "icon");
		params.put("iconSize", "small");

		HttpRequestClient.newCall(new RequestBeen.Builder()
			.preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
			.spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
			.interfaceAddr("assist_loadUserExpandMsg.shtml")
			.params(params)
			.callback(new RequestCallback() {
				// Errors are only logged. The view is not told, and mView is not touched, so there
				// is no detach check.
				@Override
				public void onError() {
					LogUtil.logJson("getUserIcon", "onError");
				}

				@Override
				public void onSuccess(String json) {
					LogUtil.logJson("getUserIcon", json);
					// The response is logged before the detach check, so it still appears in the
					// log when the view is gone.
					if (isViewDetachView()) {
						return;
					}

					try {
						UserPictureResponse been = GsonUtil.getGson().fromJson(json, UserPictureResponse.class);
						if (been != null && !TextUtils.isEmpty(been.getIcon())) {

							// The icon URL is cached under uid before it is shown. A null response
							// or an empty icon changes neither the cache nor the view.
							DataHelper.savaIconUrlbyId(mView.getAty(), uid, been.getIcon());

							mView.setUserIcon(been.getIcon());
						}

					} catch (Exception e) {
						// Malformed JSON is swallowed here, which leaves the view's icon
						// unchanged.
						e.printStackTrace();
					}
				}
			}
			).build(), mView.getAty(), HttpRequestClient.Request.GET, false).execute();
	}

}
