/*
 * Shows photo thumbnails loaded from savePhotoItemBean URLs, plus a trailing add-photo tile unless
 * type is "0" or "2". For those two types, only the photos appear and their delete buttons are
 * hidden. Taps are reported through OnItemClickListener, each with its adapter position: the add
 * tile calls onClick, a photo calls onSelected and its delete button calls onDelPhoto. The owner
 * replaces the photos through setNewData, which rebinds the whole list.
 */
package com.norviza.pushchat.material.adapter;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.savePhotoItemBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MTSendBlogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * ITEM_ONE is a photo row bound from data, and ITEM_TWO is the trailing add-photo tile.
     */
    private static final int ITEM_ONE = 1;
    private static final int ITEM_TWO = 2;


    /**
     * 获取数据集合
     */
    private List<savePhotoItemBean> data;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 类型
     */
    private String type;


    /**
     * 点击事件监听
     */
    private OnItemClickListener clickListener;

    public void setNewData(List<savePhotoItemBean> data){

        // A null list is replaced by an empty one, so getItemCount and getItemViewType can call
        // size().
        if (data == null)
            data = new ArrayList<>();

        this.data=data;

        notifyDataSetChanged();

    }





    /**
     * 初始化构造方法
     */
    public MTSendBlogAdapter(Context context, List<savePhotoItemBean> data,String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder mViewHolder;
        // The add tile and photo rows use different layouts and holder classes. onBindViewHolder
        // later tells them apart with instanceof.
        if (viewType == ITEM_TWO) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_item_final_mt, parent, false);
            mViewHolder = new AnoViewHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_item_mt, parent, false);
            mViewHolder = new ViewHolder(view);
        }
        return mViewHolder;
    }

    public void clearImageDiskCache(final Context context, final String url, final ImageView imageView){
        try {
            // Glide's disk cache may only be cleared off the main thread. On the main thread,
            // clearing therefore runs on a new thread, and the reload is posted back to the view's
            // UI thread.
            if(Looper.myLooper() == Looper.getMainLooper()){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(context).load(url).into(imageView);
                            }
                        });
                    }
                }).start();
            }else{
                // When already off the main thread, the cache is cleared and the load is started
                // here directly.
                Glide.get(context).clearDiskCache();
                Glide.with(context).load(url).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add tile always shows the same icon and reads nothing from data, since its position
        // equals data.size().
        if (holder instanceof AnoViewHolder) {

            ((AnoViewHolder) holder).img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.photograph_icon));
        } else {
            Log.i("打印图片大小", "onBindViewHolder: "+data.get(position).getUrl());
            Glide.with(context).load(data.get(position).getUrl()).into(((ViewHolder) holder).imageView);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 photos, type "0" or "2" gives 3 rows. Any other type gives 4, the fourth being
        // the add tile.
        return type.equals("0")||type.equals("2")?data.size():data.size()+1;
    }


    @Override
    public int getItemViewType(int position) {

        // Any position past the last photo index is the add tile; with 3 photos, position 3 gives
        // ITEM_TWO.
        if (position > (data.size() - 1)) {
            return ITEM_TWO;
        }
        return ITEM_ONE;

    }

    public class AnoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img;

        public AnoViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.defaultimg);
            img.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null)
                clickListener.onClick(itemView, getAdapterPosition());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private ImageView imgDel;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView6);
            imageView.setOnClickListener(this);
            imgDel = (ImageView) itemView.findViewById(R.id.btDelPhoto);
            imgDel.setOnClickListener(this);
             // The delete button follows the same type rule as getItemCount: hidden for "0" and
             // "2", shown otherwise.
             if (type.equals("0")||type.equals("2")){imgDel.setVisibility(View.GONE);}else imgDel.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // Both child views share this handler, so the view that was clicked decides which
            // callback fires.
            if (clickListener != null&&v==imageView)
                clickListener.onSelected(itemView, getAdapterPosition());
            if (clickListener != null&&v==imgDel)
                clickListener.onDelPhoto(getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        /**
         * 点击添加图片
         */
        void onClick(View v, int position);

        void onSelected(View v, int position);

        void onDelPhoto(int position);

    }

}
