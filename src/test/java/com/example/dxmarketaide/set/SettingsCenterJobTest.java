/*
 * Drives the settings center as a logged-in company admin under Robolectric, reaching each screen
 * from the Mine tab through DialSettingsJobTest helpers. Each screen's saved values are then
 * checked locally, on the server, or both. All three tests begin with Jobs.fresh() and then
 * companyLoggedIn(), and the returned token is used to read back the server's copy. The first test
 * covers the circuit dial form's validation and save, the second follows a call-type change into
 * task creation and the task list, and the third sets up storage, picks a recording folder and
 * opens manual upload.
 */
package com.example.dxmarketaide.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.CustomEditView;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.SwitchStyleTextView;
import com.example.dxmarketaide.set.dial.DialCircuitSetActivity;
import com.example.dxmarketaide.set.dial.DialSetRecordActivity;
import com.example.dxmarketaide.set.dial.DialUpSettingsActivity;
import com.example.dxmarketaide.set.dial.UploadRecordingManualActivity;
import com.example.dxmarketaide.mode.TaskCreationActivity;
import com.example.dxmarketaide.task.TaskParticularsDoubleCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;


/** The enterprise settings center: Mine tab -> 设置中心 -> 线路拨打 / 本机拨打 -> 通话录音. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCenterJobTest {

    /** A paid company admin, logged in and saved as LoginPhoneActivity saves a login. */
    static String companyLoggedIn() throws Exception {
        String phone = Jobs.newPhone();
        Jobs.companySignUp(phone, "测试企业");
        // Only the token is kept; tests pass it to server reads so they can compare the server's
        // copy with the form.
        return Jobs.logIn(phone).getUserInfo().getToken();
    }

    static SetCenterActivity fromMineTab() throws InterruptedException {
        // Opens the settings center from the tv_personal_install entry, passing the same company
        // name used at sign-up above.
        return DialSettingsJobTest.fromMineTab(R.id.tv_personal_install, SetCenterActivity.class, "测试企业").get();
    }

    /**
     * Series calling starts checked, and saving with a blank interval is refused with a toast
     * asking for it. After 15 is entered the save goes through, and the server's userConfig holds
     * 关 and 15, as does the in-memory user bean.
     */
    @Test
    public void circuitDialModeRoundTrip() throws Exception {
        Jobs.fresh();
        String token = companyLoggedIn();
        DialCircuitSetActivity circuit = DialSettingsJobTest.open(fromMineTab(), R.id.tv_set_center_circuit, DialCircuitSetActivity.class);
        CompoundButton series = circuit.findViewById(R.id.sc_cb_series_call);
        // The account starts with series calling on, so unchecking it is a real change for the
        // save to carry.
        assertTrue(series.isChecked());
        series.setChecked(false);
        ((EditText) circuit.findViewById(R.id.et_cb_blank_time)).setText("");
        // The app-bar right button is the save action; with the interval blank it must stop at
        // validation, which the toast shows.
        circuit.findViewById(R.id.tv_app_bar_right).performClick();
        assertEquals("请输入拨打间隔", ShadowToast.getTextOfLatestToast());
        ((EditText) circuit.findViewById(R.id.et_cb_blank_time)).setText("15");
        DialSettingsJobTest.save(circuit);
        // Reading the config back with the token checks the upload itself, not just what the form
        // holds.
        JSONObject config = DialSettingsJobTest.server(token).getJSONObject("userConfig");
        assertEquals("关", config.getString("cbSeriesCall"));
        assertEquals("15", config.getString("cbBlankTime"));
        // The in-memory bean must match too, so later screens in this process see 15 without a new
        // login.
        assertEquals("15", ParamConstant.userBean.getUserConfig().getCbBlankTime());
    }

    /**
     * Switching the call type from 本机拨打 to 线路拨打 stores callType 1 on the server, and a task
     * created afterwards opens TaskParticularsDoubleCallActivity when its row is tapped.
     */
    @Test
    public void lineCallTypeOpensATaskOnTheLineCallScreen() throws Exception {
        Jobs.fresh();
        String token = companyLoggedIn();
        SetCenterActivity center = fromMineTab();
        TextView callType = center.findViewById(R.id.tv_set_center_call_type);
        assertEquals("本机拨打", callType.getText().toString());
        center.findViewById(R.id.ll_set_center_call_type).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);   // 线路拨打
        // The label changes only after the choice is handled, so the test idles until it reads
        // 线路拨打 instead of asserting at once.
        Jobs.idleUntil("line call type", () -> "线路拨打".contentEquals(callType.getText()));
        // An empty body is posted, and the callType in the returned userInfo shows whether the
        // choice reached the server.
        assertEquals(1, Jobs.post("/login/updateUserInfo", new JSONObject(), token).getJSONObject("data").getJSONObject("userInfo").getIntValue("callType"));

        TaskCreationActivity creation = Robolectric.buildActivity(TaskCreationActivity.class).setup().get();   // as TaskSteps.createTask
        ((CustomEditView) creation.findViewById(R.id.et_task_name)).getHintRightEditText().setText("线路任务");
        ((EditText) creation.findViewById(R.id.et_task_text_phone)).setText(Jobs.newPhone());
        creation.findViewById(R.id.tv_task_establish).performClick();
        // Advancing the main looper 600 ms lets delayed work from the click run before isFinishing
        // is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Jobs.idleUntil("task created", creation::isFinishing);
        // A new HomeActivity loads the task list from scratch, so the new task can appear among
        // its rows.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Jobs.settle(300);
        RecyclerView tasks = home.findViewById(R.id.rv_task_list);
        // Robolectric runs no layout pass by itself; measuring and laying out at 1080×1920 is what
        // turns the adapter's first item into a child view.
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tasks.layout(0, 0, 1080, 1920);
        tasks.getChildAt(0).findViewById(R.id.ll_task_item).performClick();
        // The next started intent names the screen; with callType 1 it must be the double-call
        // task screen.
        assertEquals(TaskParticularsDoubleCallActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Manual upload is refused until recording is on. A folder is then picked through
     * ACTION_GET_CONTENT and saved as record 开 and RecordAddress, and a new record screen opens an
     * empty upload list.
     */
    @Test
    public void recordingFolderSettingAndManualUpload() throws Exception {
        Jobs.fresh();
        companyLoggedIn();
        ShadowEnvironment.addExternalDir("emulated0");   // Environment.isExternalStorageManager() reads the first one
        // Together with the external dir added above, this grant makes the all-files access check
        // pass in the shadow environment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        DialUpSettingsActivity dial = DialSettingsJobTest.open(fromMineTab(), R.id.tv_set_center_dial, DialUpSettingsActivity.class);
        assertEquals(View.VISIBLE, dial.findViewById(R.id.tv_record).getVisibility());
        DialSetRecordActivity record = DialSettingsJobTest.open(dial, R.id.tv_record, DialSetRecordActivity.class);
        record.findViewById(R.id.stv_manually_upload_recording).performClick();
        assertEquals("请先开启通话录音", ShadowToast.getTextOfLatestToast());

        MenuStyleTextView path = record.findViewById(R.id.tv_set_path);
        // The default folder is filled in asynchronously; a path under /storage shows it was
        // resolved from the external storage dir.
        Jobs.idleUntil("brand folder", () -> path.getHintRightTv().getText().toString().startsWith("/storage"));
        ((SwitchStyleTextView) record.findViewById(R.id.tv_dial_set_record)).getHintRightSwitch().setChecked(true);
        assertEquals(View.VISIBLE, path.getVisibility());
        path.performClick();
        Intent pick = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File folder = new File(Environment.getExternalStorageDirectory(), "CallRecord");
        // The picker returns a file inside CallRecord, and the label is expected to show the
        // folder's path, not a.mp3.
        shadowOf(record).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(folder, "a.mp3"))));
        assertEquals(folder.getPath(), path.getHintRightTv().getText().toString());
        record.findViewById(R.id.tv_set_record).performClick();
        assertTrue(record.isFinishing());
        assertEquals("开", SPUtil.getData(record, "record", ""));
        assertEquals(folder.getPath(), SPUtil.getData(record, "RecordAddress", ""));

        // A second record screen is built directly, so manual upload now opens under the saved
        // setting.
        DialSetRecordActivity again = Robolectric.buildActivity(DialSetRecordActivity.class).setup().get();
        UploadRecordingManualActivity upload = DialSettingsJobTest.open(again, R.id.stv_manually_upload_recording, UploadRecordingManualActivity.class);
        // A visible empty view means the upload list finished loading with nothing to upload.
        Jobs.idleUntil("empty list", () -> upload.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        assertTrue(Jobs.texts(upload), Jobs.texts(upload).contains("暂无未上传录音的通话"));
    }
}
