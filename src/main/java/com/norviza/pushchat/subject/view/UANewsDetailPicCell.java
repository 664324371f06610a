/*
 * Builds one picture row of a news detail list: the constructor prepares the inflater and
 * image-loading options, loadUI inflates the row and keeps its container and ImageView, and
 * setDataWithNewsDetailContentItem stores an item and fills the row. loadUI must run before data
 * is set, because setContentData writes to the views it looks up. A row with a URL that passes
 * CHECK_VALID_STRING is shown, sized to the item's ratio and loaded through the shared
 * ImageLoader; otherwise the whole row is hidden.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.subject.model.UANewsDetailContentItem;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.SystemUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

// 文件描述：    咨询详情－图片
public class UANewsDetailPicCell {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    private LayoutInflater inflater;

    private LinearLayout mainLL;
    private ImageView picIV;

    // ----------------
    // 外部数据
    // ----------------
    private UANewsDetailContentItem newsDetailContentItem;

    public UANewsDetailPicCell(Activity activity){
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each load first resets the ImageView, so a reused view does not keep an old picture;
        // images are cached on disk, scaled exactly to the view and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    public void setDataWithNewsDetailContentItem(UANewsDetailContentItem newsDetailContentItem){
        this.newsDetailContentItem = newsDetailContentItem;
        setContentData();
    }

    public View loadUI(){
        View dataView = inflater.inflate(R.layout.ua_listview_news_detail_pic_item,null);

        mainLL = (LinearLayout)dataView.findViewById(R.id.ua_listview_news_detail_pic_item_ll);
        picIV = (ImageView)dataView.findViewById(R.id.ua_listview_news_detail_pic_item_iv_pic);

        return dataView;
    }

    private void setContentData(){
        // A null item leaves the row as it was.
        if(newsDetailContentItem == null)
            return;

        if(Constants.CHECK_VALID_STRING(newsDetailContentItem.getImgurl())){
            mainLL.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams newParams = (LinearLayout.LayoutParams)picIV.getLayoutParams();
            // The height is the screen width minus 30 dip, times the item's ratio; a ratio at or
            // below 0.01 falls back to 1.0, which gives a square. With a width of 1080 px,
            // dip2px(30) returning 90 and a ratio of 0.5, the height is (1080 − 90) × 0.5 = 495.
            int calculatedHeight = (int)((SystemUtil.getScreenWidthIntPx() - SystemUtil.dip2px(30)) * (newsDetailContentItem.getImgRatio() > 0.01?newsDetailContentItem.getImgRatio():1.0));

            newParams.height = calculatedHeight;
            picIV.setLayoutParams(newParams);

            imageLoader.displayImage(newsDetailContentItem.getImgurl(),picIV,options,null);
        }
        else{
            mainLL.setVisibility(View.GONE);
        }
    }
}
