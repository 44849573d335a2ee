/* Stand-in for the ResideMenu library's menu item, which is not served here: a clickable row of an icon and a title. */
package com.special.ResideMenu;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResideMenuItem extends LinearLayout {

    public ResideMenuItem(Context context) {
        super(context);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
    }

    public ResideMenuItem(Context context, int icon, String title) {
        this(context);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(icon);
        addView(imageView);
        TextView textView = new TextView(context);
        textView.setText(title);
        addView(textView);
    }
}
