/*
 * Runs a bottom text panel inside an OFDView. A ValueAnimator moves the panel height, mTextHeight,
 * between 0 and 1000. On each frame the panel rectangle is rebuilt, the edit box is moved, and the
 * reader content is shifted so it fits above the panel. openText and setTextMode also add or
 * remove the edit box and show or hide the keyboard. getContent loads the document text on a
 * worker thread and passes it to the edit box through a Handler. The open and slide methods return
 * early while valueAnimator is running, so only one animation runs at a time.
 */
package com.dorvador.ofdview.textdocument;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.animation.DecelerateInterpolator;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.interfaces.AnimationListener;

public class TextManager {
    private OFDView mOFDView;
    private TextDocUtils textDocUtils;
    /**
     * Panel height when fully open. setTextHeight marks the view open only when the height equals
     * this value exactly.
     */
    public static int TEXT_DOCUMENT_MAX_MOVE = 1000; // 控制文识bar最大高度
    /**
     * Panel height when closed. A height of exactly 0 marks the view closed.
     */
    public static int TEXT_DOCUMENT_MIN_MOVE = 0; // 初始化开始时控制视图的位置
    public float mTextHeight = 0;
    private RectF mTextRect = new RectF();
    /**
     * Text mode flag. setTextMode sets it at once, while openText sets it through the animation
     * callbacks.
     */
    private boolean mIsOpenText = false;
    /**
     * Open state for the slide methods. It decides which way the next slide animates, and it
     * changes only when the height reaches 0 or the full height.
     */
    private boolean mIsOpenTextView = false;

    public TextManager(OFDView mOFDView) {
        this.mOFDView = mOFDView;
        textDocUtils = new TextDocUtils();
    }

    /**
     * The edit box is added, or the keyboard hidden, before the running check, so this happens
     * even when the animation is skipped. On close, the edit box is removed only when the
     * animation ends.
     */
    public void openText(boolean b, AnimationListener animationListener) {
        if (b) {
            textDocUtils.addPortraitEditText(mOFDView);
        } else {
            textDocUtils.hideKeyboard(mOFDView.getContext());
        }
        if (valueAnimator != null) {
            if (valueAnimator.isRunning()) {
                return;
            }
        }
        startBottomAnimation(b, animationListener, true);
        // The text is reloaded on both open and close.
        getContent();
    }

    /**
     * getTextDocument runs off the main thread. The result reaches setTextContent through the
     * handler, which is bound to the looper of the thread that built this manager.
     */
    public void getContent(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String textDocument = mOFDView.getDocument().getTextDocument();
                Message message = Message.obtain();
                message.obj=textDocument;
                handler.sendMessage(message);
            }
        }).start();
    }

    public void setTypeface(String path) {
        textDocUtils.setTypeface(path);
    }

    /**
     * The direction comes from mIsOpenTextView, so it is set to !b first. For example, b true
     * gives false, which animates up to the full height.
     */
    public void slideTextView(boolean b, AnimationListener animationListener) {
        if (valueAnimator != null) {
            if (valueAnimator.isRunning()) {
                return;
            }
        }
        mIsOpenTextView = !b;
        startBottomAnimation(b, animationListener, false);
    }

    /**
     * Toggles the panel: it closes if open and opens if closed.
     */
    public void slideTextView(AnimationListener animationListener) {
        if (valueAnimator != null) {
            if (valueAnimator.isRunning()) {
                return;
            }
        }
        startBottomAnimation(!mIsOpenTextView, animationListener, false);
    }

    public void setTextMode(boolean b) {
        mIsOpenText = b;
        if (b) {
            textDocUtils.addPortraitEditText(mOFDView);
            setTextHeight(TEXT_DOCUMENT_MAX_MOVE);
            getContent();
        } else {
            textDocUtils.hideKeyboard(mOFDView.getContext());
            textDocUtils.removePortraitEditText(mOFDView);
            setTextHeight(TEXT_DOCUMENT_MIN_MOVE);
        }
    }

    public boolean isOpenText() {
        return mIsOpenText;
    }

    public boolean isOpenTextView() {
        // True for any nonzero height, including heights during an animation, unlike
        // mIsOpenTextView.
        return mTextHeight > 0;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    public void onDraw(Canvas canvas) {
        if (isOpenTextView()) {
            int saveCount = canvas.saveLayer(mTextRect.left, mTextRect.top, mTextRect.right
                    , mTextRect.bottom, null, Canvas.ALL_SAVE_FLAG);
            canvas.restoreToCount(saveCount);
        }
    }


    public RectF getTextRect() {
        return mTextRect;
    }

    public float getTextHeight() {
        return mTextHeight;
    }

    /**
     * 设置文识高度
     */
    public void setTextHeight(float height) {
        setTextHeight(height, false);
    }

    public void setTextHeight(float height, boolean b) {
        mTextHeight = height;

        // The panel top is measured up from the view bottom. For example, a view 1800 tall with
        // height 400 gives top 1400 and a rectangle from 1400 to 2400. The rectangle is always
        // 1000 tall, so it runs past the view while partly open.
        float top = mOFDView.getMeasuredHeight() - mTextHeight;
        float width = mOFDView.getMeasuredWidth();
        float height1 = top + TEXT_DOCUMENT_MAX_MOVE;
        mTextRect = new RectF(0, top, width, height1);

        // 设置文识输入框位置
        textDocUtils.setEditTextTop((int)top);

        //设置阅读器位置
        RectF contentRect = mOFDView.getContentRect();
        // Content ending above the panel top is moved down to meet it. When b is set, content
        // reaching past the panel midpoint is moved up. For example, with top 1400 and height 400
        // the limit is 1600, so a bottom at 1700 moves up 100.
        if (contentRect.bottom < top) {
            contentRect.offset(0, top - contentRect.bottom);
        } else if (b && contentRect.bottom > top + mTextHeight / 2) {
            contentRect.offset(0, top + mTextHeight / 2 - contentRect.bottom);
        }

        mOFDView.redraw();
        // Only the two end heights change the flag; heights in between leave it as it was.
        if (mTextHeight == 0) {
            mIsOpenTextView = false;
        } else if (mTextHeight == TEXT_DOCUMENT_MAX_MOVE) {
            mIsOpenTextView = true;
        }
    }

    private ValueAnimator valueAnimator;

    /**
     * With isChangeState, the target comes from b. Without it, the target is the opposite of the
     * current mIsOpenTextView. Each call makes a new animator and a new listener.
     */
    private void startBottomAnimation(boolean b, AnimationListener animationListener, boolean isChangeState) {
        if (isChangeState) {
            if (b) {
                valueAnimator = ValueAnimator.ofFloat(mTextHeight, TEXT_DOCUMENT_MAX_MOVE);
            } else {
                valueAnimator = ValueAnimator.ofFloat(mTextHeight, TEXT_DOCUMENT_MIN_MOVE);
            }
        } else {
            if (mIsOpenTextView) {
                valueAnimator = ValueAnimator.ofFloat(mTextHeight, TEXT_DOCUMENT_MIN_MOVE);
            } else {
                valueAnimator = ValueAnimator.ofFloat(mTextHeight, TEXT_DOCUMENT_MAX_MOVE);
            }
        }
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        BottomAnimation bottomAnimation = new BottomAnimation(b, animationListener, isChangeState);
        valueAnimator.addUpdateListener(bottomAnimation);
        valueAnimator.addListener(bottomAnimation);
        valueAnimator.start();
    }

    /**
     * One instance per animation. It updates this manager, then passes each callback on to the
     * optional AnimationListener.
     */
    public class BottomAnimation implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        boolean isOpenText;
        private AnimationListener animationListener;
        private boolean isChangeState;

        public BottomAnimation(boolean b, AnimationListener animationListener, boolean isChangeState) {
            this.isOpenText = b;
            this.animationListener = animationListener;
            this.isChangeState = isChangeState;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Opening turns text mode on at the start, while closing turns it off only at the end.
            // So text mode stays on for the whole animation.
            if (isChangeState) {
                if (isOpenText) {
                    mIsOpenText = isOpenText;
                }
            }
            if (animationListener != null) {
                animationListener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (isChangeState) {
                mIsOpenText = isOpenText;
                if (!mIsOpenText) {
                    textDocUtils.removePortraitEditText(mOFDView);
                }
            }
            // The keyboard opens after any animation that ends with text mode on, including slide
            // animations.
            if (mIsOpenText) {
                //打开键盘
                textDocUtils.openKeyboard(mOFDView.getContext());
            }
            if (animationListener != null) {
                animationListener.onAnimationEnd(animation);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (animationListener != null) {
                animationListener.onAnimationCancel(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (animationListener != null) {
                animationListener.onAnimationRepeat(animation);
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame passes isOpenText as the flag that allows content to be moved up to the
            // panel midpoint.
            float height = (float) animation.getAnimatedValue();
            // 设置文识高度
            setTextHeight(height, isOpenText);
            if (animationListener != null) {
                animationListener.onAnimationUpdate(animation);
            }
        }
    }

    /**
     * Receives the text loaded by getContent and shows it in the edit box.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String content= (String) msg.obj;
            textDocUtils.setTextContent(content);
        }
    };
}
