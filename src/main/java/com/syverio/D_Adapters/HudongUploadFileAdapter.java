/*
 * Lists upload files, showing each file's name, a type label and a thumbnail. The type is picked
 * from the file name. Pictures load from the local path, then the remote path, then a default
 * image; videos load from the local file if it exists, otherwise a placeholder. Images are loaded
 * through the shared Universal Image Loader instance, with rows recycled through a ViewHolder.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syverio.D_Models.UploadFileModel;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HudongUploadFileAdapter extends BaseAdapter {
	public static final String TAG = HudongUploadFileAdapter.class.toString();
	private List<UploadFileModel> uploadList = new ArrayList<UploadFileModel>();
	/**
	 * Scratch fields that each getView call overwrites.
	 */
	private UploadFileModel ufm;
	ViewHolder viewHolder = null;
	Context context;

	public HudongUploadFileAdapter(Context context,
			List<UploadFileModel> t1daibanList) {
		this.context = context;
		this.uploadList = t1daibanList;
		Log.i(TAG, "T1ScheduleAdapter size :" + t1daibanList.size());
	}

	@Override
	public int getCount() {
		return uploadList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ufm = uploadList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_hudong_uploadfilelist_item, null);
			viewHolder.t1 = (TextView) convertView
					.findViewById(R.id.hudong_fileupload_tv1);
			viewHolder.t2 = (TextView) convertView
					.findViewById(R.id.hudong_fileupload_tv2);
			viewHolder.iv = (ImageView) convertView
					.findViewById(R.id.hudong_fileupload_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.t1.setText(ufm.getFileName());
		// The type comes from a case-insensitive substring anywhere in the name. "a.png" or "a.PNG"
		// counts as a picture, while any other name falls to the video branch.
		String lowerName = ufm.getFileName().toLowerCase(Locale.ROOT);
		if (lowerName.indexOf("jpg") != -1
				|| lowerName.indexOf("png") != -1
				|| lowerName.indexOf("jpeg") != -1) {
			viewHolder.t2.setText("类型：图片");
			if (!TextUtils.isEmpty(ufm.getFilePath())) {
				ImageLoader.getInstance().displayImage(
						"file:///" + ufm.getFilePath(), viewHolder.iv);
			} else if (!TextUtils.isEmpty(ufm.getRemoteFilePath())) {
				ImageLoader.getInstance().displayImage(
						common.WebSite + ufm.getRemoteFilePath(), viewHolder.iv);
			} else {
				ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.mr_xz, viewHolder.iv);
			}
		} else {
			viewHolder.t2.setText("类型：视频");
			if (!TextUtils.isEmpty(ufm.getFilePath())) {
				File frvideo = new File(ufm.getFilePath());
				// When the local video file is missing, the f_tp placeholder is shown.
				if (frvideo.exists()) {
					ImageLoader.getInstance().displayImage(
							"" + Uri.fromFile(frvideo), viewHolder.iv);
				} else {
					ImageLoader.getInstance().displayImage(
							"drawable://" + R.drawable.f_tp, viewHolder.iv);
				}
			} else {
				// A video without a local path always shows the placeholder; the remote path is
				// not used for videos.
				ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.f_tp, viewHolder.iv);
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView t1;
		public TextView t2;
		public ImageView iv;
	}

}
