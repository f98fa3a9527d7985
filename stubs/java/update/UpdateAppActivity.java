// Stand-in for UpdateAppUtils' prompt activity (update), not served by any registry: a transparent
// activity showing the update Dialog. In a custom layout it fills the views named tv_update_title and
// tv_update_content, and wires btn_update_sure (closes; nothing is downloaded) and btn_update_cancel
// (hidden when the update is forced). Declare it in the manifest with a translucent theme.
package update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Shows the settings held by the UpdateAppUtils singleton in a Dialog, and dismissing it finishes
 * the activity. Of UpdateConfig it reads only force, so apkUrl, notifyImgRes and
 * alwaysShowDownLoadDialog have no effect here, whereas the library downloads the APK from apkUrl
 * once the user confirms.
 */
public class UpdateAppActivity extends Activity {
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateAppUtils utils = UpdateAppUtils.getInstance();
        boolean force = utils.updateConfig.getForce();

        View content;
        Integer layoutId = utils.uiConfig.getCustomLayoutId();
        if ("CUSTOM".equals(utils.uiConfig.getUiType()) && layoutId != null && layoutId != 0) {
            content = LayoutInflater.from(this).inflate(layoutId, null);
        } else {
            TextView plain = new TextView(this);
            plain.setText(utils.updateTitle + "\n" + utils.updateContent);
            content = plain;
        }
        TextView title = find(content, "tv_update_title");
        if (title != null) title.setText(utils.updateTitle);
        TextView text = find(content, "tv_update_content");
        if (text != null) text.setText(utils.updateContent);
        View sure = find(content, "btn_update_sure");
        if (sure != null) {
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        View cancel = find(content, "btn_update_cancel");
        if (cancel != null) {
            cancel.setVisibility(force ? View.GONE : View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(!force);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(View root, String idName) {
        int id = getResources().getIdentifier(idName, "id", getPackageName());
        return id != 0 ? (V) root.findViewById(id) : null;
    }
}
