/*
 * Lists small courseware files by name, each with a view button that opens ScanningActivity on
 * that file's page images. The click handler builds one PNG URL per page from the item's img_url
 * and page count. It then passes them, with a title and a download flag, to
 * ActivityStartUtils.checkNetStartActivity. setList swaps in a new list and redraws.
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
import com.alrirel.xuetianxia_1v1.bean.SmallCourseWareBean;
import com.alrirel.xuetianxia_1v1.scan.ScanningActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;

import java.util.ArrayList;

public class CourseWareAdapter extends RecyclerView.Adapter<CourseWareAdapter.CourseWareHolder> {

    private ArrayList<SmallCourseWareBean> list;
    private Context mContext;

    public CourseWareAdapter(Context context, ArrayList<SmallCourseWareBean> list) {
        this.list = list;
        this.mContext = context;
    }

    public void setList(ArrayList<SmallCourseWareBean> smallCourseWareBeanList) {
        // This replaces the reference rather than copying the list, so later changes to the
        // caller's list show up after the next refresh.
        list = smallCourseWareBeanList;
        notifyDataSetChanged();
    }

    @Override
    public CourseWareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseWareHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_courseware_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CourseWareHolder holder, final int position) {
        holder.tv_file_name.setText(list.get(position).getName());

        // A new NoDoubleClickListener is set on every bind, replacing the recycled view's old one,
        // and it captures this bind's position.
        holder.tv_scan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String img_url = list.get(position).getImg_url();
                Intent intent = new Intent();
                // This local list shadows the field, so the adapter data is reached as
                // CourseWareAdapter.this.list inside the loop.
                ArrayList<String> list = new ArrayList();
                // Pages are numbered from 1: with page_count 3 the URLs are img_url/1.png,
                // img_url/2.png and img_url/3.png, and a count of 0 sends an empty list.
                for (int i = 1; i <= CourseWareAdapter.this.list.get(position).getPage_count();
                    i++) {
                    AppLog.i("第" + position + " startSuffix = " + img_url);
                    list.add(img_url + "/" + i + ".png");
                }
                intent.putStringArrayListExtra("imageList", list);
                intent.putExtra("couldDownload", true);
                intent.putExtra("titleName", CourseWareAdapter.this.list.get(position).getName());
                ActivityStartUtils.checkNetStartActivity(mContext, intent, ScanningActivity.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CourseWareHolder extends RecyclerView.ViewHolder {
        public TextView tv_file_name;
        public TextView tv_scan;

        public CourseWareHolder(View itemView) {
            super(itemView);

            tv_file_name = (TextView) itemView.findViewById(R.id.tv_file_name);
            tv_scan = (TextView) itemView.findViewById(R.id.tv_scan);
        }
    }
}
