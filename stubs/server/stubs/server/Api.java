/*
 * Stand-in for the app's own backend (which can't be had): the endpoints and their in-memory state.
 * Every answer is {code, msg, data}; code 0 = success, msg is never null, 501 = unknown/empty token.
 * All results come from the state below and the request. Billing answers unpaid: a new account is
 * not "正常", the balance is what was paid (nothing), a prepay order never completes by itself.
 * Only StandInServer.markPaid / markOrderPaid (a test's own call) change that.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Answers the app's HTTP endpoints from the static collections declared below. A caller fills a
 * Req with the method, path, token and parameters; handle finds the user whose token matches,
 * turns away any non-public path that has no such user, and then switches on the path to a
 * handler. Each handler reads and changes the shared maps and lists and returns the {code, msg,
 * data} envelope that r builds. Records point to their owner by userId, and every id, whatever the
 * record kind, comes from the one counter seq. No method here takes a lock, and the collections
 * are plain HashMap and ArrayList instances.
 */
final class Api {

    static final Object LOCK = new Object();
    static final String BUCKET = "dx-record";
    static final String OSS_ENDPOINT = "http://oss.example:8186";
    static final String PAGES = "http://appserver.example:8186/page/";
    /**
     * Accepts only eleven characters: a 1, then a digit from 3 to 9, then nine digits. It is
     * applied with matches(), so a number with a country prefix or with spaces fails.
     */
    static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /**
     * Used for SMS codes, tokens, order-number suffixes, area numbers and issued credentials. The
     * seeded Random in the static block is separate, so the generated pool data does not change
     * between runs.
     */
    static final SecureRandom RND = new SecureRandom();
    /**
     * handle serves these paths even when no user matches the token. Any other path answers 501
     * unless the token belongs to a stored user.
     */
    static final String[] PUBLIC = {"/login/sendMsg", "/login/Login", "/login/personReg", "/login/companyReg",
            "/login/forgetPasswd", "/login/startAd", "/setCenter/agreementList", "/setCenter/checkUpdate"};
    /**
     * userRemarkList always lists these first, ahead of the remark texts the user has written.
     */
    static final String[] QUICK_REMARKS = {"有意向", "再联系", "无人接听", "已加微信", "暂不需要", "号码有误"};

    // ------------------------------------------------------------------ state (in memory)
    static final Map<Integer, JSONObject> users = new LinkedHashMap<>();   // id -> user
    /**
     * Holds one code per phone, and a newer sendMsg overwrites the older one. login by code,
     * register, forgetPasswd and updatePhone remove the code once it has been accepted.
     */
    static final Map<String, String> codes = new HashMap<>();               // phone -> last SMS code
    /**
     * Phones are added here by cancelAccount and never taken out. Only sendMsg reads this set,
     * when checkType is "否".
     */
    static final Set<String> cancelled = new HashSet<>();                   // phones of cancelled accounts
    static final Map<Integer, JSONObject> companies = new LinkedHashMap<>();
    /**
     * taskDelete only sets a "deleted" flag, so deleted tasks stay in this map, and ownTask and
     * taskList have to skip them.
     */
    static final Map<Integer, JSONObject> tasks = new LinkedHashMap<>();
    /**
     * Kept in upload order. lastLog relies on that order and returns the most recently uploaded
     * entry, not the one with the latest callDateTime.
     */
    static final List<JSONObject> logs = new ArrayList<>();                 // uploaded call logs
    static final Map<Integer, JSONObject> collects = new LinkedHashMap<>();
    /**
     * The key is "c" followed by the companyId for members of a company, or "u" followed by the
     * userId for personal accounts, so every member of a company shares one list.
     */
    static final Map<String, List<JSONObject>> blacklists = new HashMap<>(); // owner -> entries
    static final Map<Integer, List<JSONObject>> templates = new HashMap<>();
    static final List<JSONObject> feedbacks = new ArrayList<>();
    /**
     * Each order starts as "未支付". Only markOrderPaid sets it to "已支付", and chargeResult, beAgent
     * and tradeList check for that status.
     */
    static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    static final List<JSONObject> consume = new ArrayList<>();              // balance records
    static final Map<String, JSONObject> sessions = new LinkedHashMap<>();  // call-back line sessions
    static final List<JSONObject> seas = new ArrayList<>();
    /**
     * ossCredentialValid looks up a request's key id here. The stored entry keeps userId, which
     * the reply to the client leaves out.
     */
    static final Map<String, JSONObject> ossCreds = new HashMap<>();        // accessKeyId -> credentials
    static final Map<String, byte[]> objects = new LinkedHashMap<>();       // OSS object key -> bytes
    /**
     * ocrAccount stores the same account object twice, once under its appCode and once under its
     * secretId, so either value finds it.
     */
    static final Map<String, JSONObject> ocrAccounts = new HashMap<>();     // appCode / secretId -> account
    static final List<JSONObject> invites = new ArrayList<>();
    static final List<JSONObject> bonusLog = new ArrayList<>();
    static final List<JSONObject> withdrawals = new ArrayList<>();
    static final List<JSONObject> importLogs = new ArrayList<>();
    static final List<JSONObject> customImports = new ArrayList<>();
    /**
     * devolve adds to this notice and devolved removes it, so a receiver sees the running total of
     * transferred collects only once.
     */
    static final Map<Integer, JSONObject> devolvedNotice = new HashMap<>();  // userId -> {name,num}
    static final Map<Integer, Set<String>> watchedCourses = new HashMap<>();
    static final Set<String> sensitiveSeed = new HashSet<>();
    /**
     * Pre-incremented before each use. The static block uses 1001 to 1003 for the three pools, so
     * the first registered user gets id 1004. Ids are never reused, because the counter only
     * grows.
     */
    static int seq = 1000;

    static {
        // The fixed seed makes the pool names, the pool numbers and the sensitive seed the same on
        // every start.
        Random r = new Random(8186);
        // Each row gives a pool name, its quota (the most numbers one seaImport hands out) and how
        // many numbers to generate for it.
        String[][] pools = {{"公海一号", "50", "200"}, {"公海二号", "30", "150"}, {"本地商户", "20", "100"}};
        for (String[] p : pools) {
            JSONObject sea = new JSONObject(true);
            sea.put("id", ++seq);
            sea.put("name", p[0]);
            sea.put("quota", Integer.parseInt(p[1]));
            JSONArray numbers = new JSONArray();
            for (int i = 0; i < Integer.parseInt(p[2]); i++) {
                JSONObject n = new JSONObject(true);
                // The name is one character picked from the eight-letter string, followed by one
                // of two suffixes chosen at random.
                n.put("name", "ZWLCHWSY".charAt(r.nextInt(8)) + (r.nextBoolean() ? "先生" : "女士"));
                n.put("phone", randomMobile(r));
                numbers.add(n);
            }
            sea.put("numbers", numbers);
            seas.add(sea);
        }
        // Five draws go into a set, so two equal draws would leave it with fewer than five
        // numbers.
        for (int i = 0; i < 5; i++) sensitiveSeed.add(randomMobile(r));
    }

    /**
     * One request as handle receives it. The helpers below let a handler accept several alias
     * parameter names for the same field.
     */
    static final class Req {
        String method;
        String path;
        String token;
        final JSONObject p = new JSONObject();

        /** first non-empty value among keys, or "" */
        String s(String... keys) {
            // Takes the first key whose value is present and non-empty, and converts numbers or
            // arrays to their text. For example, s("phone", "mobile") with phone="" and mobile set
            // returns the mobile value.
            for (String k : keys) {
                Object v = p.get(k);
                if (v != null && !String.valueOf(v).isEmpty()) return String.valueOf(v);
            }
            return "";
        }

        /**
         * Falls back to def when the key is absent, empty or not a number. Handlers nest calls
         * such as i("money", i("amount", 0)), so when money="abc" and amount="5" the result is 5.
         */
        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /**
     * new JSONObject(true) keeps insertion order, so the JSON always comes out as code, msg, data.
     * A null msg is sent as "" so the client never receives null.
     */
    static JSONObject r(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg == null ? "" : msg);
        o.put("data", data);
        return o;
    }

    static JSONObject ok(Object data) {
        return r(0, "成功", data);
    }

    /**
     * Handlers also answer with other codes through r: 301 for the soft cases, 404 for an unknown
     * path and 501 for a missing session.
     */
    static JSONObject fail(String msg) {
        return r(1, msg, null);
    }

    // ------------------------------------------------------------------ dispatch
    static JSONObject handle(Req q) {
        // Compares the token against every user and keeps the last match. An empty token is never
        // compared, so an account whose token forgetPasswd or joinCompany cleared to "" cannot be
        // found until it logs in again.
        JSONObject u = null;
        if (q.token != null && !q.token.isEmpty()) {
            for (JSONObject x : users.values()) if (q.token.equals(x.getString("token"))) u = x;
        }
        // Public paths continue with u still null, so their handlers must not read u.
        if (u == null && !Arrays.asList(PUBLIC).contains(q.path)) return r(501, "登录已失效，请重新登录", null);
        switch (q.path) {
            // ---------------- login
            case "/login/sendMsg": return sendMsg(q);
            case "/login/Login": return login(q);
            case "/login/personReg": return register(q, false);
            case "/login/companyReg": return register(q, true);
            case "/login/forgetPasswd": return forgetPasswd(q);
            // Changes nothing and returns a fresh loginData, which includes the enterprise myTrade
            // and callRank recomputed from the current state.
            case "/login/updateUserInfo": return ok(loginData(u));
            case "/login/updatePhone": return updatePhone(q, u);
            case "/login/cancelAccount": return cancelAccount(u);
            case "/login/joinCompany": return joinCompany(q, u);
            case "/login/chargeAd": return chargeAd(u);
            case "/login/startAd": return ok(obj("url", PAGES + "startAd.png", "type", 0));
            // ---------------- mine
            case "/mine/statistics": return ok(statistics(u, q.s("type")));
            case "/mine/updatePwd": return updatePwd(q, u);
            case "/mine/updateName": return setInfo(u, "nickName", q.s("nickName", "name"), "昵称修改成功");
            case "/mine/updateHeadImg": return updateHeadImg(q, u);
            case "/mine/areaSet": return setInfo(u, "areaCityCode", q.s("areaCityCode", "cityCode", "code", "area"), "地区设置成功");
            case "/mine/industrySet": return setInfo(u, "industry", q.s("industry", "trade", "name"), "行业设置成功");
            case "/mine/EmailSet": return emailSet(q, u);
            case "/mine/customerInfo": return ok(obj("appid", "ww5e0f0c1d2a3b4c5d", "url", "https://work.weixin.qq.com/kfid/kfc0a1b2c3d4e5f6a7b",
                    "name", "专属客服", "subName", "工作日 9:00-18:00 在线"));
            case "/mine/commonProblem": return ok(commonProblems());
            // The invite code is the user's id, and agentCode parses it back to find the inviter.
            case "/mine/inviteInfo": return ok(obj("inviteUrl", PAGES + "invite.html?code=" + u.getIntValue("id")));
            case "/mine/inviteDetail": return inviteDetail(u);
            case "/mine/receive": return receive(q, u);
            case "/mine/agentCode": return agentCode(q, u);
            case "/mine/bonusRankList": return bonusRank();
            case "/mine/bonusDetail": return ok(mine(bonusLog, u));
            case "/mine/withdrawList": return ok(mine(withdrawals, u));
            case "/mine/withdraw": return withdraw(q, u);
            case "/mine/AgentCharge": return ok(obj("id", "agent", "money", "998"));
            case "/mine/AgentRule": return ok("30");
            case "/mine/beAgent": return beAgent(q, u);
            case "/mine/agentDetail": return agentDetail(u);
            case "/mine/userCourse": return userCourse(u);
            case "/mine/watchUserCourse": return watchCourse(q, u);
            case "/agent/AgentCashLog": return ok(mine(withdrawals, u));
            // ---------------- settings
            case "/setCenter/agreementList": return ok(agreements());
            case "/setCenter/checkUpdate": return checkUpdate(q);
            case "/setCenter/feedback": return feedback(q, u);
            case "/setCenter/updateCallType": return updateCallType(q, u);
            // Every path in this group reaches the same settings handler, which ignores the path.
            // Any of them can therefore set any key that userConfig or ipCallConfig already holds.
            case "/setCenter/IPCall":
            case "/setCenter/assistFlag":
            case "/setCenter/assistFlagCB":
            case "/setCenter/seriesCall":
            case "/setCenter/seriesCallCB":
            case "/setCenter/record":
            case "/setCenter/quotaRemind":
            case "/setCenter/cardSelect":
            case "/setCenter/cardA": return settings(q, u);
            // ---------------- charge (answers unpaid)
            case "/charge/chargeList": return ok(priceList("gold"));
            case "/charge/chargeFavourList": return ok(priceList("time"));
            case "/charge/suiteList": return ok(priceList("suite"));
            case "/charge/prepay": return prepay(q, u);
            case "/charge/chargeResult": return chargeResult(q, u);
            case "/charge/ChargeConsumeList": return ok(mine(consume, u));
            // ---------------- templates
            case "/template/ListWord": return ok(userTemplates(u));
            case "/template/addWord": return addWord(q, u);
            case "/template/updateWord": return updateWord(q, u);
            case "/template/deleteWord": return deleteWord(q, u);
            // ---------------- collect
            case "/collect/List": return collectList(q, u);
            case "/collect/collectAdd": return collectAdd(q, u);
            case "/collect/detail": return collectDetail(q, u);
            case "/collect/addResource": return addResource(q, u);
            case "/collect/deleteResource": return deleteResource(q, u);
            case "/collect/updateCallLogRemark": return updateCallLogRemark(q, u);
            case "/collect/alarmClock": return alarmClock(q, u);
            case "/collect/queryCollect": return queryCollect(q, u);
            case "/collect/readCollect": return readCollect(q, u);
            case "/collect/collectPhoneList": return collectPhoneList(q, u);
            case "/collect/update": return collectUpdate(q, u);
            case "/collect/delete": return collectDelete(q, u);
            case "/collect/devolve": return devolve(q, u);
            case "/collect/devolved": return devolved(u);
            case "/collect/userRemarkList": return userRemarkList(u);
            // ---------------- task
            case "/task/getCalledNum": return getCalledNum(q, u);
            case "/task/Archive": return archive(q, u);
            case "/task/taskAddPhone": return taskAddPhone(q, u);
            case "/task/delete": return taskDelete(q, u);
            case "/task/checkMissionIsDelete": return checkMissionIsDelete(q, u);
            case "/task/List": return ok(taskList(u));
            case "/task/search": return taskSearch(q, u);
            case "/task/Import": return taskImport(q, u);
            case "/task/companyAdd": return companyAdd(q, u);
            case "/task/TeamUserList": return teamUserList(u);
            case "/task/uploadCallLog": return uploadCallLog(q, u);
            case "/task/unRecLogList": return unRecLogList(u);
            case "/task/reRec": return reRec(q, u);
            case "/task/clearCallLog": return clearCallLog(q, u);
            // Counts the user's logs from local midnight onward and sends the count as a string.
            case "/task/getTodayCall": return ok(String.valueOf(countLogs(u, startOfDay(0))));
            case "/task/tradeList": return ok(tradeList(u));
            case "/task/seaList": return seaList();
            case "/task/seaImport": return seaImport(q, u);
            case "/task/seaNum": return seaNum(q);
            case "/task/areaList": return areaList(q, u);
            case "/task/AreaRandomNumber":
            case "/task/areaImport": return areaNumbers(q, u);
            case "/task/MailList": return mailList(u);
            case "/task/MailAttach": return fail("附件不存在");
            case "/task/upImportLog": return upImportLog(q, u);
            case "/task/customerImport": return customerImport(u);
            case "/task/customerImportTaskList": return customerImportTaskList(u);
            case "/task/customerImportTaskDetail": return customerImportTaskDetail(q, u);
            case "/task/customerImportTaskDelete": return customerImportTaskDelete(q, u);
            case "/task/customerImportSubmit": return customerImportSubmit(q, u);   // the customization web page's form, not the app
            // A GET returns the recording folder for the brand given in "type". Any other method
            // issues a new set of upload credentials.
            case "/task/RecordAddress": return "GET".equals(q.method) ? ok(recordFolder(q.s("type"))) : ossCredentials(u);
            case "/task/OCRAccount": return ocrAccount(u);
            case "/task/OCRCount": return ocrCount(u);
            case "/task/blackAdd": return blackAdd(q, u);
            case "/task/blackList": return ok(blacklist(u));
            case "/task/blackDelete": return blackDelete(q, u);
            case "/task/blackCheck": return ok(filter(q.s("mobile", "phone"), blacklistPhones(u)));
            // Both checks go through charged. The sensitive check filters against sensitivePhones,
            // and the empty-number check passes null so that charged uses emptyPhones instead.
            case "/task/sensitiveBlackCheck": return charged(u, "敏感号码检测", q.s("mobile", "phone"), sensitivePhones());
            case "/task/sensitiveBlackCheckFree": return sensitiveFree(q);
            case "/task/emptyPhoneCheck": return charged(u, "空号检测", q.s("mobile", "phone"), null);
            case "/task/bindCallBack": return bindCallBack(q, u);
            case "/task/queryCallBackStatus": return queryCallBackStatus(q, u);
            case "/task/uploadCallBackLog": return uploadCallBackLog(q, u);
            case "/task/cancelCallBack": return cancelCallBack(q, u);
            // Any callType other than 0 is reported as "开启".
            case "/task/checkCallBack": return ok(obj("status", u.getJSONObject("info").getIntValue("callType") != 0 ? "开启" : "关闭",
                    "callType", u.getJSONObject("info").getIntValue("callType")));
            // Only a request with a valid token can get here, because an unknown path is not in
            // PUBLIC and a tokenless request already received 501.
            default: return r(404, "接口不存在：" + q.path, null);
        }
    }

    // ------------------------------------------------------------------ accounts
    static JSONObject sendMsg(Req q) {
        // With checkType "否" (sign-up) the phone must be unregistered, and a cancelled phone
        // answers 301. With "是" the phone must be registered. Any other checkType sends a code
        // without either check.
        String phone = q.s("phone", "mobile");
        if (!MOBILE.matcher(phone).matches()) return fail("请正确填写手机号");
        String checkType = q.s("checkType");
        JSONObject u = userByPhone(phone);
        if ("否".equals(checkType)) {
            if (u != null) return fail("该手机号已注册，请直接登录");
            if (cancelled.contains(phone)) return r(301, "该账号近期有注销记录", null);
        } else if ("是".equals(checkType) && u == null) {
            return fail("该手机号尚未注册");
        }
        // RND.nextInt(3) gives 0 to 2, so the code has 4, 5 or 6 digits. The code is only stored
        // in codes and is not sent back in the reply.
        int len = 4 + RND.nextInt(3);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < len; i++) code.append(RND.nextInt(10));
        codes.put(phone, code.toString());
        return r(0, "验证码已发送", null);
    }

    /**
     * An empty code never passes, and because stored codes have at least four digits, a phone with
     * no pending code cannot pass either.
     */
    static boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    /**
     * With type "y" the SMS code is checked and then removed; with any other type the password
     * must match exactly. A successful login replaces the token, so the previous session gets 501
     * on its next call.
     */
    static JSONObject login(Req q) {
        String phone = q.s("phone", "mobile");
        JSONObject u = userByPhone(phone);
        if (u == null) return fail("该账号未注册");
        if ("y".equals(q.s("type"))) {
            if (!codeOk(phone, q.s("vCode"))) return fail("验证码错误");
            codes.remove(phone);
        } else if (!q.s("passwd", "password").equals(u.getString("passwd"))) {
            return fail("账号或密码错误");
        }
        newToken(u);
        return r(0, "登录成功", loginData(u));
    }

    /**
     * The checks run in this order: phone format, not yet registered, code, password length. The
     * code is removed only after all of them pass.
     */
    static JSONObject register(Req q, boolean company) {
        String phone = q.s("phone", "mobile");
        String passwd = q.s("passwd", "password");
        if (!MOBILE.matcher(phone).matches()) return fail("请正确填写手机号");
        if (userByPhone(phone) != null) return fail("该手机号已注册，请直接登录");
        if (!codeOk(phone, q.s("vCode", "code"))) return fail("验证码错误");
        if (passwd.length() < 6) return fail("为了您的账号安全，密码至少为6位数");
        codes.remove(phone);
        JSONObject u = newUser(phone, passwd);
        JSONObject info = u.getJSONObject("info");
        if (company) {
            String name = q.s("companyName", "name", "company", "enterpriseName");
            // The company name is checked after the code has been removed and a user id drawn, and
            // on failure nothing is stored, so a retry needs a new code.
            if (name.isEmpty()) return fail("请填写企业名称");
            JSONObject c = new JSONObject(true);
            c.put("id", ++seq);
            c.put("name", name);
            // teamId is always 1. joinCompany compares it with the teamId carried in the QR text.
            c.put("teamId", 1);
            c.put("adminId", u.getIntValue("id"));
            // Six digits from 100000 to 999999. companyJoinCode returns it and joinCompany
            // requires it.
            c.put("verifyCode", String.valueOf(100000 + RND.nextInt(900000)));
            companies.put(c.getIntValue("id"), c);
            u.put("companyId", c.getIntValue("id"));
            info.put("type", "企业");
            info.put("companyTeam", name);
            info.put("teamRole", "负责人");
            if (!q.s("name", "nickName", "contactName").isEmpty()) info.put("nickName", q.s("name", "nickName", "contactName"));
        }
        users.put(u.getIntValue("id"), u);
        newToken(u);
        return r(0, "注册成功", loginData(u));
    }

    /**
     * Builds the account but does not put it in users; the caller does that. info repeats the id,
     * and the default nickName uses the last four digits of the phone, so a phone ending in 5678
     * becomes "用户5678".
     */
    static JSONObject newUser(String phone, String passwd) {
        JSONObject u = new JSONObject(true);
        int id = ++seq;
        u.put("id", id);
        u.put("phone", phone);
        u.put("passwd", passwd);
        u.put("companyId", 0);
        u.put("registered", now());
        JSONObject info = new JSONObject(true);
        info.put("id", id);
        info.put("token", "");
        info.put("nickName", "用户" + phone.substring(phone.length() - 4));
        info.put("state", "已到期");          // unpaid: never "正常" until a test marks it paid
        info.put("type", "个人");
        info.put("isProxy", "0");
        info.put("isCustomer", 0);
        info.put("customerTime", "");
        info.put("mobile", phone);
        info.put("remainder", "0");
        info.put("bonus", "0");
        info.put("myTrade", "0");
        info.put("expireTime", now());
        info.put("headImgUrl", "");
        info.put("companyTeam", "");
        info.put("teamRole", "");
        info.put("email", "");
        info.put("emailCode", "");
        info.put("areaCityCode", "");
        info.put("callType", 0);
        info.put("ocrNum", 0);
        u.put("info", info);
        // These values are strings except chargeSwitch. settings writes them back the same way,
        // parsing only chargeSwitch to an int.
        u.put("userConfig", obj("chargeSwitch", 0, "seriesCall", "开", "cbSeriesCall", "开", "blankTime", "10", "cbBlankTime", "10",
                "autoCollectSwitch", "关", "autoCollectTime", "30", "autoSendWechatSwitch", "关", "autoSendMsgTemplate", "[]",
                "cardSelect", "卡1", "dayRemindSwitch", "关", "hourRemindSwitch", "关", "monthRemindSwitch", "关", "record", "关"));
        u.put("permission", obj("deleteCollect", 1, "showCalled", 1, "showMaskPhone", "0", "seaImport", "1"));
        // ocrAccount reads costPerOcr, and agentCode reads goldenPerInvite for the inviter's
        // bonus.
        u.put("sysConfig", obj("deleteLogForce", 0, "costPerOcr", "10", "goldenPerInvite", "200"));
        u.put("ipCallConfig", obj("looped", "0", "fixed", "0", "fixedNumber", "0", "fixedNumberOne", "", "fixedNumberTwo", "",
                "fixedNumberThree", "", "cardOneNum", "0", "cardOneNumOne", "", "cardOneNumTwo", "", "cardOneNumThree", "",
                "cardTwoNum", "0", "cardTwoNumOne", "", "cardTwoNumTwo", "", "cardTwoNumThree", ""));
        return u;
    }

    /**
     * 32 hex characters give 128 random bits. The token is stored in two places: the top-level
     * copy is the one handle matches, and the copy in info is the one the client receives.
     */
    static void newToken(JSONObject u) {
        String token = randomHex(32);
        u.put("token", token);
        u.getJSONObject("info").put("token", token);
    }

    /**
     * info is put into the reply as the same object, not a copy. For an enterprise account,
     * myTrade is recomputed by tradeList on every call before the reply is built.
     */
    static JSONObject loginData(JSONObject u) {
        JSONObject info = u.getJSONObject("info");
        if ("企业".equals(info.getString("type"))) info.put("myTrade", tradeList(u).getString("trade"));
        JSONObject d = new JSONObject(true);
        d.put("userInfo", info);
        d.put("userConfig", u.getJSONObject("userConfig"));
        d.put("permission", u.getJSONObject("permission"));
        d.put("sysConfig", u.getJSONObject("sysConfig"));
        d.put("ipCallConfig", u.getJSONObject("ipCallConfig"));
        d.put("callRank", callRank(u));
        return d;
    }

    /**
     * Counts every log of each user in scope, sorts the users by count in descending order, and
     * records the 1-based position of u. For example, with counts A=5, u=3 and B=1, rank is 2.
     * Collections.sort is stable, so users with equal counts keep the order they have in users.
     */
    static JSONObject callRank(JSONObject u) {
        List<JSONObject> scope = scopeUsers(u);
        final Map<Integer, Integer> calls = new HashMap<>();
        for (JSONObject x : scope) calls.put(x.getIntValue("id"), countLogs(x, 0));
        Collections.sort(scope, (a, b) -> calls.get(b.getIntValue("id")) - calls.get(a.getIntValue("id")));
        JSONArray list = new JSONArray();
        int rank = 0;
        for (JSONObject x : scope) {
            JSONObject i = x.getJSONObject("info");
            list.add(obj("nick_name", i.getString("nickName"), "head_img_url", i.getString("headImgUrl"),
                    "callnum", String.valueOf(calls.get(x.getIntValue("id"))), "collect", String.valueOf(userCollects(x).size())));
            if (x == u) rank = list.size();
        }
        return obj("rank", rank, "list", list);
    }

    /** the user's company members, or every personal user */
    static List<JSONObject> scopeUsers(JSONObject u) {
        // All personal accounts have companyId 0, so for a personal user this list holds every
        // personal account.
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : users.values()) if (x.getIntValue("companyId") == u.getIntValue("companyId")) out.add(x);
        return out;
    }

    /**
     * Besides resetting the password, clears both copies of the token, so any open session gets
     * 501 and must log in again.
     */
    static JSONObject forgetPasswd(Req q) {
        String phone = q.s("phone", "mobile");
        JSONObject u = userByPhone(phone);
        if (u == null) return fail("该手机号尚未注册");
        if (!codeOk(phone, q.s("vCode", "code"))) return fail("验证码错误");
        String p = q.s("passwd", "newPasswd", "password", "newPwd");
        if (p.length() < 6) return fail("为了您的账号安全，密码至少为6位数");
        codes.remove(phone);
        u.put("passwd", p);
        u.put("token", "");
        u.getJSONObject("info").put("token", "");
        return r(0, "密码重置成功，请重新登录", null);
    }

    /**
     * Either a matching old password or a valid code is enough, and when both are given both must
     * be right. The code is checked but not removed here.
     */
    static JSONObject updatePwd(Req q, JSONObject u) {
        String old = q.s("oldPasswd", "oldPwd", "oldPassword");
        String code = q.s("vCode", "code");
        if (!old.isEmpty() && !old.equals(u.getString("passwd"))) return fail("原密码错误");
        if (!code.isEmpty() && !codeOk(u.getString("phone"), code)) return fail("验证码错误");
        if (old.isEmpty() && code.isEmpty()) return fail("请输入原密码");
        String p = q.s("newPasswd", "newPwd", "passwd", "password");
        if (p.length() < 6) return fail("为了您的账号安全，密码至少为6位数");
        u.put("passwd", p);
        return r(0, "密码修改成功", null);
    }

    /**
     * The code is checked against the new phone, so sendMsg must have been called for that number.
     */
    static JSONObject updatePhone(Req q, JSONObject u) {
        String phone = q.s("newPhone", "phone", "mobile");
        if (!MOBILE.matcher(phone).matches()) return fail("请正确填写手机号");
        if (userByPhone(phone) != null) return fail("该手机号已注册");
        if (!codeOk(phone, q.s("vCode", "code"))) return fail("验证码错误");
        codes.remove(phone);
        u.put("phone", phone);
        u.getJSONObject("info").put("mobile", phone);
        return r(0, "手机号修改成功", loginData(u));
    }

    /**
     * Only the user entry is removed; the user's collects, logs and tasks stay, keyed by the old
     * id. A later sign-up with the same phone gets a new id.
     */
    static JSONObject cancelAccount(JSONObject u) {
        users.remove(u.getIntValue("id"));
        cancelled.add(u.getString("phone"));
        return r(0, "账户已注销", null);
    }

    /**
     * qrCodeStr is the JSON text that companyJoinCode builds. The checks run in order: company
     * exists, teamId matches, verify code matches, user not yet in a company.
     */
    static JSONObject joinCompany(Req q, JSONObject u) {
        JSONObject qr;
        try {
            qr = JSON.parseObject(q.s("qrCodeStr"));
        } catch (RuntimeException e) {
            qr = null;
        }
        if (qr == null) return fail("请扫描正确企业二维码");
        JSONObject c = companies.get(qr.getIntValue("companyId"));
        if (c == null || c.getIntValue("teamId") != qr.getIntValue("teamId")) return fail("企业不存在");
        if (!c.getString("verifyCode").equals(q.s("verifyCode"))) return fail("检验码错误");
        if (u.getIntValue("companyId") != 0) return fail("您已加入企业");
        JSONObject info = u.getJSONObject("info");
        u.put("companyId", c.getIntValue("id"));
        info.put("type", "企业");
        info.put("companyTeam", c.getString("name"));
        info.put("teamRole", "组员");
        if (!q.s("nickName").isEmpty()) info.put("nickName", q.s("nickName"));
        // The member copies the head's state and expiry once, at the moment of joining; after that
        // only markPaid updates the whole company together.
        JSONObject admin = users.get(c.getIntValue("adminId"));
        if (admin != null) {
            info.put("state", admin.getJSONObject("info").getString("state"));
            info.put("expireTime", admin.getJSONObject("info").getString("expireTime"));
        }
        // Clearing the token makes the member log in again, so the new company fields reach the
        // client through loginData.
        u.put("token", "");
        info.put("token", "");
        return r(0, "加入成功，请重新登录", null);
    }

    /**
     * Returns {QR text, verify code} for the company registered by that phone, in the form
     * joinCompany expects. It throws when the phone has no company.
     */
    static String[] companyJoinCode(String adminPhone) {
        JSONObject u = userByPhone(adminPhone);
        JSONObject c = u == null ? null : companies.get(u.getIntValue("companyId"));
        if (c == null) throw new IllegalArgumentException("no company registered by " + adminPhone);
        String qr = "{\"companyId\":" + c.getIntValue("id") + ",\"teamId\":" + c.getIntValue("teamId") + ",\"name\":\"" + c.getString("name") + "\"}";
        return new String[]{qr, c.getString("verifyCode")};
    }

    /**
     * An account in state "正常" gets fail; any other state gets the charge advert with type 1.
     */
    static JSONObject chargeAd(JSONObject u) {
        JSONObject info = u.getJSONObject("info");
        if ("正常".equals(info.getString("state"))) return fail("暂无活动");
        return ok(obj("url", PAGES + "chargeAd.png", "type", 1));
    }

    /**
     * An empty value fails without changing anything. On success, the reply is the refreshed
     * loginData.
     */
    static JSONObject setInfo(JSONObject u, String key, String value, String msg) {
        if (value.isEmpty()) return fail("请填写完整信息");
        u.getJSONObject("info").put(key, value);
        return r(0, msg, loginData(u));
    }

    /**
     * A value that starts with "http" is stored as it is. Anything else is read as base64, with an
     * optional data: prefix removed first, and saved in objects under head/<id>_<millis>.jpg. The
     * MIME decoder skips line breaks, and bad input fails with "图片格式错误".
     */
    static JSONObject updateHeadImg(Req q, JSONObject u) {
        String img = q.s("headImgUrl", "headImg", "img", "image", "Img");
        if (img.isEmpty()) return fail("请选择头像");
        if (!img.startsWith("http")) {
            String key = "head/" + u.getIntValue("id") + "_" + System.currentTimeMillis() + ".jpg";
            try {
                objects.put(key, java.util.Base64.getMimeDecoder().decode(img.replaceFirst("^data:[^,]*,", "")));
            } catch (IllegalArgumentException e) {
                return fail("图片格式错误");
            }
            img = OSS_ENDPOINT + "/" + key;
        }
        return setInfo(u, "headImgUrl", img, "头像修改成功");
    }

    /**
     * The pattern only requires a non-space name, one @, and a dot in the domain part. The
     * emailCode is stored as sent, without any check.
     */
    static JSONObject emailSet(Req q, JSONObject u) {
        String email = q.s("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("请填写正确的邮箱");
        JSONObject info = u.getJSONObject("info");
        info.put("email", email);
        info.put("emailCode", q.s("emailCode", "code", "authCode"));
        return r(0, "邮箱绑定成功", loginData(u));
    }

    /**
     * Reached only by a direct call, not through handle. A company member marks the whole company,
     * a personal account only itself, and each expiry is set to now plus 365 days.
     */
    static void markPaid(String phone) {
        JSONObject u = userByPhone(phone);
        if (u == null) throw new IllegalArgumentException("no account for " + phone);
        List<JSONObject> who = u.getIntValue("companyId") != 0 ? scopeUsers(u) : Collections.singletonList(u);
        for (JSONObject x : who) {
            x.getJSONObject("info").put("state", "正常");
            x.getJSONObject("info").put("expireTime", format(addDays(new Date(), 365)));
        }
    }

    // ------------------------------------------------------------------ mine / invite / agent
    static JSONObject inviteDetail(JSONObject u) {
        // received adds up the bonus of claimed rows only, while invitePersonNum counts every row
        // that names this user as inviter.
        JSONArray list = new JSONArray();
        int received = 0;
        for (JSONObject i : invites) {
            if (i.getIntValue("userId") == u.getIntValue("id")) {
                list.add(i);
                if ("已领取".equals(i.getString("status"))) received += i.getIntValue("bonus");
            }
        }
        return ok(obj("inviteGoldenNum", String.valueOf(received), "invitePersonNum", String.valueOf(list.size()), "inviteDetail", list));
    }

    /**
     * The code must be another user's id. Each invited user can be recorded once, and the bonus
     * text comes from the invited user's own sysConfig goldenPerInvite, which is "200" for new
     * accounts.
     */
    static JSONObject agentCode(Req q, JSONObject u) {
        String code = q.s("code", "inviteCode", "agentCode");
        JSONObject inviter;
        try {
            inviter = users.get(Integer.parseInt(code.trim()));
        } catch (NumberFormatException e) {
            inviter = null;
        }
        if (inviter == null || inviter == u) return fail("邀请码无效");
        for (JSONObject i : invites) if (i.getIntValue("invitedId") == u.getIntValue("id")) return fail("您已填写过邀请码");
        JSONObject i = obj("id", String.valueOf(++seq), "userId", inviter.getIntValue("id"), "invitedId", u.getIntValue("id"),
                "inviteTime", now(), "beInvitedName", u.getJSONObject("info").getString("nickName"),
                "bonus", u.getJSONObject("sysConfig").getString("goldenPerInvite"), "status", "未领取");
        invites.add(i);
        return r(0, "邀请码填写成功", null);
    }

    /**
     * The reward must belong to this user and still be "未领取". Claiming it adds the bonus to
     * info.bonus as an integer sum stored as text, and appends a bonusLog row that bonusDetail
     * lists.
     */
    static JSONObject receive(Req q, JSONObject u) {
        for (JSONObject i : invites) {
            if (i.getString("id").equals(q.s("receiveID", "id")) && i.getIntValue("userId") == u.getIntValue("id")) {
                if (!"未领取".equals(i.getString("status"))) return fail("奖励已领取，请勿重复领取");
                i.put("status", "已领取");
                JSONObject info = u.getJSONObject("info");
                info.put("bonus", String.valueOf(info.getIntValue("bonus") + i.getIntValue("bonus")));
                bonusLog.add(obj("userId", u.getIntValue("id"), "name", "邀请奖励-" + i.getString("beInvitedName"),
                        "bonus", i.getString("bonus"), "createTime", now()));
                return r(0, "领取成功", null);
            }
        }
        return fail("奖励不存在");
    }

    /**
     * Lists every stored user, not only the caller's scope, sorted by the integer value of bonus
     * in descending order.
     */
    static JSONObject bonusRank() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject x : users.values()) {
            JSONObject i = x.getJSONObject("info");
            list.add(obj("id", x.getIntValue("id"), "nickName", i.getString("nickName"), "headImageUrl", i.getString("headImgUrl"),
                    "bonus", i.getString("bonus")));
        }
        Collections.sort(list, (a, b) -> b.getIntValue("bonus") - a.getIntValue("bonus"));
        return ok(list);
    }

    static JSONObject withdraw(Req q, JSONObject u) {
        // money takes precedence over amount, and 0 is used when neither is a number, which then
        // fails the positive check.
        int amount = q.i("money", q.i("amount", 0));
        JSONObject info = u.getJSONObject("info");
        if (amount <= 0) return fail("请输入提现金额");
        if (amount > info.getIntValue("bonus")) return fail("可提现余额不足");
        // The bonus is taken off when the request is made. Nothing in this class changes the "审核中"
        // status afterwards.
        info.put("bonus", String.valueOf(info.getIntValue("bonus") - amount));
        withdrawals.add(obj("id", String.valueOf(++seq), "userId", u.getIntValue("id"), "money", String.valueOf(amount),
                "account", q.s("account", "alipay"), "createTime", now(), "status", "审核中"));
        return r(0, "提现申请已提交，请等待审核", null);
    }

    /**
     * The order must be the caller's, be for the "agent" item and have been marked paid by
     * markOrderPaid. Paying it credits nothing itself, because priceItem("agent") has no kind.
     */
    static JSONObject beAgent(Req q, JSONObject u) {
        JSONObject o = orders.get(q.s("orderId", "orderID"));
        if (o == null || o.getIntValue("userId") != u.getIntValue("id") || !"agent".equals(o.getString("chargeID"))) return fail("订单不存在");
        if (!"已支付".equals(o.getString("status"))) return fail("订单未支付");
        u.getJSONObject("info").put("type", "代理");
        return r(0, "恭喜您成为代理", null);
    }

    /**
     * The agent code is the user id, and inviteNum counts every invite row in which this user is
     * the inviter.
     */
    static JSONObject agentDetail(JSONObject u) {
        JSONObject info = u.getJSONObject("info");
        if (!"代理".equals(info.getString("type"))) return fail("您还不是代理");
        int count = 0;
        for (JSONObject i : invites) if (i.getIntValue("userId") == u.getIntValue("id")) count++;
        return ok(obj("nickName", info.getString("nickName"), "bonus", info.getString("bonus"), "inviteNum", String.valueOf(count),
                "agentCode", String.valueOf(u.getIntValue("id")), "rule", "30", "inviteUrl", PAGES + "invite.html?code=" + u.getIntValue("id")));
    }

    /**
     * Course ids run from "1" to "4", and watch shows whether watchCourse has recorded that id for
     * the user.
     */
    static JSONObject userCourse(JSONObject u) {
        Set<String> seen = watched(u);
        JSONArray list = new JSONArray();
        String[] titles = {"新建任务", "拨号设置", "收藏客户", "通话录音"};
        for (int i = 0; i < titles.length; i++) {
            String id = String.valueOf(i + 1);
            list.add(obj("id", id, "title", titles[i], "remark", titles[i] + "操作教程", "url", PAGES + "course" + id + ".mp4", "watch", seen.contains(id) ? "是" : "否"));
        }
        return ok(list);
    }

    /**
     * Any non-empty id is accepted, including ids that userCourse never lists.
     */
    static JSONObject watchCourse(Req q, JSONObject u) {
        String id = q.s("id", "courseId");
        if (id.isEmpty()) return fail("教程不存在");
        watched(u).add(id);
        return r(0, "成功", null);
    }

    /**
     * Creates the set the first time it is needed and returns the stored set itself, so
     * watchCourse's add is kept.
     */
    static Set<String> watched(JSONObject u) {
        Set<String> s = watchedCourses.get(u.getIntValue("id"));
        if (s == null) {
            s = new HashSet<>();
            watchedCourses.put(u.getIntValue("id"), s);
        }
        return s;
    }

    static JSONArray commonProblems() {
        JSONArray a = new JSONArray();
        a.add(obj("title", "如何新建任务？", "content", "在首页点击右上角“+”，选择新建任务，导入号码后保存。"));
        a.add(obj("title", "通话记录为什么没有上传？", "content", "请开启通话记录权限，在未上传通话记录中点击一键上传。"));
        a.add(obj("title", "如何充值？", "content", "在“我的-余额”中选择充值套餐并支付。"));
        return a;
    }

    // ------------------------------------------------------------------ settings
    static JSONObject agreements() {
        return obj("userAgreement", PAGES + "userAgreement.html", "policy", PAGES + "policy.html", "problem", PAGES + "problem.html",
                "tariffDescription", PAGES + "tariffDescription.html", "incentivePolicy", PAGES + "incentivePolicy.html",
                "agentRule", PAGES + "agentRule.html", "gerenxinxi", PAGES + "gerenxinxi.html", "disanfangxinxi", PAGES + "disanfangxinxi.html");
    }

    /**
     * Removes everything from the first dot onward, so "policy.html" becomes the title "policy"
     * and "a.b.html" becomes "a".
     */
    static String page(String name) {
        String title = name.replaceAll("\\..*$", "");
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>本页由本机替身服务提供。</p></body></html>";
    }

    /**
     * checkUpdate offers a new version only to a versionCode below this value.
     */
    static final int LATEST_VERSION_CODE = 1;

    static JSONObject checkUpdate(Req q) {
        // A missing or non-numeric versionCode counts as the latest, so only an explicit value
        // below 1, such as 0, gets the "发现新版本" answer, which carries code 1 together with data.
        int have = q.i("versionCode", LATEST_VERSION_CODE);
        if (have >= LATEST_VERSION_CODE) return r(0, "当前已是最新版本", null);
        return r(1, "发现新版本", obj("forceUpdate", "否", "downloadUrl", PAGES + "app-release.apk", "updateContent", "修复已知问题"));
    }

    /**
     * Img is stored exactly as the parameter arrived, which may be a string or a parsed JSON
     * value.
     */
    static JSONObject feedback(Req q, JSONObject u) {
        if (q.s("content").isEmpty()) return fail("请填写问题描述");
        feedbacks.add(obj("userId", u.getIntValue("id"), "content", q.s("content"), "contact", q.s("contact"),
                "Img", q.p.get("Img"), "createTime", now()));
        return r(0, "感谢您的反馈，我们会尽快处理", null);
    }

    static JSONObject updateCallType(Req q, JSONObject u) {
        // callType takes precedence over type, and -1 stands for neither being numeric. Any value
        // of 0 or more is stored, and checkCheckCallBack treats every nonzero value as on.
        int t = q.i("callType", q.i("type", -1));
        if (t < 0) return fail("参数错误");
        u.getJSONObject("info").put("callType", t);
        return r(0, "设置成功", loginData(u));
    }

    /** setCenter/*: every posted key that names a userConfig or ipCallConfig field is stored. */
    static JSONObject settings(Req q, JSONObject u) {
        // Only keys that already exist in userConfig or ipCallConfig are written, and other keys
        // are ignored. For example, {seriesCall:"关", foo:"x"} stores one value and succeeds, while
        // {foo:"x"} fails.
        JSONObject cfg = u.getJSONObject("userConfig");
        JSONObject ip = u.getJSONObject("ipCallConfig");
        int n = 0;
        for (Map.Entry<String, Object> e : q.p.entrySet()) {
            String v = e.getValue() == null ? "" : String.valueOf(e.getValue());
            if (cfg.containsKey(e.getKey())) {
                // chargeSwitch is parsed to an int, with 0 for text that is not a number; every
                // other key is stored as text.
                cfg.put(e.getKey(), "chargeSwitch".equals(e.getKey()) ? (Object) parseInt(v, 0) : v);
                n++;
            } else if (ip.containsKey(e.getKey())) {
                ip.put(e.getKey(), v);
                n++;
            }
        }
        if (n == 0) return fail("参数错误");
        return r(0, "设置成功", loginData(u));
    }

    // ------------------------------------------------------------------ charge (unpaid until a test marks it)
    static JSONArray priceList(String kind) {
        // New objects are built on every call, so the "kind" field that priceItem adds never
        // appears in later lists.
        JSONArray a = new JSONArray();
        if ("gold".equals(kind)) {
            a.add(obj("id", "g100", "type", "1", "remark", "热销", "money", "100", "goldenBean", "1000", "name", "1000金豆", "endTime", "", "isDefault", "是"));
            a.add(obj("id", "g300", "type", "0", "remark", "", "money", "300", "goldenBean", "3200", "name", "3200金豆", "endTime", "", "isDefault", "否"));
            a.add(obj("id", "g500", "type", "0", "remark", "", "money", "500", "goldenBean", "5500", "name", "5500金豆", "endTime", "", "isDefault", "否"));
        } else if ("time".equals(kind)) {
            a.add(obj("id", "t30", "type", "0", "remark", "", "money", "99", "goldenBean", "0", "name", "一个月", "endTime", "", "isDefault", "否", "days", 30));
            a.add(obj("id", "t90", "type", "0", "remark", "", "money", "269", "goldenBean", "0", "name", "三个月", "endTime", "", "isDefault", "否", "days", 90));
            a.add(obj("id", "t365", "type", "0", "remark", "", "money", "899", "goldenBean", "0", "name", "一年", "endTime", "", "isDefault", "是", "days", 365));
        } else {
            a.add(obj("id", "s1", "type", "0", "remark", "", "money", "999", "goldenBean", "0", "name", "定制导入标准版", "endTime", "", "isDefault", "是"));
            a.add(obj("id", "s2", "type", "0", "remark", "", "money", "1999", "goldenBean", "0", "name", "定制导入高级版", "endTime", "", "isDefault", "否"));
        }
        return a;
    }

    /**
     * "agent" is a fixed item with no kind, so markOrderPaid credits nothing for it. Other ids are
     * searched in the gold, time and suite lists, in that order, and the match gets its list name
     * as "kind".
     */
    static JSONObject priceItem(String id) {
        if ("agent".equals(id)) return obj("id", "agent", "money", "998", "goldenBean", "0", "name", "代理开通费");
        for (String k : new String[]{"gold", "time", "suite"}) {
            for (Object o : priceList(k)) {
                if (((JSONObject) o).getString("id").equals(id)) {
                    ((JSONObject) o).put("kind", k);
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    /**
     * The item must exist, and payType must be exactly "微信" or "支付宝". Each call creates a new
     * "未支付" order, even for an identical request.
     */
    static JSONObject prepay(Req q, JSONObject u) {
        String chargeId = q.s("chargeID", "chargeId");
        JSONObject item = priceItem(chargeId);
        if (item == null) return fail("请选择支付额度");
        String payType = q.s("payType");
        if (!"微信".equals(payType) && !"支付宝".equals(payType)) return fail("请选择支付方式");
        // The id is "DX", 14 digits of local time in yyyyMMddHHmmss form and a random number from
        // 1000 to 9999, 20 characters in all. Two orders in the same second can collide only
        // through that four-digit suffix.
        String orderId = "DX" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + (1000 + RND.nextInt(9000));
        orders.put(orderId, obj("orderId", orderId, "userId", u.getIntValue("id"), "chargeID", chargeId, "payType", payType,
                "money", item.getString("money"), "status", "未支付", "createTime", now()));
        // Both payment payloads are built for the one order. Apart from the order id and the
        // amount, their fields are fixed text or random hex.
        JSONObject data = obj("aliRsp", "app_id=stand-in&biz_content={\"out_trade_no\":\"" + orderId + "\",\"total_amount\":\""
                        + item.getString("money") + "\"}&method=alipay.trade.app.pay",
                "appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + randomHex(16), "package", "Sign=WXPay",
                "packageValue", "Sign=WXPay", "noncestr", randomHex(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", randomHex(32));
        return r(0, orderId, data);   // the app reads the order id from msg
    }

    /**
     * An unpaid order answers code 1, so the app keeps waiting until markOrderPaid has run.
     */
    static JSONObject chargeResult(Req q, JSONObject u) {
        JSONObject o = orders.get(q.s("orderID", "orderId"));
        if (o == null || o.getIntValue("userId") != u.getIntValue("id")) return fail("订单不存在");
        if (!"已支付".equals(o.getString("status"))) return r(1, "支付未完成", null);
        return r(0, "支付成功", null);
    }

    /**
     * Reached only by a direct call. Repeated calls do nothing after the first. When the user or
     * the item is gone, the order is still marked paid but nothing is credited.
     */
    static void markOrderPaid(String orderId) {
        JSONObject o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if ("已支付".equals(o.getString("status"))) return;
        o.put("status", "已支付");
        o.put("paidTime", now());
        JSONObject u = users.get(o.getIntValue("userId"));
        JSONObject item = priceItem(o.getString("chargeID"));
        if (u == null || item == null) return;
        JSONObject info = u.getJSONObject("info");
        String kind = item.getString("kind");
        int gold = parseInt(item.getString("goldenBean"), 0);
        // For a gold item the goldenBean count is added to remainder. Buying g300 on a remainder
        // of "0" gives "3200".
        if ("gold".equals(kind)) {
            info.put("remainder", String.valueOf(parseInt(info.getString("remainder"), 0) + gold));
        } else if ("time".equals(kind)) {
            // A time item extends from the later of now and the current expiry. With an expiry in
            // the past, t30 gives now plus 30 days; with an expiry still ahead, it adds 30 days to
            // that expiry.
            Date base = parse(info.getString("expireTime"));
            if (base == null || base.before(new Date())) base = new Date();
            info.put("expireTime", format(addDays(base, item.getIntValue("days"))));
            info.put("state", "正常");
        } else if ("suite".equals(kind)) {
            info.put("isCustomer", 1);
            info.put("customerTime", format(addDays(new Date(), 365)));
        }
        // Runs for every kind, with gold 0 for time and suite items, so tradeList and
        // ChargeConsumeList see every payment.
        statement(u, item.getString("name"), "入", "充值", gold, parseInt(item.getString("money"), 0));
    }

    /** One balance-statement row of the user's, with the remainder after it. */
    static void statement(JSONObject u, String name, String direct, String tradeType, int gold, int money) {
        // Records remainder as it stands when called. Callers change the balance first, so the row
        // shows the balance after the change.
        consume.add(obj("id", String.valueOf(++seq), "userId", String.valueOf(u.getIntValue("id")), "name", name,
                "direct", direct, "tradeType", tradeType, "tradeTime", now(), "goldenBean", gold,
                "remainder", u.getJSONObject("info").getString("remainder"), "money", money));
    }

    // ------------------------------------------------------------------ SMS templates
    static List<JSONObject> userTemplates(JSONObject u) {
        // Creates the list on first use and stores it, so adds made by callers persist.
        List<JSONObject> l = templates.get(u.getIntValue("id"));
        if (l == null) {
            l = new ArrayList<>();
            templates.put(u.getIntValue("id"), l);
        }
        return l;
    }

    static JSONObject addWord(Req q, JSONObject u) {
        if (q.s("content").isEmpty()) return fail("请填写短信内容");
        // When no title is given, it becomes "模板" followed by the count plus one; for example, a
        // user with two templates gets "模板3".
        JSONObject t = obj("id", String.valueOf(++seq), "title", q.s("title").isEmpty() ? "模板" + (userTemplates(u).size() + 1) : q.s("title"),
                "content", q.s("content"), "createTime", now());
        userTemplates(u).add(t);
        return r(0, "添加成功", t);
    }

    static JSONObject updateWord(Req q, JSONObject u) {
        for (JSONObject t : userTemplates(u)) {
            // Looks only in the caller's own list. Empty title or content parameters leave that
            // field unchanged.
            if (t.getString("id").equals(q.s("id", "wordId"))) {
                if (!q.s("title").isEmpty()) t.put("title", q.s("title"));
                if (!q.s("content").isEmpty()) t.put("content", q.s("content"));
                return r(0, "修改成功", t);
            }
        }
        return fail("模板不存在");
    }

    static JSONObject deleteWord(Req q, JSONObject u) {
        // The ids are read from id, ids or wordId as a comma-separated list.
        List<String> ids = Arrays.asList(q.s("id", "ids", "wordId").split(","));
        for (Iterator<JSONObject> it = userTemplates(u).iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().getString("id"))) {
                it.remove();
                return r(0, "删除成功", null);
            }
        }
        return fail("模板不存在");
    }

    // ------------------------------------------------------------------ collects
    static List<JSONObject> userCollects(JSONObject u) {
        // Returns a new list, so the sort in collectList does not change the order of the map.
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : collects.values()) if (c.getIntValue("userId") == u.getIntValue("id")) out.add(c);
        return out;
    }

    static JSONObject collectOf(Req q, JSONObject u) {
        // An id that is not a number becomes -1 and matches nothing. Another user's collect is
        // treated the same as a missing one.
        JSONObject c = collects.get(parseInt(q.s("collectID", "collectId", "id"), -1));
        return c != null && c.getIntValue("userId") == u.getIntValue("id") ? c : null;
    }

    static JSONObject collectView(JSONObject c) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"id", "name", "phone", "grade", "alarmClock", "flash", "updateTime", "lastCallTime", "lastCallLong", "lastRemark"}) {
            v.put(k, c.get(k));
        }
        v.put("id", String.valueOf(c.getIntValue("id")));
        // "未回访" means lastCallTime still holds the placeholder that collectAdd sets when no call
        // has been logged yet.
        v.put("status", "2000-01-01 00:00:00".equals(c.getString("lastCallTime")) ? "未回访" : "已回访");
        return v;
    }

    static JSONObject collectList(Req q, JSONObject u) {
        List<JSONObject> list = userCollects(u);
        // An empty collection answers fail (code 1) rather than an empty list.
        if (list.isEmpty()) return fail("暂无收藏");
        final String order = q.s("orderBy");
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                // With "用户等级", grades sort ascending (A before C) and ties fall back to
                // updateTime. With "近期回访", only lastCallTime counts. Otherwise the order is newest
                // update first. The yyyy-MM-dd HH:mm:ss strings sort in time order as plain text.
                if ("用户等级".equals(order)) {
                    int g = a.getString("grade").compareTo(b.getString("grade"));
                    if (g != 0) return g;
                } else if ("近期回访".equals(order)) {
                    return b.getString("lastCallTime").compareTo(a.getString("lastCallTime"));
                }
                return b.getString("updateTime").compareTo(a.getString("updateTime"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject c : list) out.add(collectView(c));
        return ok(out);
    }

    /**
     * A user cannot collect the same phone twice, and any grade other than A, B or C becomes C.
     */
    static JSONObject collectAdd(Req q, JSONObject u) {
        String phone = q.s("phone", "mobile");
        String name = q.s("collectName", "name");
        if (phone.isEmpty()) return fail("请填写手机号");
        for (JSONObject c : userCollects(u)) if (c.getString("phone").equals(phone)) return fail("该号码已收藏");
        String grade = q.s("grade");
        JSONObject c = obj("id", ++seq, "userId", u.getIntValue("id"), "name", name.isEmpty() ? phone : name, "phone", phone,
                "grade", grade.matches("[ABC]") ? grade : "C", "alarmClock", null, "flash", "否", "createTime", now(),
                "updateTime", now(), "lastCallTime", "2000-01-01 00:00:00", "lastCallLong", "0", "lastRemark", "",
                "remarks", new JSONArray());
        // Copies the time and length of the user's most recently uploaded call to that phone, so a
        // number that was called before does not show as "未回访".
        JSONObject last = lastLog(u, phone);
        if (last != null) {
            c.put("lastCallTime", last.getString("callDateTime"));
            c.put("lastCallLong", last.getString("calledLong"));
        }
        collects.put(c.getIntValue("id"), c);
        if (!q.s("collectRemark", "remark").isEmpty()) addRemark(c, q.s("collectRemark", "remark"));
        return r(0, "收藏成功", obj("id", String.valueOf(c.getIntValue("id"))));
    }

    /**
     * resourceId comes from seq, the same counter as logIds. That keeps the ids apart, so
     * deleteResource and updateCallLogRemark can look up one id in both places.
     */
    static void addRemark(JSONObject c, String content) {
        c.getJSONArray("remarks").add(obj("resourceId", ++seq, "content", content, "annotate", "", "time", now()));
        c.put("lastRemark", content);
        c.put("updateTime", now());
    }

    /**
     * Combines the user's call logs to this phone (type 0) with the collect's remarks (type 1),
     * sorted newest first by time text.
     */
    static JSONObject collectDetail(Req q, JSONObject u) {
        JSONObject c = collectOf(q, u);
        if (c == null) return fail("该收藏不存在");
        List<JSONObject> detail = new ArrayList<>();
        for (JSONObject l : logs) {
            if (l.getIntValue("userId") == u.getIntValue("id") && c.getString("phone").equals(l.getString("phone"))) {
                detail.add(obj("type", 0, "time", l.getString("callDateTime"), "resourceId", l.getIntValue("logId"),
                        "callLong", parseInt(l.getString("calledLong"), 0), "content", "", "annotate", l.getString("remark")));
            }
        }
        for (Object o : c.getJSONArray("remarks")) {
            JSONObject m = (JSONObject) o;
            detail.add(obj("type", 1, "time", m.getString("time"), "resourceId", m.getIntValue("resourceId"), "callLong", 0,
                    "content", m.getString("content"), "annotate", m.getString("annotate")));
        }
        Collections.sort(detail, (a, b) -> b.getString("time").compareTo(a.getString("time")));
        return ok(obj("collect", obj("name", c.getString("name"), "phone", c.getString("phone"), "grade", c.getString("grade"),
                "alarmClock", c.getString("alarmClock")), "detailList", detail));
    }

    static JSONObject addResource(Req q, JSONObject u) {
        JSONObject c = collectOf(q, u);
        if (c == null) return fail("该收藏不存在");
        if (q.s("content").isEmpty()) return fail("请填写备注内容");
        addRemark(c, q.s("content"));
        return r(0, "备注成功", null);
    }

    /**
     * Remarks are searched before call logs. After a remark is removed, lastRemark becomes the
     * content of the last remark left, or "" when none remain.
     */
    static JSONObject deleteResource(Req q, JSONObject u) {
        int id = parseInt(q.s("resourceId", "id"), -1);
        for (JSONObject c : userCollects(u)) {
            for (Iterator<Object> it = c.getJSONArray("remarks").iterator(); it.hasNext(); ) {
                if (((JSONObject) it.next()).getIntValue("resourceId") == id) {
                    it.remove();
                    JSONArray rest = c.getJSONArray("remarks");
                    c.put("lastRemark", rest.isEmpty() ? "" : rest.getJSONObject(rest.size() - 1).getString("content"));
                    return r(0, "删除成功", null);
                }
            }
        }
        for (Iterator<JSONObject> it = logs.iterator(); it.hasNext(); ) {
            JSONObject l = it.next();
            if (l.getIntValue("logId") == id && l.getIntValue("userId") == u.getIntValue("id")) {
                it.remove();
                return r(0, "删除成功", null);
            }
        }
        return fail("记录不存在");
    }

    /**
     * Call logs are searched first, and their remark is replaced. A remark id instead gets its
     * annotate field set.
     */
    static JSONObject updateCallLogRemark(Req q, JSONObject u) {
        int id = parseInt(q.s("resourceId", "id", "logId"), -1);
        String text = q.s("remark", "annotate", "content");
        for (JSONObject l : logs) {
            if (l.getIntValue("logId") == id && l.getIntValue("userId") == u.getIntValue("id")) {
                l.put("remark", text);
                return r(0, "备注成功", null);
            }
        }
        for (JSONObject c : userCollects(u)) {
            for (Object o : c.getJSONArray("remarks")) {
                if (((JSONObject) o).getIntValue("resourceId") == id) {
                    ((JSONObject) o).put("annotate", text);
                    return r(0, "批注成功", null);
                }
            }
        }
        return fail("记录不存在");
    }

    static JSONObject alarmClock(Req q, JSONObject u) {
        JSONObject c = collectOf(q, u);
        if (c == null) return fail("该收藏不存在");
        // An empty time clears the reminder. Any other value must parse in yyyy-MM-dd HH:mm:ss
        // form and is stored as sent.
        String t = q.s("alarmClockTime", "alarmClock");
        if (t.isEmpty()) {
            c.put("alarmClock", null);
            return r(0, "提醒已取消", null);
        }
        if (parse(t) == null) return fail("时间格式错误");
        c.put("alarmClock", t);
        return r(0, "提醒设置成功", null);
    }

    /**
     * Answers code 0 whether or not the phone is collected; isCollect and id carry the result.
     */
    static JSONObject queryCollect(Req q, JSONObject u) {
        String phone = q.s("phone", "mobile");
        for (JSONObject c : userCollects(u)) {
            if (c.getString("phone").equals(phone)) return r(0, "已收藏", obj("isCollect", "是", "id", String.valueOf(c.getIntValue("id"))));
        }
        return r(0, "未收藏", obj("isCollect", "否", "id", ""));
    }

    static JSONObject readCollect(Req q, JSONObject u) {
        JSONObject c = collectOf(q, u);
        if (c == null) return fail("该收藏不存在");
        // Clears the "是" flag that devolve sets on transferred collects.
        c.put("flash", "否");
        return r(0, "成功", null);
    }

    static JSONObject collectPhoneList(Req q, JSONObject u) {
        Set<String> mine = new LinkedHashSet<>();
        for (JSONObject c : userCollects(u)) mine.add(c.getString("phone"));
        String asked = q.s("mobile", "phone");
        // With no phones asked, returns all of the user's collected phones; otherwise returns
        // those of the asked phones that are collected, in the order they were asked.
        return ok(asked.isEmpty() ? new ArrayList<>(mine) : filter(asked, mine));
    }

    static JSONObject collectUpdate(Req q, JSONObject u) {
        JSONObject c = collectOf(q, u);
        if (c == null) return fail("该收藏不存在");
        if (!q.s("collectName", "name").isEmpty()) c.put("name", q.s("collectName", "name"));
        if (!q.s("phone").isEmpty()) c.put("phone", q.s("phone"));
        // The grade can arrive as grade or star, and a value other than A, B or C leaves the grade
        // unchanged.
        if (q.s("grade", "star").matches("[ABC]")) c.put("grade", q.s("grade", "star"));
        if (!q.s("collectRemark", "remark").isEmpty()) addRemark(c, q.s("collectRemark", "remark"));
        c.put("updateTime", now());
        return r(0, "修改成功", collectView(c));
    }

    static JSONObject collectDelete(Req q, JSONObject u) {
        int n = 0;
        // Takes a comma-separated id list, silently skips ids that are missing or belong to
        // others, and fails only when none were removed.
        for (String id : q.s("collectID", "collectIDs", "ids", "id").split(",")) {
            JSONObject c = collects.get(parseInt(id.trim(), -1));
            if (c != null && c.getIntValue("userId") == u.getIntValue("id")) {
                collects.remove(c.getIntValue("id"));
                n++;
            }
        }
        return n == 0 ? fail("该收藏不存在") : r(0, "删除成功", null);
    }

    static JSONObject devolve(Req q, JSONObject u) {
        // The receiver must be another user with a nonzero companyId equal to the sender's.
        JSONObject to = users.get(parseInt(q.s("userId", "staffId", "staff", "toUserId", "id"), -1));
        if (to == null || to == u || to.getIntValue("companyId") == 0 || to.getIntValue("companyId") != u.getIntValue("companyId")) {
            return fail("请选择同企业的接收人");
        }
        int n = 0;
        for (String id : q.s("collectIDs", "collectID", "ids").split(",")) {
            JSONObject c = collects.get(parseInt(id.trim(), -1));
            if (c != null && c.getIntValue("userId") == u.getIntValue("id")) {
                // Changes the owner and sets flash to "是", so the receiver sees the collect marked
                // until readCollect clears it.
                c.put("userId", to.getIntValue("id"));
                c.put("flash", "是");
                c.put("updateTime", now());
                n++;
            }
        }
        if (n == 0) return fail("请选择要移交的收藏");
        // Adds to any notice not yet read. A pending notice of 3 plus this transfer of 2 gives num
        // 5, under the latest sender's name.
        JSONObject notice = devolvedNotice.get(to.getIntValue("id"));
        int before = notice == null ? 0 : notice.getIntValue("num");
        devolvedNotice.put(to.getIntValue("id"), obj("name", u.getJSONObject("info").getString("nickName"), "num", before + n));
        return r(0, "移交成功", null);
    }

    static JSONObject devolved(JSONObject u) {
        // The notice is removed as it is read, so a second call answers 301 until the next
        // transfer.
        JSONObject notice = devolvedNotice.remove(u.getIntValue("id"));
        return notice == null ? r(301, "暂无移交", null) : r(0, "客户移交", notice);
    }

    static JSONObject userRemarkList(JSONObject u) {
        // The LinkedHashSet removes duplicates while keeping the quick remarks first and the
        // user's remarks in the order they were written.
        Set<String> all = new LinkedHashSet<>(Arrays.asList(QUICK_REMARKS));
        for (JSONObject c : userCollects(u)) {
            for (Object o : c.getJSONArray("remarks")) all.add(((JSONObject) o).getString("content"));
        }
        JSONArray a = new JSONArray();
        for (String s : all) a.add(obj("content", s));
        return ok(a);
    }

    // ------------------------------------------------------------------ tasks
    static boolean member(JSONObject u) {
        // Only state "正常" counts. New accounts are "已到期" until markPaid or a paid time order
        // changes them.
        return "正常".equals(u.getJSONObject("info").getString("state"));
    }

    static JSONObject expired() {
        return fail("会员已到期，请充值使用");
    }

    /**
     * Splits on runs of commas, full-width commas or whitespace, trims, drops empties and removes
     * duplicates while keeping order. For example, "a, b，a" gives [a, b].
     */
    static List<String> phones(String csv) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : csv.split("[,，\\s]+")) if (!s.trim().isEmpty()) out.add(s.trim());
        return new ArrayList<>(out);
    }

    /**
     * Counts the logs of every user for each number, not only the caller's. The data is one
     * single-key object {phone: count} per requested phone.
     */
    static JSONObject getCalledNum(Req q, JSONObject u) {
        if (!member(u)) return expired();
        List<String> list = phones(q.s("phone", "mobile"));
        if (list.isEmpty()) return fail("暂无可用号码");
        Map<String, Integer> count = new HashMap<>();
        for (JSONObject l : logs) {
            String p = l.getString("phone");
            count.put(p, count.containsKey(p) ? count.get(p) + 1 : 1);
        }
        JSONArray data = new JSONArray();
        for (String p : list) data.add(obj(p, count.containsKey(p) ? count.get(p) : 0));
        return ok(data);
    }

    /**
     * phoneDetail may arrive already parsed as an array or as JSON text. Missing or unparsable
     * input gives an empty array.
     */
    static JSONArray phoneDetail(Req q) {
        Object v = q.p.get("phoneDetail");
        if (v instanceof JSONArray) return (JSONArray) v;
        try {
            JSONArray a = JSON.parseArray(String.valueOf(v));
            return a == null ? new JSONArray() : a;
        } catch (RuntimeException e) {
            return new JSONArray();
        }
    }

    static JSONObject ownTask(String id, JSONObject u) {
        // An id that is not a number, a deleted task and another user's task all give null.
        JSONObject t = tasks.get(parseInt(id, -1));
        return t != null && !t.getBooleanValue("deleted") && t.getIntValue("userId") == u.getIntValue("id") ? t : null;
    }

    static JSONObject archive(Req q, JSONObject u) {
        String taskId = q.s("taskId", "taskID");
        // An empty taskId or "0" creates a task. Any other id must be one of the caller's live
        // tasks, or the call fails.
        JSONObject t = "0".equals(taskId) || taskId.isEmpty() ? null : ownTask(taskId, u);
        if (t == null && !("0".equals(taskId) || taskId.isEmpty())) return fail("任务不存在");
        JSONArray detail = phoneDetail(q);
        if (t == null) {
            t = obj("id", ++seq, "userId", u.getIntValue("id"), "deleted", false);
            tasks.put(t.getIntValue("id"), t);
        }
        // Every field, phoneDetail included, is replaced by the posted values. sumNum defaults to
        // the number of posted details.
        t.put("taskName", q.s("taskName"));
        t.put("actName", q.s("actName"));
        t.put("createTime", q.s("createTime"));
        t.put("calledNum", q.s("calledNum"));
        t.put("sumNum", q.i("sumNum", detail.size()));
        t.put("subscript", q.s("subscript"));
        t.put("public", q.s("public"));
        t.put("mission", q.s("mission"));
        t.put("phoneDetail", detail);
        t.put("archiveTime", now());
        return r(0, "归档成功", obj("taskId", String.valueOf(t.getIntValue("id"))));
    }

    static JSONObject taskAddPhone(Req q, JSONObject u) {
        JSONObject t = ownTask(q.s("taskId", "taskID"), u);
        if (t == null) return fail("任务不存在");
        JSONArray detail = t.getJSONArray("phoneDetail");
        Set<String> have = new HashSet<>();
        for (Object o : detail) have.add(((JSONObject) o).getString("phone"));
        // Adds only phones that are not yet in the task, and counts its size again afterwards.
        for (Object o : phoneDetail(q)) if (have.add(((JSONObject) o).getString("phone"))) detail.add(o);
        t.put("sumNum", detail.size());
        return r(0, "添加成功", obj("taskId", String.valueOf(t.getIntValue("id"))));
    }

    static JSONObject taskDelete(Req q, JSONObject u) {
        JSONObject t = ownTask(q.s("taskID", "taskId", "id"), u);
        // A team head may also delete a company task belonging to a member. The deletion only sets
        // the flag.
        if (t == null) t = teamTask(q.s("taskID", "taskId", "id"), u);
        if (t == null) return fail("任务不存在");
        t.put("deleted", true);
        return r(0, "删除成功", null);
    }

    /** a team task (companyAdd) of a member of u's company, when u is its 负责人: the head may delete it */
    static JSONObject teamTask(String id, JSONObject u) {
        // Only tasks that companyAdd created carry missionRef, so archived personal tasks never
        // match here.
        JSONObject t = tasks.get(parseInt(id, -1));
        JSONObject owner = t == null || t.get("missionRef") == null ? null : users.get(t.getIntValue("userId"));
        boolean head = "负责人".equals(u.getJSONObject("info").getString("teamRole"));
        return head && owner != null && !t.getBooleanValue("deleted") && owner.getIntValue("companyId") == u.getIntValue("companyId") ? t : null;
    }

    static JSONObject checkMissionIsDelete(Req q, JSONObject u) {
        // Looks up any task id regardless of owner, and answers 301 when the task is missing or
        // deleted.
        JSONObject t = tasks.get(parseInt(q.s("taskId", "taskID"), -1));
        if (t == null || t.getBooleanValue("deleted")) return r(301, "该任务后台已删除", null);
        return r(0, "任务正常", null);
    }

    static JSONArray taskList(JSONObject u) {
        JSONArray out = new JSONArray();
        for (JSONObject t : tasks.values()) {
            if (t.getIntValue("userId") == u.getIntValue("id") && !t.getBooleanValue("deleted")) {
                JSONObject v = new JSONObject(true);
                // Builds a copy per task, so the stored task keeps phoneDetail as an array while
                // the reply sends it as JSON text and leaves out missionRef and deleted.
                v.putAll(t);
                v.put("taskId", String.valueOf(t.getIntValue("id")));
                v.put("taskCompanyType", t.getString("public"));
                v.put("phoneDetail", t.getJSONArray("phoneDetail").toJSONString());
                v.remove("missionRef");
                v.remove("deleted");
                out.add(v);
            }
        }
        return out;
    }

    static JSONObject taskSearch(Req q, JSONObject u) {
        // Matches a substring of the task name or the phoneDetail JSON text. An empty key matches
        // every task.
        String key = q.s("taskName", "keyword", "name", "phone");
        JSONArray out = new JSONArray();
        for (Object o : taskList(u)) {
            JSONObject t = (JSONObject) o;
            if (t.getString("taskName").contains(key) || t.getString("phoneDetail").contains(key)) out.add(t);
        }
        return ok(out);
    }

    static JSONObject companyAdd(Req q, JSONObject u) {
        if (!member(u)) return expired();
        if (!"负责人".equals(u.getJSONObject("info").getString("teamRole"))) return fail("您当前已经不是团队负责人，无法创建团队任务");
        List<String> list = phones(q.s("phone"));
        List<JSONObject> staff = new ArrayList<>();
        // Staff ids come as a comma-separated list, and only users of the head's own company are
        // kept.
        for (String s : q.s("staff").split(",")) {
            JSONObject x = users.get(parseInt(s.trim(), -1));
            if (x != null && x.getIntValue("companyId") == u.getIntValue("companyId")) staff.add(x);
        }
        if (list.isEmpty() || staff.isEmpty()) return fail(list.isEmpty() ? "暂无可用号码" : "请选择员工");
        // Any type except "公共" splits the numbers. Number k goes to staff member k mod m, so 5
        // numbers and 2 staff give the first member numbers 0, 2 and 4 and the second numbers 1
        // and 3.
        boolean average = !"公共".equals(q.s("type"));
        // The pool and this mission object are shared by every staff task through missionRef. A
        // "公共" task starts empty and takes its numbers from the pool in taskImport.
        JSONObject mission = obj("id", ++seq, "name", q.s("name"), "type", average ? "平均" : "公共", "pool", new JSONArray(new ArrayList<Object>(list)));
        for (int i = 0; i < staff.size(); i++) {
            JSONArray share = new JSONArray();
            if (average) {
                for (int k = i; k < list.size(); k += staff.size()) share.add(obj("name", "", "phone", list.get(k)));
            }
            JSONObject t = obj("id", ++seq, "userId", staff.get(i).getIntValue("id"), "deleted", false, "taskName", q.s("name"),
                    "actName", u.getJSONObject("info").getString("nickName"), "createTime", String.valueOf(System.currentTimeMillis()),
                    "calledNum", "0", "sumNum", share.size(), "subscript", "0", "public", average ? "否" : "是",
                    "mission", String.valueOf(mission.getIntValue("id")), "phoneDetail", share, "missionRef", mission);
            tasks.put(t.getIntValue("id"), t);
        }
        return r(0, "任务创建成功", null);
    }

    /** company "公共" task: the next unclaimed numbers; other tasks: their numbers */
    static JSONObject taskImport(Req q, JSONObject u) {
        // The id may be the task's own id or its mission id. When several tasks match, the last
        // one in map order is used.
        if (!member(u)) return expired();
        JSONObject t = null;
        String id = q.s("taskId", "taskID");
        for (JSONObject x : tasks.values()) {
            boolean mine = x.getIntValue("userId") == u.getIntValue("id") && !x.getBooleanValue("deleted");
            if (mine && (id.equals(String.valueOf(x.getIntValue("id"))) || id.equals(x.getString("mission")))) t = x;
        }
        if (t == null) return fail("任务不存在");
        JSONObject mission = t.getJSONObject("missionRef");
        JSONArray out = new JSONArray();
        if (mission != null && "公共".equals(mission.getString("type"))) {
            // Each call moves up to 50 numbers out of the shared pool, so no two members get the
            // same number. A pool of 120 gives 50, then 50, then 20, and after that fails.
            JSONArray pool = mission.getJSONArray("pool");
            while (!pool.isEmpty() && out.size() < 50) {
                JSONObject n = obj("name", "", "phone", pool.remove(0));
                out.add(n);
                t.getJSONArray("phoneDetail").add(n);
            }
            t.put("sumNum", t.getJSONArray("phoneDetail").size());
        } else {
            for (Object o : t.getJSONArray("phoneDetail")) {
                out.add(obj("name", ((JSONObject) o).getString("name"), "phone", ((JSONObject) o).getString("phone")));
            }
        }
        return out.isEmpty() ? fail("暂无可领取号码") : r(0, "领取成功", out);
    }

    static JSONObject teamUserList(JSONObject u) {
        // The list includes the head, because scopeUsers returns the whole company.
        if (u.getIntValue("companyId") == 0 || !"负责人".equals(u.getJSONObject("info").getString("teamRole"))) return fail("您不是团队负责人");
        JSONArray a = new JSONArray();
        for (JSONObject x : scopeUsers(u)) {
            a.add(obj("id", String.valueOf(x.getIntValue("id")), "name", x.getJSONObject("info").getString("nickName")));
        }
        return ok(a);
    }

    // ------------------------------------------------------------------ call logs
    static JSONObject uploadCallLog(Req q, JSONObject u) {
        String phone = q.s("phone");
        if (phone.isEmpty()) return fail("号码为空");
        JSONObject l = new JSONObject(true);
        l.put("logId", ++seq);
        l.put("userId", u.getIntValue("id"));
        // Copies a fixed set of fields; missing ones become "". The posted "id" is the client's
        // own id for the call, separate from logId.
        for (String k : new String[]{"name", "phone", "calledLong", "isConnect", "isCollect", "isMsg", "isWechat", "gray",
                "callDateTime", "taskID", "rec", "id", "session_id", "hangupTime", "isBlack", "remark"}) {
            l.put(k, q.s(k));
        }
        // A missing length counts as 0 seconds, and an unparsable callDateTime is replaced by the
        // upload time.
        if (l.getString("calledLong").isEmpty()) l.put("calledLong", "0");
        if (parse(l.getString("callDateTime")) == null) l.put("callDateTime", now());
        l.put("uploadTime", now());
        logs.add(l);
        onCalled(u, l);
        String echo = q.s("id");
        // Echoes the client's id when it is all digits, otherwise returns the new logId.
        return r(0, "上传成功", echo.matches("\\d+") ? echo : String.valueOf(l.getIntValue("logId")));
    }

    /** a stored call updates the caller's collect of that phone and the archived task's number */
    static void onCalled(JSONObject u, JSONObject l) {
        for (JSONObject c : userCollects(u)) {
            // Updates the collect only when this call is not older than the one already stored,
            // compared as yyyy-MM-dd HH:mm:ss text.
            if (c.getString("phone").equals(l.getString("phone")) && l.getString("callDateTime").compareTo(c.getString("lastCallTime")) >= 0) {
                c.put("lastCallTime", l.getString("callDateTime"));
                c.put("lastCallLong", l.getString("calledLong"));
            }
        }
        JSONObject t = ownTask(l.getString("taskID"), u);
        if (t != null) {
            int called = 0;
            for (Object o : t.getJSONArray("phoneDetail")) {
                JSONObject d = (JSONObject) o;
                if (d.getString("phone").equals(l.getString("phone"))) {
                    // A call counts as made when its length is over 0 seconds. gray becomes "是"
                    // unless the log's gray is exactly "否".
                    d.put("isCalled", parseInt(l.getString("calledLong"), 0) > 0 ? "是" : "否");
                    d.put("gray", "否".equals(l.getString("gray")) ? "否" : "是");
                    d.put("lastCallTime", l.getString("callDateTime"));
                    d.put("lastCallLong", l.getString("calledLong"));
                }
                // calledNum is recounted over every detail in the task, not only the one this call
                // updated.
                if ("是".equals(d.getString("gray"))) called++;
            }
            t.put("calledNum", String.valueOf(called));
        }
    }

    static JSONObject unRecLogList(JSONObject u) {
        JSONArray a = new JSONArray();
        for (JSONObject l : logs) {
            // Lists connected calls, those with a length over 0, that have no recording yet; reRec
            // fills them in.
            if (l.getIntValue("userId") == u.getIntValue("id") && l.getString("rec").isEmpty() && parseInt(l.getString("calledLong"), 0) > 0) {
                a.add(obj("id", String.valueOf(l.getIntValue("logId")), "phone", l.getString("phone"), "name", l.getString("name"),
                        "callDateTime", l.getString("callDateTime"), "calledLong", l.getString("calledLong"), "hangupTime", l.getString("hangupTime")));
            }
        }
        return ok(a);
    }

    static JSONObject reRec(Req q, JSONObject u) {
        for (JSONObject l : logs) {
            if (String.valueOf(l.getIntValue("logId")).equals(q.s("id")) && l.getIntValue("userId") == u.getIntValue("id")) {
                // An empty rec fails, and the log keeps its empty rec.
                if (q.s("rec").isEmpty()) return fail("录音上传失败");
                l.put("rec", q.s("rec"));
                return r(0, "录音上传成功", null);
            }
        }
        return fail("通话记录不存在");
    }

    static JSONObject clearCallLog(Req q, JSONObject u) {
        // Only records the count the client reports. No stored log is removed, and the data is an
        // empty array.
        importLogs.add(obj("userId", u.getIntValue("id"), "type", "清空通话记录", "num", q.s("logNumber"), "time", now()));
        return r(0, "清除成功", new JSONArray());
    }

    static JSONObject lastLog(JSONObject u, String phone) {
        JSONObject last = null;
        // Returns the last match in upload order, not the one with the latest callDateTime.
        for (JSONObject l : logs) if (l.getIntValue("userId") == u.getIntValue("id") && phone.equals(l.getString("phone"))) last = l;
        return last;
    }

    static int countLogs(JSONObject u, long since) {
        int n = 0;
        // With since 0, logs whose time failed to parse are counted as well, because time gives
        // them 0.
        for (JSONObject l : logs) if (l.getIntValue("userId") == u.getIntValue("id") && time(l) >= since) n++;
        return n;
    }

    static long time(JSONObject l) {
        // An unparsable callDateTime gives 0, so such a log falls outside any window that starts
        // after the epoch.
        Date d = parse(l.getString("callDateTime"));
        return d == null ? 0 : d.getTime();
    }

    // ------------------------------------------------------------------ statistics (counted from uploaded logs)
    static JSONObject statistics(JSONObject u, String type) {
        // With type "7" the window starts at midnight six days ago, with "3" at this week's
        // Monday, and with anything else at today's midnight.
        long since = "7".equals(type) ? startOfDay(-6) : "3".equals(type) ? startOfWeek() : startOfDay(0);
        List<String> x = new ArrayList<>();
        List<long[]> ranges = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("MM-dd", Locale.CHINA);
        // Type "1" or empty gives 24 hourly buckets for today. Other types give one bucket per day
        // from since up to now: seven for "7", and just one for a type such as "2".
        if ("1".equals(type) || type.isEmpty()) {
            for (int h = 0; h < 24; h++) {
                x.add(h + "时");
                ranges.add(new long[]{since + h * 3600000L, since + (h + 1) * 3600000L});
            }
        } else {
            for (long d = since; d <= System.currentTimeMillis(); d += 86400000L) {
                x.add(day.format(new Date(d)));
                ranges.add(new long[]{d, d + 86400000L});
            }
        }
        // period covers since up to the future, and all covers every log. Each bucket is counted
        // separately within its own bounds.
        int[] period = sums(u, since, Long.MAX_VALUE);
        int[] all = sums(u, 0, Long.MAX_VALUE);
        JSONArray y = new JSONArray();
        for (long[] rg : ranges) {
            int[] s = sums(u, rg[0], rg[1]);
            y.add(Arrays.asList(s[0], s[1], s[2]));
        }
        JSONObject t = new JSONObject(true);
        t.put("call_num", String.valueOf(period[0]));
        t.put("answer_num", String.valueOf(period[1]));
        t.put("collect_num", String.valueOf(period[2]));
        t.put("converse_num_second", period[3]);
        t.put("converse_num", String.valueOf(period[3]));
        // Gives the average length of an answered call; 125 seconds formats as "2分5秒".
        t.put("converse_avg", duration(period[1] == 0 ? 0 : period[3] / period[1]));
        // The percentages are integers rounded down, and Math.max avoids division by zero: 3
        // answered out of 7 calls gives 42.
        t.put("answer_rate", String.valueOf(period[1] * 100 / Math.max(period[0], 1)));
        t.put("collect_rate", String.valueOf(period[2] * 100 / Math.max(period[1], 1)));
        // Completion compares calls in the period with the total sumNum of the user's live tasks.
        t.put("complete_rate", String.valueOf(period[0] * 100 / Math.max(assigned(u), 1)));
        t.put("call_x", x);
        t.put("call_y", y);
        // For a personal user ranked is empty, so companyNo1 is "" and companyOrder is "0",
        // because indexOf gives -1. The team fields copy the company fields.
        List<JSONObject> team = ranked(u, since);
        t.put("companyNo1", team.isEmpty() ? "" : team.get(0).getString("name"));
        t.put("companyOrder", String.valueOf(indexOf(team, u) + 1));
        t.put("teamNo1", t.getString("companyNo1"));
        t.put("teamOrder", t.getString("companyOrder"));
        JSONObject d = new JSONObject(true);
        d.put("cal_num_sum", String.valueOf(all[0]));
        d.put("answer_num_sum", String.valueOf(all[1]));
        d.put("converse_num_sum", String.valueOf(all[3]));
        d.put("collect_num_sum", String.valueOf(all[2]));
        d.put("statistic_time", t);
        // Only a head gets team figures; everyone else gets null.
        d.put("statistic_team", "负责人".equals(u.getJSONObject("info").getString("teamRole")) ? teamStats(u, team) : null);
        return d;
    }

    /** [calls, answered, collects, seconds] of u's logs and collects in [from, to) */
    static int[] sums(JSONObject u, long from, long to) {
        int[] s = new int[4];
        for (JSONObject l : logs) {
            long t = time(l);
            if (l.getIntValue("userId") == u.getIntValue("id") && t >= from && t < to) {
                int len = parseInt(l.getString("calledLong"), 0);
                s[0]++;
                // A call counts as answered when its length is over 0 or isConnect is "是".
                // Collects are counted by their createTime, not by calls.
                s[1] += len > 0 || "是".equals(l.getString("isConnect")) ? 1 : 0;
                s[3] += len;
            }
        }
        for (JSONObject c : collects.values()) {
            Date d = parse(c.getString("createTime"));
            if (c.getIntValue("userId") == u.getIntValue("id") && d != null && d.getTime() >= from && d.getTime() < to) s[2]++;
        }
        return s;
    }

    static int assigned(JSONObject u) {
        int n = 0;
        for (JSONObject t : tasks.values()) {
            // Adds up sumNum over the user's live tasks; statistics and ranked use it as the
            // denominator for the completion rate.
            if (t.getIntValue("userId") == u.getIntValue("id") && !t.getBooleanValue("deleted")) n += t.getIntValue("sumNum");
        }
        return n;
    }

    static List<JSONObject> ranked(JSONObject u, long since) {
        // A personal user gets an empty list; a company member gets one row per member, most calls
        // first.
        List<JSONObject> rows = new ArrayList<>();
        if (u.getIntValue("companyId") == 0) return rows;
        for (JSONObject x : scopeUsers(u)) {
            int[] s = sums(x, since, Long.MAX_VALUE);
            rows.add(obj("userId", x.getIntValue("id"), "name", x.getJSONObject("info").getString("nickName"),
                    "callNum", String.valueOf(s[0]), "answerNum", String.valueOf(s[1]), "collectNum", String.valueOf(s[2]),
                    "callLong", String.valueOf(s[3]), "callLong_avg", String.valueOf(s[1] == 0 ? 0 : s[3] / s[1]),
                    "answer_rate", String.valueOf(s[1] * 100 / Math.max(s[0], 1)), "collect_rate", String.valueOf(s[2] * 100 / Math.max(s[1], 1)),
                    "call_complete_rate", String.valueOf(s[0] * 100 / Math.max(assigned(x), 1))));
        }
        Collections.sort(rows, (a, b) -> b.getIntValue("callNum") - a.getIntValue("callNum"));
        return rows;
    }

    static int indexOf(List<JSONObject> rows, JSONObject u) {
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).getIntValue("userId") == u.getIntValue("id")) return i;
        return -1;
    }

    static JSONObject teamStats(JSONObject u, List<JSONObject> rows) {
        int call = 0, answer = 0, collect = 0, secs = 0;
        for (JSONObject r : rows) {
            call += r.getIntValue("callNum");
            answer += r.getIntValue("answerNum");
            collect += r.getIntValue("collectNum");
            secs += r.getIntValue("callLong");
        }
        // The averages use integer division by the member count, with a minimum of 1: 7 calls
        // across 2 members gives 3.
        int staff = Math.max(rows.size(), 1);
        JSONObject t = new JSONObject(true);
        t.put("team_name", u.getJSONObject("info").getString("companyTeam"));
        t.put("team_staff", String.valueOf(rows.size()));
        t.put("call_sub", String.valueOf(call));
        t.put("answer_sub", String.valueOf(answer));
        t.put("collect_sub", String.valueOf(collect));
        t.put("callLong_sub", String.valueOf(secs));
        t.put("callLong_sub_avg", String.valueOf(answer == 0 ? 0 : secs / answer));
        t.put("call_sub_avg", String.valueOf(call / staff));
        t.put("answer_sub_avg", String.valueOf(answer / staff));
        t.put("collect_sub_avg", String.valueOf(collect / staff));
        t.put("team_order", rows);
        return t;
    }

    static String duration(int secs) {
        // 59 gives "59秒" and 60 gives "1分0秒".
        return secs < 60 ? secs + "秒" : secs / 60 + "分" + secs % 60 + "秒";
    }

    static JSONObject tradeList(JSONObject u) {
        // Adds up the scope's consumption this month, all in integers. The sensitive and
        // empty-number checks add their number counts from importLogs. Each call-back session adds
        // its length rounded up to whole minutes, so 61 seconds counts 2. Paid time orders add
        // their money when paidTime falls in the current yyyy-MM.
        int sensitive = 0, check = 0, back = 0;
        Set<Integer> ids = scopeIds(u);
        for (JSONObject l : importLogs) {
            if (ids.contains(l.getIntValue("userId"))) {
                sensitive += "敏感号码检测".equals(l.getString("type")) ? l.getIntValue("num") : 0;
                check += "空号检测".equals(l.getString("type")) ? l.getIntValue("num") : 0;
            }
        }
        for (JSONObject s : sessions.values()) if (ids.contains(s.getIntValue("userId"))) back += (s.getIntValue("callLong") + 59) / 60;
        String time = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        int month = 0;   // 坐席费: time (时长) bought and paid this month
        for (JSONObject o : orders.values()) {
            JSONObject item = priceItem(o.getString("chargeID"));
            if (ids.contains(o.getIntValue("userId")) && item != null && "time".equals(item.getString("kind"))
                    && o.getString("paidTime") != null && o.getString("paidTime").startsWith(time)) month += parseInt(o.getString("money"), 0);
        }
        return obj("month", String.valueOf(month), "sensitive", String.valueOf(sensitive), "check", String.valueOf(check), "back", String.valueOf(back),
                "trade", String.valueOf(month + sensitive + check + back), "time", time);
    }

    static Set<Integer> scopeIds(JSONObject u) {
        Set<Integer> ids = new HashSet<>();
        for (JSONObject x : scopeUsers(u)) ids.add(x.getIntValue("id"));
        // Unlike scopeUsers, a personal account is limited to itself rather than every personal
        // account.
        if (u.getIntValue("companyId") == 0) {
            ids.clear();
            ids.add(u.getIntValue("id"));
        }
        return ids;
    }

    // ------------------------------------------------------------------ public pool / area / mail / custom import
    static JSONObject seaList() {
        // sumNum is the number of numbers still in the pool, which drops with each seaImport.
        JSONArray a = new JSONArray();
        for (JSONObject s : seas) {
            a.add(obj("id", s.getIntValue("id"), "name", s.getString("name"), "quota", s.getIntValue("quota"),
                    "sumNum", s.getJSONArray("numbers").size()));
        }
        return ok(obj("seaList", a));
    }

    static JSONObject sea(String id) {
        for (JSONObject s : seas) if (String.valueOf(s.getIntValue("id")).equals(id)) return s;
        return null;
    }

    static JSONObject seaImport(Req q, JSONObject u) {
        if (!member(u)) return expired();
        JSONObject s = sea(q.s("seaId"));
        if (s == null) return fail("公海不存在");
        // A missing num means the full quota, and any request is capped at the quota, so quota 50
        // and num 80 give 50. A num of 0 or less takes nothing and fails.
        int n = Math.min(q.i("num", s.getIntValue("quota")), s.getIntValue("quota"));
        JSONArray numbers = s.getJSONArray("numbers");
        JSONArray out = new JSONArray();
        while (!numbers.isEmpty() && out.size() < n) out.add(numbers.remove(0));
        if (out.isEmpty()) return fail("该公海暂无号码");
        importLogs.add(obj("userId", u.getIntValue("id"), "type", "公海导入", "num", out.size(), "time", now()));
        return r(0, "导入成功", out);
    }

    static JSONObject seaNum(Req q) {
        JSONObject s = sea(q.s("seaId", "id"));
        int n = 0;
        // An unknown or empty id adds up every pool.
        for (JSONObject x : seas) if (s == null || x == s) n += x.getJSONArray("numbers").size();
        return ok(String.valueOf(n));
    }

    static String[] segments(String city) {
        // Gives four seven-digit prefixes (a three-digit head plus four digits) worked out from
        // the city's hashCode, so the same city always gets the same segments.
        int h = Math.abs(city.hashCode());
        String[] heads = {"130", "131", "132", "135", "136", "137", "138", "139", "150", "151", "152", "155", "156", "157", "158", "159",
                "176", "177", "178", "180", "181", "182", "183", "185", "186", "187", "188", "189"};
        String[] out = new String[4];
        for (int i = 0; i < out.length; i++) out[i] = heads[(h + i * 7) % heads.length] + String.format("%04d", (h / (i + 1)) % 10000);
        return out;
    }

    static JSONObject areaList(Req q, JSONObject u) {
        String city = q.s("areaCityCode", "cityCode", "code");
        // When no city is posted, the user's stored areaCityCode is used, and fail is returned
        // when both are empty.
        if (city.isEmpty()) city = u.getJSONObject("info").getString("areaCityCode");
        if (city.isEmpty()) return fail("请先设置地区");
        JSONArray a = new JSONArray();
        for (String seg : segments(city)) a.add(seg);
        return ok(a);
    }

    static JSONObject areaNumbers(Req q, JSONObject u) {
        if (!member(u)) return expired();
        String city = q.s("areaCityCode", "cityCode", "code");
        if (city.isEmpty()) city = u.getJSONObject("info").getString("areaCityCode");
        if (city.isEmpty()) return fail("请先设置地区");
        // The count is kept between 1 and 1000, with a default of 100. The set keeps the numbers
        // distinct, and each one is a segment followed by four random digits, so results differ
        // between calls.
        int n = Math.max(1, Math.min(q.i("num", 100), 1000));
        String[] segs = q.s("segment", "id").isEmpty() ? segments(city) : new String[]{q.s("segment", "id")};
        Set<String> out = new LinkedHashSet<>();
        while (out.size() < n) out.add(segs[RND.nextInt(segs.length)] + String.format("%04d", RND.nextInt(10000)));
        JSONArray a = new JSONArray();
        a.addAll(out);
        importLogs.add(obj("userId", u.getIntValue("id"), "type", "地区导入", "num", n, "time", now()));
        return r(0, "获取成功", a);
    }

    static JSONObject mailList(JSONObject u) {
        if (u.getJSONObject("info").getString("email").isEmpty()) return fail("请先绑定邮箱");
        return r(0, "暂无邮件", new JSONArray());
    }

    static JSONObject upImportLog(Req q, JSONObject u) {
        JSONObject l = new JSONObject(true);
        // All posted parameters are stored. userId and time are put afterwards, so posted values
        // with those names are overwritten.
        l.putAll(q.p);
        l.put("userId", u.getIntValue("id"));
        l.put("time", now());
        importLogs.add(l);
        return r(0, "成功", null);
    }

    static JSONObject customerImport(JSONObject u) {
        // isCustomer becomes 1 only when markOrderPaid pays a suite item.
        if (u.getJSONObject("info").getIntValue("isCustomer") != 1) return fail("请先开通定制导入");
        int n = 0;
        for (JSONObject c : customImports) n += c.getIntValue("userId") == u.getIntValue("id") ? 1 : 0;
        return ok(obj("url", PAGES + "customImport.html?userId=" + u.getIntValue("id"), "currentCount", n));
    }

    static JSONObject customerImportTaskList(JSONObject u) {
        JSONArray a = new JSONArray();
        for (JSONObject c : customImports) {
            if (c.getIntValue("userId") == u.getIntValue("id")) {
                a.add(obj("id", c.getString("id"), "name", c.getString("name"), "createTime", c.getString("createTime"),
                        "companyNum", c.getIntValue("companyNum"), "mobileNum", c.getJSONArray("list").size(), "importFlag", c.getIntValue("importFlag")));
            }
        }
        return ok(obj("list", a));
    }

    static JSONObject customImport(Req q, JSONObject u) {
        // Matches the string id and the owner, so a user cannot reach another user's import.
        for (JSONObject c : customImports) if (c.getString("id").equals(q.s("id")) && c.getIntValue("userId") == u.getIntValue("id")) return c;
        return null;
    }

    static JSONObject customerImportTaskDetail(Req q, JSONObject u) {
        if (u.getJSONObject("info").getIntValue("isCustomer") != 1) return fail("请先开通定制导入");
        JSONObject c = customImport(q, u);
        if (c == null) return fail("任务不存在");
        // importFlag 1 marks the task as fetched in the list that customerImportTaskList returns.
        c.put("importFlag", 1);
        return ok(obj("list", c.getJSONArray("list")));
    }

    /** What the customization page (customerImport's url, a web page outside the app) submits: the server builds a list to import. */
    static JSONObject customerImportSubmit(Req q, JSONObject u) {
        if (u.getJSONObject("info").getIntValue("isCustomer") != 1) return fail("请先开通定制导入");
        // The count is kept between 1 and 1000, with a default of 5. The base lies between
        // 10000000 and 89999999, so base + i stays eight digits and "136" + base + i has eleven.
        int n = Math.max(1, Math.min(q.i("num", 5), 1000));
        int base = 10000000 + RND.nextInt(80000000);
        JSONArray list = new JSONArray();
        // Two contacts share each company (i / 2), so companyNum is (n + 1) / 2: n = 5 gives
        // companies 1, 1, 2, 2, 3 and companyNum 3.
        for (int i = 0; i < n; i++) list.add(obj("phone", "136" + (base + i), "userName", "联系人" + (i + 1), "company", "定制公司" + (i / 2 + 1)));
        JSONObject c = obj("id", String.valueOf(++seq), "userId", u.getIntValue("id"), "name", q.s("name").isEmpty() ? "定制数据" + seq : q.s("name"),
                "createTime", now(), "companyNum", (n + 1) / 2, "importFlag", 0, "list", list);
        customImports.add(c);
        return r(0, "提交成功", obj("id", c.getString("id")));
    }

    static JSONObject customerImportTaskDelete(Req q, JSONObject u) {
        JSONObject c = customImport(q, u);
        if (c == null) return fail("任务不存在");
        customImports.remove(c);
        return r(0, "删除成功", null);
    }

    // ------------------------------------------------------------------ recording storage / OCR accounts
    static String recordFolder(String brand) {
        // Matches brand substrings case-insensitively, and any brand that does not match gets the
        // default folder.
        String b = brand.toLowerCase(Locale.ROOT);
        if (b.contains("huawei") || b.contains("honor")) {
            return "/storage/emulated/0/Sounds/CallRecord";
        } else if (b.contains("xiaomi") || b.contains("redmi")) {
            return "/storage/emulated/0/MIUI/sound_recorder/call_rec";
        } else if (b.contains("oppo") || b.contains("oneplus") || b.contains("realme")) {
            return "/storage/emulated/0/Music/Recordings/Call Recordings";
        } else if (b.contains("vivo")) {
            return "/storage/emulated/0/Record/Call";
        }
        return "/storage/emulated/0/Recordings/Call";
    }

    static JSONObject ossCredentials(JSONObject u) {
        // Every call issues a new key id, secret and STS token that are valid for one hour, and
        // stores them so ossCredentialValid can recognise them.
        JSONObject c = obj("endpoint", OSS_ENDPOINT, "bucketName", BUCKET, "accessKeyId", "STS." + randomHex(16),
                "accessKeySecret", randomHex(30), "securityToken", randomHex(64), "userId", u.getIntValue("id"),
                "expiration", format(new Date(System.currentTimeMillis() + 3600000L)));
        ossCreds.put(c.getString("accessKeyId"), c);
        JSONObject out = new JSONObject(true);
        out.putAll(c);
        out.remove("userId");
        return r(0, "成功", out);
    }

    /** PutObject must carry a key id and STS token this server handed out (Authorization: OSS keyId:signature). */
    static boolean ossCredentialValid(String auth, String stsToken) {
        // The key id is the text between "OSS " and the last ':', and the STS token sent with the
        // request must equal the one issued with that id.
        if (!auth.startsWith("OSS ") || !auth.contains(":")) return false;
        JSONObject c = ossCreds.get(auth.substring(4, auth.lastIndexOf(':')));
        return c != null && c.getString("securityToken").equals(stsToken);
    }

    static JSONObject ocrAccount(JSONObject u) {
        if (!member(u)) return expired();
        JSONObject info = u.getJSONObject("info");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // ocrNum goes back to 0 on the first call of each calendar day, and on a new account's
        // first call, because ocrDate is not set yet.
        if (!today.equals(u.getString("ocrDate"))) {
            u.put("ocrDate", today);
            info.put("ocrNum", 0);
        }
        // The first five calls of a day are free, and ocrCount's increments count toward those
        // five. After that, each call takes costPerOcr from remainder: with a remainder of 25 and
        // a cost of 10, the next three calls leave 15, then 5, then fail without any charge.
        if (info.getIntValue("ocrNum") >= 5) {   // 每日免费5次，之后每次扣 costPerOcr 豆并记一笔支出
            int cost = parseInt(u.getJSONObject("sysConfig").getString("costPerOcr"), 0);
            int remainder = parseInt(info.getString("remainder"), 0);
            if (remainder < cost) return fail("余额不足，请充值后使用");
            info.put("remainder", String.valueOf(remainder - cost));
            statement(u, "拍照导入", "出", "支出", cost, 0);
        }
        JSONObject a = obj("type", "通用", "appCode", randomHex(32), "secretId", "AKID" + randomHex(32), "secretKey", randomHex(32));
        ocrAccounts.put(a.getString("appCode"), a);
        ocrAccounts.put(a.getString("secretId"), a);
        info.put("ocrNum", info.getIntValue("ocrNum") + 1);
        return ok(a);
    }

    static JSONObject ocrCount(JSONObject u) {
        JSONObject info = u.getJSONObject("info");
        // Adds to the same counter that ocrAccount charges against, without charging anything
        // itself.
        info.put("ocrNum", info.getIntValue("ocrNum") + 1);
        return ok(String.valueOf(info.getIntValue("ocrNum")));
    }

    // ------------------------------------------------------------------ blacklists
    static List<JSONObject> blacklist(JSONObject u) {
        // Company members share one list keyed by the company, so an entry added by one member
        // applies to all of them.
        String owner = u.getIntValue("companyId") != 0 ? "c" + u.getIntValue("companyId") : "u" + u.getIntValue("id");
        List<JSONObject> l = blacklists.get(owner);
        if (l == null) {
            l = new ArrayList<>();
            blacklists.put(owner, l);
        }
        return l;
    }

    static Set<String> blacklistPhones(JSONObject u) {
        Set<String> s = new HashSet<>();
        for (JSONObject b : blacklist(u)) s.add(b.getString("phone"));
        return s;
    }

    /** numbers in the server's seed list or blacklisted by any account count as sensitive */
    static Set<String> sensitivePhones() {
        // Combines the seeded numbers with the blacklists of every owner, so an entry one account
        // adds makes that number sensitive for everyone.
        Set<String> s = new HashSet<>(sensitiveSeed);
        for (List<JSONObject> l : blacklists.values()) {
            for (JSONObject b : l) s.add(b.getString("phone"));
        }
        return s;
    }

    static List<String> filter(String csv, Set<String> set) {
        List<String> out = new ArrayList<>();
        // Keeps the order of the csv and drops duplicates through phones.
        for (String p : phones(csv)) if (set.contains(p)) out.add(p);
        return out;
    }

    static JSONObject blackAdd(Req q, JSONObject u) {
        String phone = q.s("phone", "mobile");
        if (phone.isEmpty()) return fail("请填写号码");
        // A number already blacklisted for this owner key fails, and the entry records which
        // member added it.
        if (blacklistPhones(u).contains(phone)) return fail("该号码已被拉黑");
        blacklist(u).add(obj("id", String.valueOf(++seq), "phone", phone, "remark", q.s("remark"), "createTime", now(),
                "userId", u.getIntValue("id")));
        return r(0, "拉黑成功", null);
    }

    static JSONObject blackDelete(Req q, JSONObject u) {
        // Removes every listed id, not just the first, and fails only when none matched.
        List<String> ids = Arrays.asList(q.s("ids", "id").split(","));
        int n = 0;
        for (Iterator<JSONObject> it = blacklist(u).iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().getString("id"))) {
                it.remove();
                n++;
            }
        }
        return n == 0 ? fail("请选择要删除的号码") : r(0, "删除成功", null);
    }

    /** checks counted per number for the enterprise's consumption list (tradeList); members only */
    static JSONObject charged(JSONObject u, String type, String csv, Set<String> set) {
        // Records the number of distinct numbers checked, which tradeList adds up as that month's
        // check consumption.
        if (!member(u)) return expired();
        importLogs.add(obj("userId", u.getIntValue("id"), "type", type, "num", phones(csv).size(), "time", now()));
        return ok(set == null ? emptyPhones(csv) : filter(csv, set));
    }

    static JSONObject sensitiveFree(Req q) {
        // Checks a single number, with no membership check and no importLogs entry. A sensitive
        // number answers fail (code 1).
        String phone = q.s("mobile", "phone");
        if (sensitivePhones().contains(phone)) return fail("该号码为敏感号码，已为您跳过");
        return r(0, "号码正常", null);
    }

    /** not a mobile number, or called 3+ times and never connected */
    static List<String> emptyPhones(String csv) {
        // Counts every user's logs of the number, so three unconnected calls by anyone mark it
        // empty. A number that is not a valid mobile is always listed.
        List<String> out = new ArrayList<>();
        for (String p : phones(csv)) {
            int calls = 0, connected = 0;
            for (JSONObject l : logs) {
                if (p.equals(l.getString("phone"))) {
                    calls++;
                    connected += parseInt(l.getString("calledLong"), 0) > 0 ? 1 : 0;
                }
            }
            if (!MOBILE.matcher(p).matches() || (calls >= 3 && connected == 0)) out.add(p);
        }
        return out;
    }

    // ------------------------------------------------------------------ call-back line
    static JSONObject bindCallBack(Req q, JSONObject u) {
        // Requires membership, a valid mobile and a number that is not sensitive. The session id
        // is "CB", the current milliseconds and six hex characters.
        if (!member(u)) return expired();
        String b = q.s("B", "phone");
        if (!MOBILE.matcher(b).matches()) return fail("呼叫失败：号码格式错误");
        if (sensitivePhones().contains(b)) return fail("呼叫失败：该号码为敏感号码");
        String sid = "CB" + System.currentTimeMillis() + randomHex(6);
        sessions.put(sid, obj("sessionId", sid, "userId", u.getIntValue("id"), "phone", b, "name", q.s("name"),
                "bindTime", System.currentTimeMillis(), "status", "呼叫中", "callLong", 0));
        return r(0, "请求已发送，请注意接听来电", obj("sessionId", sid));
    }

    /**
     * A session that belongs to another user is treated as missing.
     */
    static JSONObject session(Req q, JSONObject u) {
        JSONObject s = sessions.get(q.s("sessionId"));
        return s != null && s.getIntValue("userId") == u.getIntValue("id") ? s : null;
    }

    static JSONObject queryCallBackStatus(Req q, JSONObject u) {
        JSONObject s = session(q, u);
        if (s == null) return fail("会话不存在");
        // The first query of a session that is still calling ends it. callLong becomes the whole
        // seconds since binding, so a query 42.5 seconds after binding gives 42.
        if ("呼叫中".equals(s.getString("status"))) {
            s.put("status", "已结束");
            s.put("endTime", System.currentTimeMillis());
            s.put("callLong", (int) ((s.getLongValue("endTime") - s.getLongValue("bindTime")) / 1000));
        }
        // A cancelled session answers its own message. Once a query has ended a session, a later
        // cancel sets it to "已取消" anyway.
        if ("已取消".equals(s.getString("status"))) return r(0, "呼叫已取消", null);
        return r(0, "通话已结束", obj("sessionId", s.getString("sessionId")));
    }

    static JSONObject cancelCallBack(Req q, JSONObject u) {
        JSONObject s = session(q, u);
        if (s == null) return fail("会话不存在");
        // Only changes the status; callLong keeps whatever it had, which is 0 for a session never
        // queried.
        s.put("status", "已取消");
        return r(0, "已取消呼叫", null);
    }

    static JSONObject uploadCallBackLog(Req q, JSONObject u) {
        JSONObject s = session(q, u);
        if (s == null) return fail("会话不存在");
        // The log's call time is the binding time, not the end time.
        String time = format(new Date(s.getLongValue("bindTime")));
        // The uploaded flag lets each session add only one log; repeated calls return the same
        // callLong and time. A session never queried has no endTime, so its hangupTime is "0" and
        // isConnect is "否".
        if (!s.getBooleanValue("uploaded")) {
            s.put("uploaded", true);
            JSONObject l = obj("logId", ++seq, "userId", u.getIntValue("id"), "name", s.getString("name"), "phone", s.getString("phone"),
                    "calledLong", String.valueOf(s.getIntValue("callLong")), "isConnect", s.getIntValue("callLong") > 0 ? "是" : "否",
                    "isCollect", q.s("isCollect"), "isMsg", q.s("isMsg"), "isWechat", q.s("isWechat"), "gray", "是",
                    "callDateTime", time, "taskID", "0", "rec", "", "id", "", "session_id", s.getString("sessionId"),
                    "hangupTime", String.valueOf(s.getLongValue("endTime")), "isBlack", "0", "remark", "", "uploadTime", now());
            logs.add(l);
            onCalled(u, l);
        }
        return r(0, "上传成功", obj("callLong", s.getIntValue("callLong"), "time", time));
    }

    // ------------------------------------------------------------------ small helpers
    static JSONObject userByPhone(String phone) {
        // Returns the first user with that exact phone; all the phone-keyed handlers depend on
        // this lookup.
        for (JSONObject u : users.values()) if (u.getString("phone").equals(phone)) return u;
        return null;
    }

    static List<JSONObject> mine(List<JSONObject> all, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        // Compares ids as text, so rows that store userId as a number and rows that store it as a
        // string both match. Reversing the result puts the newest row first.
        for (JSONObject o : all) if (String.valueOf(u.getIntValue("id")).equals(o.getString("userId"))) out.add(o);
        Collections.reverse(out);
        return out;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        // Reads the arguments as key-value pairs and drops a trailing unpaired key: obj("a", 1,
        // "b") gives {"a":1}.
        for (int i = 0; i + 1 < kv.length; i += 2) o.put(String.valueOf(kv[i]), kv[i + 1]);
        return o;
    }

    static int parseInt(String s, int def) {
        try {
            // A null, empty or non-numeric value gives def; whitespace around a number is ignored.
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String now() {
        return format(new Date());
    }

    static String format(Date d) {
        // A new SimpleDateFormat is created on each call because the class is not thread-safe, and
        // it uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d);
    }

    static Date parse(String s) {
        try {
            return s == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    static Date addDays(Date d, int days) {
        // The long literal keeps the product from overflowing: 365 * 86400000 is beyond the int
        // range.
        return new Date(d.getTime() + days * 86400000L);
    }

    static long startOfDay(int offsetDays) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Zeroing the fields first and then adding days lets Calendar carry across month and year
        // ends.
        c.add(Calendar.DAY_OF_MONTH, offsetDays);
        return c.getTimeInMillis();
    }

    static long startOfWeek() {
        Calendar c = Calendar.getInstance();
        int dow = c.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and (dow + 5) % 7 gives the days since
        // Monday: Monday gives 0, Saturday 5 and Sunday 6.
        return startOfDay(-((dow + 5) % 7));
    }

    static String randomMobile(Random r) {
        String[] heads = {"135", "136", "137", "138", "139", "150", "151", "158", "159", "186", "187", "188"};
        // Three digits from the list plus eight zero-padded digits make eleven, so every result
        // matches MOBILE.
        return heads[r.nextInt(heads.length)] + String.format("%08d", r.nextInt(100000000));
    }

    static String randomHex(int len) {
        StringBuilder sb = new StringBuilder();
        // Each character carries 4 random bits, so 32 characters give the 128 bits of a token.
        for (int i = 0; i < len; i++) sb.append("0123456789abcdef".charAt(RND.nextInt(16)));
        return sb.toString();
    }
}
