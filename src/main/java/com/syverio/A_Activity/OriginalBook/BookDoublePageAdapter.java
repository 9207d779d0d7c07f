/*
 * Splits an ordered list of page models into two-page spreads: even indexes become left pages and
 * odd indexes become right pages, so a list of n pages yields ceil(n/2) spreads. For each spread,
 * getView reuses the cached row container and removes entries for the old spread's video and audio
 * players from the shared common.videoPlayerList. It then clears the container and resolves the
 * page nodes at indexes 2p and 2p+1, parsing them when the model holds none. Finally it adds a new
 * BookDoubleView for the spread, which registers its own players in that shared list.
 */
package com.syverio.A_Activity.OriginalBook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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

public class BookDoublePageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Models at even indexes 0, 2, 4 and so on; its size is the number of spreads.
     */
    private List<HtmlParseModel> leftPageList = new ArrayList<>();
    /**
     * Models at odd indexes; it holds one fewer entry than leftPageList when the page total is
     * odd.
     */
    private List<HtmlParseModel> rightPageList = new ArrayList<>();
    /**
     * The list passed to the constructor, held by reference; getView reads it directly at
     * position*2 and position*2+1.
     */
    List<HtmlParseModel> allPageNodeList = new ArrayList<>();

    public BookDoublePageAdapter(Context context, List<HtmlParseModel> pageNodeList) {
        this.context = context;
        allPageNodeList = pageNodeList;
        // A null or empty list leaves both halves empty, so getCount returns 0 and no spread is
        // built.
        if (pageNodeList != null && pageNodeList.size() > 0) {
            for (int i = 0; i < pageNodeList.size(); i++) {
                if (i % 2 == 0) {
                    leftPageList.add(pageNodeList.get(i));
                } else {
                    rightPageList.add(pageNodeList.get(i));
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Each spread is keyed by its left page, so 5 pages give 3 spreads and 4 pages give 2.
        return leftPageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the spread's left-page model is returned; the right page is reached only through
        // allPageNodeList.
        return leftPageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the list supplies the layout params when it attaches
            // the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bookview, null);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearllll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Before the old spread is dropped, its players are located under the BookDoubleView, then
        // its FrameLayouts, then their children; the cast assumes the container holds only views
        // added by this method.
        int childCount0 = viewHolder.linearLayout.getChildCount();
        for (int i = 0; i < childCount0; i++) {
            View v = viewHolder.linearLayout.getChildAt(i);
            BookDoubleView bv = (BookDoubleView) v;

            int bvChildCount = bv.getChildCount();//左边、右边两个FrameLayout
            for (int j = 0; j < bvChildCount; j++) {
                if (bv.getChildAt(j) instanceof FrameLayout) {
                    FrameLayout bvFrameLayout = (FrameLayout) bv.getChildAt(j);
                    int bvFrameLayoutChild = bvFrameLayout.getChildCount();//FrameLayout的子控件
                    for (int jj = 0; jj < bvFrameLayoutChild; jj++) {
                        View bvv = bvFrameLayout.getChildAt(jj);
                        if (bvv instanceof FullscreenVideoLayout) {
                            FullscreenVideoLayout fullBvv = (FullscreenVideoLayout) bvv;
                            // Entries are matched by instance identity, so only the entry that
                            // owns this exact player is removed from the shared list.
                            for (int k = 0; k < common.videoPlayerList.size(); k++) {
                                SingleViewModel svm = common.videoPlayerList.get(k);
                                if (svm.getVideoLayout() != null) {
                                    if (svm.getVideoLayout() == fullBvv) {
                                        common.videoPlayerList.remove(k);
                                    }
                                }
                            }
                        } else if (bvv instanceof FullscreenAudioLayout) {
                            FullscreenAudioLayout fullBvv = (FullscreenAudioLayout) bvv;
                            for (int k = 0; k < common.videoPlayerList.size(); k++) {
                                SingleViewModel svm = common.videoPlayerList.get(k);
                                if (svm.getAudioLayout() != null) {
                                    if (svm.getAudioLayout() == fullBvv) {
                                        common.videoPlayerList.remove(k);
                                    }
                                }
                            }
                        }
                    }
                }
            }


        }
        // Clearing after the cleanup means the new spread replaces the old one instead of stacking
        // beside it.
        viewHolder.linearLayout.removeAllViews();


        PageNode leftPageNode = null;
        // Spread p starts at page 2p; for example, position 3 uses pages 6 and 7.
        HtmlParseModel hpmLeft = allPageNodeList.get(position * 2);
        if (hpmLeft.getHtmlPageNode() == null) {
            // The parsed node is used only for this view; the model is not updated here, so an
            // unparsed page is parsed again each time it is bound.
            leftPageNode = HtmlParser.getInstance()
                    .parseTargetPageHtml(hpmLeft.getHtmlId(), hpmLeft.getHtmlPageNodeNumber(),
                            hpmLeft.getPlandId());
        } else {
            leftPageNode = hpmLeft.getHtmlPageNode();
        }

        PageNode rightPageNode = null;
        // Only the last spread of an odd-length list has no right page: with 5 pages rightPageList
        // has 2 entries, so position 2 matches and rightPageNode stays null. With 4 pages,
        // positions 0 and 1 never reach 2.
        if (position != rightPageList.size()) {
            HtmlParseModel hpmRight = allPageNodeList.get(position * 2 + 1);
            if (hpmRight.getHtmlPageNode() == null) {
                rightPageNode = HtmlParser.getInstance()
                        .parseTargetPageHtml(hpmRight.getHtmlId(), hpmRight.getHtmlPageNodeNumber(),
                                hpmRight.getPlandId());
            } else {
                rightPageNode = hpmRight.getHtmlPageNode();
            }
        }

        // The position is handed to the view so its frames and players are tagged with this spread
        // index.
        BookDoubleView bookview = new BookDoubleView(context, leftPageNode, rightPageNode, position);
        bookview.setFocusable(true);
        viewHolder.linearLayout.addView(bookview);
        return convertView;
    }

    /**
     * Caches the row's container so recycled rows skip findViewById.
     */
    class ViewHolder {
        LinearLayout linearLayout;
    }
}
