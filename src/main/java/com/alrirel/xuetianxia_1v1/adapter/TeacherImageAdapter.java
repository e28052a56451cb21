/*
 * Shows the teacher's images in a grid and loads each verified URL with Glide. A tap opens
 * ScanningActivity with the full URL list, the tapped index and couldDownload set to false.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.scan.ScanningActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;

import java.util.ArrayList;

public class TeacherImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;
    /**
     * This is the same list given to the superclass; it is passed whole to the viewer so the
     * viewer can page through every image.
     */
    private ArrayList< String > arrayList;

    public TeacherImageAdapter(Context context,
            ArrayList< String > arrayList) {
        super(R.layout.item_teacher_image_layout, arrayList);
        mContext = context;
        this.arrayList = arrayList;


    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, String url) {

        // The verified URL is only for display; the viewer gets the raw strings in arrayList.
        url = ImageUtils.verifyImgUrl(mContext, url);
        AppLog.i("用户文章图片地址 url = " + url);

        Glide.with(mContext).load(url).into(((ImageView) baseViewHolder.getView(R.id.iv_img)));

        // The index sent is the adapter position minus the header count, which makes it an index
        // into arrayList. With one header, the third row is at adapter position 2 and gives index
        // 1.
        baseViewHolder.getView(R.id.iv_img).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //查看原图
                Intent intent = new Intent();
                //图片列表
                intent.putStringArrayListExtra("imageList", arrayList);
                // As in the student image grid, currentImageIndex tells the viewer which image
                // was tapped.
                intent.putExtra("currentImageIndex",
                        baseViewHolder.getAdapterPosition() - getHeaderLayoutCount());
                intent.putExtra("couldDownload",false); //不能下载图片
                ActivityStartUtils.checkNetStartActivity(mContext, intent, ScanningActivity.class);
            }
        });

    }

}
