/*
 * Stand-in for yanzhenjie AndPermission (not the original): entry points.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class AndPermission {
    private AndPermission() {
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /** A dialog telling that the permission is needed; its buttons resume or cancel the request. */
    public static AlertDialog rationaleDialog(Context context, final Rationale rationale) {
        return new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("需要此权限才能继续，请允许。")
                .setCancelable(false)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.resume();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.cancel();
                    }
                })
                .create();
    }
}
