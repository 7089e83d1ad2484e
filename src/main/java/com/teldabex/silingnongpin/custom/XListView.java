/*
 * Adds a pull-down header and a load-more footer to ListView, driven by touch and scroll
 * callbacks. The header is the first list row, and its content height follows the finger.
 * Releasing it past mHeaderHeight sets mPullRefreshing and calls onRefresh; the footer sets
 * mPullLoading and then calls onLoadMore. Each flag blocks a second trigger until the caller calls
 * stopRefresh or stopLoadMore. The list registers itself as its own scroll listener, so a later
 * setOnScrollListener call replaces it and scrolling to the end no longer loads more.
 */
package com.teldabex.silingnongpin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 头部下拉超过自身高度后松手触发 onRefresh; 点击底部或滚动到底部触发 onLoadMore(需 setPullLoadEnable(true))。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by 1.8, so a 90 px drag opens the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // 下拉时的阻尼

    private IXListViewListener mListViewListener;
    /**
     * -1 means no position is tracked. It is reset on release and set again by the next event.
     */
    private float mLastY = -1;

    private RelativeLayout mHeaderContent;
    private ImageView mHeaderArrow;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private int mHeaderHeight;
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterView;
    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    private boolean mIsFooterReady = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
        mHeaderContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        mHeaderArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        // Read before setHeaderVisibleHeight(0) overwrites it. This layout height is both the
        // refresh threshold and the height held while a refresh runs.
        mHeaderHeight = mHeaderContent.getLayoutParams().height; // 布局中头部内容的固定高度
        setHeaderVisibleHeight(0);
        // Not selectable, so taps on the header are not item clicks. Adapter rows start at list
        // position 1 because the header takes position 0.
        addHeaderView(headerView, null, false);

        mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        // Tapping the footer passes through the same guards as scrolling to the end.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Hides the footer until the caller enables loading more.
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部放在所有数据之后, 只加一次
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * 是否可以加载更多(没有更多数据时隐藏底部)
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling clears any load in progress, so a later scroll to the end can trigger again
            // even without stopLoadMore.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setVisibility(View.VISIBLE);
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        } else {
            mFooterContent.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // Collapses the header only while a refresh is running; otherwise the call does
            // nothing.
            setHeaderVisibleHeight(0);
            setHeaderState(false);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setVisibility(View.VISIBLE);
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    private void startLoadMore() {
        // Returns early while loading more is disabled or a load is already running, so repeated
        // idle scrolls at the bottom call onLoadMore only once.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterHint.setVisibility(View.GONE);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setHeaderVisibleHeight(int height) {
        android.view.ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Negative heights from dragging upward are clamped to 0; for example, 10 + (-36 / 1.8) =
        // -10 becomes 0.
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    /** ready: 已拉过头部高度, 松手即刷新 */
    private void setHeaderState(boolean ready) {
        // While refreshing, ready is ignored and the progress spinner replaces the arrow.
        if (mPullRefreshing) {
            mHeaderArrow.setVisibility(View.GONE);
            mHeaderProgress.setVisibility(View.VISIBLE);
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            mHeaderArrow.setVisibility(View.VISIBLE);
            // The arrow flips 180 degrees once releasing would start a refresh.
            mHeaderArrow.setRotation(ready ? 180 : 0);
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready
                    : R.string.xlistview_header_hint_normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Sets the starting position when the first event seen is not ACTION_DOWN, so the first
        // move gives a zero delta.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header changes only when the first row is visible and the header is either
                // already open or being pulled downward. An open header can then shrink on an
                // upward drag, while normal upward scrolling is left alone.
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // With the header at 40 and a 36 px downward move, the height becomes 40 + 20
                    // = 60.
                    int height = (int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO);
                    setHeaderVisibleHeight(height);
                    if (!mPullRefreshing) {
                        // While refreshing, the label stays on loading whatever the height.
                        setHeaderState(height > mHeaderHeight);
                    }
                    // Keeps the list at its top, so the drag resizes the header instead of
                    // scrolling rows.
                    setSelection(0);
                }
                break;
            // Every other action, including ACTION_UP and ACTION_CANCEL, is treated as a release.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // With mHeaderHeight at 60 and the header at 70, releasing starts a refresh;
                    // at 55 it only collapses.
                    if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderState(false);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // 刷新中停在头部高度, 否则收起
                    setHeaderVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
                }
                break;
        }
        // Always passed on, so the list still scrolls and handles clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动停在最后一行(底部)时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes the header and footer, so the last position is the footer row: 10
            // adapter rows give a count of 12, and the check is for position 11.
            startLoadMore();
        }
    }

    /**
     * Left empty; only the idle state is needed to detect the end of the list.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
