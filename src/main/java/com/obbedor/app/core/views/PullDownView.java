/*
 * Vertical container that stacks a zero-height pull header above a ScrollOverListView that has a
 * load-more footer. It passes itself to the list through setOverScrollHelper, and its
 * TouchCallback methods are the hooks for touch and scroll-limit events. The pull distance is kept
 * in pullHeight and mirrored into headerParams.height, and updateHeaderState flips the arrow and
 * text at 105 px. On release, canScrollDown starts a 10 ms timer task for the header. canScrollUp
 * calls loadMoreListener.onLoadMore once per load after startLoadMore has armed it. startRefresh,
 * finishRefresh and finishLoad post codes 1, 3 and 5 to PullDownHandler rather than touching the
 * views themselves.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.wise.seller.report.R;

import java.util.Timer;

/**
 * 下拉刷新和加载更多组件
 */
public class PullDownView extends LinearLayout implements TouchCallback {
    private ScrollOverListView listView;//列表
    View headerView;          //头部view
    public LayoutParams headerParams; //头部样式
    boolean touching;//是否正在触摸
    TextView titleView; //标题view,该组件没有用到

    TextView headerText;    //下拉刷新
    ImageView arrowView; //上拉和下拉的图片
    View headerIndicator; //加载进度现实的view
    private RotateAnimation flipUp, flipDown;
    int headerState = 0;    //头部状态，0：静止 1：下拉 2：松开可刷新

    private float lastTouchY;

    private boolean pullCancelled;//是否上拉时打断
    PullDownListener loadMoreListener;  //加载更多实现
    private View footerView;//footer布局
    /**
     * Armed by startLoadMore. canScrollUp only starts a load while this is true.
     */
    private boolean loadPending;
    TextView footerText;    //上拉加载更多
    View footerProgress; //上拉加载更多进度条
    /**
     * Set when a load starts and cleared only by resetFootView, so an armed load calls onLoadMore
     * a single time until it is reset.
     */
    boolean isLoadingMore;//是否正在加载新数据
    boolean loadDisabled;//是否禁止下拉
    /**
     * Normally equal to headerParams.height. decHeaderHeight changes only this field, while
     * setPullHeight updates both.
     */
    int pullHeight; //拉动的距离
    private boolean hasLine = true;
    private Context context;
    Handler handler = new PullDownHandler(this);

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        context.obtainStyledAttributes(attrs, R.styleable.list).recycle();
        hasLine = AttributeUtil.getBooleanAttribute(attrs, "hasLine", true);
        setOrientation(LinearLayout.VERTICAL);

        // The header is added at index 0 and starts at height 0, so it stays hidden until it is
        // pulled.
        headerView = LayoutInflater.from(context).inflate(R.layout.pull_header, null);
        headerParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(headerView, 0, headerParams);

        headerText = (TextView) headerView.findViewById(R.id.header_text);

        headerText.setTextColor(this.context.getResources().getColor(R.color.new_text_main));

        arrowView = (ImageView) headerView.findViewById(R.id.header_arrow);
        headerIndicator = headerView.findViewById(R.id.header_indicator);
        flipUp = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // setFillAfter keeps each flip's end rotation, so the arrow stays turned until
        // resetHeadView clears the animation.
        flipUp.setDuration(250);
        flipUp.setFillAfter(true);
        flipDown = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipDown.setDuration(250);
        flipDown.setFillAfter(true);

        //加载更多
        footerView = LayoutInflater.from(context).inflate(R.layout.pull_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerText.setTextColor(this.context.getResources().getColor(R.color.new_text_main));
        footerProgress = footerView.findViewById(R.id.footer_progress);

        listView = new ScrollOverListView(context);
        LayoutParams listParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        listView.setSelector(R.color.transparent_);
        listView.setLayoutParams(listParams);
        listView.setId(R.id.pull_refresh_list);
        listView.setOverScrollHelper(this);
        this.addView(listView);

        listView.addFooterView(footerView);
        listView.setAdapter(listView.getAdapter());
        // Placeholder listener until setLoadMoreListener replaces it, so canScrollUp always has a
        // listener to call.
        this.loadMoreListener = new PullDownEmptyListener(this);

        pullHeight = 0;
        headerParams.height = 0;
        headerView.setLayoutParams(headerParams);
    }

    private void updateHeaderState() {
        // 105 px is the release threshold. From state 0 nothing changes until the header reaches
        // it; from state 2, dropping below it returns to state 1 with the reverse flip. Example:
        // 60 px from rest stays 0, 110 px gives 2, and then 90 px gives 1.
        if (headerParams.height >= 105) {
            if (headerState != 2) {
                headerState = 2;
                headerText.setText("松开可以刷新");
                arrowView.startAnimation(flipUp);
            }
        } else if (headerState != 1 && headerState != 0) {
            headerState = 1;
            headerText.setText("下拉可以刷新");
            arrowView.startAnimation(flipDown);
        }
    }

    /**
     * 回弹时减少下拉距离，由定时任务调用
     */
    void decHeaderHeight() {
        // Changes only pullHeight; the header's size stays the same until setPullHeight runs.
        pullHeight -= 8;
    }

    /**
     * 设置头部高度
     */
    void setPullHeight(int height) {
        pullHeight = height;
        headerParams.height = height;
        headerView.setLayoutParams(headerParams);
    }

    /**
     * 头部恢复为下拉前的状态
     */
    void resetHeadView() {
        headerState = 0;
        headerText.setText("下拉可以刷新");
        arrowView.clearAnimation();
    }

    /**
     * 加载完成，允许再次加载更多
     */
    void resetFootView() {
        isLoadingMore = false;
    }

    public final void startRefresh() {
        handler.sendEmptyMessage(1);
    }

    public final void setLoadMoreListener(PullDownListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 微调增加下拉距离
     */
    @Override
    public final boolean onKeyEvent(int keyCode) {
        boolean result;

        // No pull happens when loading is disabled or the list holds only the footer, that is, no
        // data rows.
        if (loadDisabled || listView.getCount() - listView.getFooterViewsCount() == 0) {
            result = false;
        } else {
            // Half the distance, rounded up, is added: a value of 15 adds 8. Because of Math.abs,
            // the header only grows on this path.
            pullHeight = (int) Math.ceil(Math.abs(keyCode) / 2.0) + pullHeight;

            if (pullHeight >= 0) {
                pullHeight = pullHeight;
                headerParams.height = pullHeight;
                headerView.setLayoutParams(headerParams);
                updateHeaderState();
            }
            result = true;
        }

        return result;
    }

    @Override
    public final boolean onTouchDown(MotionEvent event) {
        touching = true;
        pullCancelled = false;
        lastTouchY = event.getRawY();
        // Returning false leaves the down event to the list.
        return false;
    }

    @Override
    public final boolean onTouchAt(MotionEvent event, int y) {
        boolean result;

        if (pullCancelled) {
            result = true;
        } else {
            int offset = (int) Math.abs(event.getRawY() - lastTouchY);
            // Moves within 50 px of the down point are consumed without changing the header.
            if (offset < 50) {
                result = true;
            } else {
                // Upward moves while the header is open shrink it by half the distance, rounded
                // up. With height 80 and y = −30, amount is 15 and the header becomes 65.
                int amount = (int) Math.ceil(Math.abs(y) / 2.0);
                //上推时收起头部
                if (headerParams.height > 0 && y < 0) {
                    pullHeight -= amount;
                    if (pullHeight > 0) {
                        pullHeight = pullHeight;
                        headerParams.height = pullHeight;
                        headerView.setLayoutParams(headerParams);
                        updateHeaderState();
                        result = true;
                    } else {
                        // Reaching zero collapses the header, resets the state and sets
                        // pullCancelled, so the rest of the gesture is consumed until the next
                        // down event.
                        headerState = 0;
                        pullHeight = 0;
                        pullHeight = pullHeight;
                        headerParams.height = pullHeight;
                        headerView.setLayoutParams(headerParams);
                        pullCancelled = true;
                        result = true;
                    }
                } else {
                    // Downward moves, and any move while the header is closed, return false.
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * 完成刷新
     */
    public final void finishRefresh() {
        handler.sendEmptyMessage(3);
    }

    public final void finishLoad() {
        handler.sendEmptyMessage(5);
    }

    public final ListView getListView() {
        // Over-scroll mode exists only from API 11, so older versions skip it. The glow is turned
        // off again on every call.
        if (CommonUtils.getSdkVersion() >= 11) {
            this.listView.setOverScrollMode(OVER_SCROLL_NEVER);
        }
        return this.listView;
    }

    /**
     * 设置显示正则加载数据
     */
    public final void startLoadMore() {
        this.listView.enableBottomPosition();
        this.footerText.setText("加载数据中...");
        this.footerProgress.setVisibility(View.VISIBLE);
        // Arms canScrollUp, and the footer shows the loading text and progress before any load has
        // begun.
        this.loadPending = true;
    }

    /**
     * 隐藏加载数据的文本
     */
    public final void hideFooterText() {
        this.footerText.setVisibility(View.GONE);
    }

    /**
     * 是否能上拉加载更多
     * @return
     */
    @Override
    public final boolean canScrollUp() {//是否可以向上滚动
        boolean result;

        // Needs startLoadMore to have armed loading, with no load already running.
        if (loadPending && !isLoadingMore) {
            int firstVisibleItem = this.listView.getFirstVisiblePosition();
            // Compares visible data rows with all data rows, leaving out footers. With 20 items
            // and one footer, first 0 and last 10 give 10 visible of 20, so loading starts; if
            // every item fits on the screen, it does not.
            boolean hasLastShow = (this.listView.getLastVisiblePosition() - this.listView.getFooterViewsCount()
                    - firstVisibleItem + 1) < (this.listView.getCount() - this.listView.getFooterViewsCount());

            if (hasLastShow) {//可以继续显示更多。
                isLoadingMore = true;
                this.footerText.setText("加载数据中...");
                footerProgress.setVisibility(View.VISIBLE);
                loadMoreListener.onLoadMore();
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 是否能下拉
     */
    @Override
    public final boolean canScrollDown() {
        boolean result;

        // Marks the end of the touch. When the header is closed, returning false leaves the
        // release to the list.
        touching = false;

        if (headerParams.height > 0) {

            // Below the 105 px threshold, PullDownResetTask is scheduled; at or above it,
            // PullDownRelaxTask runs instead. Either task repeats every 10 ms on a daemon Timer
            // thread, so a release at 80 px picks the reset task.
            int offset = pullHeight - 105;

            Timer timerScroll = new Timer(true);

            if (offset < 0) {
                timerScroll.scheduleAtFixedRate(new PullDownResetTask(this), 0, 10);
            } else {
                timerScroll.scheduleAtFixedRate(new PullDownRelaxTask(this), 0, 10);
            }

            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
