/*
 * Stand-in for AndroidX RecyclerView, which no registry here serves: the members the app calls.
 * It creates and binds one holder per item of its adapter and lays them out in rows of its
 * layout manager's span count (one column without a manager).
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    private LayoutManager layoutManager;
    private Adapter<?> adapter;
    private final List<View> itemViews = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class LayoutManager {
        int spanCount() {
            return 1;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        void bindAll(RecyclerView parent) {
            for (int i = 0; i < getItemCount(); i++) {
                VH holder = onCreateViewHolder(parent, 0);
                onBindViewHolder(holder, i);
                parent.itemViews.add(holder.itemView);
                parent.addView(holder.itemView);
            }
        }
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void setAdapter(Adapter<?> adapter) {
        removeAllViews();
        itemViews.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.onAttachedToRecyclerView(this);
            // AndroidX RecyclerView creates and binds holders lazily during layout, only for the
            // items in view, and reuses them. This stub creates and binds a holder for every item
            // here, once, so data changed later shows only after setAdapter is called again.
            adapter.bindAll(this);
        }
    }

    public int getChildLayoutPosition(View child) {
        return itemViews.indexOf(child);
    }

    private int spans() {
        // With no layout manager, AndroidX RecyclerView lays out nothing; this stub still shows
        // the items in one column.
        return layoutManager == null ? 1 : layoutManager.spanCount();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int spans = spans();
        int width = MeasureSpec.getSize(widthSpec);
        int cell = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? 0 : width / spans;
        int rowHeight = 0;
        int widest = 0;
        for (View child : itemViews) {
            child.measure(cell == 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : MeasureSpec.makeMeasureSpec(cell, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            widest = Math.max(widest, child.getMeasuredWidth());
        }
        int rows = (itemViews.size() + spans - 1) / spans;
        int measuredWidth = cell == 0 ? widest * spans : width;
        setMeasuredDimension(resolveSize(measuredWidth, widthSpec), resolveSize(rows * rowHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int spans = spans();
        int cell = (r - l) / spans;
        int rowHeight = 0;
        for (View child : itemViews) {
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        for (int i = 0; i < itemViews.size(); i++) {
            View child = itemViews.get(i);
            int left = (i % spans) * cell + (cell - child.getMeasuredWidth()) / 2;
            int top = (i / spans) * rowHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
