// Stand-in for Android-PickerView 3.x (not served here): up to three linked wheels (the second
// lists the children of the first's choice, the third those of the second's), whose chosen indices
// go to the listener on submit. Items show their getPickerViewText(), else toString().
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener mListener;
    private final NumberPicker mWheel1, mWheel2, mWheel3;
    private final boolean[] mCyclic;
    private final int[] mSelected;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    OptionsPickerView(Builder builder) {
        super(builder.context, builder.submitText, builder.cancelText, builder.subCalSize, builder.submitColor, builder.cancelColor);
        mListener = builder.listener;
        mCyclic = builder.cyclic;
        mSelected = builder.selected;
        mWheel1 = addWheel(builder.contentTextSize);
        mWheel2 = addWheel(builder.contentTextSize);
        mWheel3 = addWheel(builder.contentTextSize);
        NumberPicker.OnValueChangeListener cascade = (picker, oldVal, newVal) -> {
            if (picker == mWheel1) fill(mWheel2, child(mOptions2, newVal), mCyclic[1], 0);
            fill(mWheel3, child(child(mOptions3, mWheel1.getValue()), mWheel2.getValue()), mCyclic[2], 0);
        };
        mWheel1.setOnValueChangedListener(cascade);
        mWheel2.setOnValueChangedListener(cascade);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions2 = options2;
        mOptions3 = options3;
        fill(mWheel1, options1, mCyclic[0], mSelected[0]);
        fill(mWheel2, child(options2, mWheel1.getValue()), mCyclic[1], mSelected[1]);
        fill(mWheel3, child(child(options3, mWheel1.getValue()), mWheel2.getValue()), mCyclic[2], mSelected[2]);
    }

    private static <E> List<E> child(List<List<E>> lists, int index) {
        return lists == null || index >= lists.size() ? null : lists.get(index);
    }

    /** An empty level hides its wheel and reports index 0. */
    private static void fill(NumberPicker wheel, List<?> items, boolean cyclic, int selected) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) texts[i] = text(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(selected);
        wheel.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    private static String text(Object item) {
        if (item == null) return "";
        try {
            // Any item class with a public getPickerViewText method is used here, found by
            // reflection. A method that throws also falls back to toString(). In the library, only
            // items implementing its IPickerViewData interface show that text.
            Object text = item.getClass().getMethod("getPickerViewText").invoke(item);
            return text == null ? "" : text.toString();
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }

    @Override
    protected void onSubmit(View v) {
        mListener.onOptionsSelect(mWheel1.getValue(), mWheel2.getValue(), mWheel3.getValue(), v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定", cancelText = "取消";
        private int subCalSize = 17, contentTextSize = 18;
        private int submitColor = DEFAULT_COLOR, cancelColor = DEFAULT_COLOR;
        private final boolean[] cyclic = new boolean[3];
        private final int[] selected = new int[3];

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubCalSize(int sizeSp) {
            subCalSize = sizeSp;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setContentTextSize(int sizeSp) {
            contentTextSize = sizeSp;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic[0] = cyclic1;
            cyclic[1] = cyclic2;
            cyclic[2] = cyclic3;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            selected[0] = option1;
            selected[1] = option2;
            selected[2] = option3;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
