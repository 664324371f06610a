/*
 * Renders one row of the news list: loadUI inflates the layout and keeps its title and thumbnail
 * views, and setDataWithNewsListItem binds an item to them. Rows are recycled by
 * UANewsListAdapter, so the setter rewrites both views each time rather than relying on earlier
 * state, and loadUI must run before it.
 */
package com.norviza.pushchat.subject.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.subject.model.UANewsListItem;
import com.norviza.pushchat.utils.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

//  文件描述：    普通咨询新闻
public class UANewsListNormalCell {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    private LayoutInflater inflater;

    private TextView titleTV;
    private ImageView picIV;

    public UANewsListNormalCell(Context context){
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // resetViewBeforeLoading clears the ImageView before a new load, which stops a recycled
        // row from briefly showing the previous item's thumbnail.
        options = new DisplayImageOptions.Builder()
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    public View loadUI(){
        View dataView = inflater.inflate(R.layout.ua_listview_news_list_item,null);

        titleTV = (TextView)dataView.findViewById(R.id.ua_listview_news_list_item_tv_title);
        picIV = (ImageView)dataView.findViewById(R.id.ua_listview_news_list_item_iv_pic);

        return dataView;
    }

    public void setDataWithNewsListItem(UANewsListItem listItem){
        // Without a thumbnail URL that passes CHECK_VALID_STRING the image is hidden, so the title
        // takes the row alone.
        if(Constants.CHECK_VALID_STRING(listItem.getThumbnail())){
            picIV.setVisibility(View.VISIBLE);
            imageLoader.displayImage(listItem.getThumbnail(),picIV,options,null);
        }
        else{
            picIV.setVisibility(View.GONE);
        }

        titleTV.setText(Constants.VALID_STRING(listItem.getTitle()));
    }
}
