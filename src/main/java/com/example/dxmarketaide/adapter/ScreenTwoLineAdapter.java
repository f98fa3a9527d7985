/*
 * Serves as the base for a two-line list adapter over a fastjson array. The owning screen passes
 * each raw response string to onListResponse, which replaces the array and refreshes the list.
 * Subclasses fill one row at a time from a JSON object in onBindItem.
 */
package com.example.dxmarketaide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.ToastUtil;

/**
 * 两行列表（item_screen_two_line：标题、内容、右侧文字），数据为接口返回的 data 数组。
 * 邮箱导入、使用教程、代理收益提现记录、手动上传录音共用，各页面在 onBindItem 中填写一行。
 */
public abstract class ScreenTwoLineAdapter extends RecyclerView.Adapter<ScreenTwoLineAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Starts as an empty array and is never set to null, so the list shows zero rows before the
     * first response.
     */
    private JSONArray listData = new JSONArray();

    public ScreenTwoLineAdapter(Context mContext) {
        this.mContext = mContext;
    }

    //填写一行
    protected abstract void onBindItem(MyViewHolder holder, JSONObject item);

    //列表接口的返回：code 不为 0 时提示 msg 并返回 false，否则以 data 数组刷新列表
    public boolean onListResponse(String response) {
        JSONObject jsonObject = JSON.parseObject(response);
        // getIntValue yields 0 when code is absent, so a response without a code field counts as
        // success.
        if (jsonObject.getIntValue("code") != 0) {
            ToastUtil.showToast(mContext, jsonObject.getString("msg"));
            return false;
        }
        JSONArray data = jsonObject.getJSONArray("data");
        // A missing or null data field empties the list instead of keeping the old rows.
        listData = data == null ? new JSONArray() : data;
        // Refreshes the whole list at once; no per-item change events are sent.
        notifyDataSetChanged();
        return true;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_screen_two_line, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each element is handed to the subclass as a JSONObject, so data must be an array of
        // objects.
        onBindItem(holder, listData.getJSONObject(position));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Static, with public fields, so subclasses set the three texts directly from onBindItem.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvContent, tvRight;

        MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_item_title);
            tvContent = itemView.findViewById(R.id.tv_item_content);
            tvRight = itemView.findViewById(R.id.tv_item_right);
        }
    }
}
