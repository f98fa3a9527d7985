/*
 * Base for the app's fragments. onAttach builds the shared dialog and popup helpers on the host
 * activity. onToken refreshes the saved login token and aBooleanToken each time the view is
 * created, the fragment resumes, or its hidden state changes, so subclasses see login changes made
 * on other screens. Subclasses supply their view through initView.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected BottomDialogCenter bottomDialogCenter;
    protected PopupWindowTool popupWindowTool;
    protected AlertDialogEditText alertDialogEditText;
    protected String token;
    //是否已登录
    protected boolean aBooleanToken;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is the host activity, so the helpers below are built on an activity context.
        mContext = getActivity();
        bottomDialogCenter = new BottomDialogCenter(mContext);
        popupWindowTool = new PopupWindowTool(mContext);
        alertDialogEditText = new AlertDialogEditText(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onToken();
        // The inflater and container are not passed on, so initView must inflate its own layout,
        // for example with mContext.
        return initView();
    }

    @Override
    public void onResume() {
        onToken();
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments switched with show or hide get onHiddenChanged rather than onResume, so the
        // token is refreshed here as well.
        onToken();
        super.onHiddenChanged(hidden);
    }

    private void onToken() {
        token = (String) SPUtil.getData(mContext, "token", "");
        aBooleanToken = !TextUtils.isEmpty(token);
    }

    public abstract View initView();

    public void enterActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void enterActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 是否已经有权限
     *
     * @param permission 权限数组
     * @return 是否已经有权限 true：有权限
     */
    public boolean checkSelfPermission(String[] permission) {
        for (String string : permission) {
            if (ContextCompat.checkSelfPermission(mContext, string) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
