/*
 * Backs an AdapterView of picture URLs, inflating each item view once and reusing recycled views
 * through a holder stored as the view's tag. Each bind loads its URL with Glide, bypassing both
 * disk and memory caches and showing a placeholder on error. The cancel icon is shown on every
 * item except the last.
 */
package com.mh.lbt3.venetian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mh.lbt3.venetian.R;

import java.util.List;

public class PublishReviewsPicAdapter extends BaseAdapter {

    private List<String> dataList;
    private Context mContext;

    public PublishReviewsPicAdapter(Context context , List<String> listData) {
        this.mContext = context;
        this.dataList = listData;
    }

    @Override
    public int getCount() {
        // A null list reads as empty; getView still indexes dataList directly, so it only runs
        // when this count is positive.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a recycled row or null; reusing it keeps the holder set in the first
        // branch.
        View itemView = convertView;
        ReviewsPicHolder reviewsPicHolder ;
        if (itemView == null) {
            reviewsPicHolder = new ReviewsPicHolder();
            itemView = View.inflate(mContext , R.layout.publish_reviews_pic_item , null) ;

            reviewsPicHolder.publish_reviews_pic = itemView.findViewById(R.id.publish_reviews_pic);
            reviewsPicHolder.isCancel = itemView.findViewById(R.id.isCancel);
            itemView.setTag(reviewsPicHolder);
        } else {
            reviewsPicHolder = (ReviewsPicHolder) itemView.getTag();
        }

        // A new options object on each bind: with no disk or memory cache, the image is fetched
        // again every time the row is bound.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(R.mipmap.placeholder);
        // The position must be below dataList.size(), which getCount guarantees for calls made by
        // the AdapterView.
        String url = dataList.get(position);

        Glide
                .with(mContext)
                .load(url)
                .apply(options)
                .into(reviewsPicHolder.publish_reviews_pic);

        // the last item has no cancel button
        if (position != dataList.size() - 1){
            reviewsPicHolder.isCancel.setVisibility(View.VISIBLE);
        }else {
            reviewsPicHolder.isCancel.setVisibility(View.GONE);
        }
        return itemView;
    }


    /**
     * Caches the picture and cancel ImageViews so recycled rows skip findViewById.
     */
    private class ReviewsPicHolder {
        public ImageView publish_reviews_pic ;
        public ImageView isCancel ;
    }
}
