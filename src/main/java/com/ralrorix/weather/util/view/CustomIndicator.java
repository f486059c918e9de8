/*
 * Page indicator dot sized in code, 8 dp square with 4 dp margins, meant for a LinearLayout
 * parent.
 */
package com.ralrorix.weather.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One dot of the page indicator: white when selected, faint when not.
 */
public class CustomIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomIndicator(Context context) {
        super(context);
        // For example, a density of 2.0 gives 16 px dots with 8 px margins on every side.
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 2, size / 2, size / 2, size / 2);
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Selection is read on every draw, so the owner recolors a dot by calling setSelected,
        // which invalidates the view.
        paint.setColor(isSelected() ? Color.WHITE : 0x66FFFFFF);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
    }
}
