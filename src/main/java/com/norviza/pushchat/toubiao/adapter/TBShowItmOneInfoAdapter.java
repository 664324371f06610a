/*
 * Binds one score row: a 1-based index, name, commercial and technical values, and an input field.
 * In mode "1" the field is editable. A text watcher normalizes the input, writes it into the
 * item's vir and caps it at the item's technical value. In other modes the field shows the score
 * and is disabled. Each watcher is kept in the view's tag, so a recycled view drops the previous
 * row's watcher before the new row's text is set.
 */
package com.norviza.pushchat.toubiao.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.toubiao.bean.TouBItemInfoBean;

import java.util.List;

public class TBShowItmOneInfoAdapter extends BaseMyRecyclerAdapter<TouBItemInfoBean.ResultdataDTO.DataDTO.ListDTO> {


    private Context context;
    private String type;

    public TBShowItmOneInfoAdapter(Context context, int mLayoutId, String type) {

        super(context, mLayoutId);

        this.context = context;
        this.type = type;
    }


    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<TouBItemInfoBean.ResultdataDTO.DataDTO.ListDTO> items, final int position) {
        // Shows a 1-based index, so the first row reads "1".
        holder.setText(R.id.tvXuLei, (position + 1) + "");
        holder.setText(R.id.tvBJDF, items.get(position).getName());
        holder.setText(R.id.tvPFJZ, items.get(position).getCommercial());
        holder.setText(R.id.tvMF, items.get(position).getTechnical());
        final EditText editText = holder.getView(R.id.ETFen);
        // Removing the old watcher first matters: otherwise the setText below would fire it and
        // write this row's text into the previous row's item.
        Object oldWatcher = editText.getTag(R.id.ETFen);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }

        if (type.equals("1")) {
            editText.setEnabled(true);
            holder.setText(R.id.ETFen, items.get(position).getVir());
        } else {
            holder.setText(R.id.ETFen, items.get(position).getScore());
            editText.setEnabled(false);
        }

        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // 删除.后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Cuts the input to two decimals; for example "3.456" becomes "3.45" with the
                    // cursor at the end. The setText call runs this watcher again with the
                    // shortened text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." and the cursor moves after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero followed by anything but a dot collapses to "0"; for example "05"
                // becomes "0". The nested call caused by setText stores the value, and this call
                // returns.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }

                // Two adjacent dots are cut back to the first; for example "1.." gives index1 1
                // and index2 2, and the field becomes "1.".
                if (s.toString().trim().length() > 2) {
                    int index1 = s.toString().trim().indexOf(".");
                    int index2 = s.toString().trim().lastIndexOf(".");
                    if (index2 - index1 == 1)//不能两个'.'相邻
                    {
                        editText.setText(s.subSequence(0, index2));
                        editText.setSelection(index2);
                        return;
                    }
                }

                // Stored before the empty check, so clearing the field records "" in vir.
                items.get(position).setVir(s.toString().trim());

                if (s.toString().trim().equals("")) {
                    return;
                }

                // technical must parse as a double and acts as the upper bound. For example,
                // technical "10" and input "12" reset both the field and vir to "10".
                Double FenS = Double.parseDouble(items.get(position).getTechnical());

                if (Double.valueOf(Double.parseDouble(s.toString().trim())) > FenS) {
                    editText.setText(items.get(position).getTechnical());
                    items.get(position).setVir(items.get(position).getTechnical());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText.addTextChangedListener(watcher);
        // Keyed by R.id.ETFen so that the next bind of this view can find and remove this watcher.
        editText.setTag(R.id.ETFen, watcher);



    }




}
