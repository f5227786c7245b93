/*
 * Supplies rows for a list view of news items, each with a title, an optional brief introduction
 * and up to three thumbnails. The caller hands in the list and can replace it through noticeData,
 * which triggers a redraw. getView recycles rows through a ViewHolder stored in the view's tag and
 * resets each text or image slot that an earlier item may have filled.
 */
package com.example.shuizurili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.example.shuizurili.R;
import com.example.shuizurili.model.NewsBean;
import com.example.shuizurili.utils.Constants;
import com.xuexiang.xui.widget.imageview.ImageLoader;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private Context context = null;
    private List<NewsBean> list = new ArrayList<>();
    /**
     * Keeps the caller's list reference, which may be null; getCount treats null as empty.
     */
    public NewsAdapter(Context context, List<NewsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the backing list and asks the attached list view to redraw.
     */
    public void noticeData(List<NewsBean> bean){
        list = bean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // ObjectUtils.isEmpty is true for null and for an empty list, so both give zero rows.
        if (ObjectUtils.isEmpty(list)){
            return 0;
        }
        return list.size();
    }

    @Override
    public NewsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the attach flag has no effect and the inflated row
            // itself is returned.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_news_list_item,null,true);

            viewHolder.titleTv = convertView.findViewById(R.id.tv_title);
            viewHolder.contentTv = convertView.findViewById(R.id.tv_content);
            viewHolder.imageView1 = convertView.findViewById(R.id.iv_image1);
            viewHolder.imageView2 = convertView.findViewById(R.id.iv_image2);
            viewHolder.imageView3 = convertView.findViewById(R.id.iv_image3);
            viewHolder.linearLayout = convertView.findViewById(R.id.item_linear_img);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewsBean newsBean = list.get(position);
        viewHolder.titleTv.setText(newsBean.getTitle());
        //设置文章简介
        if (ObjectUtils.isNotEmpty(newsBean.getBriefIntroduction())){
            viewHolder.contentTv.setText(newsBean.getBriefIntroduction());
        }else {
            // Cleared explicitly because a recycled row may still show the previous item's text.
            viewHolder.contentTv.setText("");
        }
        //设置文章缩略图
        if (ObjectUtils.isNotEmpty(newsBean.getThumbnail())){

            viewHolder.linearLayout.setVisibility(View.VISIBLE);

            // The thumbnail string is a comma-separated list, and only its first three entries are
            // used. Entries starting with "http" load as given; the rest get Constants.SERVER
            // prefixed. Example: "a.jpg,b.jpg" has length 2, so image1 and image2 load
            // SERVER+"a.jpg" and SERVER+"b.jpg", and image3 is cleared.
            String[] imageUrls = newsBean.getThumbnail().split(",");
            if (imageUrls[0].indexOf("http")==0){
                ImageLoader.get().loadImage(viewHolder.imageView1,imageUrls[0]);
            }else {
                ImageLoader.get().loadImage(viewHolder.imageView1,Constants.SERVER + imageUrls[0]);
            }
            if (imageUrls.length>1){
                if (imageUrls[1].indexOf("http")==0){
                    ImageLoader.get().loadImage(viewHolder.imageView2,imageUrls[1]);
                }else {
                    ImageLoader.get().loadImage(viewHolder.imageView2,Constants.SERVER + imageUrls[1]);
                }
            }else {
                // Clearing stops any pending load and removes an image that a recycled row may
                // still hold from an earlier item.
                Glide.with(context).clear(viewHolder.imageView2);
            }
            if (imageUrls.length>2){
                if (imageUrls[2].indexOf("http")==0){
                    ImageLoader.get().loadImage(viewHolder.imageView3,imageUrls[2]);
                }else {
                    ImageLoader.get().loadImage(viewHolder.imageView3,Constants.SERVER + imageUrls[2]);
                }
            }else {
                Glide.with(context).clear(viewHolder.imageView3);
            }
        }else {
            // Hides the image row for items without thumbnails; the image views keep their old
            // content until the row is next bound to an item with thumbnails.
            viewHolder.linearLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder{
        private TextView titleTv;
        private TextView contentTv;
        private RadiusImageView imageView1;
        private RadiusImageView imageView2;
        private RadiusImageView imageView3;
        private LinearLayout linearLayout;
    }
}
