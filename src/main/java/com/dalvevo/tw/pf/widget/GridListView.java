package com.dalvevo.tw.pf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A grid that asks for the next page when it is scrolled to its last item. After a page was asked
 * for, it asks again only once the caller calls {@link #completePaging()}; {@link #setEnable}
 * (false) stops paging when there are no more pages.
 */
public class GridListView extends GridView implements AbsListView.OnScrollListener {

    private OnPagingListener mOnPagingListener;
    private boolean mEnable = true;
    private boolean mPaging;

    public interface OnPagingListener {
        void onPaging();
    }

    public GridListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public GridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnPagingListener(OnPagingListener listener) {
        mOnPagingListener = listener;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void completePaging() {
        mPaging = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mEnable && !mPaging && mOnPagingListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mPaging = true;
            mOnPagingListener.onPaging();
        }
    }
}
