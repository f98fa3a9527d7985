/*
 * Tests the service center reached from the Mine tab: customer-service info, the update check, the
 * agreement and privacy links, the dial and WeChat taps, help, feedback with a picked and cropped
 * picture, and the gift, agency and tariff pages along with the enterprise layout. Native graphics
 * mode makes Bitmap.compress produce real PNG and JPEG bytes, which the feedback test writes as
 * the picked and cropped files. Stored feedback is read back by reflection from a static feedbacks
 * list in stubs.server.Api.
 */
package com.example.dxmarketaide.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.WebViewHtmlActivity;
import com.example.dxmarketaide.set.csad.CommonProblemActivity;
import com.example.dxmarketaide.set.csad.CustomerServiceActivity;
import com.example.dxmarketaide.set.csad.GiveFeedbackActivity;
import com.example.dxmarketaide.set.csad.MineSetAgencyActivity;
import com.example.dxmarketaide.set.csad.MineSetGiftActivity;
import com.example.dxmarketaide.set.csad.MineSetTariffActivity;

import com.mylhyl.acp.AcpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.List;

/** Service center: Mine tab -> 服务中心 -> contact, update check, agreements, help, feedback, rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceCenterJobTest {

    /**
     * Only the activity is returned, since no test here pauses or resumes the service center.
     */
    static CustomerServiceActivity fromMineTab() throws InterruptedException {
        return DialSettingsJobTest.fromMineTab(R.id.tv_personal_service, CustomerServiceActivity.class, "个人用户").get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceCenterContactUpdateAndAgreements() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        CustomerServiceActivity service = fromMineTab();
        // Customer info arrives asynchronously. The subtitle being non-empty is the sign that it
        // has loaded.
        Jobs.idleUntil("customer info", () -> !text(service, R.id.tv_personal_describe_subName).isEmpty());
        assertEquals("专属客服", text(service, R.id.tv_personal_describe_name));
        assertEquals("工作日 9:00-18:00 在线", text(service, R.id.tv_personal_describe_subName));

        // The update row shows the app version 1.0 as its hint.
        assertEquals("1.0", ((com.example.dxmarketaide.custom.MenuStyleTextView) service.findViewById(R.id.tv_set_update)).getHintRightTv().getText().toString());
        service.findViewById(R.id.tv_set_update).performClick();
        Jobs.idleUntil("update check", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        ShadowActivity shadow = shadowOf(service);
        // The agreement row is tapped again on each poll. Each tap's intent is popped and checked,
        // and the loop stops once the tap passes a urlAddress, meaning the links have loaded.
        Jobs.idleUntil("agreement links", () -> {
            service.findViewById(R.id.tv_set_agreement).performClick();
            return shadow.getNextStartedActivity().getStringExtra("urlAddress") != null;
        });
        // By now the links are loaded, so one privacy tap is enough. It opens WebViewHtmlActivity
        // with a title and an http URL.
        service.findViewById(R.id.tv_set_privacy).performClick();
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(WebViewHtmlActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertTrue(privacy.getStringExtra("urlAddress").startsWith("http"));

        // The phone row opens the dialer with a tel: URI rather than placing a call.
        service.findViewById(R.id.tv_service_tel).performClick();
        Intent tel = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, tel.getAction());
        assertEquals("tel", tel.getData().getScheme());
        // WeChat is not installed here: with the customer info loaded the tap sends nothing and says nothing.
        ShadowToast.reset();
        service.findViewById(R.id.tv_service_wx).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        CommonProblemActivity help = DialSettingsJobTest.open(service, R.id.tv_set_help, CommonProblemActivity.class);
        assertTrue(!Jobs.texts(help).contains("无法杜绝封号"));
        // Tapping the document row reveals text that was absent before. Idling the main looper
        // runs any work the tap posted before the text is read.
        help.findViewById(R.id.rl_document).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Jobs.texts(help), Jobs.texts(help).contains("无法杜绝封号"));
    }

    @Test
    public void feedbackWithACroppedPictureIsStored() throws Exception {
        Jobs.fresh();
        int me = Jobs.loggedIn().getUserInfo().getId();
        GiveFeedbackActivity feedback = DialSettingsJobTest.open(fromMineTab(), R.id.tv_set_write, GiveFeedbackActivity.class);
        // Submitting with no description is refused with a toast.
        feedback.findViewById(R.id.tv_give_feedback).performClick();
        assertEquals("请填写问题描述以便我们提供更好的帮助", ShadowToast.getTextOfLatestToast());

        feedback.findViewById(R.id.iv_picture_add).performClick();   // camera refused: no picker
        // The permission request starts an activity from the application, not from the feedback
        // screen, so it is read from the application's shadow.
        Intent ask = shadowOf(feedback.getApplication()).getNextStartedActivity();
        // The library's permission activity is built from that intent and answered as denied for
        // every permission it asked for.
        Robolectric.buildActivity(AcpActivity.class, ask).setup().get().onRequestPermissionsResult(0x0acf,
                ask.getStringArrayExtra("acp_permissions"), new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("因您拒绝此权限，无法进行此功能", ShadowToast.getTextOfLatestToast());
        // Every for-result start is drained, and none may be the gallery picker once permission is
        // refused.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(feedback).getNextStartedActivityForResult()) != null; ) {
            assertTrue(!Intent.ACTION_PICK.equals(r.intent.getAction()));
        }
        // With camera and storage granted, the same tap goes straight to the gallery picker.
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        feedback.findViewById(R.id.iv_picture_add).performClick();
        ShadowActivity shadow = shadowOf(feedback);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File photo = new File(feedback.getCacheDir(), "shot.png");
        writePicture(photo, Bitmap.CompressFormat.PNG);
        // The picker's answer points at the PNG just written in the cache directory. The screen
        // then asks for a crop.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra("output");
        // No crop activity runs here, so the test writes a JPEG itself at the crop's requested
        // output path for the screen to read back.
        writePicture(new File(out.getPath()), Bitmap.CompressFormat.JPEG);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

        ((EditText) feedback.findViewById(R.id.et_give_feedback)).setText("拨号后没有声音");
        ((EditText) feedback.findViewById(R.id.et_contact_title)).setText("13900000000");
        // With a description, a contact and a cropped picture, the submit succeeds and the screen
        // finishes.
        feedback.findViewById(R.id.tv_give_feedback).performClick();
        Jobs.idleUntil("feedback sent", feedback::isFinishing);
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        JSONObject stored = lastFeedback();
        assertEquals(me, stored.getIntValue("userId"));
        assertEquals("拨号后没有声音", stored.getString("content"));
        assertEquals("13900000000", stored.getString("contact"));
        // The picture is stored as Base64. The MIME decoder is used because it skips line breaks
        // that a plain decoder would reject.
        byte[] jpeg = Base64.getMimeDecoder().decode(stored.getJSONArray("Img").getString(0));
        // FF D8 is the JPEG start-of-image marker, and more than 100 bytes rules out a near-empty
        // picture, so this shows the cropped JPEG was sent.
        assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xFF && (jpeg[1] & 0xff) == 0xD8);
    }

    @Test
    public void giftAgencyAndTariffPagesAndTheirGates() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        CustomerServiceActivity service = fromMineTab();
        MineSetGiftActivity gift = DialSettingsJobTest.open(service, R.id.tv_set_gift, MineSetGiftActivity.class);
        // The gift page's content is filled in through posted work, so the main looper is idled
        // before reading its text.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Jobs.texts(gift), Jobs.texts(gift).contains("200"));
        assertNotNull(DialSettingsJobTest.open(service, R.id.tv_set_agency, MineSetAgencyActivity.class));
        MineSetTariffActivity tariff = DialSettingsJobTest.open(service, R.id.tv_set_text, MineSetTariffActivity.class);
        assertTrue(Jobs.texts(tariff), Jobs.texts(tariff).contains("资费说明"));

        // Setting the type to 企业 before building a new center means the enterprise layout is
        // applied as the screen is set up.
        com.example.dxmarketaide.custom.ParamConstant.userBean.getUserInfo().setType("企业");
        CustomerServiceActivity company = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // Enterprise users do not see the gift and agreement rows, but they can still give
        // feedback.
        assertEquals(View.GONE, company.findViewById(R.id.tv_set_gift).getVisibility());
        assertEquals(View.GONE, company.findViewById(R.id.tv_set_agreement).getVisibility());
        assertEquals(View.VISIBLE, company.findViewById(R.id.tv_set_write).getVisibility());
    }

    /**
     * Writes a 64 by 48 solid-colour picture in the given format. The parent folder is created
     * first because the crop output path may not exist yet.
     */
    static void writePicture(File file, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 90 matters only for JPEG, since PNG is lossless and ignores it.
            bitmap.compress(format, 90, fos);
        }
    }

    @SuppressWarnings("unchecked")
    static JSONObject lastFeedback() throws Exception {
        // feedbacks is a static field, so get is called with a null receiver.
        Field field = Class.forName("stubs.server.Api").getDeclaredField("feedbacks");
        field.setAccessible(true);
        List<JSONObject> all = (List<JSONObject>) field.get(null);
        // The list is locked while its last entry is read. An empty list throws
        // IndexOutOfBoundsException, so this must run only after a feedback was stored.
        synchronized (all) {
            return all.get(all.size() - 1);
        }
    }
}
