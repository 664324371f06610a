/*
 * Starts and closes activities with paired enter and exit transition animations, and drops
 * overlapping navigation through one static flag. Each public method picks an animation pair: push
 * and pop slide sideways, modal present and dismiss slide vertically while the other screen holds,
 * and fade in and out. It then passes the pair to gotoActivity or returnBack. Both of those check
 * isSceneTranslating, call startAnimating to set it and schedule its reset, start or finish the
 * activity, and then apply the resource ids from parserAnimRes with overridePendingTransition.
 */
package com.norviza.pushchat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norviza.pushchat.R;

/**
 * activity 切换动画的工具类
 */
public class AnimationHelper {

    /**
     * Shared by every activity that navigates through this class. startAnimating sets it, and its
     * timer callback clears it. While it is true, each navigation method returns without starting
     * or finishing anything, so a double tap opens only one screen.
     */
    public static boolean isSceneTranslating = false;

    public static void pushActivity(Activity activity, Class<?> cls) {
        AnimationHelper.gotoActivity(activity, cls, 0, null, ETransformAnimation.eAnimSlideInRight, ETransformAnimation.eAnimSlideOutLeft);
    }

    public static void pushActivity(Activity activity, Class<?> cls, Bundle bundle) {
        AnimationHelper.gotoActivity(activity, cls, 0, bundle, ETransformAnimation.eAnimSlideInRight, ETransformAnimation.eAnimSlideOutLeft);
    }

    public static void popActivity(Activity activity) {
        AnimationHelper.returnBack(activity, ETransformAnimation.eAnimSlideInLeft, ETransformAnimation.eAnimSlideOutRight);
    }

    public static void presentModalActivity(Activity activity, Class<?> cls) {
        AnimationHelper.gotoActivity(activity, cls, 0, null, ETransformAnimation.eAnimSlideInDown, ETransformAnimation.eAnimHold);
    }

    public static void presentModalActivity(Activity activity, Class<?> cls, Bundle bundle) {
        AnimationHelper.gotoActivity(activity, cls, 0, bundle, ETransformAnimation.eAnimSlideInDown, ETransformAnimation.eAnimHold);
    }

    public static void dismissModalActivity(Activity activity) {
        AnimationHelper.returnBack(activity, ETransformAnimation.eAnimHold, ETransformAnimation.eAnimSlideOutDown);
    }

    public static void fadeInActivity(Activity activity, Class<?> cls) {
        AnimationHelper.gotoActivity(activity, cls, 0, null, ETransformAnimation.eAnimFadeIn, ETransformAnimation.eAnimHold);
    }

    public static void fadeInActivity(Activity activity, Class<?> cls, Bundle bundle) {
        AnimationHelper.gotoActivity(activity, cls, 0, bundle, ETransformAnimation.eAnimFadeIn, ETransformAnimation.eAnimHold);
    }

    public static void fadeOutActivity(Activity activity) {
        AnimationHelper.returnBack(activity, ETransformAnimation.eAnimHold, ETransformAnimation.eAnimFadeOut);
    }

    /**
     * 带切换效果切换activity
     * @param activity
     * @param cls 将要加载的activity
     * @param requestCode 为0时使用startActivity，其他的将使用startActivityForResult
     * @param bundle 传递数据
     * @param enterAnim     启动动画，eAnimHold 不对应动画资源
     * @param exitAnim      退出动画
     */
    private static void gotoActivity(Activity activity, Class<?> cls, int requestCode, Bundle bundle,
        ETransformAnimation enterAnim, ETransformAnimation exitAnim) {
        // 切换动画进行中时忽略新的跳转
        if (isSceneTranslating) {
            return;
        }
        // The flag is set before the activity is started, so a second call made during this
        // navigation is dropped.
        startAnimating();

        Intent intent = new Intent(activity, cls);
        // With a null bundle the intent carries no extras.
        if(null != bundle) {
            intent.putExtras(bundle);
        }
        // Every public method here passes 0, so they all take the startActivity branch.
        if(requestCode != 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        // Called right after startActivity so that this enter/exit pair applies to the transition
        // just started.
        activity.overridePendingTransition(parserAnimRes(enterAnim), parserAnimRes(exitAnim));
    }

    // 跳转但不设置切换动画
    protected static void gotoActivity2(Activity activity, Class<?> cls, int requestCode, Bundle bundle,
                                        ETransformAnimation enterAnim, ETransformAnimation exitAnim) {
        // 切换动画进行中时忽略新的跳转
        if (isSceneTranslating) {
            return;
        }
        // This still sets the flag, so it blocks other navigation for the same window even though
        // it applies no animation of its own.
        startAnimating();

        Intent intent = new Intent(activity, cls);
        if(null != bundle) {
            intent.putExtras(bundle);
        }
        if(requestCode != 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 关闭activity并带切换效果
     * @param activity
     * @param enterAnim      进入动画
     * @param exitAnim      退出动画
     */
    private static void returnBack(Activity activity, ETransformAnimation enterAnim, ETransformAnimation exitAnim) {

        // 切换动画进行中时忽略新的返回
        if (isSceneTranslating) {
            return;
        }
        startAnimating();
        activity.finish();
        // For a pop, the screen shown again slides in from the left and the closing one slides out
        // to the right. For a dismiss, the screen below holds while the closing one slides down.
        activity.overridePendingTransition(parserAnimRes(enterAnim), parserAnimRes(exitAnim));

    }

    /**
     * Opens the block window. The timer stops itself on its first tick before clearing the flag,
     * so the callback runs once per navigation.
     */
    private static void startAnimating() {
        isSceneTranslating = true;
        GTimer timer = new GTimer(new GTimer.CallBack() {

            @Override
            public void timeTicked(GTimer timer) {
                timer.stopTimer();
                isSceneTranslating = false;
            }
        });
        // The block window lasts for this one interval of the timer.
        timer.startTimer(0.25f);

    }

    /**
     * Maps the enum to animation resource ids, using framework android.R.anim for some values and
     * the app's own R.anim for others. eAnimHold has no case, so it keeps the initial -1.
     */
    private static int parserAnimRes(ETransformAnimation transform_anim) {
        int resID = -1;
        switch (transform_anim) {
            case eAnimSlideInLeft:
                resID = android.R.anim.slide_in_left;
                break;
            case eAnimSlideInRight:
                resID = R.anim.slide_in_right;
                break;
            case eAnimSlideOutLeft:
                resID = R.anim.slide_out_left;
                break;
            case eAnimSlideOutRight:
                resID = android.R.anim.slide_out_right;
                break;
            case eAnimSlideInDown:
                resID = R.anim.slide_in_down;
                break;
            case eAnimSlideOutDown:
                resID = R.anim.slide_out_down;
                break;
            case eAnimFadeIn:
                resID = android.R.anim.fade_in;
                break;
            case eAnimFadeOut:
                resID = android.R.anim.fade_out;
                break;
        }

        return resID;
    }

    /**
     * Animation choices for transitions. The In values animate the incoming screen and the Out
     * values animate the outgoing one. eAnimHold keeps a screen still.
     */
    public enum ETransformAnimation {

        eAnimSlideInLeft,
        eAnimSlideOutLeft,
        eAnimSlideInRight,
        eAnimSlideOutRight,
        eAnimSlideInDown, // from the up, push down
        eAnimSlideOutDown,
        eAnimFadeIn,
        eAnimFadeOut,
        eAnimHold, // 不对应动画资源

    }
}
