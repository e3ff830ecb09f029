/*
 * Resolves the base URLs for the platform's activity, game, image-upload, pay and platform
 * services, and sets up the dynamic-domain download that can replace them. Each getter first reads
 * a value stored in SharedPreferences and, if that is empty, falls back to a string resource
 * looked up by name; the result always gets a trailing separator. init asks EfunDynamicUrl to
 * fetch per-game version and inventory files, and its callback runs savaDynamicDomain, which
 * writes the downloaded URLs under the same preference keys the getters read. Stored values win
 * over resources only after that callback has run.
 */
package com.meldaro.twplatform.http;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.meldaro.twplatform.manager.Constants;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.util.SPUtil;

public class DomainHelper {

    private static final String LOG_TAG = "DomainHelper";

    /**
     * Appended to every base URL so callers can join relative interface paths directly, as
     * RequestBean does with domain plus interfaceAddr.
     */
    public static final String SEPARATOR = "/";

    /**
     * A stored value under efunActivityPreferredUrl, written by savaDynamicDomain, takes priority;
     * otherwise the m_twpf_domain_activity string resource is used.
     */
    public static String getActivityPreferredUrl(Context context) {
        String url = SPUtil.getSting(context, "efunActivityPreferredUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(context, "m_twpf_domain_activity");
        }

        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }

        return url;
    }

    /**
     * Spare counterpart of the activity URL, read from efunActivitySpareUrl or else the
     * m_twpf_domain_activity_spa resource.
     */
    public static String getActivitySpareUrl(Context context) {
        String url = SPUtil.getSting(context, "efunActivitySpareUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(context, "m_twpf_domain_activity_spa");
        }

        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }

        return url;
    }

    /**
     * 通过域名名字获取域名
     * @param domainName 如 m_twpf_domain_activity
     */
    public static String getDomainByName(Context context, String domainName) {
        if (context == null || TextUtils.isEmpty(domainName)) {
            return null;
        }

        // Looks the string resource up by name at runtime, so the domain can be set per build in
        // resources without code changes.
        String url = EfunResourceUtil.findStringByName(context, domainName);
        if (TextUtils.isEmpty(url)) {
            // An empty resource is only logged; the empty or null value is returned unchanged to
            // the caller.
            LogUtil.e(LOG_TAG, "资源文件没有配置内容, resourcesName : " + domainName);
        } else {
            if (!url.endsWith(SEPARATOR)) {
                url += SEPARATOR;
            }
        }

        return url;
    }

    /**
     * Same lookup order as the other getters: the stored efunGamePreferredUrl first, then the
     * m_twpf_domain_game resource; CreateManager uses this pair for the float-button request.
     */
    public static String getGamePreferredUrl(Context context) {
        String url = SPUtil.getSting(context, "efunGamePreferredUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(context, "m_twpf_domain_game");
        }

        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }

        return url;
    }

    public static String getGameSpareUrl(Context context) {
        String url = SPUtil.getSting(context, "efunGameSpareUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(context, "m_twpf_domain_game_spa");
        }

        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }

        return url;
    }

    public static String getImgUploadPreferredUrl(Context context) {
        String url = SPUtil.getSting(context, "efunImgUploadPreferredUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(context, "m_twpf_domain_upload");
        }

        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }

        return url;
    }

    public static String getImgUploadSpareUrl(Context context) {
        String url = SPUtil.getSting(context, "efunImgUploadSpareUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(context, "m_twpf_domain_upload_spa");
        }

        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }

        return url;
    }

    public static String getPayPreferredUrl(Context context) {
        String url = SPUtil.getSting(context, "efunPayPreferredUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(context, "m_twpf_domain_pay");
        }

        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }

        return url;
    }

    public static String getPaySpareUrl(Context context) {
        String url = SPUtil.getSting(context, "efunPaySpareUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(context, "m_twpf_domain_pay_spa");
        }

        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }

        return url;
    }

    /**
     * 获取平台国家区号数据请求地址
     */
    public static String getPlatformAreacodesUrl(Context context) {
        // Built only from the m_twpf_domain_dynamic resource and never from a stored value, for
        // example "<dynamic>/" becomes "<dynamic>/baseconfig/v1/areacodes.json".
        String url = getDomainByName(context, "m_twpf_domain_dynamic");

        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }

        url += "baseconfig/v1/areacodes.json";

        return url;
    }

    public static String getPlatformConfigUrl(Context context, String gameCode) {
        String preferredUrl = getPlatformPreferredUrl(context);
        String configUrl = preferredUrl;

        // A bare separator means neither the stored value nor the resource gave a domain, so that
        // value is returned as is instead of getting a query appended.
        if (!TextUtils.isEmpty(preferredUrl) && !SEPARATOR.equals(preferredUrl)) {
            // For preferred "<pf>/" and game code G this gives
            // "<pf>/cdkg/get.shtml?platform=tn&gameCode=G&versionCode=v2&mix=true".
            StringBuilder configUrlSB = new StringBuilder(preferredUrl)
                    .append("cdkg/get.shtml?platform=")
                    .append(Constants.PLATFORM)
                    .append("&gameCode=")
                    .append(gameCode)
                    .append("&versionCode=v2")
                    .append("&mix=true");

            configUrl = configUrlSB.toString();
        }

        return configUrl;
    }

    /**
     * Used both for the switch-config URL and as the only domain for the member-info request.
     */
    public static String getPlatformPreferredUrl(Context context) {
        String url = SPUtil.getSting(context, "efunPlatformPreferredUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(context, "m_twpf_domain_pf");
        }

        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }

        return url;
    }

    /**
     * 初始化动态域名
     */
    public static void init(final Context context) {
        if (context == null) {
            LogUtil.e(LOG_TAG, "init:context == null");
            return;
        }

        // The dynamic files sit under a per-game path, so nothing can be fetched without a game
        // code.
        String gameCode = EfunResConfiguration.getGameCode(context);
        if (TextUtils.isEmpty(gameCode)) {
            LogUtil.e(LOG_TAG, "init:gameCode is empty");
            return;
        }

        String dynamicDomain = DomainHelper.getDomainByName(context, "m_twpf_domain_dynamic");
        String dynamicDomainSpare = DomainHelper.getDomainByName(context, "m_twpf_domain_dynamic_spa");
        // Initialisation stops only when both download domains are missing; one of them is enough
        // to continue.
        if (TextUtils.isEmpty(dynamicDomain) && TextUtils.isEmpty(dynamicDomainSpare)) {
            LogUtil.e(LOG_TAG, "init:没有配置动态域名的下载域名");
            return;
        }

        // getDomainByName already added the trailing separator, so domain "<dyn>/" and game code G
        // give "<dyn>/G/pfandroid/efunVersionCode.txt".
        String version_url = dynamicDomain + gameCode + "/pfandroid/efunVersionCode.txt";

        String version_url_spa = dynamicDomainSpare + gameCode + "/pfandroid/efunVersionCode.txt";

        String inventory_url = dynamicDomain + gameCode + "/pfandroid/efunDomainInventory.txt";

        String inventory_url_spa = dynamicDomainSpare + gameCode + "/pfandroid/efunDomainInventory.txt";

        LogUtil.d(LOG_TAG, "version_url : " + version_url);
        LogUtil.d(LOG_TAG, "version_url_spa : " + version_url_spa);
        LogUtil.d(LOG_TAG, "inventory_url : " + inventory_url);
        LogUtil.d(LOG_TAG, "inventory_url_spa : " + inventory_url_spa);

        // The callback runs once EfunDynamicUrl has finished its work, and only then are the
        // results copied into preferences.
        EfunDynamicUrl.initPlatformDynamicUrl(context, version_url, version_url_spa, inventory_url, inventory_url_spa, new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand cmd) {
                // 保存动态域名
                savaDynamicDomain(context);
            }
        });
    }

    /**
     * 保存动态域名
     */
    private static void savaDynamicDomain(Context context) {
        // Each code is also the SharedPreferences key a getter reads; dynamicUrls is indexed in
        // step with this array, so entries here and in the result must stay aligned.
        String[] efnDomainCodes = { "efunGamePreferredUrl", "efunGameSpareUrl", "efunPlatformPreferredUrl",
                "efunImgUploadPreferredUrl", "efunImgUploadSpareUrl",
                "efunPayPreferredUrl", "efunPaySpareUrl",
                "efunActivityPreferredUrl", "efunActivitySpareUrl"
        };
        // An array of nulls of the same length, passed as the default for every code.
        String[] defaultUrls = new String[efnDomainCodes.length];

        String[] dynamicUrls = EfunDynamicUrl.getPlatformDynamicUrls(context, efnDomainCodes, defaultUrls);
        for (int i = 0; i < efnDomainCodes.length; i++) {
            String efnDomainCode = efnDomainCodes[i];
            String url = dynamicUrls[i];

            // Overwrites each of the nine keys with whatever value came back at that index.
            SPUtil.saveSting(context, efnDomainCode, url);
        }
    }
}
