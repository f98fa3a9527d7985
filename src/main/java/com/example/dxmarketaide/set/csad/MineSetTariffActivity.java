/*
 * Shows the static activity_set_tariff page under the title from getAppBarTitle, with no click
 * handling of its own.
 */
package com.example.dxmarketaide.set.csad;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;

public class MineSetTariffActivity extends BaseRecedeActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_tariff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The same base-class call the other screens here make right after binding.
        viewViewById(true);

    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
    }
    @Override
    protected String getAppBarTitle() {
        return "资费说明";
    }

    @Override
    protected String getAppBarRight() {
        // Both the right-bar text and its listener are null for this screen.
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }
}
