/*
 * Part of the stand-ins (not an outside library): the drag that the two pull-to-refresh
 * stand-ins share (handmark PullToRefresh and SmartRefreshLayout). A drag past the touch slop
 * toward an edge the target can pull from becomes a pull; its distance is half the finger's
 * way; letting go past 60dp is a release that refreshes.
 */
package stub.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class PullGesture {
    public interface Target {
        boolean canPullDown();

        boolean canPullUp();

        void onPull(boolean down, int distance, boolean pastThreshold);

        void onRelease(boolean down, boolean pastThreshold);
    }

    private static final float FRICTION = 2f;

    private final Target target;
    private final int touchSlop;
    public final int threshold;
    private boolean dragging;
    private boolean down;
    private float startY;
    private int pulled;

    public PullGesture(Context context, Target target) {
        this.target = target;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /** For onInterceptTouchEvent: true once the touch has become a pull. */
    public boolean intercept(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && target.canPullDown()) {
                        dragging = true;
                        down = true;
                    } else if (dy < 0 && target.canPullUp()) {
                        dragging = true;
                        down = false;
                    }
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    /** For onTouchEvent: false when no pull is going on (the view handles the event itself). */
    public boolean touch(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pulled = (int) Math.max(0, (down ? 1 : -1) * (ev.getY() - startY) / FRICTION);
                target.onPull(down, pulled, pulled >= threshold);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                target.onRelease(down, pulled >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP);
                pulled = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
