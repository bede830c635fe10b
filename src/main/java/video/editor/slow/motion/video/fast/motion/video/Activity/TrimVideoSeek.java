package video.editor.slow.motion.video.fast.motion.video.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The editors' range bar: two thumbs in [0, max] milliseconds that the user drags, kept at least
 * the minimum difference apart, and a line at the playing position. The listener hears every
 * change of a thumb, set by code or by a drag.
 */
public class TrimVideoSeek extends View {

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeekBarChangeListener listener;
    private int maxValue = 100;
    private int leftProgress;
    private int rightProgress = 100;
    private int minDiff;
    private int playingProgress = -1;
    private boolean sliceBlocked;
    /** 1 while the left thumb is dragged, 2 for the right one, 0 otherwise. */
    private int draggedThumb;

    public TrimVideoSeek(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = Math.max(1, maxValue);
        invalidate();
    }

    public void setProgressMinDiff(int minDiff) {
        this.minDiff = minDiff;
    }

    public void setLeftProgress(int progress) {
        leftProgress = progress;
        changed();
    }

    public void setRightProgress(int progress) {
        rightProgress = progress;
        changed();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
    }

    public void videoPlayingProgress(int progress) {
        playingProgress = progress;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        playingProgress = -1;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked) {
            return false;
        }
        int value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggedThumb = Math.abs(value - leftProgress) <= Math.abs(value - rightProgress) ? 1 : 2;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggedThumb == 1) {
                    leftProgress = Math.max(0, Math.min(value, rightProgress - minDiff));
                } else if (draggedThumb == 2) {
                    rightProgress = Math.min(maxValue, Math.max(value, leftProgress + minDiff));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    draggedThumb = 0;
                }
                changed();
                return true;
            default:
                draggedThumb = 0;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        float radius = thumbRadius();
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(radius, middle - 4, getWidth() - radius, middle + 4, paint);
        paint.setColor(Color.parseColor("#00bcd4"));
        canvas.drawRect(toX(leftProgress), middle - 4, toX(rightProgress), middle + 4, paint);
        canvas.drawCircle(toX(leftProgress), middle, radius, paint);
        canvas.drawCircle(toX(rightProgress), middle, radius, paint);
        if (playingProgress >= 0) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(toX(playingProgress) - 2, 0, toX(playingProgress) + 2, getHeight(), paint);
        }
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float thumbRadius() {
        return getHeight() / 4f;
    }

    private float toX(int value) {
        return thumbRadius() + (getWidth() - 2 * thumbRadius()) * value / maxValue;
    }

    private int toValue(float x) {
        float width = getWidth() - 2 * thumbRadius();
        return width <= 0 ? 0 : Math.round((x - thumbRadius()) * maxValue / width);
    }
}
