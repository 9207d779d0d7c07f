/*
 * Turns a list of ChooseCourseModel objects into list rows that show a course picture and a name.
 * getView inflates a row only when no recycled view is offered, and it keeps that row's two child
 * views in a ViewHolder stored as the tag. It then sets the name directly and passes the image URL
 * to the shared ImageLoader with this adapter's display options.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syverio.D_Models.ChooseCourseModel;
import com.syverio.hxmonline.R;

import java.util.List;

/**
 * 我的课程列表：课程图片和课程名称。列表由调用方持有，改动后调用 notifyDataSetChanged。
 */
public class ChooseCourseAdapter extends BaseAdapter {
	private Context context;
	private List<ChooseCourseModel> ccmList;
	/**
	 * One set of options is used for every row. The zanwu image appears when the URL is null or
	 * empty and also when loading fails. Loaded images are cached in memory and on disc.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.zanwu).showImageForEmptyUri(R.drawable.zanwu)
			.cacheInMemory(true).cacheOnDisc(true).build();

	public ChooseCourseAdapter(Context context, List<ChooseCourseModel> ccmList) {
		this.context = context;
		// The list is stored by reference, so getCount and getView read the caller's list
		// directly. It must not be null.
		this.ccmList = ccmList;
	}

	@Override
	public int getCount() {
		return ccmList.size();
	}

	@Override
	public Object getItem(int position) {
		return ccmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when earlier items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already holds its ViewHolder in the tag, so findViewById runs only once
		// for each inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_choosecourse_item, parent, false);
			viewHolder.courseImg = (ImageView) convertView.findViewById(R.id.choosecourseItemIV);
			viewHolder.courseName = (TextView) convertView.findViewById(R.id.choosecourseItemName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChooseCourseModel ccm = ccmList.get(position);
		viewHolder.courseName.setText(ccm.getCourseName());
		// This runs on every bind, for new and recycled rows alike, so a reused ImageView is
		// pointed at the current course's URL.
		ImageLoader.getInstance().displayImage(ccm.getCourseImgUrl(), viewHolder.courseImg, options);
		return convertView;
	}

	class ViewHolder {
		ImageView courseImg;
		TextView courseName;
	}
}
