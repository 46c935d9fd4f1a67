/*
 * Moves and zooms whatever view it is attached to. ACTION_DOWN records the raw screen point and
 * starts a drag. A second finger's ACTION_POINTER_DOWN records the finger spacing and the current
 * scale, and ends the drag. ACTION_MOVE then either scales by the ratio of the spacings or shifts
 * the translation by the raw movement. Returning true claims every event, so the rest of the
 * gesture keeps arriving.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the touched view; two fingers scale it.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private float startDistance, startScale;
    private boolean dragging;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view's own coordinates move with the
                // translation being changed.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(view, event);
                startScale = view.getScaleX();
                // Dragging stays off until the next ACTION_DOWN, so when one of two fingers lifts
                // the view does not jump to the remaining finger.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startDistance > 0) {
                        // For example, fingers 100 apart at scale 1 and then 200 apart give scale
                        // 2. A start distance of 0 (fingers on one spot) skips scaling rather than
                        // dividing by zero.
                        float scale = startScale * distance(view, event) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (dragging) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    // The event's points are in the view's own, scaled, coordinates: scale them back to the screen's.
    private float distance(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
