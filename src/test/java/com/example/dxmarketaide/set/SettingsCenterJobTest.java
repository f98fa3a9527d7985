package com.example.dxmarketaide.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.SwitchStyleTextView;
import com.example.dxmarketaide.set.dial.DialCircuitSetActivity;
import com.example.dxmarketaide.set.dial.DialSetRecordActivity;
import com.example.dxmarketaide.set.dial.DialUpSettingsActivity;
import com.example.dxmarketaide.set.dial.UploadRecordingManualActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StandInServer;

/** The enterprise settings center: Mine tab -> 设置中心 -> 线路拨打 / 本机拨打 -> 通话录音. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCenterJobTest {

    /** A paid company admin, logged in and saved as LoginPhoneActivity saves a login. */
    static String companyLoggedIn() throws Exception {
        String phone = Jobs.newPhone();
        Jobs.post("/login/sendMsg", JSON.parseObject("{\"checkType\":\"否\",\"phone\":\"" + phone + "\"}"), null);
        JSONObject reg = JSON.parseObject("{\"passwd\":\"123456\",\"companyName\":\"测试企业\"}");
        reg.put("phone", phone);
        reg.put("vCode", StandInServer.lastCode(phone));
        assertEquals(0, Jobs.post("/login/companyReg", reg, null).getIntValue("code"));
        StandInServer.markPaid(phone);
        LoginBean.DataBean data = JSON.parseObject(Jobs.post("/login/Login",
                JSON.parseObject("{\"phone\":\"" + phone + "\",\"passwd\":\"123456\"}"), null).toJSONString(), LoginBean.class).getData();
        Context context = RuntimeEnvironment.getApplication();
        SPUtil.saveData(context, "loginBean", GsonUtils.toGsonString(data));
        SPUtil.saveData(context, "token", data.getUserInfo().getToken());
        SPUtil.saveData(context, "userId", "" + data.getUserInfo().getId());
        ParamConstant.userBean = data;
        return data.getUserInfo().getToken();
    }

    static SetCenterActivity fromMineTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tv_personal_install).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SetCenterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SetCenterActivity.class, next).setup().get();
    }

    @Test
    public void circuitDialModeRoundTrip() throws Exception {
        Jobs.fresh();
        String token = companyLoggedIn();
        DialCircuitSetActivity circuit = DialSettingsJobTest.open(fromMineTab(), R.id.tv_set_center_circuit, DialCircuitSetActivity.class);
        CompoundButton series = circuit.findViewById(R.id.sc_cb_series_call);
        assertTrue(series.isChecked());
        series.setChecked(false);
        ((EditText) circuit.findViewById(R.id.et_cb_blank_time)).setText("");
        circuit.findViewById(R.id.tv_app_bar_right).performClick();
        assertEquals("请输入拨打间隔", ShadowToast.getTextOfLatestToast());
        ((EditText) circuit.findViewById(R.id.et_cb_blank_time)).setText("15");
        DialSettingsJobTest.save(circuit);
        JSONObject config = DialSettingsJobTest.server(token).getJSONObject("userConfig");
        assertEquals("关", config.getString("cbSeriesCall"));
        assertEquals("15", config.getString("cbBlankTime"));
        assertEquals("15", ParamConstant.userBean.getUserConfig().getCbBlankTime());
    }

    @Test
    public void recordingFolderSettingAndManualUpload() throws Exception {
        Jobs.fresh();
        companyLoggedIn();
        ShadowEnvironment.addExternalDir("emulated0");   // Environment.isExternalStorageManager() reads the first one
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        DialUpSettingsActivity dial = DialSettingsJobTest.open(fromMineTab(), R.id.tv_set_center_dial, DialUpSettingsActivity.class);
        assertEquals(View.VISIBLE, dial.findViewById(R.id.tv_record).getVisibility());
        DialSetRecordActivity record = DialSettingsJobTest.open(dial, R.id.tv_record, DialSetRecordActivity.class);
        record.findViewById(R.id.stv_manually_upload_recording).performClick();
        assertEquals("请先开启通话录音", ShadowToast.getTextOfLatestToast());

        MenuStyleTextView path = record.findViewById(R.id.tv_set_path);
        Jobs.idleUntil("brand folder", () -> path.getHintRightTv().getText().toString().startsWith("/storage"));
        ((SwitchStyleTextView) record.findViewById(R.id.tv_dial_set_record)).getHintRightSwitch().setChecked(true);
        assertEquals(View.VISIBLE, path.getVisibility());
        path.performClick();
        Intent pick = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File folder = new File(Environment.getExternalStorageDirectory(), "CallRecord");
        shadowOf(record).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(folder, "a.mp3"))));
        assertEquals(folder.getPath(), path.getHintRightTv().getText().toString());
        record.findViewById(R.id.tv_set_record).performClick();
        assertTrue(record.isFinishing());
        assertEquals("开", SPUtil.getData(record, "record", ""));
        assertEquals(folder.getPath(), SPUtil.getData(record, "RecordAddress", ""));

        DialSetRecordActivity again = Robolectric.buildActivity(DialSetRecordActivity.class).setup().get();
        UploadRecordingManualActivity upload = DialSettingsJobTest.open(again, R.id.stv_manually_upload_recording, UploadRecordingManualActivity.class);
        Jobs.idleUntil("empty list", () -> upload.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        assertTrue(Jobs.texts(upload), Jobs.texts(upload).contains("暂无未上传录音的通话"));
    }
}
