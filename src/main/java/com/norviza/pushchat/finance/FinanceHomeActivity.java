/*
 * Hosts four finance fragments in the flFacCount container and switches between them from a bottom
 * RadioGroup. Each fragment is created the first time it is selected and added once; after that it
 * is only hidden or shown, so it keeps its state while another tab is visible. initView clears
 * fragments the fragment manager left in the container, adds the home fragment and registers the
 * listener. Every later switch goes through switchFragment, which starts a transaction, lets
 * hideFragment fill it with hides, then shows the chosen fragment and commits.
 */
package com.norviza.pushchat.finance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.fragment.FacHomeFragment;
import com.norviza.pushchat.finance.fragment.FacMyFragment;
import com.norviza.pushchat.finance.fragment.FacStatementFragment;
import com.norviza.pushchat.finance.fragment.FacWalletFragment;
import com.norviza.pushchat.utils.ToastUtil;

public class FinanceHomeActivity extends UABaseActivity implements View.OnClickListener {

    /**
     * Each reference stays null until its tab is first selected; a non-null value means that
     * fragment is already added to the container.
     */
    private Fragment homeFragment, walletFragment, statementFragment, myFragment;
    /**
     * Shared between switchFragment and hideFragment. hideFragment must run after beginTransaction
     * so that its hides land in the current transaction.
     */
    private FragmentTransaction transaction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_home);
        initView();
    }


    private void initView() {
        TextView titleText = findViewById(R.id.nav_title_title_text);
        titleText.setText("示例单位");

        ImageButton backImgBtn = findViewById(R.id.nav_title_imagebtn_back);
        backImgBtn.setOnClickListener(this);

        RadioGroup rgBottom = findViewById(R.id.rgBottom);

        transaction = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the manager restores earlier fragments into the
        // container while these fields are null again. Removing them keeps the new home fragment
        // from sitting on top of a restored copy.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored != null && restored.getId() == R.id.flFacCount) {
                transaction.remove(restored);
            }
        }
        if (homeFragment == null) {
            homeFragment = new FacHomeFragment();
            transaction.add(R.id.flFacCount, homeFragment);
        }
        transaction.show(homeFragment);
        transaction.commit();

        rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchFragment(checkedId);
            }
        });


    }

    private void switchFragment(int checkedId) {
        transaction = getSupportFragmentManager().beginTransaction();
        // Everything is hidden first and then one fragment is shown. Going from wallet to
        // statement, both get hidden and statement is shown, so only statement stays visible.
        hideFragment();
        switch (checkedId) {
            case R.id.rbFacHome:
                if (homeFragment == null) {
                    homeFragment = new FacHomeFragment();
                    transaction.add(R.id.flFacCount, homeFragment);
                }
                transaction.show(homeFragment);
                break;
            case R.id.rbFacWallet:
                if (walletFragment == null) {
                    walletFragment = new FacWalletFragment();
                    transaction.add(R.id.flFacCount, walletFragment);
                }
                transaction.show(walletFragment);
                break;
            // The hides queued above are dropped with the uncommitted transaction, so the current
            // fragment stays visible.
            case R.id.iv_fac_add:
                // the transaction is not committed here
                ToastUtil.showToast(this,"添加发票弹窗");
                return;
            case R.id.rbFacStatement:
                if (statementFragment == null) {
                    statementFragment = new FacStatementFragment();
                    transaction.add(R.id.flFacCount, statementFragment);
                }
                transaction.show(statementFragment);
                break;
            case R.id.rbFacMy:
                if (myFragment == null) {
                    myFragment = new FacMyFragment();
                    transaction.add(R.id.flFacCount, myFragment);
                }
                transaction.show(myFragment);
                break;
            // An unmatched id commits only the hides, which leaves the container showing nothing.
            default:
                break;
        }
        transaction.commit();
    }

    private void hideFragment() {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (walletFragment != null) {
            transaction.hide(walletFragment);
        }
        if (statementFragment != null) {
            transaction.hide(statementFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
        }
    }
}
