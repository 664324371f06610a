/*
 * Shows the metadata of one attached order file in a dialog, and its OK button closes it. In
 * onCreate it fills the name, size in kilobytes, type, tag fields, update time reformatted from an
 * ISO-style timestamp, and office name.
 */
package com.norviza.pushchat.complaint.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.complaint.model.OrderDetailResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ComplaintFileDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OrderDetailResult.DataBean.OrderFileListBean orderFileListBean;
    private Button dialogButton;
    private TextView tv_fileName, tv_fileSize, tv_fileType, tv_tag_type, tv_tag_mark, tv_update_time, tv_update_unit;

    public ComplaintFileDialog(Context context, OrderDetailResult.DataBean.OrderFileListBean orderFileListBean) {
        super(context);
        this.context = context;
        // Read only later, when onCreate fills the views.
        this.orderFileListBean = orderFileListBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_file_dialog);
        initDialog();
    }

    private void initDialog() {
        dialogButton = (Button) findViewById(R.id.dialog_ok);
        dialogButton.setOnClickListener(this);
        tv_fileName = findViewById(R.id.tv_file_name);
        tv_fileName.setText(orderFileListBean.getFileName());
        tv_fileSize = findViewById(R.id.tv_file_size);
        // The size string is parsed as a byte count and integer-divided by 1024, which rounds down
        // to whole kilobytes: "5000" gives 4 and "1000" gives 0.
        tv_fileSize.setText(Integer.parseInt(orderFileListBean.getFileSize()) / 1024 + "");
        tv_fileType = findViewById(R.id.tv_file_type);
        tv_fileType.setText(orderFileListBean.getFileType());
        tv_tag_type = findViewById(R.id.tv_tag_type);
        tv_tag_type.setText(orderFileListBean.getFileTagType() );
        tv_tag_mark = findViewById(R.id.tv_tag_mark);
        tv_tag_mark.setText(orderFileListBean.getFileTagMark());
        tv_update_time = findViewById(R.id.tv_update_time);
        try {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parses timestamps such as HH:mm:ss.SSS with a literal T and an offset like +08:00 or
            // Z. XXX reads the offset from the string itself.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            //T是个神奇的字符 解析字符串需要固定T
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            // If parsing or formatting throws, the catch below swallows it and the view keeps its
            // layout text.
            Date date = sdf.parse(orderFileListBean.getUpdateTime());
            // Formats in the device's default zone, so an instant at 08:00 with offset +00:00
            // reads 16:00 on a device set to UTC+8.
            tv_update_time.setText( s.format(date));
        }catch (Exception e){
        }
        tv_update_unit = findViewById(R.id.tv_update_unit);
        // Only set when the office name is present; otherwise the view keeps its layout text.
        if (orderFileListBean.getOfficeName() != null) {
            tv_update_unit.setText("" + orderFileListBean.getOfficeName());
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


}
