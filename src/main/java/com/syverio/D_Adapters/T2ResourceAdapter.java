/*
 * Binds a list of ResourceModel entries to rows of the t1fragment_homework_item layout, reusing
 * recycled rows through a tagged ViewHolder. For each row, getView takes the resource URL, or the
 * view URL when that is empty, and uses its extension to choose the left icon. It then fills in
 * the name, a download-status label, a readable size and a trimmed creation time. The current
 * holder and model sit in instance fields that every getView call overwrites.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syverio.D_Models.ResourceModel;
import com.syverio.Utils.ToolUtils.StringUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.io.File;
import java.util.List;

@SuppressWarnings("deprecation")
public class T2ResourceAdapter extends BaseAdapter {
	public static final String TAG = "T2ResourceAdapter";
	/**
	 * Held by reference, not copied; getCount and getView read it directly.
	 */
	private List<ResourceModel> t2ResourceList;
	private ViewHolder viewHolder = null;
	private ResourceModel rm;
	Context context;
	public T2ResourceAdapter(Context context, List<ResourceModel> t2ResourceList) {
		super();
		this.context = context;
		this.t2ResourceList = t2ResourceList;
		Log.i(TAG, "T1ScheduleAdapter size :" + t2ResourceList.size());
	}

	@Override
	public int getCount() {
		return t2ResourceList.size();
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
		rm = t2ResourceList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.t1fragment_homework_item, null);
			viewHolder.iv1 = (ImageView) convertView
					.findViewById(R.id.t1frgresourceItemIv);
			viewHolder.t1 = (TextView) convertView
					.findViewById(R.id.t1frgresourceitemTV1);
			viewHolder.t2 = (TextView) convertView
					.findViewById(R.id.t1frgresourceitemTV2);
			viewHolder.t3 = (TextView) convertView
					.findViewById(R.id.t1frgresourceitemTV3);
			viewHolder.t4 = (TextView) convertView
					.findViewById(R.id.t1frgresourceitemTV4);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		} // 左面图标
		
		String viewOrResourceUrl=null;
		// The resource URL wins; only when it is null or empty does the view URL decide the icon
		// and the local file name.
		if (!TextUtils.isEmpty(rm.getResourceUrl())) {
			viewOrResourceUrl = rm.getResourceUrl();
		} else {
			viewOrResourceUrl = rm.getViewUrl();
		}
		String[] tempRM = StringUtil.getLastFileName(viewOrResourceUrl).split(
				"\\.");
		// The text after the last dot is treated as the extension and compared case-sensitively,
		// so an upper-case extension falls through to the generic icon; a name with no dot yields
		// the whole name.
		String leixing = tempRM[tempRM.length - 1];
		if ("doc".equals(leixing) || "docx".equals(leixing)
				|| "xls".equals(leixing) || "xlsx".equals(leixing)
				|| "ppt".equals(leixing) || "pptx".equals(leixing)
				|| "txt".equals(leixing) || "pdf".equals(leixing)) {
			viewHolder.iv1.setImageResource(R.drawable.resourcedoc);
		} else if ("png".equals(leixing) || "jpg".equals(leixing)
				|| "jpeg".equals(leixing) || "gif".equals(leixing)) {
			viewHolder.iv1.setImageResource(R.drawable.resourcepic);
		} else if ("mp3".equals(leixing) || "mp4".equals(leixing)
				|| "flv".equals(leixing) || "rmvb".equals(leixing)
				|| "3gp".equals(leixing) || "avi".equals(leixing)) {
			viewHolder.iv1.setImageResource(R.drawable.resourceaudiovideo);
		} else {
			viewHolder.iv1.setImageResource(R.drawable.resourceothers);
		}
		viewHolder.t1.setText(rm.getResourceName());
		
		File downloadF = new File(common.appRootPath + "resource/"
				+ StringUtil.getLastFileName(viewOrResourceUrl));
		String downloadStatus = rm.getDownloadStatus();
		// 是否下载: O已下载, E未下载
		viewHolder.t2.setText("");
		// The label is cleared first so a recycled row never keeps an old status; a status other
		// than O or E leaves it blank.
		if (downloadStatus != null) {
			if (downloadStatus.equals("O")) {
				viewHolder.t2.setText("已下载");
				viewHolder.t2.setTextColor(0xFF00FF00);
			} else if (downloadStatus.equals("E")) {
				viewHolder.t2.setText("未下载");
				viewHolder.t2.setTextColor(0xFFFF0000);
			}
		}

		/**
		 * 第三行内容
		 */
		if (Integer.valueOf(rm.getFileSize()) < 1024) {
			// fileSize must parse as an int, otherwise Integer.valueOf throws
			// NumberFormatException; below 1024 the byte count is shown as it is.
			viewHolder.t3
					.setText(Math.round(Float.valueOf(rm.getFileSize())) + "B");
		} else {
			// Each step divides by 1024 and rounds to a whole number: 5000 gives 4.88, shown as
			// "5KB", while 2500000 gives 2441.4, which exceeds 1024 and becomes 2.38, shown as
			// "2M".
			float size = Float.valueOf(rm.getFileSize()) / 1024;
			if (size > 1024) {
				viewHolder.t3.setText(Math.round(size / 1024) + "M");
			} else {
				viewHolder.t3.setText(Math.round(size) + "KB");
			}
		}
		/**
		 * 第四行内容
		 */
		if (rm.getCreateTime() == null|| rm.getCreateTime().isEmpty()) {
            viewHolder.t4.setText("发送时间:未获取到");
        }else{
            // Strings of 19 or more characters show only characters 5 through 18; shorter ones are
            // shown whole.
            if (rm.getCreateTime().length()>=19){
                viewHolder.t4.setText("发送时间:"+rm.getCreateTime().substring(5, 19));
            }else{
                viewHolder.t4.setText("发送时间:"+rm.getCreateTime());
            }
        }
		
		return convertView;

	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	public static class ViewHolder {
		ImageView iv1;
		TextView t1, t2, t3, t4;
	}
}
