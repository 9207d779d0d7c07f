/*
 * Binds a list of media URL strings to rows. Each row shows the file name taken from the URL's
 * last path segment, plus an icon whose visibility depends on the file extension. Row views are
 * cached in a ViewHolder stored as the view's tag and reused when the list recycles rows. setData
 * swaps the whole list and asks the list to redraw.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syverio.hxmonline.R;

import java.util.List;

public class MediaListAdapter extends BaseAdapter {
	// 上下文环境
	Context context;
	/**
	 * Must be non-null, because getCount and getView read it directly; setData replaces it
	 * wholesale.
	 */
	List<String> mediaUrls;

	public MediaListAdapter(Context context, List<String> mediaUrls) {
		super();
		this.context = context;
		this.mediaUrls = mediaUrls;
	}

	@Override
	public int getCount() {
		return mediaUrls.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mediaview, null);
			viewHolder.tvMediaName = (TextView) convertView
					.findViewById(R.id.tv_media_name);
			viewHolder.ivMedia = (ImageView) convertView
					.findViewById(R.id.iv_media);
			// Saves the icon's visibility as the layout defines it. Rows that are neither .mp3 nor
			// .mp4 restore this value, because a recycled view may have been shown or hidden by an
			// earlier row.
			viewHolder.ivMediaDefaultVisibility = viewHolder.ivMedia.getVisibility();

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String url = mediaUrls.get(position);
		// The .mp3 test runs first, so a URL containing both ".mp3" and ".mp4" shows the icon.
		if (url.contains(".mp3")) {
			// .mp3显示的是一个音乐播放的图片
			viewHolder.ivMedia.setVisibility(View.VISIBLE);
		} else if (url.contains(".mp4")) {
			// .mp4不显示图片
			viewHolder.ivMedia.setVisibility(View.GONE);
		} else {
			viewHolder.ivMedia.setVisibility(viewHolder.ivMediaDefaultVisibility);
		}
		viewHolder.tvMediaName.setText(getMediaName(url));
		return convertView;
	}

	// 通过url获取音视频名称
	public String getMediaName(String url) {
		// Returns the text after the last slash, e.g. "a/b/song.mp3" gives "song.mp3". A URL with
		// no slash comes back whole. Because split drops trailing empty strings, "a/b/" gives "b".
		String[] split = url.split("/");
		return split[split.length - 1];
	}

	/**
	 * 设置数据
	 */
	public void setData(List<String> mediaUrls) {
		this.mediaUrls = mediaUrls;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tvMediaName;
		ImageView ivMedia;
		int ivMediaDefaultVisibility;
	}

}
