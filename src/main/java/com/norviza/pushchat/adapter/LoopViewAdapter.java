/*
 * Backs an endlessly scrolling ViewPager of images by reporting Integer.MAX_VALUE pages and
 * mapping each page back onto the fixed list with a modulo.
 */
package com.norviza.pushchat.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 适配器
 */


public class LoopViewAdapter extends PagerAdapter {

    private ArrayList<ImageView> imageViewList;

    public LoopViewAdapter(ArrayList<ImageView> imageViewList) {
        this.imageViewList = imageViewList;

    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three images, page 7 maps to index 7 % 3 = 1. The list must not be empty, or the
        // modulo throws ArithmeticException.
        int newPosition = position % imageViewList.size();
        ImageView iv = imageViewList.get(newPosition);
        // Many pages share one ImageView, so it is detached from any earlier parent before being
        // added; a view cannot have two parents.
        if (iv.getParent() != null) {
            ((ViewGroup) iv.getParent()).removeView(iv);
        }
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
