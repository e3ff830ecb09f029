package com.talnora.tc.modules.base;

import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;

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
			return ResourceUtil.getString(mView.getAty(), key);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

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
