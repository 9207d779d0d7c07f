/*
 * Binds ResourceKuModel entries to rows of the activity_ziyuanku_item layout, recycling row views
 * through a tagged ViewHolder. getView chooses the left icon from the media name and fills in the
 * resource and usage names. It sets a coloured download label from the approver flag, formats the
 * file size with one decimal place, and shows the upload time unchanged.
 */
package com.syverio.D_Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syverio.D_Models.ResourceKuModel;
import com.syverio.hxmonline.R;

import java.text.DecimalFormat;
import java.util.List;

/* 
 * "资源库"的item适配器 
 */
@SuppressLint("NewApi")
public class ZiyuankuAdapter extends BaseAdapter {
	public static final String TAG = ZiyuankuAdapter.class.toString();
	private List<ResourceKuModel> rkmList;
	private ViewHolder viewHolder = null;
	private ResourceKuModel rkm;
	Context context;

	public ZiyuankuAdapter(Context context, List<ResourceKuModel> rkmL) {
		this.context = context;
		this.rkmList = rkmL;
	}

	@Override
	public int getCount() {
		return rkmList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		rkm = rkmList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_ziyuanku_item, null);
			viewHolder.iv1 = (ImageView) convertView
					.findViewById(R.id.zykresourceItemIv);
			viewHolder.t1 = (TextView) convertView
					.findViewById(R.id.zykresourceitemTV1);
			viewHolder.t11 = (TextView) convertView
					.findViewById(R.id.zykresourceitemTV11);
			viewHolder.t2 = (TextView) convertView
					.findViewById(R.id.zykresourceitemTV2);
			viewHolder.t3 = (TextView) convertView
					.findViewById(R.id.zykresourceitemTV3);
			viewHolder.t4 = (TextView) convertView
					.findViewById(R.id.zykresourceitemTV4);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		} // 左面图标
		// Media names are matched exactly; the 3D model category reuses the picture icon, and any
		// other name sets no icon on this bind.
		if ("图片".equals(rkm.getMediaName())) {
			viewHolder.iv1.setBackground(context.getResources().getDrawable(
					R.drawable.picture_ico));
		} else if ("视频".equals(rkm.getMediaName())) {
			viewHolder.iv1.setBackground(context.getResources().getDrawable(
					R.drawable.video_ico));
		} else if ("文档".equals(rkm.getMediaName())) {
			viewHolder.iv1.setBackground(context.getResources().getDrawable(
					R.drawable.file_ico));
		} else if ("3D模型".equals(rkm.getMediaName())) {
			viewHolder.iv1.setBackground(context.getResources().getDrawable(
					R.drawable.picture_ico));
		}

		viewHolder.t1.setText(rkm.getResourceName());
		viewHolder.t11.setText(rkm.getUsageName());
		/**
		 * 第二行内容,是否已批准或者下载？
		 */
		if ("y".equals(rkm.getApprover())) {
			// Only an approver value of exactly "y" gives the green downloaded label; null or any
			// other value gives the red one.
			viewHolder.t2.setText("已下载");
			viewHolder.t2.setTextColor(0xFF00FF00);
		} else {
			viewHolder.t2.setText("未下载");
			viewHolder.t2.setTextColor(0xFFFF0000);
		}

		/**
		 * 第三行内容
		 */
		if (Integer.valueOf(rkm.getFileSize()) < 1024) {
			// fileSize must parse as an int, otherwise Integer.valueOf throws
			// NumberFormatException; below 1024 the raw string is shown with a B suffix.
			viewHolder.t3.setText(rkm.getFileSize() + "B");
		} else {
			// Larger sizes keep one decimal place: 5000 gives 4.8828, shown as "4.9KB", while
			// 2500000 gives 2441.4, which exceeds 1024 and is divided again, shown as "2.4M".
			float size = Float.valueOf(rkm.getFileSize()) / 1024;
			if (size > 1024) {
				viewHolder.t3.setText(new DecimalFormat("0.0").format(size
						/ 1024) + "M");
			} else {
				viewHolder.t3.setText(new DecimalFormat("0.0").format(size)
						+ "KB");
			}
		}
		/**
		 * 第四行内容
		 */
		viewHolder.t4.setText(rkm.getUploadTime());

		return convertView;

	}

	/**
	 * Caches the icon and five text views of a row so they are looked up only when it is inflated.
	 */
	public static class ViewHolder {
		ImageView iv1;
		TextView t1, t11, t2, t3, t4;
	}
}
