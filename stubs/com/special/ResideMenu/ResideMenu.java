/*
 * Stand-in for the ResideMenu side-menu library, which is not served here: a small working menu written
 * from MainActivity's calls. Attached behind the activity's content, it shows one side's items on its
 * background and shrinks the content over them, to the other side, while open. It has no swipe gesture.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    private final LinearLayout[] mMenus = new LinearLayout[2];
    private View mContent;
    private OnMenuListener mMenuListener;
    private float mScaleValue = 0.5f;

    public ResideMenu(Context context) {
        super(context);
        for (int i = 0; i < mMenus.length; i++) {
            mMenus[i] = new LinearLayout(context);
            mMenus[i].setOrientation(LinearLayout.VERTICAL);
            addView(mMenus[i]);
        }
        setVisibility(GONE);
        setOnClickListener(v -> closeMenu());
    }

    public void setBackground(int imageResource) {
        setBackgroundResource(imageResource);
    }

    public void attachToActivity(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decorView.getChildAt(0);
        decorView.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenuListener(OnMenuListener menuListener) {
        mMenuListener = menuListener;
    }

    public void setScaleValue(float scaleValue) {
        mScaleValue = scaleValue;
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        mMenus[direction].addView(menuItem);
    }

    /**
     * Does nothing here because this menu has no swipe gesture. In the ResideMenu library, it
     * stops a swipe from that side opening the menu.
     */
    public void setSwipeDirectionDisable(int direction) {
    }

    /**
     * Scales the content at once. The library animates both the shrink and the menu's appearance
     * instead.
     */
    public void openMenu(int direction) {
        mMenus[direction].setVisibility(VISIBLE);
        mMenus[1 - direction].setVisibility(GONE);
        mContent.setPivotX(direction == DIRECTION_LEFT ? mContent.getWidth() : 0);
        mContent.setScaleX(mScaleValue);
        mContent.setScaleY(mScaleValue);
        setVisibility(VISIBLE);
        if (mMenuListener != null) {
            mMenuListener.openMenu();
        }
    }

    public void closeMenu() {
        mContent.setScaleX(1f);
        mContent.setScaleY(1f);
        setVisibility(GONE);
        if (mMenuListener != null) {
            mMenuListener.closeMenu();
        }
    }
}
