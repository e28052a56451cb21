/*
 * A FrameLayout that shows an image, a title, a message and a button for network-error and
 * empty-data states. The constructor inflates the layout into itself, looks up the child views and
 * applies the styled XML attributes. The public state methods then make the container visible,
 * swap the image and title, and hide the message. They either attach the caller's TryClickListener
 * to the button through a NoDoubleClickListener or hide the button.
 */
package com.alrirel.xuetianxia_1v1.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;

public class ExceptionView extends FrameLayout {

    /**
     * Kept for loading drawables and checking connectivity after construction.
     */
    private Context mContext;
    private RelativeLayout fl_ev_container;
    private ImageView iv_tips;
    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_button;

    public ExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_exception_layout, this, true);

        fl_ev_container = (RelativeLayout) findViewById(R.id.fl_ev_container);
        iv_tips = (ImageView) findViewById(R.id.iv_tips);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_button = (TextView) findViewById(R.id.tv_button);

        // The numeric indices below read entries of the ExceptionView styleable array by position,
        // so they must match that array's order: 5 image, 4/6/8/7 title
        // visibility/text/size/color, 3/0/2/1 message visibility/text/size/color.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ExceptionView);
        if (mTypedArray != null) {
            //ImageView
            int ImageViewSrc = mTypedArray.getResourceId(5, -1);
            // getResourceId returns the -1 default when the attribute is unset, so the image is
            // only replaced when a resource was given.
            if (ImageViewSrc > 0) {
                iv_tips.setBackground(mContext.getDrawable(ImageViewSrc));
            }
            //title
            boolean is_show_title = mTypedArray.getBoolean(4, true);
            tv_title.setVisibility(is_show_title ? VISIBLE : GONE);
            String title = mTypedArray.getString(6);
            // getDimension yields pixels, so the 15sp default is converted to pixels too and
            // applied with COMPLEX_UNIT_PX; at a scaled density of 2.0 that is 30px.
            float titleSize = mTypedArray.getDimension(8, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
            int title_color = mTypedArray.getColor(7, Color.BLUE);
            tv_title.setText(title);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            tv_title.setTextColor(title_color);
            //message
            boolean message_visible = mTypedArray.getBoolean(3, true);
            tv_message.setVisibility(message_visible ? VISIBLE : GONE);
            String messgae_text = mTypedArray.getString(0);
            float message_text_size = mTypedArray.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            int message_text_color = mTypedArray.getColor(1, Color.BLUE);
            tv_message.setText(messgae_text);
            tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, message_text_size);
            tv_message.setTextColor(message_text_color);
            // Recycling happens only inside the null check, after every attribute has been read.
            mTypedArray.recycle();
        }
    }

    /**
     * 网络异常底部显示按钮
     */
    public void networkErrorShowBottonStyle(final ExceptionView.TryClickListener tryClickListener) {
        fl_ev_container.setVisibility(View.VISIBLE);
        iv_tips.setBackground(mContext.getDrawable(R.drawable.error));
        tv_title.setText("网络断开连接，请刷新");
        tv_message.setVisibility(View.GONE);
        // Only a click listener is attached here; the button's visibility is left as set before,
        // so a prior hide-button call keeps it GONE.
        tv_button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Connectivity is checked at click time, so the callback runs only when the
                // network is up; otherwise only a toast is shown.
                if (NetWorkUtils.checkNetConnected(mContext)) {
                    // tryClickListener is not null-checked and is dereferenced only when the
                    // button is clicked.
                    tryClickListener.onButtonClick();
                } else {
                    T.s("请检查网络连接");
                }
            }
        });
    }

    /**
     * 网络异常底部不显示按钮
     */
    public void networkErrorHideBottonStyle() {
        fl_ev_container.setVisibility(View.VISIBLE);
        iv_tips.setBackground(mContext.getDrawable(R.drawable.error));
        tv_title.setText("网络异常");
        tv_message.setVisibility(View.GONE);
        tv_button.setVisibility(GONE);
    }

    /**
     * 空数据底部显示按钮
     */
    public void emptyShowButton(final ExceptionView.TryClickListener tryClickListener) {
        fl_ev_container.setVisibility(View.VISIBLE);
        iv_tips.setBackground(mContext.getDrawable(R.drawable.empty));
        tv_title.setText("暂无数据");
        tv_message.setVisibility(View.GONE);
        tv_button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A toast appears before each callback.
                T.s("又一次点击了按钮");
                tryClickListener.onButtonClick();
            }
        });
    }

    /**
     * 空数据底部不显示按钮
     */
    public void emptyHideButton() {
        fl_ev_container.setVisibility(View.VISIBLE);
        iv_tips.setBackground(mContext.getDrawable(R.drawable.empty));
        tv_title.setText("暂无数据");
        tv_message.setVisibility(View.GONE);
        tv_button.setVisibility(GONE);
    }

    /**
     * 只有空状态，没有按钮
     */
    public void enoButton() {
        // Unlike the other state methods, this one leaves the title and message text and
        // visibility untouched.
        fl_ev_container.setVisibility(View.VISIBLE);
        iv_tips.setBackground(mContext.getDrawable(R.drawable.empty));
        tv_button.setVisibility(GONE);
    }

    /**
     * Overrides the title colour taken from the XML attributes or the Color.BLUE default.
     */
    public void setTitleTextColor(int color) {
        tv_title.setTextColor(color);
    }

    /**
     * Callback that the button-showing state methods invoke when the button is clicked.
     */
    public interface TryClickListener {
        void onButtonClick();
    }
}
