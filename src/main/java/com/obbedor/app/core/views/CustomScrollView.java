/*
 * Reports the vertical scroll offset to a registered ScrollPositionListener on every touch event
 * and, when the finger lifts, posts a message to ScrollHandler after 10 ms.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Description:  监听滚动距离滚动视图
 */
public class CustomScrollView extends ScrollView {
    int scrollY;
    ScrollPositionListener listener;
    Handler handler = new ScrollHandler(this);


    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setScrollListener(ScrollPositionListener listener){
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(listener != null){
            // Read before super handles the event, so the reported offset is the position before
            // this event scrolls the view.
            scrollY = getScrollY();
            listener.onScrolled(this.scrollY);  //获取当前距离顶部滚动的距离
        }
        switch(event.getAction()){
            case MotionEvent.ACTION_UP:
                // The short delay lets ScrollHandler run after the touch has ended.
                handler.sendMessageDelayed(handler.obtainMessage(), 10);
                break;
        }
        return super.onTouchEvent(event);
    }
}
