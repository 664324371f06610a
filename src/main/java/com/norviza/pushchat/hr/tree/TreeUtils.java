package com.norviza.pushchat.hr.tree;

import android.util.Log;

import java.util.HashMap;

/**
 * @ClassName : TreeUtils
 * @Description : 树
 */
public class TreeUtils {
    /**
     * 获得用户节点的层级
     *
     * @param treePoint 某用户节点
     * @param dataMap   所有节点的Map
     * @return 该节点的层级
     */
    public static int getLevel(TreePoint treePoint, HashMap<String, TreePoint> dataMap) {
        // Recursion stops at a parent id of "0" or a parent missing from the map; each step
        // up adds one, so a root's grandchild gets level 2.
        if ("0".equals(treePoint.getPARENTID())) {
            return 0;
        }
        TreePoint parent = getTreePoint(treePoint.getPARENTID(), dataMap);
        if (parent == null) {
            return 0;
        }
        return getLevel(parent, dataMap) + 1;
    }

    /**
     * 通过id从集合中取树点
     *
     * @param iD 树点的id
     * @return 该id对应的树点
     */
    public static TreePoint getTreePoint(String iD, HashMap<String, TreePoint> dataMap) {
        if (dataMap.containsKey(iD)) {
            return dataMap.get(iD);
        }
        Log.e("xlc", "ID:" + iD);
        return null;
    }

}
