package com.alrirel.xuetianxia_1v1.widget.StickRecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.widget.StickRecyclerview.caching.HeaderProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Section headers for a vertical list: the first row of each header id gets its header drawn in a
 * gap above it, and the header of the top row sticks to the top of the list until the next
 * section's header pushes it out.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter<?> adapter;
    private final HeaderProvider headerProvider = new HeaderCache();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /**
     * Drops the cached header views so they are built and bound again, e.g. after the data changed.
     */
    public void invalidateHeaders() {
        headerProvider.invalidate();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsSection(position)) {
            outRect.top = headerProvider.getHeader(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        if (count == 0) return;
        for (int i = 1; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsSection(position)) {
                View header = headerProvider.getHeader(parent, position);
                drawHeader(canvas, parent, header, child.getTop() - header.getHeight());
            }
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        if (firstPosition == RecyclerView.NO_POSITION) return;
        View sticky = headerProvider.getHeader(parent, firstPosition);
        int top = startsSection(firstPosition) ? Math.max(0, first.getTop() - sticky.getHeight()) : 0;
        // The next section's header pushes the sticky one up once they would overlap.
        for (int i = 1; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsSection(position)) {
                int nextTop = child.getTop() - headerProvider.getHeader(parent, position).getHeight();
                top = Math.min(top, nextTop - sticky.getHeight());
                break;
            }
        }
        drawHeader(canvas, parent, sticky, top);
    }

    private boolean startsSection(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private void drawHeader(Canvas canvas, RecyclerView parent, View header, int top) {
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), top);
        header.draw(canvas);
        canvas.restore();
    }

    /**
     * Keeps one measured header view per header id.
     */
    private class HeaderCache implements HeaderProvider {
        private final Map<Long, View> headers = new HashMap<>();

        @Override
        public View getHeader(RecyclerView parent, int position) {
            long id = adapter.getHeaderId(position);
            View header = headers.get(id);
            if (header == null) {
                header = createHeader(adapter, parent, position);
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // The layout manager's width is known even while the list is still measuring.
                int width = parent.getLayoutManager().getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                header.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0, header.getLayoutParams().width),
                        ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, header.getLayoutParams().height));
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
                headers.put(id, header);
            }
            return header;
        }

        private <VH extends RecyclerView.ViewHolder> View createHeader(StickyRecyclerHeadersAdapter<VH> adapter, RecyclerView parent, int position) {
            VH holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            return holder.itemView;
        }

        @Override
        public void invalidate() {
            headers.clear();
        }
    }
}
