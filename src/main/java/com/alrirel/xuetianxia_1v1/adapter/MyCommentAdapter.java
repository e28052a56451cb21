/*
 * Binds course comments to rows that show the commenter's avatar and nickname, the comment text
 * and its creation time. Images are loaded with the context from Umeng's ContextUtil, since this
 * adapter holds no context of its own. A comment with no user gets a default avatar file and a
 * placeholder name.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.CommentBean;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;

public class MyCommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    private ArrayList<CommentBean> arrayList;


    public MyCommentAdapter(ArrayList<CommentBean> arrayList) {
        super(R.layout.item_comment_layout, arrayList);
        this.arrayList = arrayList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentBean item) {
        //头像
        if (item.getUser() == null) {
            String imgUrl = ImageUtils.verifyImgUrl(ContextUtil.getContext(), "default_gravatar_2.jpg");
            Glide.with(ContextUtil.getContext()).load(imgUrl).into((ImageView) helper.getView(R.id.civ_student_gravatar));
            helper.setText(R.id.tv_student_name, "暂无");
        } else {
            // A present user is trusted to have a gravatar and nickname; whatever values they hold
            // are passed on as they are.
            String imgUrl = ImageUtils.verifyImgUrl(ContextUtil.getContext(), item.getUser().getGravatar());
            Glide.with(ContextUtil.getContext()).load(imgUrl).into((ImageView) helper.getView(R.id.civ_student_gravatar));
            helper.setText(R.id.tv_student_name, item.getUser().getNickname());
        }
        helper.setText(R.id.tv_comment, item.getContent());
        helper.setText(R.id.tv_course_time, item.getCreated_at());
    }
}
