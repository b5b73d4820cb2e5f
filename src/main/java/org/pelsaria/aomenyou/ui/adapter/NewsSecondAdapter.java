/*
 * Binds a category's child channels to rows that show an icon and a name. A child whose image
 * field equals the marker string gets the local "more" drawable and opens MoreChannelActivity with
 * the whole category passed in through setInfo. Any other child opens its link in WebActivity when
 * it has one, and otherwise opens NewsSecondActivity with its id and name. Every route casts the
 * context to Activity, so the adapter must be built with one.
 */
package org.pelsaria.aomenyou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.bean.NewsChannelInfo;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.ui.activity.news.MoreChannelActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsSecondActivity;

public class NewsSecondAdapter extends CommonRecycleViewAdapter<NewsChannelInfo.CategoryListEntity.Children> {

    private Context context;
    /**
     * Parent category handed to MoreChannelActivity. It stays null until setInfo is called, so
     * setInfo must run before a marker row is tapped if the extra is to carry any data.
     */
    NewsChannelInfo.CategoryListEntity cinfo;

    public NewsSecondAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    public void setInfo(NewsChannelInfo.CategoryListEntity info){
        this.cinfo=info;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void convert(ViewHolderHelper helper, final NewsChannelInfo.CategoryListEntity.Children info) {
        // equals is called on the image value itself, so a child whose image field is null throws
        // here.
        if (info.getImg_l().equals("更多")){
            helper.setImageCircleUrl(R.id.iv_photo,R.drawable.more);
            helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, MoreChannelActivity.class);
                    intent.putExtra("info",cinfo);
                    MoreChannelActivity.startAction((Activity) context,intent);

                }
            });

        }else {
            helper.setImageCircleUrl(R.id.iv_photo,info.getImg_l());
            helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A null or empty link sends the user to the native channel screen instead of
                    // the web view, passing the child's id and name.
                    if (!TextUtils.isEmpty(info.getLink())){
                        Intent i=new Intent(context, WebActivity.class);
                        i.putExtra("url",info.getLink());
                        i.putExtra("title",info.getName());
                        WebActivity.startAction((Activity) context,i);
                    }else {
                        NewsSecondActivity.startAction((Activity) context,info.getId(),info.getName());
                    }

                }
            });

        }

        // The name is set on both branches, so marker rows show their label too.
        helper.setText(R.id.tv_content,info.getName());



    }
}
