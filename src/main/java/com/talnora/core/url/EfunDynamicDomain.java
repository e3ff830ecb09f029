/*
 * Resolves the domain configuration for the game. init loads the locally stored DomainBean, then
 * fetches the version file from a preferred or a fallback URL. When the version code differs from
 * the cached bean's, the content file is fetched the same way, saved, decrypted and re-parsed into
 * the static cachedBean. Progress is reported as DomainTrack events, and the registered Callback
 * receives the decrypted content read from disk whichever branch ends the sequence.
 */
package com.talnora.core.url;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.platform.login.comm.jnibridge.JCC;

import java.nio.charset.Charset;

public class EfunDynamicDomain {
    /**
     * Set by init(Context, Callback) and kept afterwards. init(Context) alone leaves an earlier
     * callback in place.
     */
    private static Callback                 resultCallback;
    private static final String             LOG_TAG = "Domain";
    private static final Charset            UTF8 = Charset.forName("UTF-8");
    private static final String       SEPARATOR = "/";
    private static DomainBean cachedBean;

    /**
     * Hands over whatever content is on disk now, which may be the old file, or null if no file
     * decrypts.
     */
    private static void callback(Context context) {
        if (resultCallback != null) {
            resultCallback.result(DomainFile.getDomainContent(context));
        }
    }

    /**
     * Builds domain + game code + a fixed path decoded from Base64. Returns an empty string, not
     * null, when the domain or game code is missing, and callers test for that with isEmpty.
     */
    private static String getContentUrl(Context context, boolean isPreferred) {
        String domain = getDomain(context, isPreferred);
        if (TextUtils.isEmpty(domain)) return "";
        final String gameCode = EfunResConfiguration.getGameCode(context);
        if (TextUtils.isEmpty(gameCode)) return "";
        byte[] path2 = new byte[] { (byte) 0x4C, (byte) 0x32, (byte) 0x64, (byte) 0x76,
                                    (byte) 0x62, (byte) 0x32, (byte) 0x64, (byte) 0x73, (byte) 0x5A,
                                    (byte) 0x53, (byte) 0x39, (byte) 0x6C, (byte) 0x5A, (byte) 0x6E,
                                    (byte) 0x56, (byte) 0x75, (byte) 0x52, (byte) 0x47, (byte) 0x39,
                                    (byte) 0x74, (byte) 0x59, (byte) 0x57, (byte) 0x6C, (byte) 0x75,
                                    (byte) 0x53, (byte) 0x57, (byte) 0x35, (byte) 0x32, (byte) 0x5A,
                                    (byte) 0x57, (byte) 0x35, (byte) 0x30, (byte) 0x62, (byte) 0x33,
                                    (byte) 0x4A, (byte) 0x35, (byte) 0x4C, (byte) 0x6E, (byte) 0x52,
                                    (byte) 0x34, (byte) 0x64, (byte) 0x41, (byte) 0x3D, (byte) '=',
                                    (byte) '\n' };
        final String path = new String(Base64.decode(path2, Base64.DEFAULT), UTF8);
        if (TextUtils.isEmpty(path)) return "";
        return domain + gameCode + path;
    }

    /**
     * Loads the bean from disk on first use. A null result is not cached, so each call retries
     * until a file parses.
     */
    public static DomainBean getDomain(Context context) {
        if(cachedBean == null){
            cachedBean = DomainFile.getDomainBean(context);
            EfunLogUtil.logD(LOG_TAG, "DomainBean : " + cachedBean);
        }
        return cachedBean;
    }

    /**
     * The region and violation strings come from app resources, with violation defaulting to NO.
     * The preferred flag picks JCC.getDD over JCC.getDS. A non-empty decoded domain gets a
     * trailing slash: abc becomes abc/, while abc/ stays as it is.
     */
    private static String getDomain(Context context, boolean isPreferred) {
        if (context == null) return null;
        final String regionStr = EfunResourceUtil.findStringByName(context, "efunRegion");
        if (TextUtils.isEmpty(regionStr)) return null;
        String violationStr = EfunResourceUtil.findStringByName(context, "EFUN_VIOLATION");
        if (TextUtils.isEmpty(violationStr)) violationStr = "NO";
        byte[] domain;
        if (isPreferred) {
            domain = JCC.getDD(regionStr, violationStr);
        } else {
            domain = JCC.getDS(regionStr, violationStr);
        }
        if (domain == null || domain.length == 0) return null;
        final String domainString = new String(Base64.decode(domain, Base64.DEFAULT), UTF8);
        return !TextUtils.isEmpty(domainString) && !domainString.endsWith(SEPARATOR) ? domainString + SEPARATOR : domainString;
    }

    public static String getDomainContent(Context context) {
        return DomainFile.getDomainContent(context);
    }

    public static DomainVersion getVersion(Context context) {
        return DomainFile.getVersion(context);
    }

    private static String getVersionUrl(Context context, boolean isPreferred) {
        String domain = getDomain(context, isPreferred);
        if (TextUtils.isEmpty(domain)) return "";
        final String gameCode = EfunResConfiguration.getGameCode(context);
        if (TextUtils.isEmpty(gameCode)) return "";
        byte[] path2 = new byte[] { (byte) 0x4C, (byte) 0x32, (byte) 0x64, (byte) 0x76,
                                    (byte) 0x62, (byte) 0x32, (byte) 0x64, (byte) 0x73, (byte) 0x5A,
                                    (byte) 0x53, (byte) 0x39, (byte) 0x6C, (byte) 0x5A, (byte) 0x6E,
                                    (byte) 0x56, (byte) 0x75, (byte) 0x56, (byte) 0x6D, (byte) 0x56,
                                    (byte) 0x79, (byte) 0x63, (byte) 0x32, (byte) 0x6C, (byte) 0x76,
                                    (byte) 0x62, (byte) 0x6B, (byte) 0x4E, (byte) 0x76, (byte) 0x5A,
                                    (byte) 0x47, (byte) 0x55, (byte) 0x75, (byte) 0x64, (byte) 0x48,
                                    (byte) 0x68, (byte) 0x30, (byte) '\n' };
        final String path = new String(Base64.decode(path2, Base64.DEFAULT), UTF8);
        if (TextUtils.isEmpty(path)) return "";
        return domain + gameCode + path;
    }

    /**
     * Replaces any cached bean with the one on disk, then starts the version download. The
     * callback fires only once that download chain ends.
     */
    public static void init(Context context) {
        EfunLogUtil.logD(LOG_TAG, "init");
        cachedBean = DomainFile.getDomainBean(context);
        EfunLogUtil.logD(LOG_TAG, "local DomainBean : " + cachedBean);
        initVersionFile(context);
    }

    public static void init(Context context, Callback callback) {
        resultCallback = callback;
        init(context);
    }

    /**
     * Runs after a new version file has been saved. Matching non-empty version codes mean the
     * local content is current, so the callback fires without a download.
     */
    private static void initDynamicDomain(final Context context) {
        final DomainVersion version = DomainFile.getVersion(context);
        if(version != null && !TextUtils.isEmpty(version.getEfunVersionCode())){
            DomainTrack.updata("initCdnVerSuc");
        }else{
            DomainTrack.updata("initCdnVerFail");
        }
        if (cachedBean != null && version != null && !TextUtils.isEmpty(version.getEfunVersionCode())
                && version.getEfunVersionCode().equals(cachedBean.getEfunVersionCode())) {
            EfunLogUtil.logD(LOG_TAG, "init finish : local");
            callback(context);
            return;
        }
        String uriString = EfunDynamicDomain.getContentUrl(context, true);
        String uriString2 = getContentUrl(context, false);
        // One non-empty URL is enough. Both are passed to the task, and its result decides the
        // outcome.
        if(!TextUtils.isEmpty(uriString) || !TextUtils.isEmpty(uriString2)) {
            new DownloadTask(new DownloadTask.Callback() {
                @Override
                public void result(byte[] data) {
                    if(data != null && data.length > 0){
                        DomainFile.saveContentfile(context, data);
                        EfunLogUtil.logD(LOG_TAG, "init finish : Download");
                        cachedBean = DomainFile.getDomainBean(context);
                        EfunLogUtil.logD(LOG_TAG, "Download DomainBean : " + cachedBean);
                        // Success means the new bean has a preferred login URL, not merely that
                        // the download returned bytes.
                        if(cachedBean != null && !TextUtils.isEmpty(cachedBean.getEfunLoginPreferredUrl())) {
                            DomainTrack.updata("initCdnEntitySuc");
                        }else{
                            DomainTrack.updata("initCdnEntityFail");
                        }
                    }else{
                        DomainTrack.updata("initCdnEntityFail");
                    }
                    callback(context);
                }
            }).execute(new String[] { uriString, uriString2 });
        }else{
            callback(context);
        }
    }

    private static void initVersionFile(final Context context) {
        final String uriString = getVersionUrl(context, true);
        final String uriString2 = getVersionUrl(context, false);
        // With no usable URL or an empty download, the callback still fires, so callers are not
        // left waiting.
        if(!TextUtils.isEmpty(uriString) || !TextUtils.isEmpty(uriString2)) {
            new DownloadTask(new DownloadTask.Callback() {
                @Override
                public void result(byte[] data) {
                    if (data != null && data.length > 0) {
                        EfunLogUtil.logD(LOG_TAG, "version : " + new String(data, UTF8));
                        DomainFile.saveVersionfile(context, data);
                        initDynamicDomain(context);
                    }else{
                        DomainTrack.updata("initCdnVerFail");
                        callback(context);
                    }
                }
            }).execute(new String[] { uriString, uriString2 });
        }else{
            callback(context);
        }
    }

    /**
     * Defaults to true. Only a loaded bean whose dataEncrypt, trimmed and upper-cased, equals N
     * turns it off: n or " N " give false, while a missing bean, an empty value or YES give true.
     */
    public static boolean isDataEncrypt() {
        if (cachedBean == null) return true;
        return TextUtils.isEmpty(cachedBean.getDataEncrypt()) || !"N".equals(cachedBean.getDataEncrypt().trim().toUpperCase());
    }

    public interface Callback {
        void result(String domainString);
    }
}
