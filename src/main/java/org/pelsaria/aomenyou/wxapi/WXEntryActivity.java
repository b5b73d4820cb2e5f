/*
 * Empty subclass of a library callback activity, inheriting all its behaviour.
 */
package org.pelsaria.aomenyou.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
