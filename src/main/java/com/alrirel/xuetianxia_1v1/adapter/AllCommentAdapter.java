/*
 * Binds each CommentBean to item_comment_layout through BaseQuickAdapter. The commenter's avatar
 * URL goes through ImageUtils.verifyImgUrl and then into Glide, and the nickname, comment text and
 * creation time are written to their TextViews. Glide and the URL check use the application
 * context from ContextUtil rather than a context passed in.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.CommentBean;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;

public class AllCommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    private ArrayList<CommentBean> arrayList;

    public AllCommentAdapter(ArrayList<CommentBean> data) {
        super(R.layout.item_comment_layout, data);
        this.arrayList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentBean item) {
        AppLog.i("item == null"+(item == null));
        AppLog.i("item.getUser() == null"+(item.getUser() == null));
        // item.getUser() supplies both the avatar here and the nickname below, and the raw
        // gravatar value is passed through ImageUtils.verifyImgUrl before Glide loads it.
        String url = ImageUtils.verifyImgUrl(ContextUtil.getContext(),item.getUser().getGravatar());
        Glide.with(ContextUtil.getContext()).load(url).into((ImageView) helper.getView(R.id.civ_student_gravatar));
        helper.setText(R.id.tv_student_name,item.getUser().getNickname());
        helper.setText(R.id.tv_comment,item.getContent());
        helper.setText(R.id.tv_course_time,item.getCreated_at());
    }
}
