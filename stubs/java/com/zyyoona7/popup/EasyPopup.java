package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for EasyPopup (com.zyyoona7.popup, not served here): a PopupWindow with a content
 * layout, shown at an anchor view with the given alignment, optionally dimming the screen behind
 * it and closing on a tap outside.
 */
public class EasyPopup {
    private PopupWindow window;
    private View contentView;
    private Context context;
    private boolean focusAndOutside;
    private boolean dimEnabled;
    private float dimValue = 0.7f;
    private ColorDrawable dim;

    public EasyPopup setContentView(Context context, int layoutId) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        dimEnabled = enable;
        return this;
    }

    /** How dark the dimming is, 0 to 1. */
    public EasyPopup setDimValue(float value) {
        dimValue = value;
        return this;
    }

    /** Builds the window from the options set so far. */
    public EasyPopup apply() {
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusAndOutside);
        window.setOutsideTouchable(focusAndOutside);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOnDismissListener(() -> {
            if (dim != null && context instanceof Activity) {
                ((Activity) context).getWindow().getDecorView().getOverlay().remove(dim);
                dim = null;
            }
        });
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * Shows the popup by anchor. yGravity: 0 centre, 1 above, 2 below, 3 top edges aligned, 4
     * bottom edges aligned; xGravity: 0 centre, 1 left of, 2 right of, 3 left edges aligned, 4
     * right edges aligned; x and y move it further.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        int dx = x;
        int dy = y;
        switch (yGravity) {
            case 0: dy += -(anchor.getHeight() + h) / 2; break;
            case 1: dy += -(anchor.getHeight() + h); break;
            case 3: dy += -anchor.getHeight(); break;
            case 4: dy += -h; break;
            default: break;
        }
        switch (xGravity) {
            case 0: dx += (anchor.getWidth() - w) / 2; break;
            case 1: dx += -w; break;
            case 2: dx += anchor.getWidth(); break;
            case 4: dx += anchor.getWidth() - w; break;
            default: break;
        }
        if (dimEnabled && context instanceof Activity) {
            View root = ((Activity) context).getWindow().getDecorView();
            dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, root.getWidth(), root.getHeight());
            dim.setAlpha((int) (255 * dimValue));
            root.getOverlay().add(dim);
        }
        window.showAsDropDown(anchor, dx, dy);
    }
}
