/*
 * Binds article rows. Each row shows a rounded thumbnail when the article has one, plus the title
 * and the category name. A click opens HtmlActivity with the article's link and title as extras.
 * Thumbnail URLs pass through ImageUtils.verifyImgUrl before Glide loads them.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.ArticleBean;
import com.alrirel.xuetianxia_1v1.customview.GlideRoundTransform;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;

import java.util.ArrayList;

public class TabOrderArticleAdapter extends BaseQuickAdapter< ArticleBean, BaseViewHolder > {
    private Context mContext;
    private ArrayList< ArticleBean > arrayList;

    public TabOrderArticleAdapter(Context context, ArrayList< ArticleBean > arrayList) {
        super(R.layout.item_article_layout, arrayList);
        mContext = context;
        this.arrayList = arrayList;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ArticleBean articleBean) {

        // TextUtils.isEmpty covers both null and "". The else branch shows the view again because
        // a recycled row may have hidden it.
        if (TextUtils.isEmpty(articleBean.getThumb())) {
            baseViewHolder.getView(R.id.iv_img).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.iv_img).setVisibility(View.VISIBLE);
            //图像
            String url = ImageUtils.verifyImgUrl(mContext, articleBean.getThumb());
            AppLog.i("用户文章图片地址 url = " + url);

            // dontAnimate skips Glide's fade-in, and the GlideRoundTransform is applied to the
            // bitmap before it is shown.
            Glide.with(mContext)
                    .load(url)
                    .dontAnimate()
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(mContext, 5)})
                    .into(((ImageView) baseViewHolder.getView(R.id.iv_img)));
        }


        //标题
        baseViewHolder.setText(R.id.tv_article_title, articleBean.getTitle());
        // getCategory must return a non-null object for every article, or binding this row throws.
        baseViewHolder.setText(R.id.tv_article_catggory, articleBean.getCategory().getName());

        baseViewHolder.getView(R.id.rl_article_container).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //点击文章
                AppLog.i("阅读文章" + articleBean.getLink());
                // The extras come from the final articleBean captured at bind time, so each row's
                // listener opens that row's own article.
                Intent intent = new Intent();
                intent.setClass(mContext, HtmlActivity.class);
                intent.putExtra("link", articleBean.getLink());
                intent.putExtra("title", articleBean.getTitle());
                mContext.startActivity(intent);
            }
        });

    }

}
