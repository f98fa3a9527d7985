/*
 * One test opens every listed dialog or popup on a started MineRecommendActivity with a fresh,
 * logged-in account. Failures are collected instead of stopping at the first one. For each row,
 * the test notes the latest dialog and popup window that Robolectric has seen, runs the opener,
 * and lets the main looper run briefly. The row counts as shown when a new dialog or popup has
 * appeared and is showing. Both are then dismissed, and a single assertion at the end reports
 * every failing row.
 */
package com.example.dxmarketaide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.PopupWindow;

import com.example.dxmarketaide.bean.OptimizeDetailsBean;
import com.example.dxmarketaide.bean.SmsModelListBean;
import com.example.dxmarketaide.bean.SysUpdateBean;
import com.example.dxmarketaide.custom.AlertDialogEditText;
import com.example.dxmarketaide.custom.BottomDialogBottom;
import com.example.dxmarketaide.custom.BottomDialogCenter;
import com.example.dxmarketaide.custom.PopupWindowTool;
import com.example.dxmarketaide.mine.MineRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Each dialog and popup of custom/ that the app opens inflates and shows on a started screen. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Lets an opener throw checked exceptions, which Runnable would not allow.
     */
    interface Opens {
        void open() throws Exception;
    }

    @Test
    public void everyDialogTheAppOpensShows() throws Exception {
        // fresh clears process-wide state left by earlier tests; loggedIn then creates a paid
        // account and saves it before the screen starts.
        Jobs.fresh();
        Jobs.loggedIn();
        // setup drives the activity through create, start and resume, so dialogs have a live
        // window to attach to.
        Activity screen = Robolectric.buildActivity(MineRecommendActivity.class).setup().get();
        BottomDialogCenter center = new BottomDialogCenter(screen);
        BottomDialogBottom bottom = new BottomDialogBottom(screen);
        AlertDialogEditText edit = new AlertDialogEditText(screen);
        PopupWindowTool popups = new PopupWindowTool(screen);
        // The decor view serves as the anchor for every popup row.
        View anchor = screen.getWindow().getDecorView();
        SmsModelListBean.DataBean sms = new SmsModelListBean.DataBean();
        sms.setTitle("模板");
        sms.setContent("您好");
        SysUpdateBean.DataBean update = new SysUpdateBean.DataBean();
        update.setForceUpdate("否");
        update.setDownloadUrl("http://app-server.example:8186/app.apk");
        update.setUpdateContent("修复问题");

        StringBuilder failures = new StringBuilder();
        // Each row pairs a label, used in failure messages and to pick out onSysUpdate, with the
        // opener to run.
        Object[][] dialogs = {
                {"isFastDoubleClick", (Opens) () -> center.isFastDoubleClick("标题", "内容", "否", "是")},
                {"isFastDoubleClickA", (Opens) () -> center.isFastDoubleClickA("标题", "内容", "否", "是")},
                {"isFastDoubleClickB", (Opens) () -> center.isFastDoubleClickB("标题", "内容", "取消", "确定", screen)},
                {"sePrepaidPhoneRemind", (Opens) () -> center.sePrepaidPhoneRemind("标题", "内容", "取消", "充值")},
                {"isSingleTitle", (Opens) () -> center.isSingleTitle("标题", "取消", "确定")},
                {"isFastDoubleClick(Spanned)", (Opens) () -> center.isFastDoubleClick("标题", Html.fromHtml("内容"), "否", "是")},
                {"onCollectDevolved", (Opens) () -> center.onCollectDevolved("提醒", Html.fromHtml("内容"), "我知道了")},
                {"onTaskDelete", (Opens) () -> center.onTaskDelete(Html.fromHtml("删除?"), "删除")},
                {"onPersonReg", (Opens) () -> center.onPersonReg("注册", Html.fromHtml("内容"), "确定")},
                {"onSmsModel", (Opens) () -> center.onSmsModel(new ArrayList<>(Collections.singletonList(sms)), "13800000001")},
                {"onMobileOptimization", (Opens) () -> center.onMobileOptimization(new ArrayList<>(Arrays.asList(
                        new OptimizeDetailsBean(1, "重复", "13800000001"), new OptimizeDetailsBean(2, "外地", "13800000002"))),
                        new ArrayList<>(Arrays.asList("清除重复号码", "清除外地号码")))},
                {"onPermissionDialog", (Opens) () -> center.onPermissionDialog("获取相机权限")},
                {"showCustomDialog", (Opens) () -> center.showCustomDialog(1)},
                {"showTaskCustomDialog", (Opens) () -> center.showTaskCustomDialog()},
                {"onSysUpdate", (Opens) () -> center.onSysUpdate(update)},
                {"onAllocationType", (Opens) () -> bottom.onAllocationType()},
                {"isFastDoubleClick(int)", (Opens) () -> edit.isFastDoubleClick(1)},
                {"isNamePerson", (Opens) () -> edit.isNamePerson()},
                {"isRemark", (Opens) () -> edit.isRemark()},
                {"popup task", (Opens) () -> popups.showPopupWindow(anchor, "task")},
                {"popup collect", (Opens) () -> popups.showPopupWindow(anchor, "collect")},
                {"popup right", (Opens) () -> popups.showPopupWindowRight(anchor)},
                {"popup items", (Opens) () -> popups.showPopupWindow(anchor, new ArrayList<>(Arrays.asList("今天", "近7天")))},
        };
        for (Object[] row : dialogs) {
            // Snapshots taken before opening: a row passes only when the latest dialog or popup is
            // a different object from these, so a window left over from an earlier row does not
            // count.
            Dialog before = ShadowDialog.getLatestDialog();
            PopupWindow popupBefore = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            try {
                ((Opens) row[1]).open();
                // 30 ms of idling the main looper lets shows that were posted to the looper
                // complete before the check.
                Jobs.settle(30);
                Dialog dialog = ShadowDialog.getLatestDialog();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                // && binds tighter than ||, so this reads as a new showing dialog, or a new
                // showing popup, or the onSysUpdate row. For example, opening a popup leaves
                // dialog == before, so the first clause is false and the popup clause decides.
                boolean shown = dialog != before && dialog != null && dialog.isShowing()
                        || popup != popupBefore && popup != null && popup.isShowing()
                        || row[0].equals("onSysUpdate");   // hands on to the UpdateAppUtils stand-in (no dialog of its own)
                if (!shown) failures.append(row[0]).append(": nothing shown\n");
                // Closed here so that later rows do not open on top of a window that is still
                // showing.
                if (dialog != null) dialog.dismiss();
                if (popup != null) popup.dismiss();
            } catch (Throwable e) {
                // Any throwable, assertion errors included, is recorded with its first stack
                // frame, and the loop carries on with the next row.
                failures.append(row[0]).append(": ").append(e).append(" at ").append(e.getStackTrace()[0]).append('\n');
            }
        }
        // Passes only when no row was recorded; the message lists every failing row.
        assertTrue(failures.toString(), failures.length() == 0);
    }
}
