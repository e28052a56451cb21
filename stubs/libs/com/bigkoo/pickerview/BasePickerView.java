// Stand-in for Android-PickerView 3.x (not served here): the bottom dialog that both pickers show,
// a bar with cancel and submit over a row of wheels.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    static final int DEFAULT_COLOR = 0xFF057DFF;

    protected final Context context;
    private final Dialog mDialog;
    private final LinearLayout mWheels;

    BasePickerView(Context context, String submitText, String cancelText, int textSizeSp, int submitColor, int cancelColor) {
        this.context = context;
        // The picker is always a platform Dialog here; by default the library instead lays its
        // view over the activity's decor view.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(cancelText, textSizeSp, cancelColor, null));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(button(submitText, textSizeSp, submitColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
            }
        }));
        mWheels = new LinearLayout(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(mWheels);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(String text, int textSizeSp, int color, final View.OnClickListener submit) {
        TextView button = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submit != null) submit.onClick(v);
                mDialog.dismiss();
            }
        });
        return button;
    }

    /** Adds a wheel; its text shows in the given size when the platform allows it (API 29). */
    protected NumberPicker addWheel(int textSizeSp) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics()));
        }
        mWheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Called with the submit button when the user confirms; the dialog closes after it. */
    protected abstract void onSubmit(View v);

    public void show() {
        mDialog.show();
    }
}
