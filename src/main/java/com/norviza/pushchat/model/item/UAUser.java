/*
 * Keeps the logged-in user as a process-wide instance that is also serialized to a cache file.
 * user() lazily builds it from that file. The login path fills a new UAUserItem and writes the
 * whole object back on a background thread. purgeUser and clearCacheUser drop the instance, so the
 * next user() call rereads whatever file remains.
 */
package com.norviza.pushchat.model.item;

import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.FilePathUtil;
import com.norviza.pushchat.utils.GLog;

import java.io.Serializable;
import java.util.Date;

public class UAUser implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * File name passed to FilePathUtil.getFullPath to locate the cache; changing it leaves earlier
     * saved users unreachable.
     */
    private static final String cacheDirName = "ua_magi_2_2.uin";
    private static UAUser mUserInstance;
    private UAUserItem item;
    private Date lastUpdateDate;

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public UAUserItem getItem() {
        return item;
    }

    public void setItem(UAUserItem item) {
        this.item = item;
    }

    public synchronized static UAUser user() {
        if (mUserInstance == null) {
            mUserInstance = new UAUser(true);
        }
        return mUserInstance;
    }

    public synchronized static void purgeUser() {
        if (mUserInstance != null) {
            mUserInstance = null;
        }
    }

    public boolean isLogon() {
        return item != null && Constants.CHECK_VALID_STRING(item.getUserCode()) && Constants.CHECK_VALID_STRING(item.getUserName());
    }

    public UAUser() {

    }

    /**
     * A cached copy is adopted only when both its date and its item are non-null; otherwise the
     * instance starts empty and isLogon returns false.
     */
    public UAUser(boolean readCache) {
        if (readCache) {
            UAUser user = readFromCache();
            if (user != null && user.getLastUpdateDate() != null && user.getItem() != null) {
                setLastUpdateDate(user.getLastUpdateDate());
                setItem(user.getItem());
            }
        }
    }

    /**
     * Maps the parameters onto UAUserItem as written: userCode also becomes the nickname,
     * encryptKey goes to setUserPassword, pk_user to setDlUserName, pk_group and pk_loginuser to
     * the two authorization setters, and docunitpk to setFid.
     */
    public void saveToLocalAfterLoginSuccess(String userCode, String encryptKey, String userName, String pk_user, String pk_group, String pk_loginuser, String docunitpk, String phone) {
        UAUserItem item = new UAUserItem();
        item.setUserCode(userCode);
        item.setUserPassword(encryptKey);
        item.setUserName(userName);
        item.setNickname(userCode);
        item.setDlUserName(pk_user);
        item.setAuthorization(pk_group);
        item.setAuthorizationQing(pk_loginuser);
        item.setFid(docunitpk);
        item.setUserPhone(phone);
        setItem(item);
        setLastUpdateDate(new Date());
        saveToCache(UAUser.this);
    }

    public void saveToLocalForce() {
        saveToCache(UAUser.this);
    }

    public static void clearCacheUser() {
        purgeUser();
        GLog.d("清除用户: " + FileHandler.removeFileAtPath(cachePath()));
    }

    private static UAUser readFromCache() {
        UAUser user = null;

        try {
            user = (UAUser) FileHandler.readObjectFromPath(cachePath());
        } catch (Exception e) {
        }

        return user;
    }

    private static void saveToCache(final UAUser user) {
        if (user == null) {
            return;
        }

        // The write runs on a new thread, so it can finish after this method returns, and a
        // readFromCache started right away may still see the previous file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileHandler.writeObjectToFilePath(user, UAUser.cachePath());
            }
        }).start();
    }

    private static String cachePath() {
        return FilePathUtil.getFullPath(cacheDirName, 0x51f51a, true);
    }
}
