/*
 * Fills a popup menu with the given labels and acts on a tap by matching the label text. Every tap
 * first dismisses the popup, then runs the branch for that label. The form screen is started with
 * no extras. A label with no matching case only closes the popup.
 */
package com.example.dxmarketaide.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.collect.CollectAmendCompileActivity;
import com.example.dxmarketaide.custom.AlertDialogEditText;

import java.util.ArrayList;

/**
 * 收藏页右上角的弹出菜单，按文字区分：查找弹出输入框（"收藏查找"事件），添加打开空的客户表单。
 */
public class DialogCollectAdapter extends RecyclerView.Adapter<DialogCollectAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<String> arrayList;
    private PopupWindow mPopupWindow;

    public DialogCollectAdapter(Context mContext, ArrayList<String> arrayList, PopupWindow mPopupWindow) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.mPopupWindow = mPopupWindow;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same popup row layout as the other menu adapters, which all read the
        // tv_popup_derive_mode text view.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_problem_popup_window_a, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // position is captured at bind time, and the click handler reuses that value rather than
        // the holder's current position.
        holder.tvPopupDeriveMode.setText(arrayList.get(position));
        holder.tvPopupDeriveMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before acting, so it is already gone when the dialog or
                // the new screen appears.
                mPopupWindow.dismiss();
                // Matching is on the displayed text, so the labels handed to the constructor must
                // be exactly 查找 or 添加 to reach these branches.
                switch (arrayList.get(position)) {
                    case "查找":
                        new AlertDialogEditText(mContext).isCollectSearch();
                        break;
                    case "添加":
                        mContext.startActivity(new Intent(mContext, CollectAmendCompileActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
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
