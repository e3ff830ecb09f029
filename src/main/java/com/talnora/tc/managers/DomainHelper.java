/*
 * Resolves base URLs for login, payment, platform and customer service by trying the dynamic
 * domain from EfunDynamicDomain first and then falling back to local configuration. Every getter
 * returns "" for a null context or when no source yields a value. Any non-empty result ends with
 * "/", so callers can append paths directly.
 */
package com.talnora.tc.managers;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.DomainBean;
import com.talnora.core.url.EfunDynamicDomain;

/**
 * Description: 域名帮助类.统一项目中域名的选择策略<br>
 */
public class DomainHelper {

	public static final String SEPARATOR = "/";

	/**
	 * 获取首选登录URL
	 */
	public static String getLoginPreferredUrl(Context context) {
		if (context == null) {
			return "";
		}

		String loginPreferredUrl = "";
		// 优先使用动态域名，优先级大于本地配置
		DomainBean bean = EfunDynamicDomain.getDomain(context);
		if (bean != null) {
			loginPreferredUrl = bean.getEfunLoginPreferredUrl();
		}

		// 如果没有，使用本地配置中的
		if (TextUtils.isEmpty(loginPreferredUrl)) {
			loginPreferredUrl = EfunResConfiguration.getLoginPreferredUrl(context);
		}

		if (TextUtils.isEmpty(loginPreferredUrl)) {
			return "";
		}

		// Normalising the trailing slash here means callers concatenate request paths without
		// checking for a double or missing slash.
		if (!loginPreferredUrl.endsWith(SEPARATOR)) {
			loginPreferredUrl += SEPARATOR;
		}
		return loginPreferredUrl;
	}

	/**
	 * 获取备用登录连接
	 */
	public static String getLoginSpareUrl(Context context) {
		if (context == null) {
			return "";
		}

		String loginSpareUrl = "";
		// 优先使用动态域名，优先级大于本地配置
		DomainBean bean = EfunDynamicDomain.getDomain(context);
		if (bean != null) {
			loginSpareUrl = bean.getEfunLoginSpareUrl();
		}

		// 如果没有，使用本地配置中的
		if (TextUtils.isEmpty(loginSpareUrl)) {
			loginSpareUrl = EfunResConfiguration.getLoginSpareUrl(context);
		}

		if (TextUtils.isEmpty(loginSpareUrl)) {
			return "";
		}

		if (!loginSpareUrl.endsWith(SEPARATOR)) {
			loginSpareUrl += SEPARATOR;
		}
		return loginSpareUrl;
	}

	/**
	 * 获取首选支付链接
	 */
	public static String getEfunPayPreferredUrl(Context context) {
		if (context == null) {
			return "";
		}

		String efunPayPreferredUrl = "";
		// 优先使用动态域名，优先级大于本地配置
		DomainBean bean = EfunDynamicDomain.getDomain(context);
		if (bean != null) {
			efunPayPreferredUrl = bean.getEfunPayPreferredUrl();
		}

		// 如果没有，使用本地配置中的
		if (TextUtils.isEmpty(efunPayPreferredUrl)) {
			efunPayPreferredUrl = EfunResConfiguration.getEfunPayPreferredUrl(context);
		}

		if (TextUtils.isEmpty(efunPayPreferredUrl)) {
			return "";
		}

		if (!efunPayPreferredUrl.endsWith(SEPARATOR)) {
			efunPayPreferredUrl += SEPARATOR;
		}
		return efunPayPreferredUrl;
	}

	/**
	 * 获取备用支付连接
	 */
	public static String getEfunPaySpareUrl(Context context) {
		if (context == null) {
			return "";
		}

		String efunPaySpareUrl = "";
		// 优先使用动态域名，优先级大于本地配置
		DomainBean bean = EfunDynamicDomain.getDomain(context);
		if (bean != null) {
			efunPaySpareUrl = bean.getEfunPaySpareUrl();
		}

		// 如果没有，使用本地配置中的
		if (TextUtils.isEmpty(efunPaySpareUrl)) {
			efunPaySpareUrl = EfunResConfiguration.getEfunPaySpareUrl(context);
		}

		if (TextUtils.isEmpty(efunPaySpareUrl)) {
			return "";
		}

		if (!efunPaySpareUrl.endsWith(SEPARATOR)) {
			efunPaySpareUrl += SEPARATOR;
		}
		return efunPaySpareUrl;
	}

	/**
	 * 获取平台连接
	 */
	public static String getPlatformUrl(Context context) {
		if (context == null) {
			return "";
		}

		String efunServiceUrl = "";

		// 优先使用动态域名，优先级大于本地配置
		DomainBean bean = EfunDynamicDomain.getDomain(context);
		if (bean != null) {
			// The dynamic source is the platform preferred URL, the same field
			// getCustomerServiceUrl falls back to.
			efunServiceUrl = bean.getEfunPlatformPreferredUrl();
		}

        if (TextUtils.isEmpty(efunServiceUrl)) {
            // 如果没有，使用本地配置中的
            efunServiceUrl = EfunResourceUtil.findStringByName(context, "efunPlatformPreferredUrl");
        }

		if (TextUtils.isEmpty(efunServiceUrl)) {
			return "";
		}

		if (!efunServiceUrl.endsWith(SEPARATOR)) {
			efunServiceUrl += SEPARATOR;
		}
		return efunServiceUrl;
	}

	/**
	 * A non-empty targetUrl from the caller wins outright. Otherwise the dynamic platform
	 * preferred URL is used, and then the local "efunServiceUrl" string resource.
	 */
	public static String getCustomerServiceUrl(Context context, String targetUrl) {
		if (context == null) {
			return "";
		}

		// 首选连接为传递的targetUrl,如果没有，使用动态域名中的，优先级大于本地配置
		final DomainBean bean = EfunDynamicDomain.getDomain(context);
		if (TextUtils.isEmpty(targetUrl) && bean != null) {
			targetUrl = bean.getEfunPlatformPreferredUrl();
		}

		if (TextUtils.isEmpty(targetUrl)) {
			// 如果没有，使用本地配置中的
			targetUrl = EfunResourceUtil.findStringByName(context, "efunServiceUrl");
		}

		if (TextUtils.isEmpty(targetUrl)) {
			return "";
		}

		if (!targetUrl.endsWith(SEPARATOR)) {
			targetUrl += SEPARATOR;
		}
		return targetUrl;
	}

}
