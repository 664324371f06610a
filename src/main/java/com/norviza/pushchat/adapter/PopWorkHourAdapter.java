/*
 * Lists work-hour entries in a RecyclerView, with each row showing a work date and an hour count,
 * and reports clicks as positions. Each row is built from pop_work_hour_item as an ItemViewHolder.
 * An empty list still yields one row, which shows a no-data message. Each row's position is stored
 * as its view tag and read back in onClick.
 */
package com.norviza.pushchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.model.WorkHourDetailInfo;

import java.util.List;

public class PopWorkHourAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final int TYPE_ITEM = 0; //普通Item View
    private static final int TYPE_FOOTER = 1;  //页脚FootView


    private OnItemClickListener mItemClickListener;
    private List<WorkHourDetailInfo.ResultdataBean> infoList;
    private Context context;

    public PopWorkHourAdapter(Context context, List<WorkHourDetailInfo.ResultdataBean> infoList) {
        this.infoList = infoList;
        this.context = context;
    }

    /**
     * 更新和添加数据
     */
    public void updateData(List<WorkHourDetailInfo.ResultdataBean> arrList) {
        // Swaps in the new list reference and redraws all rows; a null list would fail in
        // getItemCount.
        this.infoList = arrList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Three entries give a count of 3, and an empty list gives 1 so the placeholder row is
        // shown.
        if (infoList.size() > 0) {
            return infoList.size();
        } else {
            return infoList.size() + 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The last position is typed as footer, for example position 2 of 3. onCreateViewHolder
        // ignores the type, so this only keeps footer and item views in separate recycling pools.
        if (position + 1 == getItemCount()) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            // every row uses ItemViewHolder, so the empty placeholder row is handled here
            if (infoList.size() == 0) {
                ((ItemViewHolder) holder).tv_workdate.setText("暂无数据！");
                ((ItemViewHolder) holder).tv_workhournum.setText("");
                // The tag is set even on the placeholder, so onClick still finds an Integer, in
                // this case position 0.
                holder.itemView.setTag(position);
                return;
            }
            ((ItemViewHolder) holder).tv_workdate.setText(String.valueOf(infoList.get(position).getWorkdate()));
            ((ItemViewHolder) holder).tv_workhournum.setText(String.valueOf((infoList.get(position).getWorkhournum())));
            holder.itemView.setTag(position);
        } else {

            if (infoList.size() > 0) {
                ((FooterViewHolder) holder).tv_workdate.setText(infoList.get(position).getWorkdate());
                ((FooterViewHolder) holder).tv_workhournum.setText(infoList.get(position).getWorkhournum());

            } else {
                ((FooterViewHolder) holder).tv_workdate.setText("暂无数据！");
            }
            holder.itemView.setTag(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // One layout and one holder type serve every viewType; the row wraps its height and uses
        // this adapter as its click handler.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_work_hour_item, null);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOnClickListener(this);
        return new ItemViewHolder(layout);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is set. The Integer cast relies on the tag set in
        // onBindViewHolder.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_workdate;
        TextView tv_workhournum;

        public ItemViewHolder(View view) {
            super(view);
            tv_workdate = (TextView) view.findViewById(R.id.tv_workdate);
            tv_workhournum = (TextView) view.findViewById(R.id.tv_workhournum);
        }


    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_workdate;
        TextView tv_workhournum;

        public FooterViewHolder(View view) {
            super(view);
            tv_workdate = (TextView) view.findViewById(R.id.tv_workdate);
            tv_workhournum = (TextView) view.findViewById(R.id.tv_workhournum);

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
