package com.example.dxmarketaide;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.dao.operation.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.server.StandInServer;

/** Shared steps of the job tests: the stand-in server, accounts, waiting for replies, reading screens. */
public final class Jobs {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000) * 100);

    private Jobs() {
    }

    /** Starts the stand-in server and clears the process-wide state a new app process would not have. */
    public static void fresh() throws Exception {
        StandInServer.start();
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ParamConstant.userBean = null;
        ParamConstant.hashSet.clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");   // earlier tests' screens stay subscribed
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A phone number no other test has used in this run. */
    public static String newPhone() {
        return "139" + String.format("%08d", SEQ.incrementAndGet());
    }

    /** POSTs JSON to the stand-in as the app does (header token) and returns the parsed reply. */
    public static JSONObject post(String path, Object body, String token) throws Exception {
        Request.Builder request = new Request.Builder().url("http://appserver.example:8186/api" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(body)));
        if (token != null) request.header("token", token);
        return JSON.parseObject(HTTP.newCall(request.build()).execute().body().string());
    }

    /** Registers a personal account (SMS code from the stand-in), optionally paid by the test's own call. */
    public static JSONObject signUp(String phone, String password, boolean paid) throws Exception {
        post("/login/sendMsg", JSON.parseObject("{\"checkType\":\"否\",\"phone\":\"" + phone + "\"}"), null);
        JSONObject reg = new JSONObject();
        reg.put("phone", phone);
        reg.put("passwd", password);
        reg.put("vCode", StandInServer.lastCode(phone));
        JSONObject reply = post("/login/personReg", reg, null);
        if (reply.getIntValue("code") != 0) throw new AssertionError(reply.toJSONString());
        if (paid) StandInServer.markPaid(phone);
        return reply;
    }

    /** Registers an enterprise whose head has this phone (password 123456), paid by the test's own call. */
    public static JSONObject companySignUp(String phone, String companyName) throws Exception {
        post("/login/sendMsg", JSON.parseObject("{\"checkType\":\"否\",\"phone\":\"" + phone + "\"}"), null);
        JSONObject reg = new JSONObject();
        reg.put("phone", phone);
        reg.put("passwd", "123456");
        reg.put("vCode", StandInServer.lastCode(phone));
        reg.put("companyName", companyName);
        JSONObject reply = post("/login/companyReg", reg, null);
        if (reply.getIntValue("code") != 0) throw new AssertionError(reply.toJSONString());
        StandInServer.markPaid(phone);
        return reply;
    }

    /** Logs in with password 123456 and saves the login the way LoginPhoneActivity saves it. */
    public static LoginBean.DataBean logIn(String phone) throws Exception {
        JSONObject login = new JSONObject();
        login.put("phone", phone);
        login.put("passwd", "123456");
        LoginBean.DataBean data = JSON.parseObject(post("/login/Login", login, null).toJSONString(), LoginBean.class).getData();
        Context context = RuntimeEnvironment.getApplication();
        SPUtil.saveData(context, "loginBean", GsonUtils.toGsonString(data));
        SPUtil.saveData(context, "token", data.getUserInfo().getToken());
        SPUtil.saveData(context, "userId", "" + data.getUserInfo().getId());
        SPUtil.saveData(context, "current_date", "正常".equals(data.getUserInfo().getState()) ? FormatUtil.currentDate() : "");
        ParamConstant.userBean = data;
        return data;
    }

    /** A new paid account, logged in and saved the way LoginPhoneActivity saves a login. */
    public static LoginBean.DataBean loggedIn() throws Exception {
        String phone = newPhone();
        signUp(phone, "123456", true);
        return logIn(phone);
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets queued replies and posted work finish for a while. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The visible texts of a screen, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    public static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
