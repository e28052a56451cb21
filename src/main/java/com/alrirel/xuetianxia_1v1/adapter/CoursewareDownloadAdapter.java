/*
 * Lists downloadable courseware files, showing an icon-font glyph and a colour chosen from the
 * file type, the name, and a size formatted by FileUtils.changeSize. The view button builds one
 * PNG URL per page from img_url and page_count. It then opens ScanningActivity through
 * ActivityStartUtils.checkNetStartActivity, passing the page list, a download flag and the title.
 * sortFileType and sortFileCplor both switch on the same type string but group the types
 * differently.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.CourseWareDownLoadBean;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.scan.ScanningActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.FileUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;

import java.util.ArrayList;

public class CoursewareDownloadAdapter extends RecyclerView.Adapter<CoursewareDownloadAdapter.DownLoadHolder> {
    private Context mContext;
    private ArrayList<CourseWareDownLoadBean> arrayList;

    public CoursewareDownloadAdapter(Context context, ArrayList<CourseWareDownLoadBean> arrayList) {
        this.mContext = context;
        this.arrayList = arrayList;
    }


    @Override
    public DownLoadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownLoadHolder(LayoutInflater.from(mContext).inflate(R.layout.item_download_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(DownLoadHolder holder, final int position) {
        // The type drives both the glyph and its colour, so a "doc" file shows the PDF-style glyph
        // with the doc colour.
        holder.if_file_type.setText(sortFileType(arrayList.get(position).getType()));
        holder.if_file_type.setTextColor(sortFileCplor(arrayList.get(position).getType()));
        holder.tv_name.setText(arrayList.get(position).getName());
        holder.tv_file_size.setText(FileUtils.changeSize(arrayList.get(position).getFile_size()));

        // Each bind replaces the click listener and fixes the position it reads when clicked.
        holder.tv_scan.setOnClickListener(new NoDoubleClickListener() {
            @Override protected void onNoDoubleClick(View v) {
                String img_url =arrayList.get(position).getImg_url();
                Intent intent = new Intent();
                ArrayList<String> list = new ArrayList();
                // Page numbering starts at 1; for example, page_count 2 gives img_url/1.png and
                // img_url/2.png, and a count of 0 opens the viewer with no pages.
                for (int i = 1; i<=arrayList.get(position).getPage_count();i++){
                    list.add(img_url+"/"+i+".png");
                }
                intent.putStringArrayListExtra("imageList",list);
                intent.putExtra("couldDownload",true);
                intent.putExtra("titleName",arrayList.get(position).getName());
                ActivityStartUtils.checkNetStartActivity(mContext,intent,ScanningActivity.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    //对文件类型进行分类
    private String sortFileType(String type) {
        // Matching is exact and case-sensitive, so "PDF" falls to the default glyph, and a null
        // type throws NullPointerException, as any String switch does.
        switch (type) {
            case "pdf":
            case "doc":
            case "docx":
                return mContext.getString(R.string.if_courseware_pdf);
            case "ppt":
            case "pptx":
                return mContext.getString(R.string.if_courseware_ppt);

            default:
                // Any other type gets this fixed glyph from the icon font instead of a string
                // resource.
                return "\ue77e";
        }
    }

    //对文件类型颜色进行分类
    private int sortFileCplor(String type) {
        // Unlike sortFileType, this method splits pdf from doc and docx so each gets its own
        // colour, with the same case-sensitive matching.
        switch (type) {
            case "pdf":
                return mContext.getResources().getColor(R.color.pdf);
            case "doc":
            case "docx":
                return mContext.getResources().getColor(R.color.doc);
            case "ppt":
            case "pptx":
                return mContext.getResources().getColor(R.color.ppt);

            default:
                return mContext.getResources().getColor(R.color.main_color1);
        }
    }

    /**
     * Caches the icon, name, size and view-button views of one inflated item_download_layout.
     */
    public class DownLoadHolder extends RecyclerView.ViewHolder {
        private IconFont if_file_type;
        public TextView tv_name;
        private TextView tv_file_size;
        private TextView tv_scan;

        public DownLoadHolder(View view) {
            super(view);
            if_file_type = (IconFont) view.findViewById(R.id.if_file_type);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);
            tv_scan = (TextView) view.findViewById(R.id.tv_scan);


        }
    }
}
