/*
 * Builds and shows drop-down PopupWindows that each hold a RecyclerView list, choosing the items
 * and adapter per call. The constructor fills three fixed item lists. Each show method inflates a
 * layout, makes a wrap-content, focusable, outside-touchable window with a transparent background,
 * hands the window and items to an adapter, and anchors it below the given view with pixel
 * offsets. showPopupWindow(View, String) picks the task or collect list by message, while the
 * ArrayList overload shows whatever items the caller passes.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.adapter.DialogCollectAdapter;
import com.example.dxmarketaide.adapter.DialogRemarkAdapter;
import com.example.dxmarketaide.adapter.DialogStatisticsAdapter;
import com.example.dxmarketaide.adapter.DialogTaskAdapter;

import java.util.ArrayList;

public class PopupWindowTool {

    private Context mContext;
    private ArrayList<String> arrayListTask = new ArrayList<>();
    private ArrayList<String> arrayListCollect = new ArrayList<>();
    private ArrayList<String> arrayListRemark = new ArrayList<>();


    /**
     * Lists are filled once per instance and reused by every popup this instance shows.
     */
    public PopupWindowTool(Context context) {
        this.mContext = context;
        arrayListTask.add("新建任务");
        arrayListTask.add("我的任务");
        arrayListTask.add("拨号键盘");
        arrayListTask.add("定制导入");
        arrayListCollect.add("查找");
        arrayListCollect.add("添加");
        arrayListRemark.add("备注");
    }


    public void showPopupWindow(View view, String message) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_problem_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is needed for outside touches to dismiss the window on older
        // platform versions.
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color00000000));
        RecyclerView rvProblem = contentView.findViewById(R.id.rv_problem_sets);
        //task popupWindow弹窗列表数据  新建任务 我的任务 拨号键盘
        if (message.equals("task")) {
            // A copy, so adding the team entry for one call does not grow arrayListTask for later
            // calls.
            ArrayList<String> items = new ArrayList<>(arrayListTask);
            // The extra entry appears only when a user is logged in with type "企业" and team role
            // "负责人"; otherwise four items are shown.
            if (ParamConstant.userBean != null && "企业".equals(ParamConstant.userBean.getUserInfo().getType()) && "负责人".equals(ParamConstant.userBean.getUserInfo().getTeamRole())) items.add("团队任务");
            DialogTaskAdapter dialogTaskAdapter = new DialogTaskAdapter(mContext, items, popupWindow);
            rvProblem.setLayoutManager(new LinearLayoutManager(mContext));
            rvProblem.setAdapter(dialogTaskAdapter);
            // The showAsDropDown overload with a gravity argument exists from KITKAT on, so on
            // earlier versions the popup is never shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                popupWindow.showAsDropDown(view, 0, 0,Gravity.BOTTOM);
            }
        } else if (message.equals("collect")) {
            //collect popupWindow弹窗列表数据 查找  添加
            DialogCollectAdapter dialogCollectAdapter = new DialogCollectAdapter(mContext, arrayListCollect, popupWindow);
            rvProblem.setLayoutManager(new LinearLayoutManager(mContext));
            rvProblem.setAdapter(dialogCollectAdapter);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                popupWindow.showAsDropDown(view, 0, 0,Gravity.BOTTOM);
            }
        }
    }

    public void showPopupWindowRight(View view) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_problem_right_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color00000000));
        RecyclerView rvProblem = contentView.findViewById(R.id.rv_problem_sets);
        DialogRemarkAdapter dialogRemarkAdapter = new DialogRemarkAdapter(mContext, arrayListRemark, popupWindow);
        rvProblem.setLayoutManager(new LinearLayoutManager(mContext));
        rvProblem.setAdapter(dialogRemarkAdapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Offset 170 px left and 10 px down from the default drop-down position.
            popupWindow.showAsDropDown(view, -170, 10,Gravity.BOTTOM);
        }
    }

    /**
     * Same window setup as showPopupWindowRight, but the caller supplies the items and a
     * statistics adapter shows them.
     */
    public void showPopupWindow(View view, ArrayList<String> items) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_problem_right_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color00000000));
        RecyclerView rvProblem = contentView.findViewById(R.id.rv_problem_sets);
        DialogStatisticsAdapter dialogStatisticsAdapter = new DialogStatisticsAdapter(mContext, items, popupWindow);
        rvProblem.setLayoutManager(new LinearLayoutManager(mContext));
        rvProblem.setAdapter(dialogStatisticsAdapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Offset 150 px left and 50 px up from the default drop-down position.
            popupWindow.showAsDropDown(view, -150, -50,Gravity.BOTTOM);
        }
    }


}
