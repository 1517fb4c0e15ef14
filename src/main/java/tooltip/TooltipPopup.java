package tooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small text popup next to an anchor view. The caller shows popupWindow and registers this
 * object as the content's pre-draw listener; once the content is measured it is moved above
 * (Gravity.TOP) or below the anchor, centred on it. Touching outside closes it, and closing it
 * clears the anchor's tag.
 */
public final class TooltipPopup implements ViewTreeObserver.OnPreDrawListener {
    public final PopupWindow popupWindow;
    public final TextView contentView;
    public final View anchor;
    public final int gravity;
    public final TooltipParams params;
    /** The owner's callback object for this popup, kept with it. */
    public Object dismissCallback;

    public TooltipPopup(Context context, View anchor, int gravity, TooltipParams params) {
        this.anchor = anchor;
        this.gravity = gravity;
        this.params = params;
        TextView text = new TextView(context);
        text.setText(params.text);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.textSize);
        text.setTypeface(params.typeface);
        text.setTextColor(0xFFFFFFFF);
        text.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        GradientDrawable background = new GradientDrawable();
        background.setColor(params.color);
        background.setCornerRadius(params.paddingTop);
        text.setBackground(background);
        this.contentView = text;
        this.popupWindow = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TooltipPopup.this.anchor.setTag(null);
            }
        });
    }

    /** Places the measured content next to the anchor, once. */
    @Override
    public boolean onPreDraw() {
        this.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
        int[] location = new int[2];
        this.anchor.getLocationOnScreen(location);
        int width = this.contentView.getWidth();
        int height = this.contentView.getHeight();
        int x = location[0] + (this.anchor.getWidth() - width) / 2;
        int y;
        if ((this.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            y = location[1] - height - this.params.arrowSize;
        } else {
            y = location[1] + this.anchor.getHeight() + this.params.arrowSize;
        }
        this.popupWindow.update(Math.max(0, x), Math.max(0, y), -1, -1);
        return true;
    }

    /** Closes the popup. */
    public void dismiss() {
        this.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
        this.popupWindow.dismiss();
    }
}
