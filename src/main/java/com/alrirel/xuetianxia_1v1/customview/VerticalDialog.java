/*
 * Builds one TextView row per string into ll_vertical_items of dialog_vertical. Each row passes
 * its index to the listener. The window is docked to the bottom at full width, and its own
 * background is made transparent so only the layout's drawing shows. A row tap leaves the dialog
 * open.
 */
package com.alrirel.xuetianxia_1v1.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;

/**
 * Bottom sheet listing the given items one under another, with a cancel row. A tap on an item
 * reports its index; closing is left to the caller. Cancel just closes.
 */
public class VerticalDialog extends Dialog {

    public interface VerticalItemClickListener {
        void ItemClick(int position);
    }

    public VerticalDialog(Context context, String[] items, final VerticalItemClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vertical);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Full screen width, with the content's height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout container = findViewById(R.id.ll_vertical_items);
        // 50 dp per row, e.g. 150 px at density 3.
        int rowHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.length; i++) {
            // A final copy of i, so each click listener keeps its own index. Items {"A","B"}
            // report 0 and 1.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setTextSize(16);
            item.setTextColor(context.getResources().getColor(R.color.black));
            item.setGravity(Gravity.CENTER);
            item.setBackgroundColor(context.getResources().getColor(R.color.white));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
            // A 1 px gap above every row except the first separates the rows.
            lp.topMargin = i == 0 ? 0 : 1;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.ItemClick(position);
                }
            });
            container.addView(item, lp);
        }
        findViewById(R.id.tv_vertical_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only calls show().
     */
    public void showCommonDialog() {
        show();
    }
}
