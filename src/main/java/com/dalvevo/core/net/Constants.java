/*
 * Gathers HTTP header names, request parameter keys and one capacity value into nested static
 * holder classes, so request-building code can write Constants.params.x instead of repeating
 * string literals. Nothing here is computed or mutable: every member is a compile-time String
 * constant. Java inlines such constants into the classes that use them, so changing a value alters
 * the name sent on the wire wherever it is used, once those classes are recompiled.
 */
package com.dalvevo.core.net;

/**
 * The outer class has no fields of its own and only namespaces the nested holders, which are
 * reached as Constants.header, Constants.params and Constants.capacity.
 */
public class Constants {

    /**
     * Header names are kept exactly as they are sent. HTTP matches header names without regard to
     * case, so the lowercase accept next to Accept-Language makes no difference to the server,
     * although the Java field names are case-sensitive identifiers.
     */
    public static class header {
        public static final String Content_Type = "Content-Type";
        public static final String accept = "accept";
        public static final String accept_language = "Accept-Language";
        public static final String connection = "Connection";
    }

    /**
     * Keys for the String-to-String parameter maps that callers build. Request reads
     * params.signature from here to look up the map entry it passes to CoreHelper.getGameSign on
     * encrypted requests, so changing that value changes which entry feeds the game sign.
     */
    public static class params {

        public static final String accessToken = "accessToken";
        public static final String adjAdId = "adjAdId";
        public static final String advertiser = "advertiser";
        /**
         * advertisingId and advertising_id are two separate keys that differ only in spelling. A
         * server reads only the exact string it expects, so use the one the target endpoint uses.
         */
        public static final String advertisingId = "advertisingId";
        public static final String advertising_id = "advertising_id";
        public static final String appPackageVersion = "appPackageVersion";
        public static final String appPlatform = "appPlatform";
        public static final String appPlatformCode = "appPlatformCode";
        public static final String apps = "apps";
        public static final String authCode = "authCode";
        public static final String behaviorType = "behaviorType";
        public static final String capVersion = "capVersion";

        public static final String channel = "channel";
        public static final String channelId = "channelId";
        public static final String crossdomain = "crossdomain";
        public static final String currentPage = "currentPage";
        public static final String deviceId = "deviceId";
        public static final String deviceType = "deviceType";
        public static final String deviceinfo = "deviceinfo";
        public static final String eid = "eid";
        public static final String email = "email";
        public static final String filePath = "filePath";
        public static final String flag = "flag";
        public static final String from = "from";
        public static final String gameCode = "gameCode";
        public static final String gamePackageVersion = "gamePackageVersion";
        public static final String goodsId = "goodsId";
        public static final String goodsType = "goodsType";
        public static final String imid = "imid";
        public static final String ips = "ips";
        public static final String ltClient = "ltClient";
        public static final String mix = "mix";
        public static final String module = "module";
        public static final String moneyType = "moneyType";
        public static final String newUserPass = "newUserPass";
        public static final String oaid = "oaid";
        public static final String osVersion = "osVersion";
        /**
         * os_language keeps an underscore while osVersion just above is camel case, so check each
         * key's spelling on its own rather than inferring it from its neighbours.
         */
        public static final String os_language = "os_language";
        public static final String packageName = "packageName";
        public static final String packageVersion = "packageVersion";
        public static final String pageSize = "pageSize";

        public static final String partner = "partner";
        public static final String password = "password";
        public static final String payFrom = "payFrom";
        public static final String phone = "phone";
        public static final String phoneModel = "phoneModel";
        public static final String picVCode = "picVCode";
        public static final String platform = "platform";
        public static final String pubSign = "pubSign";
        public static final String qq = "qq";
        public static final String questionTitle = "questionTitle";
        public static final String questionType = "questionType";
        public static final String referrer = "referrer";
        public static final String region = "region";
        public static final String remark = "remark";
        public static final String replyContent = "replyContent";
        public static final String roleId = "roleId";
        public static final String roleLevel = "roleLevel";
        public static final String roleName = "roleName";
        public static final String screenHV = "screenHV";
        public static final String sendWay = "sendWay";
        public static final String serverCode = "serverCode";
        /**
         * sign and signature are distinct keys. Request reads only the signature entry, when it
         * fetches the game sign for an encrypted request.
         */
        public static final String sign = "sign";
        public static final String signature = "signature";
        public static final String timestamp = "timestamp";
        public static final String token = "token";
        public static final String type = "type";
        /**
         * uid, userId and userid are three different keys because Java map keys are
         * case-sensitive, and the same holds for userName and username below.
         */
        public static final String uid = "uid";
        public static final String unionId = "unionId";
        public static final String userAgent = "userAgent";
        public static final String userId = "userId";

        public static final String userName = "userName";
        public static final String userPass = "userPass";
        public static final String userid = "userid";
        public static final String username = "username";
        public static final String vcode = "vcode";
        public static final String verifyCode = "verifyCode";
        public static final String verifyCodePurpose = "verifyCodePurpose";
        public static final String version = "version";
        public static final String versionCode = "versionCode";
        public static final String wechat = "roleName";
        public static final String wifi = "wifi";

        /**
         * plateFormOnline is sent exactly as spelled, so correcting the spelling here would change
         * the key on the wire.
         */
        public static final String plateFormOnline = "plateFormOnline";
        public static final String gameVersion = "gameVersion";
        public static final String theQuestions = "theQuestions";
        public static final String language = "language";
        public static final String category = "category";
        public static final String efunLevel = "efunLevel";
        public static final String efunRole = "efunRole";

        public static final String fromType = "fromType";

        public static final String systemLanguage = "systemLanguage";
        public static final String systemVersion = "systemVersion";
        public static final String systemIsoCode = "systemIsoCode";

        public static final String thirdPlatform = "thirdPlatform";
        public static final String thirdId = "thirdId";
        public static final String thirdPlate = "thirdPlate";
        public static final String parentGameCode = "parentGameCode";
        public static final String isNew = "isNew";
        public static final String isOld = "isOld";
        public static final String keyNames = "keyNames";

        public static final String thirdAccessToken = "thirdAccessToken";
        public static final String loginType = "loginType";

        public static final String tdAdId = "tdAdId";
        public static final String isUseVpn = "isUseVpn";

        public static final String tgppid = "tgppid";

    }

    public static class capacity {
        /**
         * The value is the string "1" rather than an int, so it can go straight into the
         * String-valued maps that Request sends.
         */
        public static final String CAP_ONE = "1";
    }
}
