/*
 * Shows attachment photos from their URLs with Glide, each with a delete button that is hidden
 * when isDel is 1. Tapping a photo opens it in a zoomable dialog. On every bind the adapter asks
 * Glide to clear its disk cache and clears its memory cache before loading the URL. Delete calls
 * the base adapter's remove with the row position.
 */
package com.norviza.pushchat.finance.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.savePhotoItemBean;
import com.norviza.pushchat.finance.view.ZoomImageView;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class FJPhotoListAdapter extends BaseMyRecyclerAdapter<savePhotoItemBean> {

    /**
     * A value of 1 hides the delete button, and any other value shows it.
     */
    private int isDel;

    public FJPhotoListAdapter(Context context, int layoutId, int isDel) {
        super(context, layoutId);
        this.isDel = isDel;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<savePhotoItemBean> data, final int position) {
        final ImageView btDelPhoto = (ImageView) holder.getView(R.id.btDelPhoto);
        final ImageView ivFjPhoto = (ImageView) holder.getView(R.id.ivFjPhoto);
        // This already starts loading the URL into ivFjPhoto. The into() call two lines down
        // targets the same view, so Glide replaces that earlier request with the later one.
        clearImageDiskCache(context, data.get(position).getUrl(), ivFjPhoto);
        Glide.get(context).clearMemory();
        Glide.with(context).load(data.get(position).getUrl()).into(ivFjPhoto);
        if (isDel == 1) {
            btDelPhoto.setVisibility(View.GONE);
        } else {
            btDelPhoto.setVisibility(View.VISIBLE);
        }
        btDelPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the row at the position captured when this view was bound.
                remove(position);
            }
        });
        ivFjPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicDialog(data.get(position).getUrl());
            }
        });

    }

    /**
     * On the main thread the disk clear runs on a new background thread, so it may still be
     * running when the load below starts. Off the main thread it finishes before the load. Any
     * exception is printed and not rethrown.
     */
    public void clearImageDiskCache(final Context context, String url, ImageView imageView) {
        try {
            // Glide's disk cache must not be cleared on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
            Glide.with(context).load(url)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a title-less dialog holding a ZoomImageView. The image is loaded as a Bitmap into a
     * SimpleTarget and set when ready, so the dialog can appear before the picture arrives.
     */
    private void showPicDialog(String url) {
        final Dialog dialog = new Dialog(context);
        View view2 = LayoutInflater.from(context).inflate(R.layout.picture_item_fjphoto1, null);
        // The title feature must be requested before setContentView, which Android requires for
        // window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final ZoomImageView img1 = view2.findViewById(R.id.img1);
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource,Transition<? super Bitmap> transition) {
                img1.setImageBitmap(resource);
            }
        });
        dialog.setContentView(view2);
        dialog.show();
    }

}
