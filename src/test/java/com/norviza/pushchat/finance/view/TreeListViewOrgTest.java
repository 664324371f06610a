/*
 * Builds a TreeListViewOrg on the application context and feeds it four nodes out of order. Nodes
 * link child to parent by pid and id: root 999 (pid "0") has A (1001) and B (1003), and A1 (1002)
 * hangs under A. The position argument orders siblings, so A (0) shows before B (1). Item clicks
 * then open and close branches, and onItemShow reports leaf taps into chosen.
 */
package com.norviza.pushchat.finance.view;

import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.reimbursement.TreeNodeOrg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The unit tree of the unit pickers: nodes come shuffled (as SelectUnitActivity passes them),
 * rows show in tree order, branches open and close, and a leaf row is a choice.
 */
@RunWith(RobolectricTestRunner.class)
public class TreeListViewOrgTest {

    /**
     * Collects the leaves reported by onItemShow; JUnit makes a new test instance for each test,
     * so it starts empty every time.
     */
    private final List<TreeNodeOrg> chosen = new ArrayList<>();

    /**
     * The DataBean only carries the name; no other field is set.
     */
    private static TreeNodeOrg node(String id, String pid, String name, int position) {
        DataBean unit = new DataBean();
        unit.setName(name);
        return new TreeNodeOrg(id, pid, name, position, unit);
    }

    /**
     * Same row-joining as in the picker test: names in adapter order, single spaces, trimmed.
     */
    private static String names(TreeListViewOrg tree) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            sb.append(((TreeNodeOrg) tree.getAdapter().getItem(i)).getName()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void branchesOpenAndCloseAndLeavesAreChosen() {
        TreeListViewOrg tree = new TreeListViewOrg(RuntimeEnvironment.getApplication());
        tree.init(Arrays.asList(node("1003", "999", "B", 1), node("1002", "1001", "A1", 0),
                node("999", "0", "root", 0), node("1001", "999", "A", 0)), null);
        tree.setOnStaffAdapterClickListener(new TreeListViewOrg.OnStaffAdapterClickListener() {
            @Override
            public void onItemShow(TreeNodeOrg node) {
                chosen.add(node);
            }

            @Override
            public void onItemClick(DataBean employeeInfo) {
            }
        });
        // At first the root is open one level and A is closed, so A1 is hidden.
        assertEquals("root A B", names(tree));

        // Position 1 is A, a branch, so the click opens it and A1 shows directly below it, and
        // nothing is reported as chosen.
        tree.performItemClick(null, 1, 1);
        assertEquals("root A A1 B", names(tree));
        assertEquals(0, chosen.size());

        // After A opened, position 2 is A1, a leaf, so the click reports it through onItemShow
        // instead of changing the rows.
        tree.performItemClick(null, 2, 2);
        assertEquals("A1", chosen.get(0).getName());

        // closing the root closes the whole branch below it
        tree.performItemClick(null, 0, 0);
        assertEquals("root", names(tree));
        // Reopening the root shows A and B but not A1, so closing the root also closed A.
        tree.performItemClick(null, 0, 0);
        assertEquals("root A B", names(tree));
    }
}
