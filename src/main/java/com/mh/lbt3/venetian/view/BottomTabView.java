/*
 * Horizontal bar that lays out the given TabItemView list with equal widths, optionally inserting
 * a centre view, and keeps one tab in the selected look. A tab click restyles every tab through
 * updatePosition and then reports the position to the listener; the centre view is not a tab and
 * does not shift positions. setTabItemViews must run before updatePosition, which reads the stored
 * list.
 */
package com.mh.lbt3.venetian.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 底部标签栏：一排 TabItemView，中间可以放一个 View；选中的标签换成选中图标和颜色。
 */
public class BottomTabView extends LinearLayout {

    /**
     * Kept so updatePosition can restyle every tab; null until setTabItemViews runs.
     */
    private List<TabItemView> tabItemViews;
    private OnTabItemSelectListener onTabItemSelectListener;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** 中间的 View 放在前一半标签之后 */
    public void setTabItemViews(List<TabItemView> tabItemViews, View centerView) {
        this.tabItemViews = tabItemViews;
        removeAllViews();
        for (int i = 0; i < tabItemViews.size(); i++) {
            // With 4 tabs the centre view goes in before index 2, giving tab0 tab1 centre tab2
            // tab3; with 5 tabs, also before index 2, leaving two tabs left and three right. It
            // gets no weight.
            if (centerView != null && i == tabItemViews.size() / 2) {
                addView(centerView);
            }
            // A final copy of i so each click listener reports its own position.
            final int position = i;
            TabItemView item = tabItemViews.get(i);
            // Width 0 with weight 1 splits the width left over equally among the tabs.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePosition(position);
                    if (onTabItemSelectListener != null) {
                        onTabItemSelectListener.onTabItemSelect(position);
                    }
                }
            });
        }
        // Only the first tab's look is set; the listener is not called for this initial selection.
        updatePosition(0);
    }

    /**
     * A position outside the list leaves every tab unselected.
     */
    public void updatePosition(int position) {
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setStatus(i == position);
        }
    }

    public void setOnTabItemSelectListener(OnTabItemSelectListener listener) {
        this.onTabItemSelectListener = listener;
    }

    public interface OnTabItemSelectListener {
        void onTabItemSelect(int position);
    }

    public static class TabItemView extends LinearLayout {
        public final String title;
        /**
         * Colours and icons are resource ids, resolved by ContextCompat and setImageResource when
         * the status changes.
         */
        private final int colorNormal, colorSelected, iconNormal, iconSelected;
        private final ImageView iconView;
        private final TextView titleView;

        public TabItemView(Context context, String title, int colorNormal, int colorSelected, int iconNormal, int iconSelected) {
            super(context);
            this.title = title;
            this.colorNormal = colorNormal;
            this.colorSelected = colorSelected;
            this.iconNormal = iconNormal;
            this.iconSelected = iconSelected;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // A 24 dp icon in pixels, e.g. 72 px at density 3.
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            iconView = new ImageView(context);
            addView(iconView, new LayoutParams(size, size));
            titleView = new TextView(context);
            titleView.setText(title);
            addView(titleView);
            // Every tab starts unselected until the bar calls updatePosition.
            setStatus(false);
        }

        public void setStatus(boolean selected) {
            iconView.setImageResource(selected ? iconSelected : iconNormal);
            titleView.setTextColor(ContextCompat.getColor(getContext(), selected ? colorSelected : colorNormal));
        }
    }
}
