/*
 * Displays the document whose path arrives as the "path" string extra in an OFDView, with the same
 * pen, annotation and signature options as the invoice viewer. The header shows the last path
 * segment, and the back button closes the screen. initview sets path before calling load, which
 * reads it.
 */
package com.norviza.pushchat.finance;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.interfaces.OnErrorListener;
import com.dorvador.ofdview.interfaces.OnModeListener;

import java.io.File;

public class ShowOfdDetailActivity extends UABaseActivity {

    private String path;

    private OFDView ofdview;

    private File ofdFile;
    //滑动方向，true: 垂直, false: 水平
    private boolean mSwipeVertical = true;
    //是否展示单页
    private boolean mContentBox = false;

    //page 之间的间距, 这里是 10dp
    private float mContentBoxPadding = 10f;

    //是否开启双击缩放
    private boolean mEnabledScale = true;
    /**
     * Zero-based page the viewer opens on.
     */
    private int currpage = 0;

    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;
    /**
     * Looked up but not configured in this screen.
     */
    private Button nav_title_btn_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_ofd_detail);
        initview();
    }

    private void initview() {
        nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        nav_title_btn_right = (Button) findViewById(R.id.nav_title_btn_right);
        ofdview = (OFDView) findViewById(R.id.ofdview);
        ofdview.setPenModeEnableMove(true);
        ofdview.setWriteTouchMode(7);
        ofdview.setLongPressOperateAnno(true);
        ofdview.setAutoCleanModeOperateDone(true);
        ofdview.setSignType("TextWithoutTime");//签章类型
        ofdview.setTextAutoScale(true);
        ofdview.setSignName("系统管理员");
        ofdview.setSignFontSize(4.3f);
        ofdview.setOnModeListener(new OFDViewOnModeListener());
        // The extra must be present, since a null path throws at split. For the title,
        // "/a/b/inv.ofd" gives "inv.ofd", and "/a/b/" gives "b" because split drops trailing empty
        // strings.
        path = getIntent().getStringExtra("path");
        String[] datas = path.split("/");
        nav_title_title_text.setText(datas[datas.length - 1]);
        Log.e("filepath",path);
        load(currpage, mSwipeVertical, mEnabledScale, mContentBox, mContentBoxPadding);
    }

    /**
     * Clear-mode callback for the viewer; it does nothing.
     */
    public class OFDViewOnModeListener implements OnModeListener {

        @Override
        public void setClearMode() {

        }

    }


    /**
     * Load failures are only logged, so a bad path leaves an empty viewer with no message to the
     * user.
     */
    private class OnOFDViewErrorListener implements OnErrorListener {
        @Override
        public void onError(Throwable t) {
            Log.e("filepath", t.toString());
        }
    }


    private void load(int numCurrentPage, boolean swipeVertical, boolean enabledScale
            , boolean contentBox, float contentBoxPadding) {

        ofdFile = new File(path);
        // The first call builds the load configuration from the file; later calls reload the open
        // document with the new settings.
        if (ofdview.getDocument() == null) {
            ofdview.fromFile(ofdFile, null)
                    //默认跳转的页面, 从 0 开始
                    .defaultPage(numCurrentPage).swipeVertical(swipeVertical)
                    //是否展示单页, 默认 false, 即展示整个页面
                    .contentBox(contentBox, contentBoxPadding)
                    //是否开启双击缩放
                    .enabledScale(enabledScale).onError(new OnOFDViewErrorListener()).load();
        } else {
            ofdview.reload(numCurrentPage, swipeVertical, enabledScale, contentBox, contentBoxPadding);
        }
    }

}
