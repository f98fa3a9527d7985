/*
 * Shows the activity_mine_agency screen, which has a single return icon that closes it. It sets
 * its own content view, then binds the views, then calls the base class's
 * onTheFirstLayout("activity").
 */
package com.example.dxmarketaide.set.csad;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseMapActivity;

public class MineSetAgencyActivity extends BaseMapActivity implements View.OnClickListener {
    @BindView(R.id.iv_recharge_return)
    ImageView ivRechargeReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_agency);
        ButterKnife.bind(this);
        onTheFirstLayout("activity");
        ivRechargeReturn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_recharge_return:
                // Closing is the only action on this screen.
                finish();
                break;
        }
    }
}
