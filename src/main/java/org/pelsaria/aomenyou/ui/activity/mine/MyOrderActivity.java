/*
 * The same web screen as WebActivity, except the title comes from the extra spelled "tittle".
 */
package org.pelsaria.aomenyou.ui.activity.mine;

import org.pelsaria.aomenyou.ui.activity.WebActivity;

/**
 * 会员、商家网页（订单、信息、钱包等）。extra "url" 为地址，"tittle" 为标题
 */
public class MyOrderActivity extends WebActivity {

    @Override
    protected String getTitleExtra() {
        return getIntent().getStringExtra("tittle");
    }
}
