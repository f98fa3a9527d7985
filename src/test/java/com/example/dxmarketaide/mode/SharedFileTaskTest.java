/*
 * Feeds three kinds of shared file into one TaskCreationBlendActivity instance, checks the running
 * count after each, then a corrupt file, then creates the task. share() walks the import help
 * path, stops the activity and redelivers it with an ACTION_VIEW intent through the same
 * controller, so counts add up across shares: 2, then 5, then 6, and the bad file leaves 6.
 * Storage permissions, an external dir and the all-files access app-op are set before the activity
 * is built. The .xls is written with jxl and the .xlsx is assembled by hand as a zip of two XML
 * entries.
 */
package com.example.dxmarketaide.mode;

import static com.example.dxmarketaide.mode.TextTaskTest.find;
import static com.example.dxmarketaide.mode.TextTaskTest.later;
import static com.example.dxmarketaide.mode.TextTaskTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.CustomEditView;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** Files shared by WeChat into TaskCreationBlendActivity (ACTION_VIEW): .xls, .xlsx and text. */
@RunWith(RobolectricTestRunner.class)
public class SharedFileTaskTest {

    @Test
    public void excelAndTextFilesSharedByWeChatBecomeATask() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // Allows the manage_external_storage app-op for this app's uid and package, alongside the
        // granted permissions above.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The controller is kept, not only the activity, because share() needs it to redeliver
        // intents to this same instance.
        ActivityController<TaskCreationBlendActivity> c = Robolectric.buildActivity(TaskCreationBlendActivity.class).setup();
        TaskCreationBlendActivity blend = c.get();
        ((CustomEditView) blend.findViewById(R.id.et_task_name)).getHintRightEditText().setText("表格任务");

        File xls = new File(app.getCacheDir(), "客户.xls");
        WritableWorkbook wb = Workbook.createWorkbook(xls);
        WritableSheet sheet = wb.createSheet("Sheet1", 0);
        // Rows: a header, then 138-0013-8000, 13900139000 and 12345; the expected count of 2 means
        // the dashed number is taken and the five-digit value is not.
        sheet.addCell(new Label(0, 0, "姓名"));
        sheet.addCell(new Label(1, 0, "电话"));
        sheet.addCell(new Label(0, 1, "张三"));
        sheet.addCell(new Label(1, 1, "138-0013-8000"));
        sheet.addCell(new Label(1, 2, "13900139000"));
        sheet.addCell(new Label(1, 3, "12345"));
        // write() then close() must both run for the workbook to be complete on disk before it is
        // shared.
        wb.write();
        wb.close();
        share(c, Uri.fromFile(xls), "application/vnd.ms-excel");
        assertEquals("共 2 条", text(blend, R.id.tv_phone_size));

        File xlsx = new File(app.getCacheDir(), "名单.xlsx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(xlsx))) {
            // Shared string index 0 is 15000150000 and index 1 is 李四; cells with t="s" hold such
            // an index, so A1 reads 李四 and B1 reads 15000150000.
            entry(zip, "xl/sharedStrings.xml", "<sst><si><t>15000150000</t></si><si><t>李四</t></si></sst>");
            // Row 2 holds two inline numeric values; with B1 that is three new numbers, taking the
            // count from 2 to 5.
            entry(zip, "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"s\"><v>1</v></c>"
                    + "<c r=\"B1\" t=\"s\"><v>0</v></c></row><row r=\"2\"><c r=\"B2\"><v>18612345678</v></c>"
                    + "<c r=\"C2\" t=\"n\"><v>18712345678</v></c></row></sheetData></worksheet>");
        }
        share(c, Uri.fromFile(xlsx), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        assertEquals("共 5 条", text(blend, R.id.tv_phone_size));

        File txt = new File(app.getCacheDir(), "号码.txt");
        try (FileOutputStream out = new FileOutputStream(txt)) {
            // One line with a name and a number, one with none; only 17712345678 counts, giving 6.
            out.write("王五 17712345678\n没有号码\n".getBytes(StandardCharsets.UTF_8));
        }
        share(c, Uri.fromFile(txt), "text/plain");
        assertEquals("共 6 条", text(blend, R.id.tv_phone_size));

        File bad = new File(app.getCacheDir(), "坏.xls");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not excel".getBytes(StandardCharsets.UTF_8));
        }
        // Plain text under the Excel type cannot be parsed, so the failure toast shows and the
        // count stays 6.
        share(c, Uri.fromFile(bad), "application/vnd.ms-excel");
        assertEquals("获取内容失败，请检查您的文件是否损坏或使用txt文件导入", ShadowToast.getTextOfLatestToast());
        assertEquals("共 6 条", text(blend, R.id.tv_phone_size));

        blend.findViewById(R.id.tv_task_establish).performClick();
        Jobs.idleUntil("task created", blend::isFinishing);
        // The first stored task is read back; it must carry the typed name and all six numbers.
        Task task = new TaskDao(app).queryAll().get(0);
        assertEquals("表格任务", task.getTaskName());
        assertEquals(6, new TaskDetailDao(app).queryByTask(task.getId()).size());
    }

    /** "微信导入" → help screen → "去微信"; WeChat then hands the file back to the singleTask screen. */
    private static void share(ActivityController<TaskCreationBlendActivity> c, Uri uri, String mime) throws Exception {
        TaskCreationBlendActivity blend = c.get();
        blend.findViewById(R.id.tv_task_import_wx).performClick();
        Intent help = shadowOf(blend).getNextStartedActivity();
        // The help screen is built from the intent the import button started; its second button
        // must launch an activity in the expected package.
        WeChatWebViewActivity web = Robolectric.buildActivity(WeChatWebViewActivity.class, help).setup().get();
        web.findViewById(R.id.tv_web_button_b).performClick();
        assertEquals("com.tencent.mm", shadowOf(web).getNextStartedActivity().getComponent().getPackageName());
        // Stopping and then calling newIntent on the controller delivers the VIEW intent through
        // onNewIntent to this same instance before it restarts and resumes.
        c.pause().stop();
        c.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime)).restart().resume();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // The screen asks before importing the file; "是" accepts.
        find(ask.getWindow().getDecorView(), "是").performClick();
        // Lets delayed import work run on the main looper, then settles before the caller reads
        // the count.
        later(1100);
        Jobs.settle(100);
    }

    private static void entry(ZipOutputStream zip, String name, String xml) throws Exception {
        // Each call writes one UTF-8 entry and closes it, so the next putNextEntry starts a
        // separate entry.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(xml.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
