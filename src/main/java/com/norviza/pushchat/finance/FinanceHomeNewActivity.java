/*
 * Menu screen for expense reimbursement. Three text entries open the invoice home, a new
 * reimbursement order or the order list, and the back button closes the screen. Every click goes
 * through one onClick switch keyed by view id.
 */
package com.norviza.pushchat.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.model.AccessTokenBean;
import com.norviza.pushchat.finance.model.AccessTokenInfo;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderActivity;
import com.norviza.pushchat.finance.reimbursement.FCOrderListActivity;
import com.google.gson.Gson;

public class FinanceHomeNewActivity extends UABaseActivity implements View.OnClickListener {



    private Gson gson;
    private AccessTokenInfo accessTokenInfo;
    private AccessTokenBean accessTokenBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_home_new);
        initview();
    }

    private void initview(){

        gson = new Gson();

        TextView nav_title_title_text = findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("费用报销");

        ImageButton nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(this);

        TextView tvInvoice = findViewById(R.id.tv_invoice);
        TextView tvReimbursement = findViewById(R.id.tv_reimbursement);
        TextView tvReimbursementRecord = findViewById(R.id.tv_reimbursementRecord);
        tvInvoice.setOnClickListener(this);
        tvReimbursement.setOnClickListener(this);
        tvReimbursementRecord.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Clicks from ids not listed here fall through to default and do nothing.
        switch (v.getId()){
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.tv_invoice:
                Intent intent = new Intent(FinanceHomeNewActivity.this, InvoiceHomeActivity.class);
                // "type" is put as the String "1", so the receiver has to read it with
                // getStringExtra; getIntExtra would not find an int and would return its default.
                intent.putExtra("type","1");
                startActivity(intent);

                break;
            case R.id.tv_reimbursement:
                Intent intent1 = new Intent(FinanceHomeNewActivity.this, FCNewOrderActivity.class);
                // The new-order screen gets the same String "type" extra as the invoice screen.
                intent1.putExtra("type","1");
                startActivity(intent1);
                break;
            case R.id.tv_reimbursementRecord:
                // The order list is opened with no extras.
                startActivity(new Intent(FinanceHomeNewActivity.this, FCOrderListActivity.class));

                break;
            default:break;
        }
    }

}
