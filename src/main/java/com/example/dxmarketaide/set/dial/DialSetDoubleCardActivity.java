/*
 * Settings page choosing which SIM card dials: card 1, card 2 or alternating. On open, the cached
 * userConfig cardSelect picks the checked radio button. The save button maps the checked button
 * back to "卡1", "卡2" or "交替" and posts it to /setCenter/cardSelect. DialConfigUtil then stores it
 * under userConfig and closes the page on a zero result code.
 */
package com.example.dxmarketaide.set.dial;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ParamConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:拨号设置-双卡设置（卡1 / 卡2 / 交替，/setCenter/cardSelect）
 */
public class DialSetDoubleCardActivity extends BaseRecedeActivity {

    @BindView(R.id.rg_card_select)
    RadioGroup rgCardSelect;
    @BindView(R.id.rb_card_one)
    RadioButton rbCardOne;//卡1
    @BindView(R.id.rb_card_two)
    RadioButton rbCardTwo;//卡2
    @BindView(R.id.rb_card_alternate)
    RadioButton rbCardAlternate;//交替

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        // A missing config, null or any unknown value, such as "卡3", falls through to card 1, so
        // one button is always checked after loading.
        String cardSelect = ParamConstant.userBean == null || ParamConstant.userBean.getUserConfig() == null
                ? "" : ParamConstant.userBean.getUserConfig().getCardSelect();
        if ("卡2".equals(cardSelect)) {
            rbCardTwo.setChecked(true);
        } else if ("交替".equals(cardSelect)) {
            rbCardAlternate.setChecked(true);
        } else {
            rbCardOne.setChecked(true);
        }
    }

    //保存---/setCenter/cardSelect
    private void onCardSelect() {
        // Card 2 wins, then alternate; anything else, including nothing checked, saves "卡1".
        final String cardSelect = rbCardTwo.isChecked() ? "卡2" : rbCardAlternate.isChecked() ? "交替" : "卡1";
        final Map<String, Object> values = new HashMap<>();
        values.put("cardSelect", cardSelect);
        // Merged into the inherited mapParam, so prior entries go along and same-named keys are
        // replaced.
        mapParam.putAll(values);
        requestPostToken("/setCenter/cardSelect", mapParam, true, DialConfigUtil.onSaveCallback(this, "userConfig", values));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dial_set_double_card;
    }

    @Override
    protected String getAppBarTitle() {
        return "双卡设置";
    }

    @Override
    protected String getAppBarRight() {
        return "保存";
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardSelect();
            }
        };
    }
}
