/*
 * Hosts three child fragments in the flWalCount container and switches between them from a bottom
 * radio group. It keeps each child alive by hiding the others instead of replacing them. initView
 * opens with the start fragment, and switchFragment handles later radio changes, creating a child
 * on first use under tag f1, f2 or f3. The shared transaction field is begun before hideFragment
 * runs and committed after the show, so each switch is a single transaction.
 */
package com.norviza.pushchat.finance.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import java.util.ArrayList;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.hr.base.MyBaseFragment;

public class FacWalletFragment extends MyBaseFragment {
    /**
     * Each is null until it is created or found by tag; once set, a child is only hidden and
     * shown, never recreated.
     */
    private Fragment f1,f2,f3;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fac_wallet, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RadioGroup rgWalBottom = (RadioGroup) view.findViewById(R.id.rgWalBottom);
        manager = getChildFragmentManager();
        // Looking children up by tag picks up the ones the child manager kept across recreation,
        // so they are reused instead of being added a second time.
        f1 = manager.findFragmentByTag("f1");
        f2 = manager.findFragmentByTag("f2");
        f3 = manager.findFragmentByTag("f3");
        transaction = manager.beginTransaction();
        if(f1==null){
            f1 = startFragment();
            transaction.add(R.id.flWalCount, f1, "f1");
        }
        // hideFragment works on the transaction begun above; f2 and f3 are hidden too if they were
        // restored.
        hideFragment();
        transaction.show(f1);
        transaction.commit();
        rgWalBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchFragment(checkedId);
            }
        });
    }

    /**
     * WalStartFragment reads its entry, unit and chosen rows from its arguments: the wallet tab
     * opens it as InvoiceHomeActivity does for the home's invoice entry (type 1).
     */
    private static WalStartFragment startFragment() {
        WalStartFragment f = new WalStartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putSerializable("orgSub", new DataBean());
        bundle.putSerializable("itemList", new ArrayList<String>());
        f.setArguments(bundle);
        return f;
    }

    /**
     * Uses a fresh transaction for each change; an unknown checkedId hides every child and shows
     * none.
     */
    private void switchFragment(int checkedId) {
        manager = getChildFragmentManager();
        transaction = manager.beginTransaction();
        hideFragment();
        switch (checkedId){
            case R.id.rbNoGive:
                if(f1==null){
                    f1 = startFragment();
                    transaction.add(R.id.flWalCount, f1, "f1");
                }
                transaction.show(f1);
                break;

            case R.id.rbIngGive:
                if(f2==null){
                    f2 = new WalIngFragment();
                    transaction.add(R.id.flWalCount, f2, "f2");
                }
                transaction.show(f2);
                break;

            case R.id.rbEndGive:
                if(f3==null){
                    f3 = new WalEndFragment();
                    transaction.add(R.id.flWalCount, f3, "f3");
                }
                transaction.show(f3);
                break;

            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Only queues hide operations on the current transaction, so the caller must have begun it
     * first and must commit it afterwards.
     */
    private void hideFragment() {
        if(f1!=null)transaction.hide(f1);
        if(f2!=null)transaction.hide(f2);
        if(f3!=null)transaction.hide(f3);
    }
}
