package com.example.dxmarketaide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dxmarketaide.R;

import java.util.ArrayList;

/**
 * 收藏页右上角的弹出菜单（查找、添加）。点击先关闭弹窗；这两项要打开的查找页、添加页
 * 不在本应用代码中，所以点击只关闭弹窗。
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
