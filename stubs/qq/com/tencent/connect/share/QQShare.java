/*
 * Stand-in for the QQ SDK (not the original): the keys of a share's Bundle.
 */
package com.tencent.connect.share;

public final class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "qq_share_type";
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 1;
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "qq_share_image_path";
    public static final String SHARE_TO_QQ_APP_NAME = "qq_share_app_name";

    private QQShare() {
    }
}
