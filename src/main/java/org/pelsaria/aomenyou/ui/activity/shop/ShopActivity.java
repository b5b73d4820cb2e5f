package org.pelsaria.aomenyou.ui.activity.shop;

import org.pelsaria.aomenyou.ui.activity.WebActivity;

/**
 * 商城页面：用 WebView 打开 extra "url"，标题取网页标题
 */
public class ShopActivity extends WebActivity {
}
