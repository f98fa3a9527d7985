/*
 * Screen that lists the numbers held in ParamConstant.list, grouped by detection type in a
 * RecyclerView. onInstantiation turns each bean into a {display name, phone} row, orders the
 * groups as TYPES does with any unknown type last, and shows the empty view when no rows result.
 * The inner adapter only renders those string pairs.
 */
package com.example.dxmarketaide.task;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.OptimizeDetailsBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ParamConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:号码优化-检测详情（列出 ParamConstant.list，按类型分组）
 */
public class OptimizeDetailsActivity extends BaseRecedeActivity {

    @BindView(R.id.rv_optimize_details)
    RecyclerView rvOptimizeDetails;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;

    //类型与显示名称，其他类型归为空号停机
    private static final String[] TYPES = new String[]{"重复", "外地", "非手机号", "已被呼叫", "已收藏", "黑名单号码", "黑名单敏感号码"};
    /**
     * NAMES has one more entry than TYPES. Its last entry labels every bean whose type matches
     * none of TYPES, so the two arrays must keep this offset and the same order.
     */
    private static final String[] NAMES = new String[]{"重复号码", "外地号码", "非手机号", "已被呼叫号码", "已收藏号码", "企业黑名单库号码", "敏感号码", "空号停机号码"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound view fields stay null until bind runs, so bind comes before the rest of the
        // setup.
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        List<String[]> rows = new ArrayList<>();//{类型名称, 号码}
        List<OptimizeDetailsBean> list = ParamConstant.list;
        if (list != null) {
            // Runs TYPES.length + 1 passes over the list, one per group. Rows therefore come out
            // grouped, and each group keeps the list's order. The last pass, i == TYPES.length,
            // collects the unmatched beans.
            for (int i = 0; i <= TYPES.length; i++) {
                for (OptimizeDetailsBean bean : list) {
                    // Starts at the catch-all group, and a null or unknown type never equals an
                    // entry. Example: types 外地, an unlisted one, then 重复 give rows in the order
                    // 重复号码, 外地号码, 空号停机号码.
                    int index = TYPES.length;
                    for (int j = 0; j < TYPES.length; j++) {
                        if (TYPES[j].equals(bean.getType())) {
                            index = j;
                        }
                    }
                    if (index == i) {
                        rows.add(new String[]{NAMES[i], bean.getPhone()});
                    }
                }
            }
        }
        if (rows.isEmpty()) {
            llEmptyData.setVisibility(View.VISIBLE);
            tvEmptyData.setText("暂无检测数据");
            // Returns before a layout manager or adapter is set, so the list gets no content.
            return;
        }
        llEmptyData.setVisibility(View.GONE);
        rvOptimizeDetails.setLayoutManager(new LinearLayoutManager(mContext));
        rvOptimizeDetails.setAdapter(new OptimizeAdapter(mContext, rows));
    }

    private class OptimizeAdapter extends RecyclerView.Adapter<OptimizeAdapter.MyViewHolder> {

        private Context mContext;
        private List<String[]> rows;

        OptimizeAdapter(Context mContext, List<String[]> rows) {
            this.mContext = mContext;
            this.rows = rows;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_optimize_details, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Index 0 of each row is the display name and index 1 the phone, as built in
            // onInstantiation.
            holder.tvOptimizeType.setText(rows.get(position)[0]);
            holder.tvOptimizePhone.setText(rows.get(position)[1]);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvOptimizeType;//类型
            private TextView tvOptimizePhone;//号码

            MyViewHolder(View itemView) {
                super(itemView);
                tvOptimizeType = itemView.findViewById(R.id.tv_optimize_type);
                tvOptimizePhone = itemView.findViewById(R.id.tv_optimize_phone);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_optimize_details;
    }

    @Override
    protected String getAppBarTitle() {
        return "检测详情";
    }

    @Override
    protected String getAppBarRight() {
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }
}
