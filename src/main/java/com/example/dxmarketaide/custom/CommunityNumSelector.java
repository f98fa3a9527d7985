/*
 * Shows a two-column picker, built with the rewrite package's options picker and a custom layout,
 * whose first column lists the current year and the three before it and whose second lists months
 * 1 to 12. The lists are filled by initJsonData on a worker thread that mHandler starts on
 * MSG_LOAD_DATA, and the chosen year and month strings are posted on the default EventBus when the
 * picker reports a selection through onOptionsSelectB.
 */
package com.example.dxmarketaide.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.listener.CustomListener;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.rewrite.OnOptionsSelectListener;
import com.example.dxmarketaide.custom.rewrite.OptionsPickerBuilder;
import com.example.dxmarketaide.custom.rewrite.OptionsPickerView;

import java.time.Year;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommunityNumSelector {
    /**
     * Year strings, newest first; filled in place by the worker thread rather than swapped in.
     */
    private List<String> unitNum = new ArrayList<>();
    private List<String> communityNum = new ArrayList<>();


    private Thread thread;
    private static boolean isLoaded = false;
    private Context mContext;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    OptionsPickerView pvOptions;


    public CommunityNumSelector(Context context) {
        this.mContext = context;
    }

    public void showPickerView() { //弹出选择器
        // Assigned before any listener can fire, so the callbacks below reach the built picker
        // through this field.
        pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelectB(int options1, int options2, View
                    v) {
                // Dismisses first, then maps the two wheel positions to their year and month
                // strings; empty lists give empty strings.
                pvOptions.dismiss();
                //返回的分别是两个级别的选中位置
                String unit = unitNum.size() > 0 ? unitNum.get(options1) : "";
                String community = communityNum.size() > 0 ? communityNum.get(options2) : "";
                EventBus.getDefault().post(new AnyEventType("余额明细", unit, community));
            }

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, int options4, View v) {

            }
        }).setLayoutRes(R.layout.selector_house_two_num, new CustomListener() {
            @Override
            public void customLayout(View v) {
                tvAdd = (TextView) v.findViewById(R.id.tvTitle);
                // The custom layout's own buttons drive the picker: cancel only dismisses, and
                // submit calls returnDataB.
                v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvOptions.dismiss();
                    }
                });

                v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvOptions.returnDataB();
                    }
                });
            }
        }).setItemVisibleCount(15)
                .setDividerColor(0)
                .setTextColorOut(mContext.getResources().getColor(R.color.color999))
                .setTextColorCenter(mContext.getResources().getColor(R.color.color333))
                .setContentTextSize(18)
                .build();
        // Nothing here waits for initJsonData, so the lists may still be empty or partly filled
        // when they are attached.
        pvOptions.setNPicker(unitNum, communityNum);//二级选择器
        pvOptions.show();
    }

    private void initJsonData() {//生成年份和月份数据
        int nowYear = Year.now().getValue();
        // b runs from 0 to 3, so with current year Y the list is Y, Y-1, Y-2, Y-3.
        for (int b = 0; b <= 3; b++) {
            unitNum.add("" + (nowYear - b));
        }
        // Months as "1" to "12" with no zero padding.
        for (int i = 1; i < 13; i++) {
            communityNum.add(i+"");
        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // initJsonData appends rather than clears, so this single-thread guard is what
                    // keeps a repeated MSG_LOAD_DATA from duplicating the years and months.
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,生成年份和月份数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    break;

            }
        }
    };
    private TextView tvAdd;
}
