/*
 * Static helpers that build and show Android AlertDialog, Toast and ProgressDialog instances from
 * a Context. The show methods display immediately, while the ProgressDialog factories return a
 * configured but hidden dialog that the caller must show and dismiss.
 */
package com.norviza.pushchat.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 对话框样式工具类
 */
public class DialogUtils {

    public static void DebugAlert(Context context, String title, String message) {
        if (context instanceof Activity) {
            // show alert view context
            if (!((Activity) context).isFinishing()) {
                new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("关闭", null).show();
            }
        }
    }

    public static void showToastWithMessage(Context context, String mes) {
        Toast.makeText(context, mes, Toast.LENGTH_SHORT).show();
    }

    public static void showDialogWithMessage(Context context, String mes) {
        // The positive button has no listener, so pressing it simply closes the dialog.
        new AlertDialog.Builder(context).setMessage(mes).setPositiveButton("确定", null).show();
    }

    public static void showDialogWithTitle(Context context, String title) {
        // With only a title and no button, the user closes the dialog by cancelling it.
        new AlertDialog.Builder(context).setTitle(title).show();
    }

    public static void showDialogWithTitleMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).show();
    }

    /**
     * The dialog is returned without being shown; the caller owns calling show() and dismiss().
     */
    public static ProgressDialog getProgressDialogWithTitleMessage(Context context, String title, String message) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setTitle(title);
        pd.setMessage(message);
        return pd;
    }

    public static ProgressDialog getProgressDialogWithMessage(Context context, String message) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(message);
        return pd;
    }

    public static ProgressDialog getProgressDialogWithTitle(Context context, String title) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setTitle(title);
        return pd;
    }

    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog pd = new ProgressDialog(context);
        // Sets an empty message, unlike the title-only variant, which sets none.
        pd.setMessage("");
        return pd;
    }

    /**
     * Both variants have empty bodies and ignore their arguments, so calling them has no effect.
     */
    public static void LogindDialog(final Context context, final boolean isToBankMembership) {
        // 空实现
    }

    public static void LogindDialog2(final Context context, final boolean isToBankMembership) {
        // 空实现
    }
}
