/*
 * Binds each ShopInfo subclass entry to a row that shows its circular icon and name. Tapping the
 * row opens ShopActivity with the entry's url in the "url" extra and plays a slide-in-from-right
 * transition.
 */
package org.pelsaria.aomenyou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.bean.ShopInfo;
import org.pelsaria.aomenyou.ui.activity.shop.ShopActivity;

public class NewsFirstAdapter extends CommonRecycleViewAdapter<ShopInfo.ListBean.SubclassBean> {

    /**
     * Kept from the constructor because the click handler starts activities from it. It is also
     * cast to Activity for the transition, so the adapter must be built with an Activity.
     */
    private Context context;

    public NewsFirstAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void convert(ViewHolderHelper helper, final ShopInfo.ListBean.SubclassBean info) {
        helper.setImageCircleUrl(R.id.iv_photo,info.getTc_icon());
        helper.setText(R.id.tv_content,info.getTc_name());
        helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopActivity.class);
                intent.putExtra("url", info.getUrl());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_slider_right_in,
                        R.anim.anim_slider_left_out);
            }
        });
    }
}
