/*
 * Builds one book spread as a horizontal row of up to two equal-weight FrameLayouts, one for each
 * non-null page node, each with its own side background. Each frame is recorded in
 * common.doubleFrameLayoutM with the spread position and side. Each element node is then placed by
 * absolute margins scaled by common.landscapeXScaled and common.landscapeYScaled. Image, carousel,
 * video and audio sources have the form "first!second": they load the file under
 * appRootPath/AndroidServer/userId/courseId/first/resource/ named after the last path segment of
 * second when it exists, and otherwise use second itself. Editor and chart images come only from a
 * local editorImage PNG. Video and audio players are appended to common.videoPlayerList, which the
 * adapter prunes when it reuses a row.
 */
package com.syverio.A_Activity.OriginalBook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syverio.D_Models.DoubleViewFrameLayoutModel;
import com.syverio.D_Models.SingleViewModel;
import com.syverio.D_Models.TagProperty;
import com.syverio.Utils.OrignBook.OrignBookViewClass.ChartViewFlipInside;
import com.syverio.Utils.OrignBook.OrignBookViewClass.FullscreenAudioLayout;
import com.syverio.Utils.OrignBook.OrignBookViewClass.FullscreenVideoLayout;
import com.syverio.Utils.OrignBook.OrignBookViewClass.ImageViewFlipInside;
import com.syverio.Utils.OrignBook.OrignBookViewClass.carouselview.CarouselView;
import com.syverio.Utils.OrignBook.OrignBookViewClass.carouselview.ImageListener;
import com.syverio.Utils.OrignBook.htmlparser.html.node.ElementNode;
import com.syverio.Utils.OrignBook.htmlparser.html.node.PageNode;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

@SuppressLint("NewApi")
public class BookDoubleView extends LinearLayout {

    /**
     * Held for creating child views and for the Activity casts the players need, so it must be an
     * Activity.
     */
    Context context;
    /**
     * Spread index from the adapter, copied into every player model and video tag created here.
     */
    int position;

    public BookDoubleView(Context contextC, PageNode leftNode, PageNode rightNode, int position) {
        super(contextC);

        context = contextC;
        this.position = position;

        // A null left node adds no left frame; because each frame has weight 1, a lone right frame
        // then fills the whole row.
        if (leftNode != null) {
            FrameLayout leftLL = new FrameLayout(context);
            leftLL.setBackground(context.getResources().getDrawable(R.drawable.shuang_bg_left));
            // Width MATCH_PARENT with weight 1 on both frames splits the horizontal row equally
            // between the two pages.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
            leftLL.setLayoutParams(lp);
            this.addView(leftLL);
            // Registration happens before the elements load, so the frame is listed even if
            // loading one of its elements throws.
            common.doubleFrameLayoutM.add(new DoubleViewFrameLayoutModel(position, true, leftLL));
            loadElement(leftNode.getElementNodes(), leftLL, true);
        }
        if (rightNode != null) {
            FrameLayout rightLL = new FrameLayout(context);
            rightLL.setBackground(context.getResources().getDrawable(R.drawable.shuang_bg_right));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
            rightLL.setLayoutParams(lp);
            this.addView(rightLL);
            common.doubleFrameLayoutM.add(new DoubleViewFrameLayoutModel(position, false, rightLL));
            loadElement(rightNode.getElementNodes(), rightLL, false);
        }

    }

    /**
     * 根据每个控件的nodeType，添加到该页面节点（FrameLayout）
     */
    private void loadElement(List<ElementNode> elementNodes, FrameLayout linearLayout, boolean isLeftFrameLayout) {
        // Elements are added in list order, so in the FrameLayout later nodes draw over earlier
        // ones; types other than the six listed are skipped, and each node matches at most one
        // branch.
        for (ElementNode elementNode : elementNodes) {
            if (elementNode.getNodeType().equals("image")) {
                loadImageNode(elementNode, linearLayout);
            }
            if (elementNode.getNodeType().equals("chart")) {
                loadChartNode(elementNode, linearLayout);
            }
            if (elementNode.getNodeType().equals("carousel")) {
                loadCarouselNode(elementNode, linearLayout);
            }
            if (elementNode.getNodeType().equals("audio")) {
                loadAudioNode(elementNode, linearLayout);
            }
            if (elementNode.getNodeType().equals("video")) {
                loadVideoNode(elementNode, linearLayout, isLeftFrameLayout);
            }
            if (elementNode.getNodeType().equals("editor")) {
                loadEditorNode(elementNode, linearLayout);
            }
        }
    }

    /**
     * 视频播放控件，播放 先判断本地有没有存储，沒有的话去加载网络上的
     */
    private void loadVideoNode(ElementNode elementNode, FrameLayout framelayout, boolean isLeftFrameLayout) {
        // Size and position are scaled together here, so a zero width or height stays zero; video
        // and carousel have no fallback to the media's natural size.
        int width = (int) (elementNode.getWidth() * common.landscapeXScaled);
        int height = (int) (elementNode.getHeight() * common.landscapeYScaled);
        int left = (int) (elementNode.getLeft() * common.landscapeXScaled);
        int top = (int) (elementNode.getTop() * common.landscapeYScaled);
        Log.i("", "videoplayer sourceUrl is : " + elementNode.getSourceUrl());
        // Both split results are indexed without a length check: a source with no "!" makes
        // planIdAndImgUrl[1] throw. For "x!dir/clip.mp4", the local file is x/resource/clip.mp4.
        String[] planIdAndImgUrl = elementNode.getSourceUrl().split("!");
        String[] imgUrl = planIdAndImgUrl[1].split("/");
        FullscreenVideoLayout videoplayer = new FullscreenVideoLayout(context);
        // The cast fails unless the context passed to BookDoubleView is an Activity.
        videoplayer.setActivity((Activity) context);
        videoplayer.setShouldAutoplay(true);

        // The local cache path is built from the global user and course ids, so it changes with
        // whatever common holds when the page is built.
        String filePath = common.appRootPath + "AndroidServer/" + common.userId
                + "/" + common.courseId + "/" + planIdAndImgUrl[0]
                + "/resource/" + imgUrl[imgUrl.length - 1];
        File urlFile = new File(filePath);
        String sourceUrl = null;
        int isExist = 0;
        try {
            // The local file takes priority and is passed as a plain path; otherwise the second
            // part is parsed as a URI and streamed.
            if (urlFile.exists()) {
                isExist = 1;
                sourceUrl = filePath;
                videoplayer.setVideoPath(sourceUrl);
            } else {
                isExist = 0;
                sourceUrl = planIdAndImgUrl[1];
                videoplayer.setVideoURI(Uri.parse(sourceUrl));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // isExist records 1 for a local file and 0 for the remote source; it is stored with the
        // spread position and side, so later code can tell where the player sits.
        videoplayer.setTagProperty(new TagProperty(width, height, left, top, sourceUrl,
                isExist, position, isLeftFrameLayout));


        // This model carries the video layout and no audio layout, which is the field the
        // adapter's cleanup compares.
        common.videoPlayerList.add(new SingleViewModel(position, videoplayer, null, true));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.setMargins(left, top, 0, 0);
        videoplayer.setLayoutParams(lp);
        framelayout.addView(videoplayer);

    }

    /**
     * 音频播放，先回去planId判断本地有没有存储，沒有的话去加载网络上的
     */
    private void loadAudioNode(ElementNode audioNode, FrameLayout framelayout) {
        int width = (int) (audioNode.getWidth() * common.landscapeXScaled);
        int height = (int) (audioNode.getHeight() * common.landscapeYScaled);
        int left = (int) (audioNode.getLeft() * common.landscapeXScaled);
        int top = (int) (audioNode.getTop() * common.landscapeYScaled);
        // Same "first!second" layout as video, with the same unchecked indexing and the same
        // local-first lookup.
        String[] planIdAndImgUrl = audioNode.getSourceUrl().split("!");
        String[] imgUrl = planIdAndImgUrl[1].split("/");
        FullscreenAudioLayout audioPlayer = new FullscreenAudioLayout(context);
        audioPlayer.setActivity((Activity) context);
        audioPlayer.setShouldAutoplay(true);
        String filePath = common.appRootPath + "AndroidServer/"
                + common.userId + "/" + common.courseId + "/"
                + planIdAndImgUrl[0] + "/resource/" + imgUrl[imgUrl.length - 1];
        File urlFile = new File(filePath);
        String sourceUrl = null;
        int isExist = 0;
        try {
            if (urlFile.exists()) {
                isExist = 1;
                sourceUrl = filePath;
                audioPlayer.setVideoPath(sourceUrl);
            } else {
                isExist = 0;
                sourceUrl = planIdAndImgUrl[1];
                audioPlayer.setVideoURI(Uri.parse(sourceUrl));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Unlike video, the tag has no position or side, only geometry, source and isExist.
        audioPlayer.setTagProperty(new TagProperty(width, height, left, top, sourceUrl, isExist));

        // Registered with a null video layout, so the adapter finds it through getAudioLayout
        // instead.
        common.videoPlayerList.add(new SingleViewModel(position, null, audioPlayer, false));
        // The height is a fixed 30 dp converted to pixels; the node's own scaled height is
        // computed but not used for the layout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewUtil.dip2px(common.applicationContext, 30.0F));
        lp.setMargins(left, top, 0, 0);
        audioPlayer.setLayoutParams(lp);
        framelayout.addView(audioPlayer);
    }

    /**
     * 图片控件，先回去planId判断本地有没有存储，沒有的话去加载网络上的
     */
    private void loadImageNode(ElementNode imageNode, FrameLayout framelayout) {
        // Kept in unscaled node units so the zero test below still sees a missing dimension after
        // the layout params are scaled.
        int width = imageNode.getWidth();
        int height = imageNode.getHeight();
        int left = (int) (imageNode.getLeft() * common.landscapeXScaled);
        int top = (int) (imageNode.getTop() * common.landscapeYScaled);

        ImageViewFlipInside iv = new ImageViewFlipInside(context, false);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        Log.i("", "loadImageNode(ImageNode imageNode)     imgUrl is : " + imageNode.getImgPath());
        String[] planIdAndImgUrl = imageNode.getImgPath().split("!");
        String[] imgUrl = planIdAndImgUrl[1].split("/");
        String filePath = common.appRootPath + "AndroidServer/"
                + common.userId + "/" + common.courseId + "/"
                + planIdAndImgUrl[0] + "/resource/" + imgUrl[imgUrl.length - 1];
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * common.landscapeXScaled), (int) (height * common.landscapeYScaled));
        lp.setMargins(left, top, 0, 0);
        iv.setLayoutParams(lp);
        framelayout.addView(iv);
        String urlPath = null;
        File urlFile = new File(filePath);
        if (urlFile.exists()) {
            urlPath = "file:///" + filePath;
        } else {
            urlPath = planIdAndImgUrl[1];
        }
        // The view tag holds the resolved local or remote URL that was actually requested.
        iv.setTag(urlPath);

        // When either dimension is missing, the size is finished after decoding from the bitmap's
        // proportions; otherwise the fixed size is used as is.
        if (width == 0 || height == 0) {
            ImageLoader.getInstance().displayImage(urlPath, iv, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    int tempWidth = view.getLayoutParams().width;
                    int tempHeight = view.getLayoutParams().height;
                    FrameLayout.LayoutParams lp = null;
                    // With no size at all, the bitmap's natural size is scaled: a 600x400 bitmap
                    // with scales 1.5 and 1.2 gives 900x480.
                    if (tempWidth == 0 && tempHeight == 0) {
                        tempWidth = bitmap.getWidth();
                        tempHeight = bitmap.getHeight();
                        lp = new FrameLayout.LayoutParams((int) (tempWidth * common.landscapeXScaled), (int) (tempHeight * common.landscapeYScaled));
                    } else if (tempWidth != 0 && tempHeight == 0) {
                        // Keeps the bitmap's aspect ratio, deriving the height in node units from
                        // the scaled width divided back by landscapeXScaled. For
                        // example, width 300 with a 600x400 bitmap gives height 200, which is then
                        // multiplied by landscapeYScaled.
                        tempHeight = (int) (tempWidth / common.landscapeXScaled / bitmap.getWidth() * bitmap.getHeight());
                        lp = new FrameLayout.LayoutParams(tempWidth, (int) (tempHeight * common.landscapeYScaled));
                    } else if (tempWidth == 0 && tempHeight != 0) {
                        // Mirror of the width case: a scaled height of 240 with Y scale 1.2 and a
                        // 600x400 bitmap gives 240/1.2=200, then 200/400*600=300, which is finally
                        // multiplied by the X scale.
                        tempWidth = (int) (tempHeight / common.landscapeYScaled / bitmap.getHeight() * bitmap.getWidth());
                        lp = new FrameLayout.LayoutParams((int) (tempWidth * common.landscapeXScaled), tempHeight);
                    }
                    // The margins are rebuilt from the view's current left and top, because the
                    // new params replace the old ones and their margins.
                    lp.setMargins(view.getLeft(), view.getTop(), 0, 0);
                    view.setLayoutParams(lp);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        } else {
            ImageLoader.getInstance().displayImage(urlPath, iv);
        }

    }

    /**
     * 编辑器控件，根据planId!MD5加载本地存储的图片
     */
    private void loadEditorNode(ElementNode editorNode, FrameLayout framelayout) {
        // Raw node units, kept for the zero-size test, as in loadImageNode.
        int editorNodeWidth = editorNode.getWidth();
        int editorNodeHeight = editorNode.getHeight();
        int editorNodeLeft = (int) (editorNode.getLeft() * common.landscapeXScaled);
        int editorNodeTop = (int) (editorNode.getTop() * common.landscapeYScaled);

        ImageViewFlipInside iv = new ImageViewFlipInside(context, false);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        Log.i("", "从editNode取出的planId!MD5值：" + editorNode.getImgPath());
        // Expects "<first>!<second>". The image is always read from local storage as
        // <first>/editorImage/<second>.png under appRootPath, with no remote fallback.
        String[] MD5AndPath = editorNode.getImgPath().split("!");
        String imagePath = "file:///" + common.appRootPath
                + "AndroidServer/"
                + common.userId + "/"
                + common.courseId + "/"
                + MD5AndPath[0] + "/editorImage/" + MD5AndPath[1] + ".png";
        // The tag holds the local editorImage URI that is loaded below.
        iv.setTag(imagePath);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (editorNodeWidth * common.landscapeXScaled), (int) (editorNodeHeight * common.landscapeYScaled));
        lp.setMargins(editorNodeLeft, editorNodeTop, 0, 0);
        iv.setLayoutParams(lp);
        framelayout.addView(iv);

        // Same natural-size completion as images; because the source is only local, a missing PNG
        // leaves the view at whatever size it already has.
        if (editorNodeWidth == 0 || editorNodeHeight == 0) {
            ImageLoader.getInstance().displayImage(imagePath, iv, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    int tempWidth = view.getLayoutParams().width;
                    int tempHeight = view.getLayoutParams().height;
                    FrameLayout.LayoutParams lp = null;
                    if (tempWidth == 0 && tempHeight == 0) {
                        tempWidth = bitmap.getWidth();
                        tempHeight = bitmap.getHeight();
                        lp = new FrameLayout.LayoutParams((int) (tempWidth * common.landscapeXScaled), (int) (tempHeight * common.landscapeYScaled));
                    } else if (tempWidth != 0 && tempHeight == 0) {
                        tempHeight = (int) (tempWidth / common.landscapeXScaled / bitmap.getWidth() * bitmap.getHeight());
                        lp = new FrameLayout.LayoutParams(tempWidth, (int) (tempHeight * common.landscapeYScaled));
                    } else if (tempWidth == 0 && tempHeight != 0) {
                        tempWidth = (int) (tempHeight / common.landscapeYScaled / bitmap.getHeight() * bitmap.getWidth());
                        lp = new FrameLayout.LayoutParams((int) (tempWidth * common.landscapeXScaled), tempHeight);
                    }
                    lp.setMargins(view.getLeft(), view.getTop(), 0, 0);
                    view.setLayoutParams(lp);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        } else {
            ImageLoader.getInstance().displayImage(imagePath, iv);
        }

    }

    /**
     * 图表控件，根据planId!MD5加载本地存储的图片
     */
    private void loadChartNode(ElementNode chartNode, FrameLayout framelayout) {
        // Unscaled node units, kept so a zero dimension selects the bitmap-sized path below.
        int width = chartNode.getWidth();
        int height = chartNode.getHeight();
        int left = (int) (chartNode.getLeft() * common.landscapeXScaled);
        int top = (int) (chartNode.getTop() * common.landscapeYScaled);

        ChartViewFlipInside iv = new ChartViewFlipInside(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // Expects "first!second" and loads first/editorImage/second.png locally, the same path
        // scheme as editor nodes, with no remote fallback.
        String[] planIdAndImgUrl = chartNode.getImgPath().split("!");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * common.landscapeXScaled), (int) (height * common.landscapeYScaled));
        lp.setMargins(left, top, 0, 0);
        iv.setLayoutParams(lp);
        framelayout.addView(iv);
        // Built after the view is attached; the view is already in the frame before any image
        // request starts.
        String urlPath = "file:///" + common.appRootPath
                + "AndroidServer/"
                + common.userId + "/"
                + common.courseId + "/"
                + planIdAndImgUrl[0] + "/editorImage/" + planIdAndImgUrl[1] + ".png";
        iv.setTag(urlPath);

        // A missing width or height is completed from the chart bitmap's proportions once it
        // decodes, using the same scaling rules as images.
        if (width == 0 || height == 0) {
            ImageLoader.getInstance().displayImage(urlPath, iv, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    int tempWidth = view.getLayoutParams().width;
                    int tempHeight = view.getLayoutParams().height;
                    FrameLayout.LayoutParams lp = null;
                    if (tempWidth == 0 && tempHeight == 0) {
                        tempWidth = bitmap.getWidth();
                        tempHeight = bitmap.getHeight();
                        lp = new FrameLayout.LayoutParams((int) (tempWidth * common.landscapeXScaled), (int) (tempHeight * common.landscapeYScaled));
                    } else if (tempWidth != 0 && tempHeight == 0) {
                        tempHeight = (int) (tempWidth / common.landscapeXScaled / bitmap.getWidth() * bitmap.getHeight());
                        lp = new FrameLayout.LayoutParams(tempWidth, (int) (tempHeight * common.landscapeYScaled));
                    } else if (tempWidth == 0 && tempHeight != 0) {
                        tempWidth = (int) (tempHeight / common.landscapeYScaled / bitmap.getHeight() * bitmap.getWidth());
                        lp = new FrameLayout.LayoutParams((int) (tempWidth * common.landscapeXScaled), tempHeight);
                    }
                    lp.setMargins(view.getLeft(), view.getTop(), 0, 0);
                    view.setLayoutParams(lp);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        } else {
            ImageLoader.getInstance().displayImage(urlPath, iv);
        }

    }

    /**
     * 轮播图控件，每张图片先判断本地有没有存储，沒有的话去加载网络上的
     */
    private void loadCarouselNode(ElementNode carouselNode, FrameLayout linearLayout) {
        // Scaled once for the whole carousel; every slide shares this box.
        int width = (int) (carouselNode.getWidth() * common.landscapeXScaled);
        int height = (int) (carouselNode.getHeight() * common.landscapeYScaled);
        int left = (int) (carouselNode.getLeft() * common.landscapeXScaled);
        int top = (int) (carouselNode.getTop() * common.landscapeYScaled);
        // The node's URL list is copied into an array; an empty list gives a page count of 0.
        String[] imageUrls = new String[carouselNode.getImgUrls().size()];
        List<String> urls = carouselNode.getImgUrls();
        for (int i = 0; i < urls.size(); i++) {
            imageUrls[i] = urls.get(i);
        }
        // A final copy that the anonymous listener can capture.
        final String[] imageUrlsss = imageUrls.clone();
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.activity_item_carousel_view, null);
        // The carousel is taken out of the inflated layout and placed directly in the page frame;
        // the inflated root itself is not added.
        CarouselView lunbotuView = (CarouselView) view.findViewById(R.id.carouselView);
        lunbotuView.setPageCount(imageUrls.length);
        // Slides are resolved one at a time as the carousel requests each position, each with the
        // same local-first lookup as image nodes.
        lunbotuView.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {

                // Each slide URL must contain "!" or the [1] index throws when that slide is
                // shown.
                String[] planIdAndImgUrl = imageUrlsss[position].split("!");
                String[] imgUrl = planIdAndImgUrl[1].split("/");
                String filePath = common.appRootPath + "AndroidServer/"
                        + common.userId + "/" + common.courseId + "/"
                        + planIdAndImgUrl[0] + "/resource/" + imgUrl[imgUrl.length - 1];
                File urlFile = new File(filePath);
                if (urlFile.exists()) {
                    ImageLoader.getInstance().displayImage("file:///" + filePath, imageView);
                } else {
                    ImageLoader.getInstance().displayImage(planIdAndImgUrl[1], imageView);
                }

            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.setMargins(left, top, 0, 0);
        lunbotuView.setLayoutParams(lp);

        // Added last, so the carousel sits above any elements added to this frame before it.
        linearLayout.addView(lunbotuView);
    }


}
