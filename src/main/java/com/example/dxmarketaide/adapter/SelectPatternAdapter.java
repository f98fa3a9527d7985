/*
 * Lists the given mode labels inside a dialog. Every row does the same thing on tap, whatever
 * label it shows. The adapter holds the caller's own list and dialog, so a tap affects both.
 */
package com.example.dxmarketaide.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dxmarketaide.R;

import java.util.ArrayList;

/**
 * 拨打模式列表（本机拨打、线路拨打、仅发消息、仅加微信），对话框标题提示详细设置在
 * 我的-设置中心。点击一行关闭对话框并清空与对话框共用的列表，和对话框的关闭按钮相同，
 * 下次打开时不会重复添加。
 */
public class SelectPatternAdapter extends RecyclerView.Adapter<SelectPatternAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<String> arrayList;
    private Dialog mDialog;

    public SelectPatternAdapter(Context mContext, ArrayList<String> arrayList, Dialog mDialog) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.mDialog = mDialog;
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
                // The dialog is dismissed first; the list is cleared afterwards while it is off
                // screen.
                mDialog.dismiss();
                // The list is the instance the caller passed in, stored without copying, so this
                // clear is seen by the code that built it.
                arrayList.clear();
                // Needed after clear so RecyclerView drops the old rows instead of binding
                // positions that no longer exist.
                notifyDataSetChanged();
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
