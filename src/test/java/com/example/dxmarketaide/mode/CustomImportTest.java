/*
 * Checks the custom-import entry for an account without the subscription. On
 * TaskCreationBlendActivity, tv_task_custom opens CustomDataListActivity, whose list comes back
 * empty with a 立即定制 prompt. Confirming with nothing selected is refused on the spot, and tapping
 * the prompt brings a refusal from the backend.
 */
package com.example.dxmarketaide.mode;

import static com.example.dxmarketaide.mode.TextTaskTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.mode.custom.CustomDataListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 定制导入 without the custom-import subscription: empty list, customizing refused by the backend. */
@RunWith(RobolectricTestRunner.class)
public class CustomImportTest {

    @Test
    public void customDataWithoutSubscriptionIsEmptyAndRefused() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        TaskCreationBlendActivity blend = Robolectric.buildActivity(TaskCreationBlendActivity.class).setup().get();
        // The entry is shown even though the account has not bought the subscription.
        assertEquals(View.VISIBLE, blend.findViewById(R.id.tv_task_custom).getVisibility());
        blend.findViewById(R.id.tv_task_custom).performClick();
        Intent open = shadowOf(blend).getNextStartedActivity();
        CustomDataListActivity custom = Robolectric.buildActivity(CustomDataListActivity.class, open).setup().get();
        Jobs.idleUntil("empty custom list", () -> custom.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        assertEquals("立即定制", text(custom, R.id.tv_empty_data));
        custom.findViewById(R.id.tv_select_confirm).performClick();
        // The empty-selection check needs no request, so its toast is read right away without
        // waiting.
        assertEquals("请选择导入的任务", ShadowToast.getTextOfLatestToast());
        custom.findViewById(R.id.tv_empty_data).performClick();
        // This text depends on the backend's reply, so the test waits for it.
        Jobs.idleUntil("refusal", () -> "请先开通定制导入".equals(ShadowToast.getTextOfLatestToast()));
    }
}
