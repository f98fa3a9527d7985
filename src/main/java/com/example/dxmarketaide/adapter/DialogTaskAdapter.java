/*
 * Drives a popup menu whose rows are action labels. A tap closes the popup, then performs the
 * action matched by the row's exact text. One label posts an AnyEventType on the default EventBus
 * and the others start activities. "定制导入" first reads the saved login data through SPUtil and
 * GsonUtils to choose between two screens. Labels that match no case only close the popup.
 */
package com.example.dxmarketaide.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.mode.MineMissionListActivity;
import com.example.dxmarketaide.mode.TaskCreationBlendActivity;
import com.example.dxmarketaide.mode.TaskTeamCreationActivity;
import com.example.dxmarketaide.mode.custom.CustomDataListActivity;
import com.example.dxmarketaide.mode.custom.CustomRemindTermsActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DialogTaskAdapter extends RecyclerView.Adapter<DialogTaskAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<String> arrayList;
    /**
     * Dismissed at the start of every tap, before the chosen action runs.
     */
    private PopupWindow mPopupWindow;

    public DialogTaskAdapter(Context mContext, ArrayList<String> arrayList, PopupWindow mPopupWindow) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.mPopupWindow = mPopupWindow;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_problem_popup_window_a, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.tvPopupDeriveMode.setText(arrayList.get(position));
        holder.tvPopupDeriveMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                String string = arrayList.get(position);
                // Matching is on the text, so the labels in the list must equal these case strings
                // exactly; their position does not matter.
                switch (string) {
                    // The dial-pad row does not open a screen here; it posts "键盘拨号" on the
                    // EventBus instead.
                    case "拨号键盘":
                        EventBus.getDefault().post(new AnyEventType("键盘拨号"));
                        break;
                    case "新建任务":
                        Intent intent1 = new Intent(mContext, TaskCreationBlendActivity.class);
                        mContext.startActivity(intent1);
                        break;
                    case "我的任务":
                        Intent intent2 = new Intent(mContext, MineMissionListActivity.class);
                        Bundle bundle2 = new Bundle();
                        // MineMissionListActivity receives "导任务" under the "title" key.
                        bundle2.putString("title", "导任务");
                        intent2.putExtras(bundle2);
                        mContext.startActivity(intent2);
                        break;
                    case "定制导入":
                        // Login data is stored as a JSON string under "loginBean", read with an
                        // empty-string default, and parsed into LoginBean.DataBean.
                        LoginBean.DataBean userInfoBean = GsonUtils.gsonToBean((String) SPUtil.getData(mContext, "loginBean", ""), LoginBean.DataBean.class);
                        // With no parsed login data the tap ends here: the popup is already closed
                        // and no screen opens.
                        if (userInfoBean == null) return;
                        // An isCustomer value of 0 opens CustomRemindTermsActivity; any other
                        // value, such as 1, opens CustomDataListActivity.
                        if (userInfoBean.getUserInfo().getIsCustomer() == 0) {
                            Intent intent3 = new Intent(mContext, CustomRemindTermsActivity.class);
                            mContext.startActivity(intent3);
                        } else {
                            Intent intent3 = new Intent(mContext, CustomDataListActivity.class);
                            mContext.startActivity(intent3);
                        }
                        break;
                    case "团队任务":
                        Intent intent5 = new Intent(mContext, TaskTeamCreationActivity.class);
                        mContext.startActivity(intent5);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The popup shows one row per label, in list order.
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPopupDeriveMode;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPopupDeriveMode = itemView.findViewById(R.id.tv_popup_derive_mode);
        }
    }
}
