/*
 * Shows the details of one land or house record chosen by a URL passed in the intent, above an
 * image carousel. The page name in the URL picks the type, the text after its last '=' is the
 * record key, and getData fetches JSON from the matching service and setData writes it into seven
 * value rows whose labels change with the type. Pull-to-refresh calls getData again. A background
 * thread advances the carousel every five seconds until onDestroy clears isRunning.
 */
package com.norviza.pushchat.subject;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.adapter.LoopViewAdapter;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.subject.data.DcBean;
import com.norviza.pushchat.subject.data.FcBean;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class HeldAssetsDetailActivity extends UABaseActivity implements View.OnClickListener {


    /**
     * Record key taken from webUrlString: for "x/dcxx.html?pk_deftable_h=42" split on '=' gives
     * ["x/dcxx.html?pk_deftable_h", "42"], so the key is "42"; a URL without '=' yields the whole
     * URL.
     */
    private String  pk_deftable_h ;
    private  String webUrlString;
    private TextView tv_title;
    private ViewPager viewPager;
    private LinearLayout ll_dots_container;
    // 轮播出来的题目
    private TextView loop_dec;
    // 记录上一次页面的位置
    private int previousSelectedPosition = 0;
    private String[] mDec;
    private ArrayList<ImageView> mImgList;
    private int[] mImg;
    private int[] mImg_id;
    /**
     * Volatile so the carousel thread sees the write made in onDestroy; the loop checks it only
     * after each sleep, so one more advance can follow.
     */
    volatile boolean isRunning = false;

    /**
     *     地产
     */
    private TextView tv_tdsyqr;
    private TextView tv_tdzh;
    private TextView tv_zl;
    private TextView tv_symj;
    private TextView tv_sylx;
    private TextView tv_dycfxx;
    private TextView tv_yygs;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Either "地产" or "房产"; stays null when the URL names neither page, and then getData builds no
     * service URL and setData fills nothing.
     */
    private  String type ;

    /**
     * Label views beside the value views; setData rewrites them per type so one layout serves both
     * land and house records.
     */
    private TextView tv_tdsyqr_name;
    private TextView tv_tdzh_name;
    private TextView tv_zl_name;
    private TextView tv_symj_name;
    private TextView tv_sylx_name;
    private TextView tv_dycfxx_name;
    private TextView tv_yygs_name;
    private DcBean dcBean;

    private Gson gson;
    private FcBean fcBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView and its layout set
        // after it, which fixes the order of these three calls.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_held_assets_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);
        // initview splits this string, so the intent must carry it.
        webUrlString = getIntent().getStringExtra("webUrlString");
        // initview must run first: it finds the views and sets type before issuing the first
        // request whose callbacks write into them.
        initview();
        initLoopView();
    }

    @Override
    protected void onDestroy() {
        // 停止轮播线程
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initview() {
        // Each getData callback, success or error, turns the refresh indicator off again.
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // 设置下拉刷新事件监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();

            }
        });
        gson = new Gson();
        /**
         * 导航栏
         */
        ImageButton nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(this);
        tv_title =findViewById(R.id.nav_title_title_text);

        String[] split = webUrlString.split("=");
        pk_deftable_h = split[split.length-1];
       // dcxx.html is tested first, so a URL naming both pages is treated as land.
       if (webUrlString.contains("dcxx.html")){
           tv_title.setText("地产");
           type = "地产";
       }else if (webUrlString.contains("cyzc.html")){
           tv_title.setText("房产");
           type = "房产";
       }else {
           tv_title.setText("数据详情");
       }

        tv_tdsyqr = findViewById(R.id.tv_tdsyqr);
        tv_tdzh = findViewById(R.id.tv_tdzh);
        tv_zl = findViewById(R.id.tv_zl);
        tv_symj = findViewById(R.id.tv_symj);
        tv_sylx = findViewById(R.id.tv_sylx);
        tv_dycfxx = findViewById(R.id.tv_dycfxx);
        tv_yygs = findViewById(R.id.tv_yygs);

        tv_tdsyqr_name = findViewById(R.id.tv_tdsyqr_name);
        tv_tdzh_name = findViewById(R.id.tv_tdzh_name);
        tv_zl_name = findViewById(R.id.tv_zl_name);
        tv_symj_name = findViewById(R.id.tv_symj_name);
        tv_sylx_name = findViewById(R.id.tv_sylx_name);
        tv_dycfxx_name = findViewById(R.id.tv_dyfcxx_name);
        tv_yygs_name = findViewById(R.id.tv_yygs_name);
        // Called last so every view the response writes into has already been found.
        getData();


    }





    private void initLoopView() {
        // 1-viewpager
        viewPager =  findViewById(R.id.loopviewpager);
        // 2-指示器
        ll_dots_container =  findViewById(R.id.ll_dots_loop);
        // 3-图片的标题
        loop_dec =  findViewById(R.id.loop_dec);
        // --------------- 4. 初始化图片和标题的数据
        // 4.1- 图片
        mImg = new int[]{R.drawable.ua_subject_icon_default, R.drawable.ua_subject_icon_default, R.drawable.ua_subject_icon_default, R.drawable.ua_subject_icon_default, R.drawable.ua_subject_icon_default};
        // 4.2-图片标题
        mDec = new String[]{"Test1", "Test2", "Test3", "Test4", "Test5"};
        // 4.3 动态定义的图片ID
        mImg_id = new int[]{R.id.pager_img1, R.id.pager_img2, R.id.pager_img3, R.id.pager_img4, R.id.pager_img5,};

        // --------------- 5.创建图片展示数据
        mImgList = new ArrayList<ImageView>();
        // Image i, its id, title mDec[i] and dot child i are built together, so one index links
        // all four; each array holds five entries.
        for (int i = 0; i < mImg.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(mImg[i]);
            iv.setId(mImg_id[i]);
            // Listener
            iv.setOnClickListener(new pagerOnClickListener(getApplicationContext()));
            mImgList.add(iv);

            View view = new View(this);
            view.setBackgroundResource(R.drawable.dot);

            //android中px和dp的转化
            //dp = px / (dpi / 160)
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    20, 20);
            // Only dots after the first get a left margin, so spacing falls between dots and not
            // before the first one.
            if (i != 0) {
                params.leftMargin = 20;
            }
            // All dots start disabled; the enabled state marks the current dot, and dot 0 is
            // enabled below to match the first page.
            view.setEnabled(false);
            ll_dots_container.addView(view, params);
        }
        ll_dots_container.getChildAt(0).setEnabled(true);
        loop_dec.setText(mDec[0]);

        previousSelectedPosition = 0;

        viewPager.setAdapter(new LoopViewAdapter(mImgList));

        // The start page is aligned to a multiple of the image count so that page % size gives
        // image 0, matching the first title and dot set above: 1073741823 % 5 = 3, so the start
        // page is 1073741820.
        int pagerIndex = Integer.MAX_VALUE / 2;
        // 求余
        int result = pagerIndex % mImgList.size();
        int newPagerIndex = pagerIndex - result;

        // 设置ViewPager的初始显示页面位置, 此处设置成最大页面中间的位置
        viewPager.setCurrentItem(newPagerIndex);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // -------1 ---- 设置标题的变化
                int newPosition = i % mImgList.size();
                loop_dec.setText(mDec[newPosition]);

                // -------2 ---- 设置对应的点的变化
                // 2.1 --- 让上一次亮的点变暗
                ll_dots_container.getChildAt(previousSelectedPosition).setEnabled(false);
                // 2.2 --- 让对应的点变亮
                ll_dots_container.getChildAt(newPosition).setEnabled(true);

                // Remembered so the next selection disables exactly this dot.
                previousSelectedPosition = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        isRunning = true;
        // Sleeps off the UI thread, then posts the page advance back to it, since views may only
        // be changed on the UI thread; each advance fires onPageSelected, which updates the title
        // and dots.
        new Thread() {
            public void run() {
                while (isRunning) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop goes on and still advances the
                        // page.
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    });
                }
            }

            ;
        }.start();
    }

    /**
     * Shows a toast naming which of the five carousel images was tapped, keyed by the view ids set
     * in initLoopView.
     */
    public class pagerOnClickListener implements View.OnClickListener {

        Context mContext;

        public pagerOnClickListener(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pager_img1:
                    Toast.makeText(mContext, "图片1被点击", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.pager_img2:
                    Toast.makeText(mContext, "图片2被点击", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.pager_img3:
                    Toast.makeText(mContext, "图片3被点击", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.pager_img4:
                    Toast.makeText(mContext, "图片4被点击", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.pager_img5:
                    Toast.makeText(mContext, "图片5被点击", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /***
     * 获取数据
     */
    private void getData() {
        // Both callbacks dismiss this dialog, so each request shows it once and hides it once.
        showLoadingDialog();
        String url = "";
        // The service is chosen by type and given the record key; with no type the URL stays
        // empty.
        if ("房产".equals(type)){
            url ="http://portal.example/service/fcinfosrv?pk_deftable_h=" + pk_deftable_h;
        }else if ("地产".equals(type)){
            url ="http://portal.example/service/dcinfosrv?pk_deftable_h=" + pk_deftable_h;
        }
        HttpUtils_cookie.client.getJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // The refresh indicator and dialog are cleared before parsing, so they close even
                // if setData fails.
                swipeRefreshLayout.setRefreshing(false);
                //结束loading
                dismissLoadingDialog();
                Log.e("data",data);

                setData(data);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                swipeRefreshLayout.setRefreshing(false);
                //结束loading
                dismissLoadingDialog();
                ToastUtil.showToast(HeldAssetsDetailActivity.this,"请稍后重试！");

            }
        });


    }

    /**
     * 设置数据
     *
     *
     *
     **/
    private void setData(String data){

        // Parses the same response into FcBean or DcBean by type and fills the same seven views,
        // with labels matching the chosen type; Gson throws on malformed JSON, which is not caught
        // here.
        if ("房产".equals(type)){
            fcBean = gson.fromJson(data, FcBean.class);
            tv_tdsyqr.setText(fcBean.getFwsyqr());
            tv_tdzh.setText(fcBean.getFczh());
            tv_zl.setText(fcBean.getFwzl());
            tv_symj.setText(fcBean.getJzmj());
            tv_sylx.setText(fcBean.getFwqlxz());//房屋性质
            // For houses this row shows the linked land record; for land, below, it shows the
            // linked house record.
            tv_dycfxx.setText(fcBean.getDydcxx());
            tv_yygs.setText(fcBean.getYygs());
            tv_tdsyqr_name.setText("房产所有权人");
            tv_tdzh_name.setText("房产证号");
            tv_zl_name.setText("房屋坐落");
            tv_symj_name.setText("建筑面积");
            tv_sylx_name.setText("房屋性质");
            tv_dycfxx_name.setText("对应地产信息");
            tv_yygs_name.setText("运营公司");


        }else if ("地产".equals(type)){
            dcBean = gson.fromJson(data, DcBean.class);
            tv_tdsyqr.setText(dcBean.getTdsyqr());
            tv_tdzh.setText(dcBean.getTdzh());
            tv_zl.setText(dcBean.getZl());
            tv_symj.setText(dcBean.getSyqmj());
            tv_sylx.setText(dcBean.getSylx());
            tv_dycfxx.setText(dcBean.getDyfcxx());
            tv_yygs.setText(dcBean.getYygs());
            tv_tdsyqr_name.setText("土地使用权人");
            tv_tdzh_name.setText("土地证号");
            tv_zl_name.setText("坐落");
            tv_symj_name.setText("使用权面积");
            tv_sylx_name.setText("使用类型");
            tv_dycfxx_name.setText("对应房产信息");
            tv_yygs_name.setText("运营公司");

        }





    }




}
