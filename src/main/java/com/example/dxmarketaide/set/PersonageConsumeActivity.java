/*
 * Fetches task trade totals from /task/tradeList once, in onCreate, and shows them as a period
 * label, a total and four fee rows with progress bars. On success with code 0, the response's
 * month, sensitive, check and back values each become a row measured against the trade total,
 * which is also shown as the headline amount. A nonzero code shows the server message and leaves
 * the list empty. The adapter turns each row's two numeric strings into a bar, a whole percentage
 * and the raw value with its unit character.
 */
package com.example.dxmarketaide.set;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.TradeArrayBean;
import com.example.dxmarketaide.bean.TradeListBean;
import com.example.dxmarketaide.custom.BaseMapActivity;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ToastUtil;

import java.util.ArrayList;

public class PersonageConsumeActivity extends BaseMapActivity implements View.OnClickListener {

    @BindView(R.id.iv_recharge_return)
    ImageView ivRechargeReturn;
    @BindView(R.id.tv_personal_money)
    TextView tvPersonalMoney;
    @BindView(R.id.rv_personage_balance)
    RecyclerView recyclerView;
    @BindView(R.id.tv_consume_time)
    TextView tvConsumeTime;

    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personage_consume);
        ButterKnife.bind(this);
        onTheFirstLayout("activity");
        ivRechargeReturn.setOnClickListener(this);

        onTaskTradeList();
    }

    //任务交易记录
    private void onTaskTradeList() {
        // Uses the base class's requestGet with its shared mapParam; onStart, onFinish and onError
        // are empty, so a failed request leaves the screen unchanged and shows no message.
        requestGet("/task/tradeList", mapParam
                , false, new MyProgressBaseActivity.RequestCallbackData() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String json) {
                        TradeListBean bean = JSON.parseObject(json, TradeListBean.class);
                        // Only code 0 counts as success; getData is not read otherwise.
                        if (bean.getCode() != 0) {
                            ToastUtil.showToast(mContext, bean.getMsg());
                            return;
                        }
                        TradeListBean.DataBean data = bean.getData();
                        ArrayList<TradeArrayBean> beans = new ArrayList<>();
                        // Every row uses data.getTrade() as its maximum, so each bar shows that
                        // fee's share of the total trade.
                        TradeArrayBean arrayBean = new TradeArrayBean("坐席费", data.getMonth(), data.getTrade());
                        beans.add(arrayBean);
                        TradeArrayBean arrayBean1 = new TradeArrayBean("敏感号码检测费", data.getSensitive(), data.getTrade());
                        beans.add(arrayBean1);
                        TradeArrayBean arrayBean2 = new TradeArrayBean("停机空号检测费", data.getCheck(), data.getTrade());
                        beans.add(arrayBean2);
                        TradeArrayBean arrayBean3 = new TradeArrayBean("双呼线路费", data.getBack(), data.getTrade());
                        beans.add(arrayBean3);
                        tvConsumeTime.setText(data.getTime());
                        tvPersonalMoney.setText(data.getTrade());
                        // The adapter and layout manager are created only after the data arrives,
                        // so the list has no adapter until the request succeeds.
                        adapter = new MyAdapter(R.layout.adapter_personage_balance_view, beans);
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_recharge_return:
                //返回
                finish();
                break;
        }
    }

    private class MyAdapter extends BaseQuickAdapter<TradeArrayBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, ArrayList<TradeArrayBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TradeArrayBean item) {
            helper.<TextView>getView(R.id.tv_trade_title).setText(item.getTitle());
            ProgressBar progressBar = helper.getView(R.id.pb_trade);
            // Both values arrive as strings and must hold integers; Integer.parseInt throws
            // NumberFormatException on anything else.
            progressBar.setMax(Integer.parseInt(item.getProgressMax()));
            progressBar.setProgress(Integer.parseInt(item.getProgress()));
            int imMax = 0;
            // A maximum of 0 skips the division and shows 0%. The product is computed as a long so
            // that progress * 100 cannot overflow an int; for example, progress 250 of max 1000
            // gives 25000 / 1000 = 25, shown as "25%", and any remainder is truncated.
            if (Integer.parseInt(item.getProgressMax()) != 0) {
                imMax = (int) (Long.parseLong(item.getProgress()) * 100 / Integer.parseInt(item.getProgressMax()));
            }
            helper.<TextView>getView(R.id.tv_trade_content).setText(imMax + "%");
            // The raw progress value is shown with the unit character 豆 appended, passed through
            // Html.fromHtml.
            helper.<TextView>getView(R.id.tv_trade_content_right).setText(Html.fromHtml(item.getProgress() + "豆"));
        }
    }
}
