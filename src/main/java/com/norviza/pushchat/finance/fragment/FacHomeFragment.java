/*
 * Shows a three-image carousel on the finance home screen using the youth Banner widget.
 * onCreateView inflates the layout, initView finds the banner, and initData fills the image list,
 * sets the style, loader, indicator gravity and click handler, then starts the banner. Each image
 * path goes through the nested imageLoader, which passes it through HttpUtils_cookie.serverUrl and
 * hands the result to Glide.
 */
package com.norviza.pushchat.finance.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.MyBaseFragment;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FacHomeFragment extends MyBaseFragment {
    private Banner banner;
    /**
     * Image paths handed to the banner in order, so position i in OnBannerClick matches entry i
     * here.
     */
    List<String> imagePaths;
    List<String> imageTitles;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fac_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        banner = (Banner) view.findViewById(R.id.banner);
        initData();

    }

    /**
     * Needs banner to be set already, so it runs from initView after findViewById; calling it
     * again builds new lists and configures the banner again.
     */
    public void initData(){
        //轮播图
        imagePaths = new ArrayList<>();
        imageTitles = new ArrayList<>();

        imagePaths.add("https://cn.bing.com/az/hprichbg/rb/Dongdaemun_ZH-CN10736487148_1920x1080.jpg");
        imagePaths.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic2b16zuj30ci08cwf4.jpg");
        imagePaths.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic21363tj30ci08ct96.jpg");


        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new imageLoader());
        //设置指示器居中
        banner.setIndicatorGravity(6);
        //设置图片集合
        banner.setImages(imagePaths)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Each of the three positions only prints to standard output, and any
                        // other position does nothing.
                        switch (position) {
                            case 0:
                                System.out.println("111");
                                break;
                            case 1:
                                System.out.println("111");
                                break;
                            case 2:
                                System.out.println("111");
                                break;
                        }
                    }

                });

        // start() comes after the loader, style and images are set, so all of them are in place
        // when the banner begins.
        banner.start();
    }

    public class imageLoader extends ImageLoader {

        /**
         * The cast assumes every entry passed to setImages is a String; a non-String path would
         * throw ClassCastException here.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load(HttpUtils_cookie.serverUrl((String) path)).into(imageView);
            System.out.println(path.toString()+"1");
        }
    }
}
