/*
 * Builds a side menu by inflating drawer_layout_menu into this LinearLayout. It caches seven
 * clickable rows with their count labels, plus four user-info labels. Both constructors run
 * initView first, so every field is assigned before any setter is used. setUserinfo fills the user
 * labels, setOrderCount writes seven numbers into the count labels by array position, and the
 * set*ClickListener methods swap out the listener that initView put on single rows.
 */
package com.norviza.pushchat.complaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.complaint.model.ComplainUserInfo;

public class MyDrawerLayout extends LinearLayout implements View.OnClickListener {

  /**
   * Of the seven clickable rows, five can get an outside listener through the setters below.
   * linear_ksp and linear_ysp keep this view as their listener.
   */
  private RelativeLayout linear_sign, linear_pengding,linear_approve,
          linear_search,linear_ksp,linear_ysp,linear_cfc;
  /**
   * These count labels pair with the rows by position, and setOrderCount fills them in exactly
   * this order from its array.
   */
  private TextView tv_sign_count,tv_pending_count,tv_approve_count,
          tv_search_count,tv_ksq_count,tv_ysq_count,tv_cfc_count;
  private TextView tv_username, tv_usercode, tv_company, tv_role;
  private int orderType = 0;
  private Context context;


  public MyDrawerLayout(Context context) {
    super(context);
    this.context = context;
    initView(context);
  }

  public MyDrawerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView(context);
  }

  public void initView(Context context) {
    // Passing true for attachToRoot puts the inflated children directly inside this view, which is
    // why the findViewById calls below can find them on this.
    LayoutInflater.from(context).inflate(R.layout.drawer_layout_menu, this, true);
    linear_sign = (RelativeLayout) findViewById(R.id.linear_sign);
    linear_pengding = (RelativeLayout) findViewById(R.id.linear_pending);
    linear_approve = (RelativeLayout) findViewById(R.id.linear_approve);
    linear_search = (RelativeLayout) findViewById(R.id.linear_search);
    tv_sign_count =  (TextView)findViewById(R.id.tv_sign_count);
    tv_pending_count =  (TextView)findViewById(R.id.tv_pending_count);
    tv_approve_count =  (TextView)findViewById(R.id.tv_approve_count);
    tv_search_count =  (TextView)findViewById(R.id.tv_search_count);
    tv_ksq_count =  (TextView)findViewById(R.id.tv_ksq_count);
    tv_ysq_count =  (TextView)findViewById(R.id.tv_ysq_count);
    tv_cfc_count =  (TextView)findViewById(R.id.tv_cfc_count);
    linear_ksp = (RelativeLayout) findViewById(R.id.linear_ksp);
    linear_ysp = (RelativeLayout) findViewById(R.id.linear_ysp);
    linear_cfc = (RelativeLayout) findViewById(R.id.linear_cfc);
    // Registers this view on every row. Because a View holds a single click listener, each
    // set*ClickListener call later replaces it for one row.
    linear_sign.setOnClickListener(this);
    linear_pengding.setOnClickListener(this);
    linear_approve.setOnClickListener(this);
    linear_search.setOnClickListener(this);
    linear_ksp.setOnClickListener(this);
    linear_ysp.setOnClickListener(this);
    linear_cfc.setOnClickListener(this);
    tv_username = (TextView) findViewById(R.id.tv_username);
    tv_usercode = (TextView) findViewById(R.id.tv_usercode);
    tv_company = (TextView) findViewById(R.id.tv_company);
    tv_role = (TextView) findViewById(R.id.tv_role);
  }

  /**
   * userinfo, its data and its user info must all be non-null. The username goes into tv_usercode
   * and the name into tv_username. Company and role come only from the first corp role, so with an
   * empty list those two labels keep their previous text.
   */
  public void setUserinfo(ComplainUserInfo userinfo) {
    tv_usercode.setText(userinfo.getData().getUserInfo().getUsername());
    tv_username.setText(userinfo.getData().getUserInfo().getName());
    if (userinfo.getData().getCorpRole().size() > 0) {
      tv_company.setText(userinfo.getData().getCorpRole().get(0).getCorpname());
      tv_role.setText(userinfo.getData().getCorpRole().get(0).getRole());
    }
  }
  /**
   * count needs at least seven entries, or index 6 throws ArrayIndexOutOfBoundsException. The
   * positions are 0 sign, 1 pending, 2 approve, 3 search, 4 ksq, 5 ysq and 6 cfc; for example, {3,
   * 0, 1, 0, 0, 0, 2} shows 3 on the sign row and 2 on the cfc row. Joining each int to an empty
   * string turns it into text, because setText(int) would treat the number as a resource id.
   */
  public void setOrderCount(int[] count){
    tv_sign_count.setText(""+count[0]);
    tv_pending_count.setText(""+count[1]);
    tv_approve_count.setText(""+count[2]);
    tv_search_count.setText(""+count[3]);
    tv_ksq_count.setText(""+count[4]);
    tv_ysq_count.setText(""+count[5]);
    tv_cfc_count.setText(""+count[6]);
  }
  /*点击重复关系投诉通知*/
  public void setRepeatRelationClickListener(OnClickListener listener){
    linear_cfc.setOnClickListener(listener);
  }
  /**
   * These setters work any time after construction because both constructors have already run
   * initView, which assigns the row fields.
   */
  public void setApprovalClickListener(OnClickListener listener){
    linear_approve.setOnClickListener(listener);
  }
  public void setHandleClickListener(OnClickListener listener){
    linear_pengding.setOnClickListener(listener);
  }
  public void setSignClickListener(OnClickListener listener){
    linear_sign.setOnClickListener(listener);
  }
  public void setSearchClickListener(OnClickListener listener){
    linear_search.setOnClickListener(listener);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    }
  }


  public void setOrderType(int orderType) {
  }


}
