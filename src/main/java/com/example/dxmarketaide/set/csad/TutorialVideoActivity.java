/*
 * Lists the tutorial videos returned by /mine/userCourse and plays the chosen one in the embedded
 * Jzvd player. onInstantiation sets up the RecyclerView with an adapter whose rows show each
 * item's title and remark and call onPlay on tap, then loads the list. onPlay starts the video,
 * stores the item's id as courseId in the shared mapParam, and posts /mine/watchUserCourse to
 * record the viewing. Playback is released whenever the activity pauses, and the back key goes to
 * the player first.
 */
package com.example.dxmarketaide.set.csad;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.adapter.ScreenTwoLineAdapter;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ToastUtil;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;


/**
 * 描述:使用教程（/mine/userCourse 教程视频列表，播放时 /mine/watchUserCourse 记录观看）
 */
public class TutorialVideoActivity extends BaseRecedeActivity {

    @BindView(R.id.jz_video)
    JzvdStd jzVideo;//播放器
    @BindView(R.id.rv_tutorial_video)
    RecyclerView rvTutorialVideo;//教程列表

    /**
     * An anonymous subclass created in onInstantiation; it fills its list from the raw
     * /mine/userCourse response.
     */
    private ScreenTwoLineAdapter adapter;//教程列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        rvTutorialVideo.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row is a JSONObject read by key: title and remark here, then url and id later in
        // onPlay.
        adapter = new ScreenTwoLineAdapter(mContext) {
            @Override
            protected void onBindItem(MyViewHolder holder, final JSONObject item) {
                holder.tvTitle.setText(item.getString("title"));
                holder.tvContent.setText(item.getString("remark"));
                holder.tvRight.setText("播放");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is final, so the listener captures that row's own object, and
                        // rebinding a recycled holder replaces the listener with one for the new
                        // item.
                        onPlay(item);
                    }
                });
            }
        };
        rvTutorialVideo.setAdapter(adapter);
        // The list request runs before any courseId has been put into mapParam.
        onUserCourse();
    }

    //播放教程
    private void onPlay(JSONObject item) {
        // The player is made visible on the first play; before that it keeps the visibility the
        // layout gives it.
        jzVideo.setVisibility(View.VISIBLE);
        // setUp replaces the previous source, so tapping another row switches videos.
        jzVideo.setUp(item.getString("url"), item.getString("title"));
        jzVideo.startVideo();
        // courseId stays in mapParam after this call and goes out with later requests built from
        // that map; each new play overwrites it.
        mapParam.put("courseId", item.getString("id"));
        onWatchUserCourse();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player instance, so after returning to the screen the user must
        // tap a row again to play.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player has consumed the key, such as when leaving full
        // screen; only otherwise does the activity handle back itself.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    //教程列表---/mine/userCourse
    private void onUserCourse() {
        requestPostToken("/mine/userCourse", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                // Parsing and display of the response are left to the adapter.
                adapter.onListResponse(response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    //观看教程---/mine/watchUserCourse
    private void onWatchUserCourse() {
        requestPostToken("/mine/watchUserCourse", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Success needs no follow-up; only a non-zero code is surfaced, as a toast with
                // the server message.
                if (jsonObject.getIntValue("code") != 0) {
                    ToastUtil.showToast(mContext, jsonObject.getString("msg"));
                    return;
                }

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
        return R.layout.activity_tutorial_video;
    }

    @Override
    protected String getAppBarTitle() {
        return "使用教程";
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
