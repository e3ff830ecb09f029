package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.StandInServer.Call;

import static standin.server.StandInServer.html;

/**
 * Stand-in for the SDK's platform server (the platform, game, pay and image domains that
 * com.dalvevo.common.pf calls): the floating menu, a member per uid kept in memory (token, phone
 * and email binds, avatar, claimed gifts, customer service questions), the gift centre with stock
 * and serials, the switch config, the customer service pages and the phone bind page that
 * EfunLoginJP and the AE module open (bindPhone.html, which binds nothing). The menu, gifts, questions and texts come from
 * the data set platform.json beside this file ("{base}" stands for this server's address).
 * Verification codes go to the server's log, as an SMS or mail gateway would send them.
 */
final class PlatformEndpoints {

    private static final int PAGE_SIZE = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * By uid, and by the token member info hands out.
     */
    static final Map<String, Member> MEMBERS = new ConcurrentHashMap<>();
    static final Map<String, Member> TOKENS = new ConcurrentHashMap<>();
    /**
     * Gifts claimed so far, by goodsType.
     */
    private static final Map<String, Integer> CLAIMED = new ConcurrentHashMap<>();
    /**
     * Verification codes sent, by token and phone or email.
     */
    static final Map<String, String> VCODES = new ConcurrentHashMap<>();
    private static final Set<String> CLOSED_TIPS = ConcurrentHashMap.newKeySet();

    static final class Member {
        final String uid;
        final String token = UUID.randomUUID().toString().replace("-", "");
        String loginType = "";
        String gameCode = "";
        String icon = "";
        String phone;
        String email;
        boolean boundAccount;
        boolean phoneGiftTaken;
        /**
         * Claimed serials as {goodsType, serial}, in order.
         */
        final List<String[]> serials = new ArrayList<>();
        int unseenSerials;
        final List<JsonObject> questions = new ArrayList<>();

        Member(String uid) {
            this.uid = uid;
        }
    }

    private PlatformEndpoints() {
    }

    static void register(StandInServer server) {
        server.add("game_openFloatButton.shtml", PlatformEndpoints::openFloatButton);
        server.add("v2/member_getMemberInfo.shtml", PlatformEndpoints::memberInfo);
        server.add("cdkg/get.shtml", PlatformEndpoints::cdkg);
        server.add("v3/vip/tips.shtml", PlatformEndpoints::tips);
        server.add("v3/vip/closeTips.shtml", PlatformEndpoints::closeTips);
        server.add("v3/gift/redDotInfo.shtml", PlatformEndpoints::redDot);
        server.add("v2/gift_appGetGifts.shtml", PlatformEndpoints::gifts);
        server.add("v2/gift_getGiftSerial.shtml", PlatformEndpoints::giftSerial);
        server.add("v2/gift_myGifts.shtml", PlatformEndpoints::myGifts);
        server.add("v2/gift_handleGiftStatus.shtml", PlatformEndpoints::giftStatus);
        server.add("v2/gift_getMaxCreatedTime.shtml", PlatformEndpoints::maxCreatedTime);
        server.add("v2/msg_getUnreadCount.shtml", PlatformEndpoints::unreadCount);
        server.add("v3/goods/award.shtml", PlatformEndpoints::bindPhoneGift);
        server.add("point_surplus.shtml", PlatformEndpoints::points);
        server.add("area/listHotAndAllArea.shtml", PlatformEndpoints::areas);
        server.add("v2/user_sendVcodeToPhone.shtml", call -> sendVcode(call, "phone"));
        server.add("v2/user_sendVcodeToEmail.shtml", call -> sendVcode(call, "email"));
        server.add("v2/user_bindPhone.shtml", PlatformEndpoints::bindPhone);
        server.add("v2/user_bindEmailByVcode.shtml", PlatformEndpoints::bindEmail);
        server.add("v2/user_bindAccount.shtml", PlatformEndpoints::bindAccount);
        server.add("image_uploadByChar.shtml", PlatformEndpoints::imageUpload);
        server.add("v2/member_updateIcon.shtml", PlatformEndpoints::updateIcon);
        server.add("v2/cs_checkReplyCount.shtml", PlatformEndpoints::replyCount);
        server.add("v2/cs_getNewOldQuestionList.shtml", PlatformEndpoints::questions);
        server.add("v2/cs_create.shtml", PlatformEndpoints::csCreate);
        server.add("cs_gameService.shtml", PlatformEndpoints::gameService);
        server.add("cs_faq.shtml", PlatformEndpoints::faq);
        for (String page : new String[]{"pf_activity.html", "pf_gift.html", "pf_purchase.html", "bindPhone.html"}) {
            server.add(page, call -> page(call, page));
        }
    }

    /**
     * {"code":"1","buttons":[..]} for a signed-in user; "0" without userId or sign.
     */
    private static String openFloatButton(Call call) throws IOException {
        if (call.param("userId").isEmpty() || call.param("sign").isEmpty()) {
            return StandInServer.reply("0", "not logged in").toString();
        }
        JsonObject reply = StandInServer.reply("1", "success");
        reply.add("buttons", dataSet(call).getAsJsonArray("buttons"));
        return reply.toString();
    }

    private static Member member(Call call) {
        Member member = MEMBERS.computeIfAbsent(call.param("uid"), Member::new);
        TOKENS.putIfAbsent(member.token, member);
        return member;
    }

    private static String memberInfo(Call call) throws IOException {
        if (call.param("uid").isEmpty() || call.param("sign").isEmpty()) {
            return StandInServer.reply("1001", "not logged in").toString();
        }
        Member member = member(call);
        JsonObject data = dataSet(call);
        synchronized (member) {
            member.loginType = call.param("loginType");
            member.gameCode = call.param("gameCode");
            if (member.questions.isEmpty()) {
                for (JsonElement seed : data.getAsJsonArray("questions")) {
                    JsonObject q = seed.getAsJsonObject();
                    member.questions.add(question(q.get("title").getAsString(), q.get("daysAgo").getAsInt(),
                            q.get("isOld").getAsBoolean(), q.get("replied").getAsBoolean()));
                }
            }
            // the login server's account of this uid, if it has one: its name, binds and avatar
            String userName = "";
            String icon = member.icon;
            synchronized (LoginEndpoints.class) {
                LoginEndpoints.Account account = LoginEndpoints.ACCOUNTS_BY_ID.get(member.uid);
                if (account != null) {
                    userName = account.userName == null ? "" : account.userName;
                    member.boundAccount |= account.userName != null;
                    member.phone = member.phone == null && !account.phone.isEmpty() ? account.phone : member.phone;
                    member.email = member.email == null && !account.email.isEmpty() ? account.email : member.email;
                    icon = icon.isEmpty() ? account.icon : icon;
                }
            }
            JsonObject phoneInfo = new JsonObject();
            phoneInfo.addProperty("isAuthPhone", member.phone != null);
            phoneInfo.addProperty("phone", member.phone);
            JsonObject emailInfo = new JsonObject();
            emailInfo.addProperty("isAuthEmail", member.email != null);
            emailInfo.addProperty("email", member.email);
            JsonObject statusInfo = new JsonObject();
            statusInfo.addProperty("isBindEfunAccount", !"mac".equals(member.loginType) || member.boundAccount);
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("uid", member.uid);
            userInfo.addProperty("username", userName);
            userInfo.addProperty("icon", icon);
            userInfo.addProperty("sex", "1");
            userInfo.add("phoneInfo", phoneInfo);
            userInfo.add("emailInfo", emailInfo);
            userInfo.add("statusInfo", statusInfo);
            JsonObject status = new JsonObject();
            boolean vip = false;
            for (JsonElement uid : data.getAsJsonObject("member").getAsJsonArray("vipUids")) {
                vip |= uid.getAsString().equals(member.uid);
            }
            status.addProperty("isVip", vip);
            status.addProperty("getBindPhoneGift", member.phoneGiftTaken);
            JsonObject memberInfo = new JsonObject();
            memberInfo.add("memberStatusInfo", status);
            JsonObject result = new JsonObject();
            result.addProperty("token", member.token);
            result.add("userInfo", userInfo);
            result.add("memberInfo", memberInfo);
            JsonObject reply = StandInServer.reply("1000", "success");
            reply.add("result", result);
            return reply.toString();
        }
    }

    /**
     * The member of the request's token, or null.
     */
    private static Member byToken(Call call) {
        return TOKENS.get(call.param("token"));
    }

    private static String noToken() {
        return StandInServer.reply("1002", "token is invalid").toString();
    }

    private static String cdkg(Call call) throws IOException {
        if (call.param("gameCode").isEmpty()) {
            return StandInServer.reply("e1001", "gameCode is empty").toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("dVis", false);
        data.add("menuInfo", dataSet(call).getAsJsonArray("menuInfo"));
        JsonObject reply = StandInServer.reply("e1000", "success");
        reply.add("data", data);
        return reply.toString();
    }

    private static String tips(Call call) throws IOException {
        if (call.param("uid").isEmpty() || CLOSED_TIPS.contains(call.param("uid"))) {
            return StandInServer.reply("e1001", "no tips").toString();
        }
        JsonObject reply = StandInServer.reply("e1000", "success");
        reply.add("data", dataSet(call).getAsJsonObject("tips"));
        return reply.toString();
    }

    private static String closeTips(Call call) {
        CLOSED_TIPS.add(call.param("uid"));
        return StandInServer.reply("e1000", "closed").toString();
    }

    private static int remain(JsonObject gift) {
        return gift.get("total").getAsInt() - CLAIMED.getOrDefault(gift.get("goodsType").getAsString(), 0);
    }

    private static boolean hasGot(Member member, String goodsType) {
        for (String[] serial : member.serials) {
            if (serial[0].equals(goodsType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * {"code":"e1000","isRedPot":..}: true while a gift in stock is not yet claimed by the user.
     */
    private static String redDot(Call call) throws IOException {
        Member member = member(call);
        boolean redPot = false;
        synchronized (member) {
            for (JsonElement gift : dataSet(call).getAsJsonArray("gifts")) {
                JsonObject g = gift.getAsJsonObject();
                redPot |= remain(g) > 0 && !hasGot(member, g.get("goodsType").getAsString());
            }
        }
        JsonObject reply = StandInServer.reply("e1000", "success");
        reply.addProperty("isRedPot", redPot);
        return reply.toString();
    }

    /**
     * One page of the gift centre: currentPage counts from 0, pageIndex from 1.
     */
    private static String gifts(Call call) throws IOException {
        Member member = byToken(call);
        if (member == null) {
            return noToken();
        }
        JsonArray all = dataSet(call).getAsJsonArray("gifts");
        int page = call.param("currentPage").isEmpty() ? 0 : Integer.parseInt(call.param("currentPage"));
        JsonArray result = new JsonArray();
        synchronized (member) {
            for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
                JsonObject g = all.get(i).getAsJsonObject();
                JsonObject gift = new JsonObject();
                for (String key : new String[]{"goodsType", "goodsTypeName", "awardDesc", "category"}) {
                    gift.add(key, g.get(key));
                }
                gift.addProperty("gameCode", member.gameCode);
                gift.addProperty("total", remain(g));
                gift.addProperty("remainGifts", String.valueOf(remain(g)));
                gift.addProperty("userHasGot", hasGot(member, g.get("goodsType").getAsString()) ? 1 : 0);
                result.add(gift);
            }
        }
        JsonObject reply = StandInServer.reply("1000", "success");
        reply.addProperty("pageIndex", page + 1);
        reply.addProperty("totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        reply.add("result", result);
        return reply.toString();
    }

    private static JsonObject gift(Call call, String goodsType) throws IOException {
        for (JsonElement gift : dataSet(call).getAsJsonArray("gifts")) {
            if (gift.getAsJsonObject().get("goodsType").getAsString().equals(goodsType)) {
                return gift.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Claims one gift: a new serial while it is in stock and the user has none of it yet.
     */
    private static String claim(Member member, JsonObject gift) {
        String goodsType = gift.get("goodsType").getAsString();
        synchronized (PlatformEndpoints.class) {
            if (hasGot(member, goodsType)) {
                return null;
            }
            if (remain(gift) <= 0) {
                return "";
            }
            CLAIMED.merge(goodsType, 1, Integer::sum);
        }
        StringBuilder serial = new StringBuilder(gift.get("serialPrefix").getAsString()).append('-');
        for (int i = 0; i < 8; i++) {
            serial.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
        }
        member.serials.add(new String[]{goodsType, serial.toString()});
        member.unseenSerials++;
        return serial.toString();
    }

    private static String giftSerial(Call call) throws IOException {
        Member member = byToken(call);
        JsonObject gift = gift(call, call.param("goodsType"));
        if (member == null) {
            return noToken();
        }
        if (gift == null) {
            return StandInServer.reply("1003", "no such gift").toString();
        }
        String serial;
        synchronized (member) {
            serial = claim(member, gift);
        }
        if (serial == null) {
            return StandInServer.reply("1004", "already claimed").toString();
        }
        if (serial.isEmpty()) {
            return StandInServer.reply("1005", "out of stock").toString();
        }
        JsonObject reply = StandInServer.reply("1000", "領取成功");
        reply.addProperty("serial", serial);
        return reply.toString();
    }

    private static String myGifts(Call call) throws IOException {
        Member member = byToken(call);
        if (member == null) {
            return noToken();
        }
        int page = call.param("currentPage").isEmpty() ? 0 : Integer.parseInt(call.param("currentPage"));
        JsonArray result = new JsonArray();
        int total;
        synchronized (member) {
            member.unseenSerials = 0;
            total = member.serials.size();
            for (int i = page * PAGE_SIZE; i < Math.min(total, (page + 1) * PAGE_SIZE); i++) {
                String[] serial = member.serials.get(i);
                JsonObject g = gift(call, serial[0]);
                JsonObject item = new JsonObject();
                item.addProperty("serial", serial[1]);
                item.add("goodsName", g.get("goodsTypeName"));
                item.add("awardDesc", g.get("awardDesc"));
                result.add(item);
            }
        }
        JsonObject reply = StandInServer.reply("1000", "success");
        reply.addProperty("pageIndex", page + 1);
        reply.addProperty("totalPage", (total + PAGE_SIZE - 1) / PAGE_SIZE);
        reply.add("result", result);
        return reply.toString();
    }

    private static String giftStatus(Call call) {
        Member member = byToken(call);
        if (member == null) {
            return noToken();
        }
        JsonObject reply = StandInServer.reply("1000", "success");
        reply.addProperty("result", member.unseenSerials);
        return reply.toString();
    }

    private static String maxCreatedTime(Call call) throws IOException {
        long max = 0;
        for (JsonElement gift : dataSet(call).getAsJsonArray("gifts")) {
            max = Math.max(max, gift.getAsJsonObject().get("createdTime").getAsLong());
        }
        JsonObject reply = StandInServer.reply("1000", "success");
        reply.addProperty("result", max);
        return reply.toString();
    }

    private static String unreadCount(Call call) throws IOException {
        if (byToken(call) == null) {
            return noToken();
        }
        JsonObject reply = StandInServer.reply("1000", "success");
        reply.add("result", dataSet(call).getAsJsonObject("messages"));
        return reply.toString();
    }

    /**
     * The bind-phone gift: "e1000" once, for a user whose phone is bound.
     */
    private static String bindPhoneGift(Call call) throws IOException {
        Member member = MEMBERS.get(call.param("uid"));
        if (member == null || call.param("sign").isEmpty()) {
            return StandInServer.reply("e1001", "not logged in").toString();
        }
        synchronized (member) {
            if (member.phone == null) {
                return StandInServer.reply("e1006", "請先綁定手機").toString();
            }
            if (member.phoneGiftTaken || claim(member, gift(call, "bindPhone")) == null) {
                return StandInServer.reply("e1004", "already claimed").toString();
            }
            member.phoneGiftTaken = true;
        }
        return StandInServer.reply("e1000", "領取成功").toString();
    }

    private static String points(Call call) throws IOException {
        JsonObject reply = StandInServer.reply("1000", "success");
        reply.addProperty("sumPoint", MEMBERS.containsKey(call.param("userId"))
                ? dataSet(call).getAsJsonObject("member").get("points").getAsString() : "0");
        return reply.toString();
    }

    private static String areas(Call call) throws IOException {
        JsonObject area = new JsonObject();
        area.add("hot", dataSet(call).getAsJsonArray("areas"));
        JsonObject data = new JsonObject();
        data.add("area", area);
        JsonObject reply = StandInServer.reply("1000", "success");
        reply.add("data", data);
        return reply.toString();
    }

    private static String sendVcode(Call call, String target) {
        Member member = byToken(call);
        String to = call.param(target);
        if (member == null) {
            return noToken();
        }
        if (to.isEmpty()) {
            return StandInServer.reply("1001", target + " is empty").toString();
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        VCODES.put(member.token + "/" + to, code);
        System.out.println("stand-in server: verification code " + code + " sent to " + to);
        return StandInServer.reply("1000", "驗證碼已發送").toString();
    }

    private static boolean vcodePassed(Member member, String to, String vcode) {
        String code = VCODES.get(member.token + "/" + to);
        if (code != null && code.equals(vcode.trim())) {
            VCODES.remove(member.token + "/" + to);
            return true;
        }
        return false;
    }

    private static String bindPhone(Call call) {
        Member member = byToken(call);
        String phone = call.param("phone");
        if (member == null) {
            return noToken();
        }
        if (!vcodePassed(member, phone, call.param("vcode"))) {
            return StandInServer.reply("1006", "驗證碼錯誤").toString();
        }
        member.phone = phone;
        synchronized (LoginEndpoints.class) {
            LoginEndpoints.Account account = LoginEndpoints.ACCOUNTS_BY_ID.get(member.uid);
            if (account != null) {
                account.phone = phone;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("phone", phone);
        JsonObject reply = StandInServer.reply("1000", "綁定成功");
        reply.add("result", result);
        return reply.toString();
    }

    private static String bindEmail(Call call) {
        Member member = byToken(call);
        String email = call.param("email");
        if (member == null) {
            return noToken();
        }
        if (!vcodePassed(member, email, call.param("vcode"))) {
            return StandInServer.reply("1006", "驗證碼錯誤").toString();
        }
        member.email = email;
        synchronized (LoginEndpoints.class) {
            LoginEndpoints.Account account = LoginEndpoints.ACCOUNTS_BY_ID.get(member.uid);
            if (account != null) {
                account.email = email;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("email", email);
        JsonObject reply = StandInServer.reply("1000", "綁定成功");
        reply.add("result", result);
        return reply.toString();
    }

    /**
     * Binds a guest uid to an account name that no one holds yet; a guest account of the login
     * server takes the name and password, and logs in with them from then on.
     */
    private static String bindAccount(Call call) {
        Member member = MEMBERS.get(call.param("uid"));
        String userName = call.param("username");
        if (member == null) {
            return StandInServer.reply("1001", "no such user").toString();
        }
        if (userName.isEmpty() || call.param("password").isEmpty()) {
            return StandInServer.reply("1001", "account or password is empty").toString();
        }
        synchronized (LoginEndpoints.class) {
            LoginEndpoints.Account account = LoginEndpoints.ACCOUNTS_BY_ID.get(member.uid);
            if (member.boundAccount || (account != null && account.userName != null)
                    || LoginEndpoints.ACCOUNTS.containsKey(userName.toLowerCase())) {
                return StandInServer.reply("1007", "account already exists").toString();
            }
            if (account != null) {
                account.userName = userName;
                account.password = call.param("password");
                LoginEndpoints.ACCOUNTS.put(userName.toLowerCase(), account);
            }
        }
        member.boundAccount = true;
        return StandInServer.reply("1000", "綁定成功").toString();
    }

    /**
     * Keeps the JPEG sent as hex and answers its url as a data url.
     */
    private static String imageUpload(Call call) {
        String hex = call.param("imgStr");
        if (MEMBERS.get(call.param("userid")) == null || hex.isEmpty() || hex.length() % 2 != 0) {
            return StandInServer.reply("1001", "no image").toString();
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        JsonObject reply = StandInServer.reply("1000", "success");
        reply.addProperty("imgUrl", "data:image/jpeg;base64," + java.util.Base64.getEncoder().encodeToString(bytes));
        return reply.toString();
    }

    private static String updateIcon(Call call) {
        Member member = byToken(call);
        if (member == null) {
            return noToken();
        }
        member.icon = call.param("icon");
        return StandInServer.reply("1000", "頭像已更新").toString();
    }

    private static JsonObject question(String title, int daysAgo, boolean old, boolean replied) {
        JsonObject q = new JsonObject();
        q.addProperty("questionsTitle", title);
        q.addProperty("modifiedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - daysAgo * 24L * 60 * 60 * 1000)));
        q.addProperty("isOld", old);
        q.addProperty("replied", replied);
        return q;
    }

    private static String replyCount(Call call) {
        Member member = byToken(call);
        if (member == null) {
            return noToken();
        }
        int count = 0;
        synchronized (member) {
            for (JsonObject q : member.questions) {
                count += !q.get("isOld").getAsBoolean() && q.get("replied").getAsBoolean() ? 1 : 0;
            }
        }
        JsonObject reply = StandInServer.reply("1000", "success");
        reply.addProperty("count", count);
        return reply.toString();
    }

    /**
     * The user's questions, open ones (isOld "0") newest first; a listed reply counts as read.
     */
    private static String questions(Call call) {
        Member member = byToken(call);
        if (member == null) {
            return noToken();
        }
        boolean old = "1".equals(call.param("isOld"));
        JsonArray result = new JsonArray();
        synchronized (member) {
            for (int i = member.questions.size() - 1; i >= 0; i--) {
                JsonObject q = member.questions.get(i);
                if (q.get("isOld").getAsBoolean() == old) {
                    result.add(q.deepCopy());
                    q.addProperty("replied", false);
                }
            }
        }
        JsonObject reply = StandInServer.reply("1000", "success");
        reply.add("result", result);
        return reply.toString();
    }

    private static String csCreate(Call call) {
        Member member = byToken(call);
        if (member == null) {
            return noToken();
        }
        if (call.param("questionTitle").trim().isEmpty() || call.param("theQuestions").trim().isEmpty()) {
            return StandInServer.reply("1001", "title or question is empty").toString();
        }
        synchronized (member) {
            member.questions.add(question(call.param("questionTitle"), 0, false, false));
        }
        return StandInServer.reply("1000", "問題已送出").toString();
    }

    /**
     * The customer service page: the role it was opened for, as the SDK passed it.
     */
    private static String gameService(Call call) {
        call.contentType = "text/html; charset=utf-8";
        StringBuilder rows = new StringBuilder();
        for (String key : new String[]{"gameCode", "uid", "serverCode", "roleid", "roleName", "viplvl", "language"}) {
            rows.append("<tr><td>").append(key).append("</td><td>").append(html(call.param(key))).append("</td></tr>");
        }
        return "<html><head><title>客服中心</title></head><body><h3>客服中心</h3><table>" + rows
                + "</table></body></html>";
    }

    private static String faq(Call call) throws IOException {
        call.contentType = "text/html; charset=utf-8";
        StringBuilder items = new StringBuilder();
        for (JsonElement qa : dataSet(call).getAsJsonArray("faq")) {
            items.append("<dt>").append(html(qa.getAsJsonArray().get(0).getAsString())).append("</dt><dd>")
                    .append(html(qa.getAsJsonArray().get(1).getAsString())).append("</dd>");
        }
        return "<html><head><title>常見問題</title></head><body><dl>" + items + "</dl></body></html>";
    }

    private static String page(Call call, String name) throws IOException {
        call.contentType = "text/html; charset=utf-8";
        JsonArray page = dataSet(call).getAsJsonObject("pages").getAsJsonArray(name);
        return "<html><head><title>" + page.get(0).getAsString() + "</title></head><body><h3>"
                + page.get(0).getAsString() + "</h3><p>" + page.get(1).getAsString() + "</p><p>"
                + html(call.param("uid")) + "</p></body></html>";
    }

    private static JsonObject dataSet(Call call) throws IOException {
        return StandInServer.dataSet(call, "platform.json");
    }
}
