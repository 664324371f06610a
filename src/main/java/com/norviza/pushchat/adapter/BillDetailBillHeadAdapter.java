/*
 * Fills a ListView with key/value rows for a bill's head section. Each UADetailBillHeadItem fills
 * one inflated cell, and both of its texts pass through Constants.VALID_STRING before they are
 * shown.
 */
package com.norviza.pushchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.model.item.UADetailBillHeadItem;
import com.norviza.pushchat.utils.Constants;

import java.util.List;

public class BillDetailBillHeadAdapter extends ArrayAdapter<UADetailBillHeadItem> {
    protected LayoutInflater inflater;
    protected Context context;

    public BillDetailBillHeadAdapter(Activity ctx, List<UADetailBillHeadItem> list){
        // Resource id 0 is passed because getView inflates its own layout and never lets
        // ArrayAdapter build the row views.
        super(ctx, 0, list);
        inflater = ctx.getLayoutInflater();
        context = ctx;
    }

    public View getView(int position, View cvtView, ViewGroup parent)
    {
        ViewHolderNoticeBoard viewHolder;

        View v = cvtView;
        // A null cvtView means there is no row to recycle. A new cell is inflated, its two
        // TextViews are looked up once, and they are kept in the view's tag. Recycled rows read
        // that tag back instead of calling findViewById again.
        if( cvtView == null )
        {
            v = inflater.inflate(R.layout.listview_bill_detail_head_cell, null);
            viewHolder = new ViewHolderNoticeBoard();
            viewHolder.tvKey = (TextView)v.findViewById(R.id.listview_bill_detail_head_textview_key);
            viewHolder.tvValue = (TextView)v.findViewById(R.id.listview_bill_detail_head_textview_value);
            v.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolderNoticeBoard)cvtView.getTag();
        }

        UADetailBillHeadItem item = this.getItem(position);
        viewHolder.tvKey.setText(Constants.VALID_STRING(item.getBillHeadKey()));
        viewHolder.tvValue.setText(Constants.VALID_STRING(item.getBillHeadValue()));
        return v;
    }

    private class ViewHolderNoticeBoard
    {
        TextView tvKey;
        TextView tvValue;
    }

}
