/*
 * Binds each collected contact record to a row of adapter_collect_article. Each row shows the name
 * with its first character as a badge, the status, a grade icon, an alarm-clock icon, the phone,
 * the update time, and a line holding either the last remark or the last call's duration.
 * onBindViewHolder reads everything from the shared list, which setNewData can replace, and uses
 * FormatUtil to compare and format times. Tapping a row opens CollectDetailsActivity with the
 * record's id and two flag strings taken from the same record. MyViewHolder finds the views once
 * and keeps the layout's own clock drawable for reuse.
 */
package com.example.dxmarketaide.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.CollectListBean;
import com.example.dxmarketaide.collect.CollectDetailsActivity;
import com.example.dxmarketaide.custom.FormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CollectArticleAdapter extends RecyclerView.Adapter<CollectArticleAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Backing list for every bind, click and count. It is held by reference, so whatever the
     * caller puts in this list is what the adapter shows.
     */
    private List<CollectListBean.DataBean> arrayList;

    public CollectArticleAdapter(Context mContext, List<CollectListBean.DataBean> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    /**
     * Only swaps the list reference. getItemCount and later binds read the new list, but rows
     * already on screen are redrawn only when the RecyclerView is told the data changed.
     */
    public void setNewData(List<CollectListBean.DataBean> newData) {
        this.arrayList = newData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_collect_article, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final String name = arrayList.get(position).getName();
        holder.tvCollectName.setText(name);
        // The badge is the first character of the name, so "abc" shows "a".
        holder.tvCollectNameHint.setText(name.substring(0, 1));
        holder.tvCollectStatus.setText(arrayList.get(position).getStatus());
        // Grades "A" and "B" get their own icons. Every other value, including lowercase "a" or an
        // empty string, falls to the C icon because equals is case-sensitive.
        if (arrayList.get(position).getGrade().equals("A")) {
            holder.tvCollectGrade.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_collect_a));
        } else if (arrayList.get(position).getGrade().equals("B")) {
            holder.tvCollectGrade.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_collect_b));
        } else {
            holder.tvCollectGrade.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_collect_c));
        }
        // Without an alarm the icon is hidden. With one, the alarm string and the current time go
        // to FormatUtil.compareDate, and the result picks the image. Each branch sets VISIBLE
        // again because a recycled row may have been left GONE.
        if (arrayList.get(position).getAlarmClock() != null) {
            String s = FormatUtil.compareDate(FormatUtil.currentTime(), arrayList.get(position).getAlarmClock());
            // For "当前" the image is reset to the one the layout gave the view.
            if (s.equals("当前")) {
                holder.ivCollectClock.setVisibility(View.VISIBLE);
                holder.ivCollectClock.setImageDrawable(holder.clockDefault);
            } else if (s.equals("过时")) {
                holder.ivCollectClock.setVisibility(View.VISIBLE);
                holder.ivCollectClock.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_collect_clock_on));
            } else {
                holder.ivCollectClock.setVisibility(View.VISIBLE);
                holder.ivCollectClock.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_collect_clock));
            }
        } else {
            holder.ivCollectClock.setVisibility(View.GONE);
        }
        holder.tvCollectPhone.setText(arrayList.get(position).getPhone());
        holder.tvCollectTime.setText(arrayList.get(position).getUpdateTime());

        try {
            String updateTime = arrayList.get(position).getUpdateTime();
            String lastCallTime = arrayList.get(position).getLastCallTime();
            // Both stored times must match yyyy-MM-dd HH:mm:ss. If either fails to parse, the
            // catch block shows the remark instead.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date parse1 = simpleDateFormat.parse(updateTime);
            Date parse2 = simpleDateFormat.parse(lastCallTime);
            // Only a strictly later update time selects the remark. When the two times are equal,
            // neither after() holds, so the final else shows the call duration, the same as a
            // later call.
            if (parse1.after(parse2)) {
                //        modify_time 在 last_call_time 之后，显示备注，为空显示 无
                holder.tvCollectType.setText("备注");
                if (TextUtils.isEmpty(arrayList.get(position).getLastRemark())) {
                    holder.tvCollectRemark.setText("无");
                } else {
                    holder.tvCollectRemark.setText(arrayList.get(position).getLastRemark());
                }
            } else if (parse2.after(parse1)) {
                //        last_call_time 在 modify_time 之后，显示拨打时长
                holder.tvCollectType.setText("拨打");
                holder.tvCollectRemark.setText(FormatUtil.formatTime12(arrayList.get(position).getLastCallLong()));
            } else {
                holder.tvCollectType.setText("拨打");
                holder.tvCollectRemark.setText(FormatUtil.formatTime12(arrayList.get(position).getLastCallLong()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tvCollectType.setText("备注");
            if (TextUtils.isEmpty(arrayList.get(position).getLastRemark())) {
                holder.tvCollectRemark.setText("无");
            } else {
                holder.tvCollectRemark.setText(arrayList.get(position).getLastRemark());
            }
        }

        // A new listener is set on every bind, replacing the one from the row's previous item, and
        // it uses the position captured at bind time.
        holder.llCollectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CollectDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", arrayList.get(position).getId());
                // The details screen gets "过时" only when compareDate returns "过时". A "当前" result,
                // any other result and a missing alarm all send "无".
                if (arrayList.get(position).getAlarmClock() != null) {
                    if (FormatUtil.compareDate(FormatUtil.currentTime(), arrayList.get(position).getAlarmClock()).equals("过时")) {
                        bundle.putString("alarmClock", "过时");
                    } else {
                        bundle.putString("alarmClock", "无");
                    }
                } else {
                    bundle.putString("alarmClock", "无");
                }
                // readCollect is "是" only when the flash field equals "是"; otherwise it is "无".
                if (arrayList.get(position).getFlash().equals("是")) {
                    bundle.putString("readCollect", "是");
                } else {
                    bundle.putString("readCollect", "无");
                }
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts whichever list was set last, by the constructor or by setNewData.
        return arrayList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so each bind only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCollectNameHint, tvCollectName, tvCollectPhone, tvCollectTime, tvCollectRemark;
        private LinearLayout llCollectItem;
        private ImageView tvCollectGrade, tvCollectIsWeChat, ivCollectClock;
        private TextView tvCollectStatus, tvCollectType;
        private Drawable clockDefault;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCollectNameHint = itemView.findViewById(R.id.tv_collect_name_hint);
            tvCollectName = itemView.findViewById(R.id.tv_collect_name);
            tvCollectPhone = itemView.findViewById(R.id.tv_collect_phone);
            tvCollectTime = itemView.findViewById(R.id.tv_collect_time);
            tvCollectRemark = itemView.findViewById(R.id.tv_collect_remark);
            llCollectItem = itemView.findViewById(R.id.ll_collect_item);
            tvCollectGrade = itemView.findViewById(R.id.tv_collect_grade);
            tvCollectIsWeChat = itemView.findViewById(R.id.tv_collect_is_we_chat);
            ivCollectClock = itemView.findViewById(R.id.iv_collect_clock);
            // Must be read here, before any bind sets another image, because later on a recycled
            // holder's ImageView would already carry a previous row's drawable.
            clockDefault = ivCollectClock.getDrawable();
            tvCollectStatus = itemView.findViewById(R.id.tv_collect_status);
            tvCollectType = itemView.findViewById(R.id.tv_collect_type);
        }
    }
}
