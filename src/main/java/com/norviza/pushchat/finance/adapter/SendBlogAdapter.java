/*
 * Drives a photo grid for a post: each entry in data becomes a thumbnail cell, loaded by Glide,
 * with a delete button, and one extra trailing cell holds the add-photo button. getItemCount
 * reports data.size()+1, and getItemViewType marks the position after the last photo as ITEM_TWO,
 * which onCreateViewHolder inflates as AnoViewHolder. Taps leave the adapter through
 * OnItemClickListener: onClick for the add cell and onSelected for a thumbnail. Deletion is
 * handled inside the adapter by removing the entry from the shared list and notifying the change.
 * setNewData replaces the list and refreshes every cell.
 */
package com.norviza.pushchat.finance.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class SendBlogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor and setNewData store the list reference itself, so removals made by the
     * delete button also change the caller's list.
     */
    private List<savePhotoItemBean> data;
    private Context context;
    private OnItemClickListener clickListener;
    //设置普通ITEM类型
    private static final int ITEM_ONE = 1;
    //设置用于添加的ITEM类型
    private static final int ITEM_TWO = 2;

    public SendBlogAdapter(Context context, List<savePhotoItemBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * 用于更新数据
     */
    public void setNewData(List<savePhotoItemBean> data) {
        // A null argument is replaced with an empty list, so getItemCount still returns 1 and the
        // add cell stays visible.
        this.data = data != null ? data : new ArrayList<savePhotoItemBean>();
        notifyDataSetChanged();
    }
    /**
     * 设置监听事件
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        /**
         *用于点击事件的实现
         */
        void onClick(View itemView, int position);
        /**
         * 点击图片时的回调
         */
        void onSelected(View itemView, int position);
    }

    /**
     * 返回相应的VIEW
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Any view type other than ITEM_TWO gets the photo layout and the photo holder.
        if (viewType == ITEM_TWO) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_item_final, parent, false);
            holder = new AnoViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_item, parent, false);
            holder = new ViewHolder(itemView);
        }
        return holder;
    }

    /**
     * 列表末尾用于添加图片的按钮项
     */
    public class AnoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;

        public AnoViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.defaultimg);
            img.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener the add button does nothing; getAdapterPosition gives the add
            // cell's current position, which equals data.size().
            if (clickListener != null) {
                clickListener.onClick(itemView, getAdapterPosition());
            }
        }
    }

    /**
     * 图片列表的项目的监听器
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private ImageView imgDel;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView6);
            //删除不进入大图模式
            imageView.setOnClickListener(this);
            imgDel = view.findViewById(R.id.btDelPhoto);
            imgDel.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only thumbnail taps are reported; imgDel also points here at first, but
            // onBindViewHolder replaces its listener with the delete handler.
            if (clickListener != null&&view ==imageView ) {
                clickListener.onSelected(itemView, getAdapterPosition());

            }

        }
    }

    /**
     * Glide's disk cache clear must not run on the UI thread, so when this is called from the main
     * looper it runs on a new thread; the path is then loaded into the image view.
     */
    public void clearImageDiskCache(final Context context,String path,ImageView im) {//删除缓存压缩图片缓存
        try {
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
            Glide.with(context).load(path).into(im);
        }catch (Exception e){

            e.printStackTrace();
        }
    }
    //进行数据绑定操作
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The add cell only needs its camera icon; photo cells below also get the delete handler
        // and the image loads.
        if (holder instanceof AnoViewHolder) {
            ((AnoViewHolder) holder).img.
                    setBackgroundDrawable(context.getResources().getDrawable(R.drawable.photograph_icon));
        } else {
            Log.i("打印图片大小", "onBindViewHolder: "+data.get(position).getUrl());
            Glide.with(context)
                    .load(data.get(position).getUrl())
                    .into(((ViewHolder) holder).imageView);

            // The holder is captured instead of position, because a bound position goes stale once
            // earlier items are removed, and the handler reads the current position when the tap
            // happens.
            final RecyclerView.ViewHolder boundHolder = holder;
            ((ViewHolder) holder).imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the holder's current adapter position; the range update rebinds the
                    // following photo cells so their positions shift down. With 4 photos,
                    // deleting index 1 leaves 3, so positions 1 and 2 are rebound (count 3 − 1).
                    int pos = boundHolder.getAdapterPosition();
                    // NO_POSITION is returned while the holder has no valid adapter position, and
                    // the size check keeps remove from going out of range.
                    if (pos == RecyclerView.NO_POSITION || pos >= data.size()) {
                        return;
                    }
                    data.remove(pos);
                    notifyItemRemoved(pos);
                    notifyItemRangeChanged(pos, data.size() - pos);
                }
            });
            // Every bind runs clearImageDiskCache, which clears Glide's disk cache and loads the
            // same path into the thumbnail again; the memory cache is cleared afterward.
            clearImageDiskCache(context,data.get(position).getUrl(),((ViewHolder) holder).imageView);
            Glide.get(context ).clearMemory();
        }

    }
    /**
     * 设置ITEM的数量
     */
    @Override
    public int getItemCount() {

        // The extra 1 is the trailing add-photo cell, so an empty list still yields one item.
        return data.size() + 1;
    }

    /**
     * 设置item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // With 3 photos, positions 0 to 2 are ITEM_ONE and position 3 is ITEM_TWO, the add cell.
        if (position > data.size() - 1) {
            return ITEM_TWO;
        } else {
            return ITEM_ONE;
        }
    }

}
