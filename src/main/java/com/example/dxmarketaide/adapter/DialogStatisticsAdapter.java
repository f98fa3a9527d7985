/*
 * Shows a popup list of labels and turns a tap into an EventBus message. Each row displays one
 * string. Tapping it first dismisses the popup passed in, then posts an AnyEventType on the
 * default EventBus, and the row's position, not its text, decides the payload.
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
import com.example.dxmarketaide.custom.AnyEventType;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DialogStatisticsAdapter extends RecyclerView.Adapter<DialogStatisticsAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<String> arrayList;
    /**
     * Popup that owns this list; each tap closes it before anything is posted.
     */
    private PopupWindow mPopupWindow;

    public DialogStatisticsAdapter(Context mContext, ArrayList<String> arrayList, PopupWindow mPopupWindow) {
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
                // Dismissal happens before the switch, so every tap closes the popup even when no
                // event follows.
                mPopupWindow.dismiss();
                // Position 0 posts "本人" and position 1 posts "团队". A third row or any later one
                // posts nothing, so the two labels must be listed in that order.
                switch (position) {
                    case 0:
                        EventBus.getDefault().post(new AnyEventType("本人"));
                        break;
                    case 1:
                        EventBus.getDefault().post(new AnyEventType("团队"));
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
