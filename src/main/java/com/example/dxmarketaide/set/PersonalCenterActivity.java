/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname and region, or
 * open the mailbox and blacklist screens. Profile values are read from ParamConstant.userBean by
 * onUserView, which runs on every resume and after the avatar and region updates. An avatar goes
 * from the gallery pick through onActivityResult and decodeHead, is encoded as Base64 and posted
 * to /mine/updateHeadImg. Nickname and region changes arrive as EventBus events tagged "修改昵称" or
 * "设置地区", are posted to /mine/updateName or /mine/areaSet, and a region change then reloads the
 * local number-segment table through /task/areaList.
 */
package com.example.dxmarketaide.set;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.AlertDialogEditText;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BitmapFileUtil;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.CitySelector;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.dao.beandao.Area;
import com.example.dxmarketaide.dao.utility.AreaDao;
import com.example.dxmarketaide.mode.MineBlackListActivity;
import com.example.dxmarketaide.set.dial.DialConfigUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 描述:个人中心：头像（/mine/updateHeadImg）、昵称（/mine/updateName）、当前地区（/mine/areaSet + /task/areaList 号段）、绑定邮箱、我的拉黑
 */
public class PersonalCenterActivity extends BaseRecedeActivity implements View.OnClickListener {

    @BindView(R.id.ll_center_head)
    LinearLayout llCenterHead;
    @BindView(R.id.civ_center_head)
    CircleImageView civCenterHead;//头像
    @BindView(R.id.ll_center_nickname)
    LinearLayout llCenterNickname;
    @BindView(R.id.tv_center_nickname)
    TextView tvCenterNickname;//昵称
    @BindView(R.id.tv_center_mobile)
    TextView tvCenterMobile;//手机号
    @BindView(R.id.tv_center_type)
    TextView tvCenterType;//账户类型
    @BindView(R.id.ll_center_region)
    LinearLayout llCenterRegion;
    @BindView(R.id.tv_center_region)
    TextView tvCenterRegion;//当前地区
    @BindView(R.id.ll_center_mailbox)
    LinearLayout llCenterMailbox;
    @BindView(R.id.tv_center_mailbox)
    TextView tvCenterMailbox;//绑定邮箱
    @BindView(R.id.ll_center_blacklist)
    LinearLayout llCenterBlacklist;//我的拉黑

    /**
     * onUserView calls this selector to turn a city code into a region name, so it must exist
     * before onUserView first runs.
     */
    private CitySelector citySelector;
    /**
     * Request code for the gallery pick; onActivityResult ignores results with any other code.
     */
    private static final int PICK_HEAD = 0x0101;//相册选头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound view fields are null until this call, so code that touches them has to run after
        // it.
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        // Registered here and unregistered in onDestroy, so nickname and region events reach
        // onEvent only while this activity exists.
        EventBus.getDefault().register(this);
        citySelector = new CitySelector(mContext);
        //加载省市数据（CitySelector MSG_LOAD_DATA）
        citySelector.mHandler.sendEmptyMessage(0x0001);

        llCenterHead.setOnClickListener(this);
        llCenterNickname.setOnClickListener(this);
        llCenterRegion.setOnClickListener(this);
        llCenterMailbox.setOnClickListener(this);
        llCenterBlacklist.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on every resume means changes made on screens opened from here appear when the
        // user comes back, provided those screens update ParamConstant.userBean.
        onUserView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //显示用户信息
    private void onUserView() {
        // With no signed-in user nothing is filled in, and the views keep their layout text.
        if (ParamConstant.userBean == null || ParamConstant.userBean.getUserInfo() == null) {
            return;
        }
        LoginBean.DataBean.UserInfoBean userInfo = ParamConstant.userBean.getUserInfo();
        tvCenterNickname.setText(userInfo.getNickName());
        tvCenterMobile.setText(userInfo.getMobile());
        tvCenterType.setText(userInfo.getType());
        tvCenterMailbox.setText(TextUtils.isEmpty(userInfo.getEmail()) ? "未绑定" : userInfo.getEmail());
        String cityCode = userInfo.getAreaCityCode();
        // At least two characters are needed because the province code is built from the first
        // two: "440300" gives province "440000". Empty or shorter codes show "未设置".
        if (TextUtils.isEmpty(cityCode) || cityCode.length() < 2) {
            tvCenterRegion.setText("未设置");
        } else {
            String region = citySelector.showPickerViewA(cityCode.substring(0, 2) + "0000", cityCode);
            // If the selector returns no name, the raw city code is shown instead.
            tvCenterRegion.setText(TextUtils.isEmpty(region) ? cityCode : region);
        }
        // An empty URL leaves the current picture, so a missing avatar never clears one that is
        // already shown.
        if (!TextUtils.isEmpty(userInfo.getHeadImgUrl())) {
            Glide.with(mContext).load(userInfo.getHeadImgUrl()).into(civCenterHead);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_center_head://头像
                // Storage read permission is requested first. The picker opens only when it is
                // granted, and its result comes back to onActivityResult with PICK_HEAD.
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                startActivityForResult(new Intent(Intent.ACTION_PICK, null).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), PICK_HEAD);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行此功能");
                            }
                        });
                break;
            case R.id.ll_center_nickname://昵称
                // The new nickname is applied only when an event tagged "修改昵称" arrives in onEvent.
                new AlertDialogEditText(mContext).isNamePerson();
                break;
            case R.id.ll_center_region://地区
                // The chosen area is applied only when an event tagged "设置地区" arrives in onEvent,
                // with the province code in dataB and the city code in dataC.
                citySelector.showPickerView();
                break;
            case R.id.ll_center_mailbox://绑定邮箱
                enterActivity(PersonalCenterMailboxActivity.class);
                break;
            case R.id.ll_center_blacklist://我的拉黑
                enterActivity(MineBlackListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread. dataB carries the nickname or the province code, dataC carries the
     * city code, and events with other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnyEventType event) {
        if ("修改昵称".equals(event.getDataA())) {
            onUpdateName(event.getDataB());
        } else if ("设置地区".equals(event.getDataA())) {
            onAreaSet(event.getDataB(), event.getDataC());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an empty result does nothing.
        if (requestCode != PICK_HEAD || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = decodeHead(data.getData());
        if (bitmap == null) {
            ToastUtil.showToast(mContext, "图片读取失败");
            return;
        }
        // The scaled bitmap is sent as a Base64 string inside the form parameters, not as a file
        // upload.
        onUpdateHeadImg(BitmapFileUtil.bitmapToBase64(bitmap));
    }

    //读取所选图片，缩小到边长约300像素以内
    private Bitmap decodeHead(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels. The stream is then
            // reopened because the first pass has consumed it.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // The size doubles until the longer side fits. For a 4000×3000 image it goes 1, 2, 4,
            // 8, 16 and stops at 16, since 4000/16 = 250 ≤ 300. If the bounds cannot be read, both
            // sizes are -1, the loop never runs and the second decode returns null, which the
            // caller reports as a read failure.
            int size = 1;
            while (Math.max(options.outWidth, options.outHeight) / size > 300) {
                size *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = size;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    //修改头像---/mine/updateHeadImg（data：登录数据，userInfo.headImgUrl 为新头像）
    private void onUpdateHeadImg(String headImg) {
        mapParam.put("headImg", headImg);
        requestPostToken("/mine/updateHeadImg", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                LoginBean loginBean = JSON.parseObject(response, LoginBean.class);
                ToastUtil.showToast(mContext, loginBean.getMsg());
                // The server message is shown whatever the result. Local data changes only for
                // code 0 with user info present.
                if (loginBean.getCode() != 0 || loginBean.getData() == null || loginBean.getData().getUserInfo() == null) {
                    return;
                }
                Map<String, Object> values = new HashMap<>();
                // Only the new head URL is saved under "userInfo", and then onUserView redraws the
                // screen.
                values.put("headImgUrl", loginBean.getData().getUserInfo().getHeadImgUrl());
                DialConfigUtil.saveLocal(mContext, "userInfo", values);
                onUserView();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    //修改昵称---/mine/updateName
    private void onUpdateName(String nickName) {
        mapParam.put("nickName", nickName);
        Map<String, Object> values = new HashMap<>();
        values.put("nickName", nickName);
        // Saving the nickname locally and redrawing the screen are left to the callback built by
        // DialConfigUtil.onSaveCallback, which receives the response.
        requestPostToken("/mine/updateName", mapParam, true, DialConfigUtil.onSaveCallback(mContext, "userInfo", values, this::onUserView));
    }

    //设置地区---/mine/areaSet
    private void onAreaSet(String provinceCode, final String cityCode) {
        // An empty city code sends no request.
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }
        mapParam.put("provinceCode", provinceCode);
        mapParam.put("areaCityCode", cityCode);
        requestPostToken("/mine/areaSet", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                // On an error code only the message is shown; the local area and the segment table
                // stay as they were.
                if (baseBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, baseBean.getMsg());
                    return;
                }
                Map<String, Object> values = new HashMap<>();
                values.put("areaCityCode", cityCode);
                DialConfigUtil.saveLocal(mContext, "userInfo", values);
                onUserView();
                // Segments are fetched only after the server has accepted the new area, and for
                // the same city code.
                onAreaList(cityCode);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    //本地号段---/task/areaList（data：7位号段列表）
    private void onAreaList(final String cityCode) {
        mapParam.put("areaCityCode", cityCode);
        requestPostToken("/task/areaList", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getIntValue("code") != 0) {
                    ToastUtil.showToast(mContext, jsonObject.getString("msg"));
                    return;
                }
                // Each array entry becomes an Area tied to the city code; a missing data array
                // leaves the list empty.
                JSONArray data = jsonObject.getJSONArray("data");
                List<Area> areas = new ArrayList<>();
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        areas.add(new Area(data.getString(i), cityCode));
                    }
                }
                AreaDao areaDao = new AreaDao(mContext);
                // The table is cleared before inserting, so afterwards it holds only the new
                // city's segments, and an empty list leaves it empty.
                areaDao.deleteAll();
                areaDao.insertAll(areas);
                ToastUtil.showToast(mContext, "地区设置成功");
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
    protected int getLayoutResId() {
        // The base class uses this layout; onCreate here sets no content view of its own.
        return R.layout.activity_personal_center;
    }

    @Override
    protected String getAppBarTitle() {
        return "个人中心";
    }

    @Override
    protected String getAppBarRight() {
        // The app bar has no right-hand button: both its text and its listener are null.
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }
}
