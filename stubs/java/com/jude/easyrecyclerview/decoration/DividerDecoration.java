// Stands in for com.jude.easyrecyclerview.decoration.DividerDecoration: the coloured line an EasyRecyclerView puts between rows.
package com.jude.easyrecyclerview.decoration;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Unlike the library's DividerDecoration, which is a RecyclerView.ItemDecoration that draws the
 * lines itself, this stub draws nothing and only builds separate divider Views through newDivider.
 */
public class DividerDecoration {
    private final int color;
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    private boolean drawLastItem = true;
    private boolean drawHeaderFooter;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        this.color = color;
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    public void setDrawHeaderFooter(boolean drawHeaderFooter) {
        this.drawHeaderFooter = drawHeaderFooter;
    }

    public boolean isDrawLastItem() {
        return drawLastItem;
    }

    public boolean isDrawHeaderFooter() {
        return drawHeaderFooter;
    }

    /** A divider view for a vertical LinearLayout: this colour and height, the paddings as side margins. */
    public View newDivider(Context context) {
        View line = new View(context);
        line.setBackgroundColor(color);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.leftMargin = paddingLeft;
        lp.rightMargin = paddingRight;
        line.setLayoutParams(lp);
        return line;
    }
}
