/*
 * Builds a search screen with a text box, a result list, and a three-page ViewPager whose title
 * tabs and sliding underline follow the pager. Each text change appends one fixed title/detail
 * entry to the shared list and refreshes its adapter; the list starts with one such entry. Tab
 * clicks move the pager, the pager's selection callback recolors the tabs, and its scroll callback
 * moves the underline, so the tabs, underline and pager must all be looked up before that listener
 * is added. Two static helpers return the MD5 of a string or of a file's bytes as lowercase hex.
 */
package com.norviza.pushchat.scan;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseFragmentActivity;
import com.norviza.pushchat.scan.model.SearchBean;
import com.norviza.pushchat.scan.view.SearchListAdapter;
import com.norviza.pushchat.scan.view.UATabBillSearchContainerAdapter;
import com.norviza.pushchat.view.ClearEditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends UABaseFragmentActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ClearEditText filter_edit;

    /**
     * Backing list handed to searchListAdapter; rows are added here directly and the adapter is
     * then told to refresh, so both must stay the same instance.
     */
    private List<SearchBean> searchBeanList;
    private SearchListAdapter searchListAdapter;
    private ListView lv_search;
    //viewPage & Tabs
    private ViewPager viewPager;
    /**
     * Underline bar placed inside underlineContainerFL; only its left margin changes, computed
     * from the container's width.
     */
    private View underlineView;
    private FrameLayout underlineContainerFL;
    /**
     * The three tab labels map to pager pages 0, 1 and 2 in order, both in onClick and in
     * resetAllTabTVColor.
     */
    private TextView tabTV0, tabTV1, tabTV2;
    private TextView reddot0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initview();
    }

    //初始化控件
    private void initview() {

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        //清空编辑框

        filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        //输入内容变化时追加一条搜索结果
        filter_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including deletions and clearing, and never reads the
                // typed text, so each change adds one more identical row.
                SearchBean searchBean = new SearchBean();
                searchBean.setTitle("搜索内容");
                searchBean.setDetail("\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5");
                searchBeanList.add(searchBean);
                searchListAdapter.notifyDataSetChanged();
            }
        });

        lv_search = findViewById(R.id.lv_search);
        searchBeanList = new ArrayList<>();
        // Seed row so the list is not empty before anything is typed.
        SearchBean searchBean = new SearchBean();
        searchBean.setTitle("搜索内容");
        searchBean.setDetail("\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5\u641c\u7d22\u8be6\u60c5");
        searchBeanList.add(searchBean);

        searchListAdapter = new SearchListAdapter(this,searchBeanList);
        lv_search.setAdapter(searchListAdapter);
        //title tab reddot
        reddot0 = (TextView) findViewById(R.id.ua_maintab_bill_title_reddot_tv0);
        //title tabs
        tabTV0 = (TextView) findViewById(R.id.ua_maintab_bill_title_tv0);
        tabTV1 = (TextView) findViewById(R.id.ua_maintab_bill_title_tv1);
        tabTV2 = (TextView) findViewById(R.id.ua_maintab_bill_title_tv2);
        //title tab OnClick
        tabTV0.setSelected(true);
        tabTV0.setOnClickListener(this);
        tabTV1.setOnClickListener(this);
        tabTV2.setOnClickListener(this);
        //set underline
        underlineContainerFL = (FrameLayout) findViewById(R.id.ua_maintab_bill_framelayout_underline);
        underlineView = (View) findViewById(R.id.ua_maintab_bill_view_underline);
        //viewpager init
        viewPager = (ViewPager) findViewById(R.id.ua_maintab_bill_viewpager_main);
        // A limit of 3 keeps up to three pages on each side of the current one alive, so with
        // three pages none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        UATabBillSearchContainerAdapter tabBillContainerAdapter = new UATabBillSearchContainerAdapter(this
                .getSupportFragmentManager());
        viewPager.setAdapter(tabBillContainerAdapter);
        // The listener is added only after this call, so onPageSelected does not fire for the
        // starting page; that is why the tab colors are set by hand right after.
        viewPager.setCurrentItem(1);
        resetAllTabTVColor(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly during a drag; positionOffset runs from 0 to 1 toward the next
                // page, so the underline slides smoothly instead of jumping.
                setPositionForUnderlineView(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 2 change the colors; any other value leaves the tabs as they
                // are.
                switch (position) {
                    case 0:
                        resetAllTabTVColor(0);
                        break;
                    case 1:
                        resetAllTabTVColor(1);
                        break;
                    case 2:
                        resetAllTabTVColor(2);
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setPositionForUnderlineView(0, 0);
    }

    //set All Tabs Color
    private void resetAllTabTVColor(int index) {
        // Exactly one of the three tabs gets the selected color; an index outside 0 to 2 leaves
        // all three in the default color.
        int defalutColor = getResources().getColor(R.color.ua_light_gray_text_color);
        int selectColor = getResources().getColor(R.color.ua_main_theme_color);
        tabTV0.setTextColor(index == 0 ? selectColor : defalutColor);
        tabTV1.setTextColor(index == 1 ? selectColor : defalutColor);
        tabTV2.setTextColor(index == 2 ? selectColor : defalutColor);
    }

    private void setPositionForUnderlineView(int position, float positionOffset) {
        int totalWidth = underlineContainerFL.getWidth();
        // 下划线中心位置按容器宽度比例计算,限制在 0.24 ~ 0.76 之间
        int marginLeft = (int) (Math.min(0.76F, Math.max(0.24000001F, (position + positionOffset) * 0.26F + 0.24000001F))
                * totalWidth - underlineView.getWidth() / 2);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) underlineView.getLayoutParams();
        params.leftMargin = marginLeft;
        underlineView.setLayoutParams(params);
    }


    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters; empty or null input returns an empty string.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255; for example byte -1
                // becomes "ff" and byte 10 becomes "a", which the next step pads to "0a", keeping
                // two characters per byte.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, so the caller gets the same empty string as for
        // empty input.
        return "";
    }

    /**
     * 获取一个文件的md5值(可处理大文件)
     *
     * @return md5 value
     */
    public static String md5ForFile(File file) {
        // The file is streamed in 1024-byte chunks, so memory use does not depend on file size;
        // unlike md5, any failure returns null rather than an empty string.
        try {
            byte[] buffer = new byte[1024];
            MessageDigest md = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(file);
            // DigestInputStream feeds every byte it reads into md, so the empty loop body is
            // enough; reading ends when read returns -1 at end of file, and closing dis also
            // closes fis.
            try (DigestInputStream dis = new DigestInputStream(fis, md)) {
                while (dis.read(buffer) > 0) {
                }
            }
            // digest() must come after the stream is fully read, otherwise only part of the file
            // would be hashed.
            byte[] b = md.digest();
            StringBuilder builder = new StringBuilder(b.length * 2);
            for (int i = 0; i < b.length; i++) {
                int v = b[i] & 0xFF;
                // Values below 16 give a single hex digit, so a leading 0 keeps each byte at two
                // characters.
                if (v < 16) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(v));
            }
            return builder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen; a tab click jumps straight to its page with no
        // animation, and onPageSelected then recolors the tabs.
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.ua_maintab_bill_title_tv0) {
            viewPager.setCurrentItem(0, false);
        } else if (i == R.id.ua_maintab_bill_title_tv1) {
            viewPager.setCurrentItem(1, false);
        } else if (i == R.id.ua_maintab_bill_title_tv2) {
            viewPager.setCurrentItem(2, false);
        }
    }
}
