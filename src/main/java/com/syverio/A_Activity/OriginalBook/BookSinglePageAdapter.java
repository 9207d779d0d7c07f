/*
 * Supplies one list row per HtmlParseModel, each row holding a newly built BookSingleView page.
 * Pages are parsed lazily: the first getView for a position parses its page node and stores it
 * back in the model, so later calls reuse it. Before a recycled row is refilled, the video and
 * audio layouts of its old page are removed from the shared common.videoPlayerList. BookSingleView
 * fills that list while it builds, so entries of discarded pages are taken back out.
 */
package com.syverio.A_Activity.OriginalBook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syverio.D_Models.HtmlParseModel;
import com.syverio.D_Models.SingleViewModel;
import com.syverio.Utils.OrignBook.OrignBookViewClass.FullscreenAudioLayout;
import com.syverio.Utils.OrignBook.OrignBookViewClass.FullscreenVideoLayout;
import com.syverio.Utils.OrignBook.htmlparser.html.node.PageNode;
import com.syverio.Utils.OrignBook.htmlparser.html.parser.HtmlParser;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class BookSinglePageAdapter extends BaseAdapter {
	private Context hostContext;
	private List<HtmlParseModel> pageList = new ArrayList<>();

	

	/**
	 * The list is kept by reference, not copied, and getView writes parsed page nodes back into it
	 * with set, so the caller's list sees them too.
	 */
	public BookSinglePageAdapter(Context context, List<HtmlParseModel> pageNodes) {
		this.hostContext = context;
		this.pageList = pageNodes;
	}

	@Override
	public int getCount() {
		return pageList.size();
	}

	@Override
	public Object getItem(int position) {
		return pageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row keeps its ViewHolder in the tag, so the container lookup runs only when
		// the row is first inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(hostContext).inflate(R.layout.adapter_bookview, null);
			viewHolder.pageContainer = (LinearLayout) convertView.findViewById(R.id.linearllll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		int videoListLength = 0;
		Log.i("","移除之前的View");
		videoListLength = viewHolder.pageContainer.getChildCount();
		// Children are taken to be BookSingleView pages added by earlier calls. For each video or
		// audio layout inside them, the entries in common.videoPlayerList holding that same
		// instance (compared with ==) are removed.
		for(int i = 0;i < videoListLength ; i++) {
			View v = viewHolder.pageContainer.getChildAt(i);
			BookSingleView bv = (BookSingleView)v;
			int bvChildCount = bv.getChildCount();
			for(int j = 0; j < bvChildCount; j++) {
				View bvv = bv.getChildAt(j);
				if(bvv instanceof FullscreenVideoLayout) {
					FullscreenVideoLayout fullBvv = (FullscreenVideoLayout)bvv;
					for(int k = 0; k < common.videoPlayerList.size(); k++) {
						SingleViewModel svm = common.videoPlayerList.get(k);
						if(svm.getVideoLayout()!=null && svm.getVideoLayout() == fullBvv) {
							common.videoPlayerList.remove(k);
						}
					}
				}else if(bvv instanceof FullscreenAudioLayout) {
					FullscreenAudioLayout fullBvv = (FullscreenAudioLayout)bvv;
					for(int k = 0; k < common.videoPlayerList.size(); k++) {
						SingleViewModel svm = common.videoPlayerList.get(k);
						if(svm.getAudioLayout()!=null && svm.getAudioLayout() == fullBvv) {
							common.videoPlayerList.remove(k);
						}
					}
				}
			}
		}
		// Old page views are dropped only after their players are unregistered, because the loop
		// above has to walk them first.
		viewHolder.pageContainer.removeAllViews();

		HtmlParseModel hpm = pageList.get(position);
		if(hpm.getHtmlPageNode()==null) {
			String s = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.vendor_app/AndroidServer/"+common.userId + "/" + common.courseId+"/"+hpm.getPlandId()+"/html/"+hpm.getHtmlId()+".html";
			PageNode positionPageNode = null;
			try {
				// A parse failure is printed and leaves the node null, so BookSingleView adds no
				// elements and the page shows blank.
				positionPageNode = HtmlParser.getInstance().parseTargetPageHtml(hpm.getHtmlId(),hpm.getHtmlPageNodeNumber(),hpm.getPlandId());
			}catch(Exception e) {
				e.printStackTrace();
			}
			// Storing the node marks the page as parsed, so this branch runs once per position. If
			// the node is still null after a failed parse, parsing is tried again on the next
			// call.
			hpm.setHtmlPageNode(positionPageNode);
			pageList.set(position, hpm);
		}
		// A new page view is built on every call, even for a recycled row, and its constructor
		// adds media entries to common.videoPlayerList tagged with this position.
		BookSingleView bookview = new BookSingleView(hostContext, pageList.get(position).getHtmlPageNode(),position);
		bookview.setBackground(hostContext.getResources().getDrawable(R.drawable.bg3_single));
		bookview.setFocusable(true);
		viewHolder.pageContainer.addView(bookview);
		return convertView;
	}

	class ViewHolder {
		LinearLayout pageContainer;
	}

}
