/*
 * Builds a toggle button above a folded column of five menu buttons and adds itself to the
 * activity's content frame. Tapping the toggle opens or folds the menu. show and hide change the
 * whole view, while closeMenu changes only the menu. The setters give menu items their click
 * handlers by position, so they depend on the order of TITLES.
 */
package com.belnedor.vgame.sdk.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belnedor.vgame.sdk.bean.MenuUrls;
import com.belnedor.vgame.sdk.util.ResourceUtils;

/** A button over the activity's content that opens and folds the menu. Hidden until show(). */
public class FloatView extends LinearLayout implements View.OnClickListener {

    /**
     * Order fixes the child index each setter uses: 0 refresh, 1 gift, 2 customer service, 3
     * message, 4 personal centre.
     */
    private static final String[] TITLES = {"game_sdk_win_refresh", "game_sdk_win_gift",
            "game_sdk_win_customer_service", "game_sdk_win_message", "game_sdk_win_personal_center"};

    private final LinearLayout menu;

    public FloatView(Activity activity, MenuUrls menuUrls) {
        super(activity);
        setOrientation(VERTICAL);
        Button button = new Button(activity);
        button.setText(ResourceUtils.getString(activity, "game_sdk_float_menu"));
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundResource(ResourceUtils.getId(activity, "drawable", "game_sdk_float_button"));
        button.setOnClickListener(this);
        addView(button);

        menu = new LinearLayout(activity);
        menu.setOrientation(VERTICAL);
        // Starts folded and keeps its open or folded state across hide() and show().
        menu.setVisibility(GONE);
        for (String title : TITLES) {
            Button item = new Button(activity);
            item.setText(ResourceUtils.getString(activity, title));
            // Items get no listener here; each stays inert until its setter runs.
            menu.addView(item);
        }
        addView(menu);
        // Next the view joins android.R.id.content at wrap-content size, which a FrameLayout
        // places at the top-left by default.
        setVisibility(GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // The only click handled here is the toggle's, since menu items never get this listener.
        menu.setVisibility(menu.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void closeMenu() {
        menu.setVisibility(GONE);
    }

    public void setOnRefreshClickListener(OnClickListener listener) {
        menu.getChildAt(0).setOnClickListener(listener);
    }

    public void setOnGiftClickListener(OnClickListener listener) {
        menu.getChildAt(1).setOnClickListener(listener);
    }

    public void setOnServiceClickListener(OnClickListener listener) {
        menu.getChildAt(2).setOnClickListener(listener);
    }

    public void setOnMessageClickListener(OnClickListener listener) {
        menu.getChildAt(3).setOnClickListener(listener);
    }

    public void setOnPersonalCenterClickListener(OnClickListener listener) {
        menu.getChildAt(4).setOnClickListener(listener);
    }
}
