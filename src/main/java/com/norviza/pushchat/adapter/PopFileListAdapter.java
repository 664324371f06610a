/*
 * Lists a bill's attachments by their shown titles in a RecyclerView and reports row clicks to a
 * listener as positions. The last position is always typed as a footer. When there are items, the
 * final attachment is therefore drawn through FooterViewHolder, which wraps titles after 20
 * characters instead of 23 and uses a full-height layout. With an empty list the count becomes 1,
 * and that single footer row shows a no-data message.
 */
package com.norviza.pushchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.model.item.UADetailBillEnclosureItem;

import java.util.List;

public class PopFileListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final int TYPE_ITEM = 0; //普通Item View
    private static final int TYPE_FOOTER = 1;  //页脚FootView


    private OnItemClickListener mItemClickListener;
    private List<UADetailBillEnclosureItem> infoList;
    private Context context;

    public PopFileListAdapter(Context context, List<UADetailBillEnclosureItem> infoList) {
        this.infoList = infoList;
        this.context = context;
    }

    /**
     * 更新和添加数据
     */
    public void updateData(List<UADetailBillEnclosureItem> arrList) {
        // Replaces the list reference rather than copying it, then redraws every row. The new list
        // must not be null, because getItemCount reads its size.
        this.infoList = arrList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two attachments give a count of 2; zero attachments give 1, which leaves room for the
        // placeholder row.
        if (infoList.size() > 0) {
            return infoList.size();
        } else {
            return infoList.size() + 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position count-1 is always the footer, so with two items position 1 is a footer and
        // position 0 is an item.
        if (position + 1 == getItemCount()) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            Log.e("showntitle", infoList.get(position).getShownTitle().length() + "-----" + infoList.get(position).getShownTitle());
            // Titles longer than 23 characters get two lines and shorter ones get one.
            // getShownTitle must not return null, since its length is read.
            if (infoList.get(position).getShownTitle().length() > 23) {
                ((ItemViewHolder) holder).tv_filename.setLines(2);
            } else {
                ((ItemViewHolder) holder).tv_filename.setLines(1);
            }
            ((ItemViewHolder) holder).tv_filename.setText(String.valueOf(infoList.get(position).getShownTitle()));
            holder.itemView.setTag(position);
        } else {

            // When the list has items, this footer is the last attachment and is bound like an
            // item, but with a 20-character threshold. When the list is empty, the position has no
            // entry and only the placeholder text is set.
            if (infoList.size() > 0) {
                Log.e("showntitle", infoList.get(position).getShownTitle().length() + "-----" + infoList.get(position).getShownTitle());
                if (infoList.get(position).getShownTitle().length() > 20) {
                    ((FooterViewHolder) holder).tv_filename.setLines(2);
                } else {
                    ((FooterViewHolder) holder).tv_filename.setLines(1);
                }
                ((FooterViewHolder) holder).tv_filename.setText(infoList.get(position).getShownTitle());
            } else {
                ((FooterViewHolder) holder).tv_filename.setText("暂无数据！");
            }
            // The tag is set in both branches, so clicking the placeholder row also reports
            // position 0.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Both view types inflate pop_file_item. The item layout wraps its height, while the
        // footer fills the parent's height.
        if (viewType == TYPE_ITEM) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_file_item, null);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOnClickListener(this);

            return new ItemViewHolder(layout);
        } else if (viewType == TYPE_FOOTER) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_file_item, null);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setOnClickListener(this);
            return new FooterViewHolder(layout);
        }


        return null;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set. The Integer cast depends on the tag set in
        // onBindViewHolder.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_filename;

        public ItemViewHolder(View view) {
            super(view);
            tv_filename = (TextView) view.findViewById(R.id.tv_filename);
        }


    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_filename;

        public FooterViewHolder(View view) {
            super(view);
            tv_filename = (TextView) view.findViewById(R.id.tv_filename);
        }
    }

    /**
     * Item的点击接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
