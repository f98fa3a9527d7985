/*
 * Fills the detail screen's popup menu with the given labels; each tap dismisses the popup and
 * then dispatches on the tapped label's text. Only one label has an action; any other label just
 * closes the popup.
 */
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
import com.example.dxmarketaide.custom.AlertDialogEditText;

import java.util.ArrayList;

/**
 * 收藏详情右上角的弹出菜单。"备注" 打开备注输入框，确认后发出 "通话备注" 事件，
 * 收藏详情页收到后提交备注。
 */
public class DialogRemarkAdapter extends RecyclerView.Adapter<DialogRemarkAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<String> arrayList;
    private PopupWindow mPopupWindow;

    public DialogRemarkAdapter(Context mContext, ArrayList<String> arrayList, PopupWindow mPopupWindow) {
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
                // Reads the holder's current adapter position at click time, not the position
                // captured when the row was bound.
                String string = arrayList.get(holder.getAdapterPosition());
                // Only 备注 is handled; the dialog itself raises the event that the detail screen
                // reacts to.
                switch (string) {
                    case "备注":
                        new AlertDialogEditText(mContext).isRemark();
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
