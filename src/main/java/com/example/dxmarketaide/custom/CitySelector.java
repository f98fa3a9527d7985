/*
 * Loads a province, city and area hierarchy from the province.json asset on a worker thread and
 * shows provinces and cities in a two-column options picker. Sending MSG_LOAD_DATA to mHandler
 * starts one thread running initJsonData. That method builds aligned lists, posts a Runnable to
 * mHandler that swaps them into the fields, and then queues MSG_LOAD_SUCCESS. showPickerView does
 * nothing until that swap has happened; on selection it posts the chosen province's getPickerArea
 * value and the city code on the default EventBus. showPickerViewA reparses the asset on the
 * calling thread.
 */
package com.example.dxmarketaide.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.GetJsonDataUtil;
import com.example.dxmarketaide.bean.JsonBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class CitySelector {
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean.CityBean.AreaBean>>> options3Items = new ArrayList<>();
    /**
     * City codes per province, kept parallel to the names in options2Items, so
     * areaCity.get(p).get(c) is the code of the city shown at wheel position (p, c).
     */
    private ArrayList<ArrayList<String>> areaCity = new ArrayList<>();


    /**
     * Set on the first MSG_LOAD_DATA and never reset, so each instance parses the asset at most
     * once.
     */
    private Thread thread;
    private static boolean isLoaded = false;
    private Context mContext;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    public CitySelector(Context context) {
        this.mContext = context;
    }

    public void showPickerView() { //弹出选择器
        // Both lists stay empty until the posted swap in initJsonData runs, so calling this before
        // loading finishes silently shows nothing.
        if (options1Items.size() == 0 || options2Items.size() == 0) {
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View
                    v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                String tx2 = options1Items.size() > 0 ? options1Items.get(options1).getPickerArea() : "";
                String tx1 = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "";
                // options2 indexes the same city position in areaCity as in options2Items, so this
                // yields the selected city's code; a province with no cities gives an empty
                // string.
                String tx3 = areaCity.size() > 0 && areaCity.get(options1).size() > 0 ? areaCity.get(options1).get(options2) : "";
                EventBus.getDefault().post(new AnyEventType("设置地区", tx2, tx3));
            }
        })
                .setSubmitColor(mContext.getResources().getColor(R.color.color33CDF))//确定按钮文字颜色
                .setCancelColor(mContext.getResources().getColor(R.color.color33CDF))//取消按钮文字颜色
                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // Only provinces and their city-name lists are attached, so the wheel has two columns and
        // options3 plays no part in the callback.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * Runs on the worker thread started by MSG_LOAD_DATA. It builds new lists and hands them over
     * on mHandler's thread, and the thread check in mHandler limits this to one run per instance.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(mContext, "province.json");//获取assets目录下的json文件数据


        final ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        final ArrayList<ArrayList<String>> newOptions2Items = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<JsonBean.CityBean.AreaBean>>> newOptions3Items = new ArrayList<>();
        final ArrayList<ArrayList<String>> newAreaCity = new ArrayList<>();


        // Province i adds exactly one entry at index i to newAreaCity, newOptions2Items and
        // newOptions3Items, keeping them aligned with jsonBean.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<String> CityListA = new ArrayList<>();//该省的城市Id列表（第二级）
            ArrayList<ArrayList<JsonBean.CityBean.AreaBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）


            /**
             * 添加城市数据
             */
            for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCity().get(c).getTitle();
                CityList.add(CityName);//添加城市
                String cityCode = jsonBean.get(i).getCity().get(c).getCode();
                CityListA.add(cityCode);//添加城市id

                ArrayList<JsonBean.CityBean.AreaBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表


                City_AreaList.addAll(jsonBean.get(i).getCity().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            newAreaCity.add(CityListA);//添加该省所有城市id数据
            newOptions2Items.add(CityList);//添加城市数据
            newOptions3Items.add(Province_AreaList);//添加地区数据
        }
        // The fields are replaced on mHandler's thread rather than from this worker, so
        // showPickerView running there sees either the old empty lists or the complete new ones.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                options1Items = jsonBean;
                areaCity = newAreaCity;
                options2Items = newOptions2Items;
                options3Items = newOptions3Items;
            }
        });
        // Sent to the same handler after the post above, so MSG_LOAD_SUCCESS is handled only after
        // the lists have been swapped in.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // A non-object element makes optJSONObject return null, and the resulting
                // exception ends the loop, leaving the entries parsed so far in detail.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the partial or empty list is still returned, and MSG_LOAD_FAILED is
            // queued on mHandler whichever thread called this.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Joins the title of the province whose code equals sA with the title of its city whose code
     * equals sB; a matching province with no matching city gives just the province title, and no
     * match gives an empty string. If several entries match, the last wins because the loops never
     * break.
     */
    public String showPickerViewA(String sA, String sB) {
        String sa = "";
        String sb = "";

        String JsonData = new GetJsonDataUtil().getJson(mContext, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        for (int i = 0; i < jsonBean.size(); i++) {
            if (sA.equals(jsonBean.get(i).getCode())) {
                sa = jsonBean.get(i).getTitle();
                for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                    if (sB.equals(jsonBean.get(i).getCity().get(c).getCode())) {
                        sb = jsonBean.get(i).getCity().get(c).getTitle();
                    }
                }
            }
        }
        return sa + sb;
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the selector.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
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
}
