/*
 * Lets the user choose and order the modules shown in the discovery section. On creation it loads
 * two module lists from the server and shows the chosen ones in a draggable three-column grid
 * (rvAdd) and the rest in a second grid (rcNoAdd). The save button sends the chosen order back.
 * The activity's list field and MyAdapter share one list instance, so MyItemTouchHelper's swaps,
 * changeDate's additions and the delete button all edit what the grid shows, while listTwo
 * receives deleted items. MyAdapter, the touch helper and the second adapter are only created by a
 * successful load.
 */
package com.norviza.pushchat.subject;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.subject.adapter.MainFindTwoAdapter;
import com.norviza.pushchat.subject.model.GetFindBean;
import com.norviza.pushchat.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现模块设置页面
 */
public class NewMainTableActivity extends UABaseActivity {


    /**
     * Created in getFindDate once data arrives and null until then, so changeDate needs a finished
     * load.
     */
    private MyAdapter myAdapter;
    private RecyclerView rvAdd, rcNoAdd;
    /**
     * Chosen modules, in display and save order. The first server array replaces it wholesale, and
     * MyAdapter then holds this same instance.
     */
    private List<GetFindBean> list = new ArrayList<>();
    /**
     * Modules not in the grid. It gets the second server array, plus any item removed from the
     * grid with its delete button.
     */
    private List<GetFindBean> listTwo = new ArrayList<>();
    private ItemTouchHelper mItemTouchHelper;
    private MainFindTwoAdapter mainFindTwoAdapter;
    /**
     * Path under the app cache directory ending in a slash, built when the activity is
     * constructed.
     */
    private String filePath = UAApplication.getApplication().getCacheDir().getAbsolutePath() + "/ICORPMT/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tablel_main);
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.nav_title_title_text);
        TextView tvsave = (TextView) findViewById(R.id.tvSaveItem);
        title.setText("发现设置");
        ImageButton btnBack = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveFindDate();
            }
        });
        rvAdd = (RecyclerView) findViewById(R.id.rcAdd);
        // Three columns. This grid layout is also what makes MyItemTouchHelper allow drags in all
        // four directions.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvAdd.setLayoutManager(layoutManager);
        rcNoAdd = (RecyclerView) findViewById(R.id.rcNoAdd);
        getFindDate();//获取发现模块数据
    }

    /**
     * Returns true only when the system-alert-window app op is MODE_ALLOWED for the given
     * package's uid. A missing AppOpsManager or an unknown package name gives false.
     * checkOpNoThrow reports a denial as a mode instead of throwing.
     */
    public boolean checkStoragePermissions(Context context, String pkgName) {
        boolean ret = false;
        AppOpsManager mAppOpsManager = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        if (mAppOpsManager == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(pkgName, PackageManager.GET_ACTIVITIES);
            int mode = mAppOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                    ai.uid, pkgName);
            ret = (AppOpsManager.MODE_ALLOWED == mode);
        } catch (PackageManager.NameNotFoundException e) {
            ret = false;//没有找到应用，没有权限
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Loads both module lists and builds the adapters and the drag helper. All UI setup happens in
     * the success callback, so until a response with resultcode 200 arrives the grids stay empty
     * and myAdapter stays null.
     */
    private void getFindDate() {
        String userCode = UAUser.user().getItem().getUserCode();
        showLoadingDialog();
        HttpUtils_cookie.client.getWeiJson("https://ms.corp-service.example/busi/findmodule/getPartFind?usercode=" + userCode, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                dismissLoadingDialog();
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws if any of resultcode, resultdata or msg is missing, so
                        // a response lacking even msg goes to the catch and shows the failure
                        // toast.
                        String resultCode = jsonObject.getString("resultcode");
                        String data = jsonObject.getString("resultdata");
                        String msg = jsonObject.getString("msg");
                        if (TextUtils.equals("200", resultCode)) {
                            Gson gson = new Gson();
                            // resultdata holds an array of two arrays: index 0 is the chosen
                            // modules and index 1 the rest. For example, [[a,b],[c]] gives list
                            // [a,b] and listTwo [c].
                            List<List<GetFindBean>> dataList = gson.fromJson(data, new TypeToken<List<List<GetFindBean>>>() {
                            }.getType());
                            list = dataList.get(0);
                            // Decrementing i after a removal rechecks the same index, which now
                            // holds the next element. In [a,null,null,b] both nulls go, because
                            // index 1 is examined twice.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i)==null||list.get(i).equals("null")) {
                                    list.remove(i);
                                    i--;
                                }
                            }
                            myAdapter = new MyAdapter(list);
                            rvAdd.setAdapter(myAdapter);
                            // The helper is attached only after the adapter is set, so drags act
                            // on the freshly loaded list.
                            mItemTouchHelper = new ItemTouchHelper(new MyItemTouchHelper());
                            mItemTouchHelper.attachToRecyclerView(rvAdd);
                            listTwo = dataList.get(1);
                            for (int i = 0; i < listTwo.size(); i++) {
                                if (listTwo.get(i)==null||listTwo.get(i).equals("null")) {
                                    listTwo.remove(i);
                                    i--;
                                }
                            }
                            mainFindTwoAdapter = new MainFindTwoAdapter(NewMainTableActivity.this, R.layout.item_new_main_two);
                            GridLayoutManager layoutManager = new GridLayoutManager(NewMainTableActivity.this, 3);
                            rcNoAdd.setLayoutManager(layoutManager);
                            rcNoAdd.setAdapter(mainFindTwoAdapter);
                            rcNoAdd.setFocusable(false);
                            rcNoAdd.setFocusableInTouchMode(false);
                            // listTwo is handed over only after the adapter is set on its
                            // RecyclerView and its layout manager is in place.
                            mainFindTwoAdapter.setNewData(listTwo);
                        } else {
                            ToastUtil.showToast(NewMainTableActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(NewMainTableActivity.this, "获取数据失败");
                    }
                }
            }

            // A failure only closes the loading dialog. No message is shown and the grids stay
            // empty.
            @Override
            public void onError(String ex) {
                super.onError(ex);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sends the current order of list as the profile parameter, with each non-null pk followed by
     * '@'. Pks A and B give profile=A@B@, and an empty list gives profile= with nothing after it.
     * Drags reorder list itself, so the saved order matches the grid.
     */
    private void getSaveFindDate() {
        String userCode = UAUser.user().getItem().getUserCode();
        showLoadingDialog();
        String saveUrl = "https://ms.corp-service.example/busi/findmodule/make?usercode=" + userCode + "&profile=";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i)==null||list.get(i).getPk()==null) {
                continue;
            }
            saveUrl += list.get(i).getPk() + "@";
        }
        HttpUtils_cookie.client.getWeiJson(saveUrl, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                dismissLoadingDialog();
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String resultCode = jsonObject.getString("resultcode");
                        // Only resultcode 200 counts as saved, and the activity then closes. Any
                        // other code or unparsable JSON shows the failure toast and keeps the
                        // screen open.
                        if (TextUtils.equals("200", resultCode)) {
                            ToastUtil.showToast(NewMainTableActivity.this, "保存成功");
                            finish();
                        } else {
                            ToastUtil.showToast(NewMainTableActivity.this, "保存失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(NewMainTableActivity.this, "保存失败");
                    }
                }
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Appends to the grid's list a new bean carrying only the module and pk of the given one, then
     * redraws. myAdapter must already exist, so this needs a completed getFindDate.
     */
    public void changeDate(GetFindBean getFindBean) {
        GetFindBean bean = new GetFindBean();
        bean.setModule(getFindBean.getModule());
        bean.setPk(getFindBean.getPk());
        list.add(bean);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * 标准的Adapter实现
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        /**
         * After getFindDate this is the same instance as the activity's list field, so edits
         * through either name show in the grid.
         */
        List<GetFindBean> list;

        public MyAdapter(List<GetFindBean> list) {
            this.list = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(
                    LayoutInflater.from(
                            NewMainTableActivity.this)
                            .inflate(R.layout.item_new_main, parent, false));

            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // A null entry is skipped, and the holder keeps whatever it showed before.
            if (list.get(position)==null) {
                return;
            }
            holder.tvMainText.setText(list.get(position).getModule().getSubjectTitle());
            // The icon path is passed through HttpUtils_cookie.serverUrl before Glide loads it
            // into the image view.
            Glide.with(NewMainTableActivity.this)
                    .load(HttpUtils_cookie.serverUrl(list.get(position).getModule().getSubjectIcon()))
                    .into(holder.ivMainImg);
            holder.ivItemDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The live adapter position is read at click time because earlier removals
                    // shift items after this holder was bound. NO_POSITION means the holder no
                    // longer maps to an item.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The last remaining item cannot be removed, so this button always leaves at
                    // least one entry in the grid.
                    if (list.size()==1){
                        ToastUtil.showToast(getApplicationContext(),"至少保留一个展示应用");
                    }else {
                        // The item is added to listTwo before it is removed from list, then both
                        // adapters redraw everything.
                        listTwo.add(list.get(pos));
                        list.remove(pos);
                        mainFindTwoAdapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * llMainItemBac is the view that onSelectedChanged wobbles during a drag.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView ivMainImg, ivItemDel;
            public RelativeLayout llMainItemBac;
            public TextView tvMainText;

            public MyViewHolder(View view) {
                super(view);
                ivMainImg = (ImageView) view.findViewById(R.id.ivMainImg);
                tvMainText = (TextView) view.findViewById(R.id.tvMainText);
                ivItemDel = (ImageView) view.findViewById(R.id.ivDelAdd);
                llMainItemBac=(RelativeLayout)view.findViewById(R.id.llMainItemBac);

            }
        }


    }

    /**
     * Drag-only callback for rvAdd. A long press starts a drag, swipes are disabled, and moves
     * reorder the activity's list in place.
     */
    public class MyItemTouchHelper extends ItemTouchHelper.Callback {

        /**
         * 设置拖拽标志位，滑动标志位为0，不会进入onSwiped
         */
        @Override
        public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {

            // rvAdd uses a GridLayoutManager, so its items can be dragged in all four directions.
            // Other layouts get vertical drags only.
            if (rv.getLayoutManager() instanceof GridLayoutManager) {

                final int dragfrag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeflag = 0;
                return makeMovementFlags(dragfrag, swipeflag);
            } else {

                final int dragfrag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeflag = 0;
                return makeMovementFlags(dragfrag, swipeflag);
            }
        }

        //在拖拽的时候执行的操作
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            // Drags starting at position 0 or 1 are refused, so those two items cannot be picked
            // up. Only the start is checked, so another item can still be dragged onto index 0 or
            // 1, shifting them.
            int from = viewHolder.getAdapterPosition();
            if (from==0||from==1) {
                return false;
            }
            int to = target.getAdapterPosition();
            // Adjacent swaps move the item one step at a time and shift the items in between.
            // Moving from 2 to 5 swaps (2,3), (3,4) and (4,5), so the item ends at 5 and old items
            // 3 to 5 move to 2 to 4.
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }

            // notifyItemMoved animates just this one move instead of rebinding every item.
            myAdapter.notifyItemMoved(from, to);
            return true;
        }

        /**
         * 毫无疑问这里就不会执行了，因为在getMovementFlags已经禁用了这个操作
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }


        @Override
        public boolean isLongPressDragEnabled() {
            // A long press on any item starts a drag, with no separate drag handle.
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // When a drag begins, every visible child of rvAdd starts the rotate wobble on its
            // llMainItemBac. Each child is cast to LinearLayout, so the item layout's root has to
            // be one.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                for (int child = 0; child < rvAdd.getChildCount(); child++) {
                    LinearLayout childAt = (LinearLayout) rvAdd.getChildAt(child);
                    RelativeLayout relativeLayout=(RelativeLayout)childAt.findViewById(R.id.llMainItemBac);
                    relativeLayout.startAnimation(rotateAnimation());
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * 抖动动画
         */
        public Animation shakeAnimation(int counts) {
            // Moves from the start position to 5 pixels right and 5 down.
            // CycleInterpolator(counts) turns this into counts back-and-forth cycles within 500
            // ms.
            Animation translateAnimation = new TranslateAnimation(0,5, 0, 5);
            translateAnimation.setInterpolator(new CycleInterpolator(counts));
            translateAnimation.setDuration(500);
            return translateAnimation;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            // When the drag ends, the released item's background is set to the black_alpha_01
            // colour.
            viewHolder.itemView.setBackgroundColor(getColor(R.color.black_alpha_01));
        }
    }

    /**
     * Swings an item between -2 and 2 degrees around its centre, 200 ms per sweep. REVERSE with
     * INFINITE makes it go back and forth without stopping on its own.
     */
    public Animation rotateAnimation() {
        /**
         * 在-2度到2度之间来回摆动
         */
        Animation rotate = new RotateAnimation(-2f, 2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(200);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        return rotate;

    }
}
