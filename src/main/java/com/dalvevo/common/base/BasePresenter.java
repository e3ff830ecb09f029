package com.dalvevo.common.base;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

public class BasePresenter<V extends BaseView> {

	protected V mView;

	public void attachView(V view) {
		this.mView = view;
	}

	public void detachView() {
		mView = null;
	}

	protected String getResourceString(String key) {
		// Returns "" when detached or when the lookup throws.
		if (isViewDetachView()) {
			return "";
		}
		try {
			return ResourceUtil.getStringByName(mView.context(), key);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * Tells the view that a request failed before the server could answer: the code is the
	 * model's (ModelCallback), e.g. "ESDK ERROR: 1103".
	 */
	protected void toastByCode(int code) {
		if (isViewDetachView()) {
			return;
		}
		mView.toast("ESDK ERROR: " + code);
	}

	public V getView() {
		return mView;
	}

	/**
	 * True after detachView or before attachView. Callbacks check it because replies can arrive
	 * after the view is gone.
	 */
	public boolean isViewDetachView() {
		if (mView == null) {
			LogUtil.e("上下文已被销毁");
		}
		return mView == null;
	}

}
