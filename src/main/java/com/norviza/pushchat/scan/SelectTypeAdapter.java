/*
 * Binds each bill type entry to a row showing its bill type name and, on a row click, hands that
 * entry back to the owning UATabBillSearchActivity through toSelectType.
 */
package com.norviza.pushchat.scan;

import android.content.Context;
import android.view.View;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.scan.model.SearchTypeBean;
import com.norviza.pushchat.utils.OnMultiClickListener;

import java.util.List;

public class SelectTypeAdapter extends BaseMyRecyclerAdapter<SearchTypeBean.ResultdataDTO> {
    /**
     * Activity that receives the chosen type; the adapter holds it for its whole lifetime.
     */
    private UATabBillSearchActivity uaTabBillSearchActivity;

    public SelectTypeAdapter(Context context, int layoutResId, UATabBillSearchActivity uaTabBillSearchActivity) {
        super(context, layoutResId);
        this.uaTabBillSearchActivity = uaTabBillSearchActivity;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<SearchTypeBean.ResultdataDTO> items, int position) {
        holder.setText(R.id.tvSelectTypeName, items.get(position).getBilltypename());
        holder.getView(R.id.llTypeItem).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The entry is looked up in items at click time using the position captured when
                // the row was bound.
                uaTabBillSearchActivity.toSelectType(items.get(position));
            }
        });
    }
}
