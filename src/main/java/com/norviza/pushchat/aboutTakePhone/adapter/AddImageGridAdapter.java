/*
 * Adapts a list of bitmaps to a grid. Each tile is a square ImageView of fixed size that
 * centre-crops its bitmap. The adapter keeps the caller's list rather than a copy, so the grid
 * follows it.
 */
package com.norviza.pushchat.aboutTakePhone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The tiles of an invoice's photo grid: one square picture per bitmap (the last one may be the
 * "add a photo" placeholder).
 */
public class AddImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Bitmap> bitmaps;

    public AddImageGridAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Tiles are 80 dp square; at density 2 that is 160 px.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // Centre-crop fills the square and trims whichever sides overflow.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmaps.get(position));
        return imageView;
    }
}
