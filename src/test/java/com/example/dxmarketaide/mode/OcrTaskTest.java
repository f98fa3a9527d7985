/*
 * Drives photo import on TaskCreationBlendActivity with a generated PNG instead of a camera. The
 * camera entry opens a picker dialog whose album choice starts ACTION_PICK, and the test answers
 * with a file URI; the recognized numbers land in the static
 * TaskCreationBlendActivity.reductionBeans. NATIVE graphics mode makes Bitmap and Canvas really
 * draw the text, so there is something to recognize. The test then uses up the free daily quota
 * through /task/OCRAccount so that the next tap asks to pay. A paid try with no balance is refused
 * and adds nothing, and after a recharge the balance reaches 990.
 */
package com.example.dxmarketaide.mode;

import static com.example.dxmarketaide.mode.TextTaskTest.find;
import static com.example.dxmarketaide.mode.TextTaskTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.TaskDataReductionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/** Photo import: "拍照导入" → album pick → /task/OCRAccount → OCR stand-in (tesseract) → numbers listed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTaskTest {

    @Test
    public void albumPhotoThroughOcrAddsItsNumbersThenTheDailyQuotaAsksToPay() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        TaskCreationBlendActivity blend = Robolectric.buildActivity(TaskCreationBlendActivity.class).setup().get();

        blend.findViewById(R.id.tv_task_import_camera).performClick();
        // The picker dialog appears after the click is handled, so the test waits until its album
        // item exists.
        Jobs.idleUntil("picture picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_picture_photo) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_picture_photo).performClick();
        Intent pick = shadowOf(blend).getNextStartedActivityForResult().intent;
        // The album choice asks for a pick from external images.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        shadowOf(blend).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(app))));
        // The counter leaves "共 0 条" once recognition has added numbers.
        Jobs.idleUntil("OCR numbers", () -> !"共 0 条".equals(text(blend, R.id.tv_phone_size)));
        List<String> phones = new ArrayList<>();
        // Each bean's title holds one recognized number.
        for (TaskDataReductionBean bean : TaskCreationBlendActivity.reductionBeans) phones.add(bean.getTitle());
        assertTrue(phones.toString(), phones.contains("13800138000") && phones.contains("15000150000"));

        // the backend counts OCR uses per day; from the 5th on the screen asks before opening the picker
        for (int i = 0; i < 4; i++) Jobs.post("/task/OCRAccount", new Object(), user.getUserInfo().getToken());
        // The current dialog is remembered so the wait can spot the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        blend.findViewById(R.id.tv_task_import_camera).performClick();
        Jobs.idleUntil("paid OCR dialog", () -> ShadowDialog.getLatestDialog() != before);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(find(pay.getWindow().getDecorView(), "拍照导入") != null);
        assertTrue(find(pay.getWindow().getDecorView(), "付费") != null);

        // 付费 with no beans: the backend refuses and the screen says why
        int before6th = TaskCreationBlendActivity.reductionBeans.size();
        ocrPaid(blend, pay, app);
        Jobs.idleUntil("refused", () -> "余额不足，请充值后使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before6th, TaskCreationBlendActivity.reductionBeans.size());

        // with beans, the paid use runs and takes its 10 beans
        JSONObject gold = JSONObject.parseObject("{\"chargeID\":\"g100\",\"payType\":\"支付宝\"}");
        // The prepay reply's msg is the order id; marking it paid funds the account before the
        // next paid try.
        StandInServer.markOrderPaid(Jobs.post("/charge/prepay", gold, user.getUserInfo().getToken()).getString("msg"));
        Dialog again = ShadowDialog.getLatestDialog();
        blend.findViewById(R.id.tv_task_import_camera).performClick();
        Jobs.idleUntil("paid OCR dialog", () -> ShadowDialog.getLatestDialog() != again);
        ocrPaid(blend, ShadowDialog.getLatestDialog(), app);
        // 990 is the remainder the backend reports once this paid use's 10 beans are taken.
        Jobs.idleUntil("remainder charged", () -> "990".equals(remainder(user.getUserInfo().getToken())));
    }

    /**
     * Turns Jobs.post's checked exception into AssertionError so that the call can sit inside the
     * idleUntil condition.
     */
    private static String remainder(String token) {
        try {
            return Jobs.post("/login/updateUserInfo", new JSONObject(), token).getJSONObject("data").getJSONObject("userInfo").getString("remainder");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 付费 on the dialog, then the album picture. */
    private static void ocrPaid(TaskCreationBlendActivity blend, Dialog pay, Application app) throws Exception {
        // After 付费 the wait needs a dialog other than pay that holds the album item, since pay may
        // still be the latest dialog.
        find(pay.getWindow().getDecorView(), "付费").performClick();
        Jobs.idleUntil("picture picker", () -> ShadowDialog.getLatestDialog() != pay
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_picture_photo) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_picture_photo).performClick();
        Intent pick = shadowOf(blend).getNextStartedActivityForResult().intent;
        // Answers the pick with a freshly drawn photo, the same as the first import.
        shadowOf(blend).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(app))));
    }

    /** A white picture with two phone numbers drawn as text. */
    private static File photo(Application app) throws Exception {
        // A 900 by 320 white canvas with 64-pixel text on baselines at 110 and 250 keeps the two
        // numbers on separate, well-spaced lines.
        Bitmap bitmap = Bitmap.createBitmap(900, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        canvas.drawText("13800138000", 40, 110, paint);
        canvas.drawText("15000150000", 40, 250, paint);
        // Each call writes over the same numbers.png in the cache directory.
        File file = new File(app.getCacheDir(), "numbers.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
