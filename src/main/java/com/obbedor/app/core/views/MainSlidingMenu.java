/*
 * Horizontal scroller that switches between two panels purely by scroll position: scrollX 0 is the
 * state tracked as menuShown, and scrollX menuWidth is the closed state. Its single child must be
 * a LinearLayout whose first child becomes contentView and whose second becomes menuView.
 * onMeasure sizes both panels once, onLayout jumps to the stored state, and onScrollChanged scales
 * and fades both panels in proportion to the scroll. Releasing a drag snaps to the nearer state,
 * while toggleMenu and closeMenu animate there. Each of these paths also shows or hides the
 * tap-to-close mask.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obbedor.wise.seller.report.R;
import com.nineoldandroids.view.ViewHelper;

public class MainSlidingMenu extends HorizontalScrollView {
    Context context = null;
    /**
     * 菜单的宽度
     */
    private int menuWidth;
    /**
     * 菜单还有多少与右侧对齐
     */
    private int menuOffset;
    /**
     * 这个值是menuWidth/2,是滚动的临界点
     */
    private int threshold;

    /**
     * Pixel width of the default display, read once in the constructor.
     */
    private int screenWidth;

    private ViewGroup menuView;
    private ViewGroup contentView;

    /**
     * Set after the first changed layout. From then on, onMeasure stops resizing the panels.
     */
    private boolean laidOut;
    private boolean menuShown;

    private LinearLayout menuLayout = null;//遮罩层

    public MainSlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyle
     */
    public MainSlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SlidingMenu, defStyle, 0);
        int n = a.getIndexCount();

        // Only attributes present in the XML are listed, so without the index-0 attribute
        // menuOffset stays 0 and menuWidth equals the full screen width.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    menuOffset = a.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    50f, getResources().getDisplayMetrics()));
                    break;
            }
        }
        a.recycle();
    }

    /**
     * Tapping the shown mask closes the menu through its click listener. Hiding uses GONE, so the
     * mask leaves the layout.
     */
    private void showMenuLayout(boolean show) {
        LinearLayout menuLayout = (LinearLayout)findViewById(R.id.sliding_menu_content_mask);
        if(show){
            menuLayout.setVisibility(View.VISIBLE);
            menuLayout.setOnClickListener(new MainSlidingMenuClickListener(this));//点击半透明曾关闭菜单
        }else{
            menuLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 关闭slidingmenu
     */
    public final void closeMenu() {
        // Scrolls only when the menu is shown, but always hides the mask.
        if (menuShown) {//已经显示，且不与右侧对齐
            smoothScrollTo(menuWidth, 0);//向左滚动menuWidth这么多，就与右边对齐了
            menuShown = false;
        }
        //点击了就会把menuLayout隐藏调
        this.showMenuLayout(false);
    }

    /**
     * 切换slidingmenu
     */
    public final void toggleMenu() {
        if (menuShown) {
            if (menuShown) {//已经显示，且不与右侧对齐
                smoothScrollTo(menuWidth, 0);//向左滚动menuWidth这么多，就与右边对齐了
                menuShown = false;
            }
            //点击了就会把menuLayout隐藏掉
            this.showMenuLayout(false);
        } else {
            // Opening also hides the id_line view, while closing leaves it as it is.
            if (!menuShown) {//已经不显示
                smoothScrollTo(0, 0);//向右滚动
                menuShown = true;

                //显示其半透明布局
                this.showMenuLayout(true);
                this.findViewById(R.id.id_line).setVisibility(View.GONE);
            }
        }
    }

    public final boolean isMenuShown() {
        return menuShown;
    }

    /**
     * 这里摆放侧滑菜单和显示内容
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every changed layout jumps without animation to the position that matches menuShown.
        if (changed) { //第一次完成的时候，向右滚动，会把菜单和内容都显示出来了
            scrollTo(menuShown ? 0 : menuWidth, 0);
            laidOut = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 1080 px screen with menuOffset 150 gives menuWidth 930 and threshold 465. The
        // first panel gets 930 px and the second the full 1080 px. At scroll 930 the second panel
        // fills the screen; at scroll 0 the first panel shows with a 150 px strip of the second.
        if (!laidOut) { //只执行一次
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            contentView = (ViewGroup) wrapper.getChildAt(0);
            menuView = (ViewGroup) wrapper.getChildAt(1);

            menuWidth = screenWidth - menuOffset;
            threshold = menuWidth / 2;

            contentView.getLayoutParams().width = menuWidth;
            menuView.getLayoutParams().width = screenWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // scale runs from 0 at the open position to 1 at menuWidth. At 0.5, the first panel is
        // drawn at 0.85 size and 0.8 alpha, shifted right by 0.35 × menuWidth. The second panel is
        // drawn at 0.9 size, anchored at its left edge and vertical center.
        float scale = l * 1.0f / menuWidth;
        float leftScale = 1 - 0.3f * scale;
        float rightScale = 0.8f + scale * 0.2f;

        ViewHelper.setScaleX(contentView, leftScale);
        ViewHelper.setScaleY(contentView, leftScale);
        ViewHelper.setAlpha(contentView, 0.6f + 0.4f * (1 - scale));
        ViewHelper.setTranslationX(contentView, menuWidth * scale * 0.7f);

        ViewHelper.setPivotX(menuView, 0);
        ViewHelper.setPivotY(menuView, menuView.getHeight() / 2);
        ViewHelper.setScaleX(menuView, rightScale);
        ViewHelper.setScaleY(menuView, rightScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            // On release, a position past the threshold closes and anything at or before it opens:
            // with threshold 465, scrollX 500 closes and 400 opens. Returning true keeps the up
            // event from super.onTouchEvent, so only the snap scroll runs.
            case MotionEvent.ACTION_UP:
                int scrollX = getScrollX();
                if (scrollX > threshold) {
                    smoothScrollTo(menuWidth, 0);
                    menuShown = false;
                    this.showMenuLayout(false);
                } else { //全显示，露出menuWidth，等宽
                    smoothScrollTo(0, 0);//向右滚动
                    menuShown = true;

                    this.showMenuLayout(true);
                    this.findViewById(R.id.id_line).setVisibility(View.GONE);
                }
                return true;
        }
        // Other actions go to the scroll view, so dragging still scrolls.
        return super.onTouchEvent(ev);
    }
}
