/*
 * Fills a ListView of bills by handing layout and binding to UAViewHolderBillListCell. That holder
 * builds the row view through loadUI, is stored as the view's tag, and receives each UABillItem
 * through setDataWithBillItem.
 */
package com.norviza.pushchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norviza.pushchat.model.item.UABillItem;

import java.util.List;

public class MainHomeBillListAdapter extends ArrayAdapter<UABillItem> {
    public static final String TAG = "MainHomeBillListAdapter";

    protected LayoutInflater inflater;
    protected Context context;

    public MainHomeBillListAdapter(Activity ctx, List<UABillItem> list){
        super(ctx, 0, list);
        inflater = ctx.getLayoutInflater();
        context = ctx;
    }

    public View getView(int position, View cvtView, ViewGroup parent)
    {
        UAViewHolderBillListCell viewHolder;

        View v = cvtView;
        // A new row gets a fresh holder, and the view returned by loadUI becomes the row. A
        // recycled row pulls its holder back from the tag and only has its data rebound.
        if( cvtView == null ) {
            viewHolder = new UAViewHolderBillListCell(this.context);
            v = viewHolder.loadUI();
            v.setTag(viewHolder);
        } else {
            viewHolder = (UAViewHolderBillListCell)cvtView.getTag();
        }

        UABillItem item = this.getItem(position);
        viewHolder.setDataWithBillItem(item);
        return v;
    }

}
