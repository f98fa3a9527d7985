/*
 * Shows the invite-a-friend reward page. On creation it loads the user's invite totals and a list
 * of invitees from "/mine/inviteDetail" into two text views and a RecyclerView. The invite button
 * first fetches a personal invite URL from "/mine/inviteInfo", then shares it to WeChat as a
 * webpage message. Each row's status button claims an unclaimed reward through "/mine/receive" and
 * then reloads the details so the list reflects the server state. The reward text reads the
 * per-invite amount from the global ParamConstant.userBean, so that bean must be loaded before
 * this screen opens.
 */
package com.example.dxmarketaide.set.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.InvitedInfoBean;
import com.example.dxmarketaide.bean.ShowInvitedBean;
import com.example.dxmarketaide.custom.BaseMapActivity;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RecommendFriendActivity extends BaseMapActivity implements View.OnClickListener {

    @BindView(R.id.rv_invite_bar_back)
    RelativeLayout rvInviteBarBack;
    @BindView(R.id.tv_immediately_invited)
    TextView tvImmediatelyInvited;
    @BindView(R.id.tv_invite_award)
    TextView tvInviteAward;
    @BindView(R.id.rv_invite_list)
    RecyclerView recyclerView;
    @BindView(R.id.tv_invite_earnings)
    TextView tvInviteEarnings;
    @BindView(R.id.tv_invite_population)
    TextView tvInvitePopulation;
    /**
     * Used as the WeChat share message title; desc on the next line is its description.
     */
    String title = "我正在用电销精灵打电销，你也来体验吧!";
    String desc = "注册即送3天免费试用期，快来加入电销精灵大家庭吧!";
    @BindView(R.id.iv_agency_invite)
    ImageView ivAgencyInvite;
    /**
     * Null until a "/mine/inviteInfo" call succeeds with code 0; wxBindShareCircle reads it, so it
     * must be set before sharing.
     */
    String inviteUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_friend);
        ButterKnife.bind(this);
        onTheFirstLayout("activity");

        ivAgencyInvite.setOnClickListener(this);
        rvInviteBarBack.setOnClickListener(this);
        tvImmediatelyInvited.setOnClickListener(this);

        // The request is asynchronous, so the totals and list stay empty until the response
        // arrives.
        onInvitedInfo();
        // ParamConstant.userBean and its sysConfig must already be non-null here, otherwise this
        // line throws during onCreate.
        tvInviteAward.setText("邀请一位好友注册获得" + ParamConstant.userBean.getSysConfig().getGoldenPerInvite() + "金豆；邀请新用户注册才可计入活动内！");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_immediately_invited:
                MobclickAgent.onEvent(mContext,"071316");
                onInvitationQRCode();
                break;
            case R.id.rv_invite_bar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each tap issues a fresh request, so the invite URL is fetched again on every share; errors
     * and the start and finish hooks do nothing.
     */
    private void onInvitationQRCode() {
        requestPostToken("/mine/inviteInfo", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String bodyString) {
                ShowInvitedBean showInvitedBean = JSON.parseObject(bodyString, ShowInvitedBean.class);
                // A non-zero code returns silently: no share, no toast, and inviteUrl keeps
                // whatever it held before.
                if (showInvitedBean.getCode() != 0) return;
                inviteUrl = showInvitedBean.getData().getInviteUrl();
                wxBindShareCircle();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Loads totals and the invitee list; it is called on creation and again after each claim, so
     * it has to be safe to repeat.
     */
    private void onInvitedInfo() {
        requestPostToken("/mine/inviteDetail", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String bodyString) {
                InvitedInfoBean invitedInfoBean = JSON.parseObject(bodyString, InvitedInfoBean.class);
                // A non-zero code shows the server's msg and leaves the previous totals and list
                // untouched.
                if (invitedInfoBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, invitedInfoBean.getMsg());
                    return;
                }
                InvitedInfoBean.DataBean data = invitedInfoBean.getData();

                tvInviteEarnings.setText(data.getInviteGoldenNum());
                tvInvitePopulation.setText(data.getInvitePersonNum());

                // A new adapter is built on every reload, so a claim refresh replaces the whole
                // list instead of updating one row.
                InvitedInfoAdapter commonAdapter = new InvitedInfoAdapter(mContext, data.getInviteDetail());
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(commonAdapter);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Claims one reward by its id. Any response that reaches onSuccess shows the server msg,
     * whatever its code, and then reloads the details.
     */
    private void onMineReceive(String mId) {
        mapParam.put("receiveID", mId);
        requestPostToken("/mine/receive", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String bodyString) {
                InvitedInfoBean invitedInfoBean = JSON.parseObject(bodyString, InvitedInfoBean.class);
                ToastUtil.showToast(mContext, invitedInfoBean.getMsg());
                // Reloading pulls fresh statuses, so the claimed row changes from the unclaimed
                // background to the other one.
                onInvitedInfo();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Builds a WeChat webpage message from inviteUrl, title, desc and a thumbnail, then sends it
     * through the WeChat open SDK.
     */
    private void wxBindShareCircle() {
        String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId, true);
        // The app must be registered with the SDK before sendReq.
        api.registerApp(appId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = inviteUrl;
        SendMessageToWX.Req req;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap thumb = BitmapFactory.decodeResource(mContext
                .getResources(), R.mipmap.logo_a);
        // Shrinks the logo resource to a 200x200 thumbnail for the share card.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(thumb, 200, 200, true);
        msg.setThumbImage(createScaledBitmap);
        createScaledBitmap.recycle();
        req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the card to a chat conversation rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Returns the current milliseconds, prefixed by type when it is not null; for example
     * "webpage" gives "webpage" followed by the millisecond digits.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Binds each invite-detail entry to one row, holding the list it was given by reference.
     */
    public class InvitedInfoAdapter extends RecyclerView.Adapter<InvitedInfoAdapter.MyViewHolder> {

        private Context mContext;
        private List<InvitedInfoBean.DataBean.InviteDetailBean> arrayList;

        public InvitedInfoAdapter(Context mContext, List<InvitedInfoBean.DataBean.InviteDetailBean> arrayList) {
            this.mContext = mContext;
            this.arrayList = arrayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.adapter_invite_list, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(InvitedInfoAdapter.MyViewHolder holder, int position) {
            // Columns in order: invite time, invitee name, bonus, and the status text, which also
            // serves as the claim button.
            holder.tvListRanking.setText(arrayList.get(position).getInviteTime());
            holder.tvListName.setText(arrayList.get(position).getBeInvitedName());
            holder.tvListPCount.setText(arrayList.get(position).getBonus());
            holder.tvListGCount.setText(arrayList.get(position).getStatus());

            // The exact status "未领取" marks an unclaimed reward; any other status gets the other
            // background. A null status would throw here.
            if (arrayList.get(position).getStatus().equals("未领取")) {
                holder.tvListGCount.setBackgroundResource(R.drawable.button_withdraw_deposit);
            } else {
                holder.tvListGCount.setBackgroundResource(R.drawable.button_backdrop_login_off);
            }

            // A new listener is attached on every bind and captures this bind's position, so it
            // stays correct for a recycled holder.
            holder.tvListGCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is checked again at click time; only unclaimed rows send a claim,
                    // and others get a toast saying the reward was already claimed.
                    if (arrayList.get(position).getStatus().equals("未领取")) {
                        RecommendFriendActivity.this.onMineReceive(arrayList.get(position).getId());
                    } else {
                        ToastUtil.showToast(mContext, "奖励已领取，请勿重复领取");
                    }
                }
            });
            // Hides the divider under the last row only. With 3 items, position 2 hides it and
            // positions 0 and 1 show it. The explicit VISIBLE matters because holders are reused.
            if (position == arrayList.size() - 1)
                holder.viewList.setVisibility(View.GONE);
            else
                holder.viewList.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            // A null list from the server would throw here, since size() is called directly.
            return arrayList.size();
        }

        /**
         * Looks up the row's views once per holder so binding does no repeated findViewById calls.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvListRanking;
            private TextView tvListName;
            private TextView tvListPCount;
            private TextView tvListGCount;
            private View viewList;

            public MyViewHolder(View view) {
                super(view);
                tvListRanking = view.findViewById(R.id.tv_list_ranking);
                tvListName = view.findViewById(R.id.tv_list_name);
                tvListPCount = view.findViewById(R.id.tv_list_p_count);
                tvListGCount = view.findViewById(R.id.tv_list_g_count);
                viewList = view.findViewById(R.id.view_list);
            }
        }
    }
}
