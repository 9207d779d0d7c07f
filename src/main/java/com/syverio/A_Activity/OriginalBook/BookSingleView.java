/*
 * Builds one book page as a FrameLayout, placing each parsed element of a PageNode at its own
 * margin-based position with source coordinates scaled by common.xScaled and common.yScaled.
 * Image, chart, carousel, audio, video and editor elements each get their own view, and other
 * types are ignored. Resource references come as two parts split on '!': a plan folder, then a URL
 * or file name. Image, audio, video and carousel loaders use the file under the plan's resource
 * folder when it exists and otherwise fall back to the URL, while editor and chart images are
 * always read from the editorImage folder. Video and audio players are also registered in the
 * shared common.videoPlayerList with the page index.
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
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

@SuppressLint("NewApi")
public class BookSingleView extends FrameLayout {
	Context context;
	PageNode globalPageNode;
	int position;

	/**
	 * The index is stored only to tag the media players registered in common.videoPlayerList. A
	 * null or empty page node leaves the view with no children and globalPageNode null.
	 */
	public BookSingleView(Context context, PageNode pageNode,int Index) {
		super(context);
		this.context = context;
		this.position = Index;
		if (pageNode != null && pageNode.getElementNodes().size() > 0) {
			globalPageNode = pageNode;
			loadElement(pageNode.getElementNodes());
		}
	}

	private void loadElement(List<ElementNode> elementNodes) {
		// Views are added in list order, and FrameLayout draws children in that order, so a later
		// element covers an earlier one where they overlap. Each type is compared with equals on
		// getNodeType, so the type must not be null.
		for (ElementNode elementNode : elementNodes) {
			if (elementNode.getNodeType().equals("image")) {
				loadImageNode(elementNode);
			}
			if (elementNode.getNodeType().equals("chart")) {
				loadChartNode(elementNode);
			}
			if (elementNode.getNodeType().equals("carousel")) {
				loadCarouselNode(elementNode);
			}
			if (elementNode.getNodeType().equals("audio")) {
				loadAudioNode(elementNode);
			}
			if (elementNode.getNodeType().equals("video")) {
				loadVideoNode(elementNode);
			}
			if (elementNode.getNodeType().equals("editor")) {
				loadEditorNode(elementNode);
			}
		}
	}

	private void loadVideoNode(ElementNode elementNode) {
		// Source coordinates become pixels: x values are multiplied by common.xScaled and y values
		// by common.yScaled, then truncated to int. For example, left 100 with xScaled 1.5 gives a
		// 150 px left margin.
		int width = (int) (elementNode.getWidth() * common.xScaled);
		int height = (int) (elementNode.getHeight() * common.yScaled);
		int left = (int) (elementNode.getLeft() * common.xScaled);
		int top = (int) (elementNode.getTop() * common.yScaled);
		Log.i("", "videoplayer sourceUrl is : " + elementNode.getSourceUrl());
		// The source URL must contain '!', or index 1 throws. The part before it names the plan
		// folder, and the last path segment after it is the local file name, so
		// 'p1!media/clip.mp4' looks for resource/clip.mp4 under plan p1.
		String[] planIdAndImgUrl = elementNode.getSourceUrl().split("!");
		String[] imgUrl = planIdAndImgUrl[1].split("/");
		FullscreenVideoLayout videoplayer = new FullscreenVideoLayout(context);
		videoplayer.setActivity((Activity)context);
		videoplayer.setShouldAutoplay(true);
		String filePath = common.appRootPath + "AndroidServer/" + common.userId + "/" + common.courseId+ "/" + planIdAndImgUrl[0] + "/resource/" + imgUrl[imgUrl.length - 1];
		File urlFile = new File(filePath);
		int isExist = 0;
		String videoPath = null;
		try {
			// A downloaded file is played from its path; otherwise the URL part is handed over as
			// a URI. An IOException from either setter is only printed.
			if (urlFile.exists()) {
				isExist = 1;
				videoPath = filePath;
				videoplayer.setVideoPath(videoPath);

			} else {
				isExist = 0;
				videoPath = planIdAndImgUrl[1];
				videoplayer.setVideoURI(Uri.parse(videoPath));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// TagProperty records the pixel box, the chosen path, and 1 for a local file or 0 for the
		// URL.
		videoplayer.setTagProperty(new TagProperty(width, height, left, top,
				videoPath, isExist));
		
		// The entry keeps the page index and this layout instance in the video slot, with the
		// audio slot null. The page adapter later finds and removes it by comparing the layout
		// with ==.
		common.videoPlayerList.add(new SingleViewModel(position,videoplayer, null, true));

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		lp.setMargins(left, top, 0, 0);
		videoplayer.setLayoutParams(lp);
		this.addView(videoplayer);
		
	}

	private void loadAudioNode(ElementNode audioNode) {
		// The audio player is shrunk to 70% of the scaled box, but its margins are not, so it
		// stays anchored at the element's top-left corner. For example, width 200 with xScaled 1.5
		// gives 210 px.
		int width = (int) (audioNode.getWidth() * common.xScaled * 0.70);
		int height = (int) (audioNode.getHeight() * common.yScaled * 0.70);
		int left = (int) (audioNode.getLeft() * common.xScaled);
		int top = (int) (audioNode.getTop() * common.yScaled);

		String[] planIdAndImgUrl = audioNode.getSourceUrl().split("!");
		String[] imgUrl = planIdAndImgUrl[1].split("/");
		FullscreenAudioLayout audioPlayer = new FullscreenAudioLayout(context);
		audioPlayer.setActivity((Activity)context);
		audioPlayer.setShouldAutoplay(true);
		String filePath = common.appRootPath + "AndroidServer/" + common.userId + "/" + common.courseId+ "/" + planIdAndImgUrl[0] + "/resource/" + imgUrl[imgUrl.length - 1];
		File urlFile = new File(filePath);
		int isExist = 0;
		String videoPath = null;
		try {
			if (urlFile.exists()) {
				isExist = 1;
				videoPath = filePath;
				audioPlayer.setVideoPath(videoPath);
			} else {
				isExist = 0;
				videoPath = planIdAndImgUrl[1];
				audioPlayer.setVideoURI(Uri.parse(videoPath));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		audioPlayer.setTagProperty(new TagProperty(width, height, left, top,
				videoPath, isExist));
		
		// Registered like video, but with the layout in the audio slot and the flag false.
		common.videoPlayerList.add(new SingleViewModel(position, null, audioPlayer, false));

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,height);
		lp.setMargins(left, top, 0, 0);
		audioPlayer.setLayoutParams(lp);
		this.addView(audioPlayer);
	}
	
	private void loadImageNode(final ElementNode imageNode) {
		// Width and height stay unscaled here so the zero test below sees the source values; a
		// zero dimension means the size has to come from the loaded bitmap.
		final int width = imageNode.getWidth();
		final int height = imageNode.getHeight();
		final int left = (int) (imageNode.getLeft() * common.xScaled);
		final int top = (int) (imageNode.getTop() * common.yScaled);

		ImageViewFlipInside iv = new ImageViewFlipInside(context, true);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		Log.i("","loadImageNode(ImageNode imageNode)     imgUrl is : " + imageNode.getImgPath());
		String[] planIdAndImgUrl = imageNode.getImgPath().split("!");
		String[] imgUrl = planIdAndImgUrl[1].split("/");
		String filePath = common.appRootPath + "AndroidServer/" + common.userId + "/" + common.courseId + "/"+ planIdAndImgUrl[0] + "/resource/" + imgUrl[imgUrl.length - 1];
		LayoutParams lp = new LayoutParams((int) (width * common.xScaled), (int) (height * common.yScaled));
		lp.setMargins(left, top, 0, 0);
		iv.setLayoutParams(lp);
		this.addView(iv);
		String urlPath;
		File urlFile = new File(filePath);
		if (urlFile.exists()) {
			urlPath = "file:///" + filePath;
		} else {
			urlPath = planIdAndImgUrl[1];
		}
		iv.setTag(urlPath);
		// When both sizes are known, the view keeps its scaled box; otherwise it is resized once
		// the bitmap arrives.
		if (width == 0 || height == 0) { // 需要手动设置图片宽高
			ImageLoader.getInstance().displayImage(urlPath, iv, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					FrameLayout.LayoutParams lp = null;

					// These are the already scaled sizes set above, so a zero here still means the
					// source gave zero.
					int tempWidth = view.getLayoutParams().width;
					int tempHeight = view.getLayoutParams().height;

					if (tempWidth == 0 && tempHeight == 0) {
						tempWidth = bitmap.getWidth();
						tempHeight = bitmap.getHeight();
						lp = new FrameLayout.LayoutParams((int) (tempWidth * common.xScaled), (int) (tempHeight * common.yScaled));
					} else if (tempWidth != 0 && tempHeight == 0) {
						// A missing height follows the bitmap's aspect ratio in source units and
						// is then scaled. For example, layout width 300, xScaled 1.5 and a 400x200
						// bitmap give 300/1.5/400*200 = 100, then 100*yScaled.
						tempHeight = (int) ((tempWidth / common.xScaled / bitmap.getWidth()) * bitmap.getHeight());
						lp = new FrameLayout.LayoutParams(tempWidth, (int) (tempHeight * common.yScaled));
					} else if (tempWidth == 0 && tempHeight != 0) {
						// This is the mirror case: a missing width is taken from the bitmap's
						// ratio against the known height, then scaled by xScaled.
						tempWidth = (int) ((tempHeight / common.yScaled / bitmap.getHeight()) * bitmap.getWidth());
						lp = new FrameLayout.LayoutParams((int) (tempWidth * common.xScaled), tempHeight);
					}
					// The margins are set again because the new LayoutParams replace the old ones
					// completely.
					lp.setMargins(left, top, 0, 0);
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

	private void loadEditorNode(final ElementNode editorNode) {
		// Editor graphics have no URL fallback: the second '!' part is used as a PNG name in the
		// plan's editorImage folder, and loading starts with no existence check.
		final int editorNodeWidth = editorNode.getWidth();
		final int editorNodeHeight = editorNode.getHeight();
		final int editorNodeLeft = (int) (editorNode.getLeft() * common.xScaled);
		final int editorNodeTop = (int) (editorNode.getTop() * common.yScaled);

		ImageViewFlipInside iv = new ImageViewFlipInside(context, true);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		Log.i("", "从editNode取出的planId!MD5值：" + editorNode.getImgPath());
		String[] MD5AndPath = editorNode.getImgPath().split("!");
		final String imagePath = "file:///" + common.appRootPath+"AndroidServer/"+common.userId + "/" + common.courseId + "/" + MD5AndPath[0] + "/editorImage/" + MD5AndPath[1] +".png";
		iv.setTag(imagePath);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (editorNodeWidth * common.xScaled), (int) (editorNodeHeight * common.yScaled));
		lp.setMargins(editorNodeLeft, editorNodeTop, 0, 0);
		iv.setLayoutParams(lp);
		this.addView(iv);

		// Uses the same zero-size rule and resize callback as loadImageNode, with the editor's own
		// margins.
		if (editorNodeWidth == 0 || editorNodeHeight == 0) { // 需要手动设置图片宽高
			ImageLoader.getInstance().displayImage(imagePath, iv,new ImageLoadingListener() {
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
					android.widget.FrameLayout.LayoutParams lp = null;
					if (tempWidth == 0 && tempHeight == 0) {
						tempWidth = bitmap.getWidth();
						tempHeight = bitmap.getHeight();
						lp = new android.widget.FrameLayout.LayoutParams(
								(int) (tempWidth * common.xScaled),
								(int) (tempHeight * common.yScaled));
					} else if (tempWidth != 0 && tempHeight == 0) {
						tempHeight = (int) ((tempWidth / common.xScaled / bitmap
								.getWidth()) * bitmap.getHeight());
						lp = new android.widget.FrameLayout.LayoutParams(tempWidth,
								(int) (tempHeight * common.yScaled));
					} else if (tempWidth == 0 && tempHeight != 0) {
						tempWidth = (int) ((tempHeight / common.yScaled / bitmap
								.getHeight()) * bitmap.getWidth());
						lp = new android.widget.FrameLayout.LayoutParams(
								(int) (tempWidth * common.xScaled), tempHeight);
					}
					lp.setMargins(editorNodeLeft, editorNodeTop, 0, 0);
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
	 * Reads the same editorImage PNG path as an editor node, but shows it in a
	 * ChartViewFlipInside.
	 */
	private void loadChartNode(final ElementNode editorNode) {
		final int width = editorNode.getWidth();
		final int height = editorNode.getHeight();
		final int left = (int) (editorNode.getLeft() * common.xScaled);
		final int top = (int) (editorNode.getTop() * common.yScaled);

		ChartViewFlipInside iv = new ChartViewFlipInside(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);

		String[] planIdAndImgUrl = editorNode.getImgPath().split("!");

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * common.xScaled),(int) (height * common.yScaled));
		lp.setMargins(left, top, 0, 0);
		iv.setLayoutParams(lp);
		this.addView(iv);

		final String urlPath;
		urlPath = "file:///" + common.appRootPath+"AndroidServer/"+common.userId + "/" + common.courseId + "/"+ planIdAndImgUrl[0] + "/editorImage/"+planIdAndImgUrl[1]+".png";
		iv.setTag(urlPath);
		if (width == 0 || height == 0) { // 需要手动设置图片宽高
			ImageLoader.getInstance().displayImage(urlPath, iv,new ImageLoadingListener() {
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
					// Unlike the image and editor callbacks, no scale factor is applied here. A
					// missing side comes from the raw bitmap size or from its plain aspect ratio;
					// for example, layout width 300 and a 400x200 bitmap give height 300/400*200 =
					// 150.
					if (tempWidth == 0 && tempHeight == 0) {
						tempWidth = bitmap.getWidth();
						tempHeight = bitmap.getHeight();
					} else if (tempWidth != 0 && tempHeight == 0) {
						tempHeight = (int) (((float) tempWidth / (float) bitmap.getWidth()) * bitmap.getHeight());
					} else if (tempWidth == 0 && tempHeight != 0) {
						tempWidth = (int) (((float) tempHeight / (float) bitmap.getHeight()) * bitmap.getWidth());
					}
					android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
							tempWidth, tempHeight);
					lp.setMargins(left, top, 0, 0);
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
	
	private void loadCarouselNode(ElementNode carouselNode) {
		int width = (int)(carouselNode.getWidth() * common.xScaled);
		int height = (int)(carouselNode.getHeight() * common.yScaled);
		int left = (int)(carouselNode.getLeft() * common.xScaled);
		int top = (int)(carouselNode.getTop() * common.yScaled);
		
		// URLs are copied into an array and then cloned into a final array for the listener to
		// capture, so the carousel reads a snapshot taken at build time rather than the node's
		// live list.
		String[] imageUrls = new String[carouselNode.getImgUrls().size()];
		List<String> urls = carouselNode.getImgUrls();
		for(int i = 0; i < urls.size(); i ++) {
			imageUrls[i] = urls.get(i);
		}

		final String[] imageUrlsCopy = imageUrls.clone();

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View lubotuView = layoutInflater.inflate(R.layout.activity_item_carousel_view,null);
		CarouselView lunbotuView = (CarouselView) lubotuView.findViewById(R.id.carouselView);
		// The carousel gets one page per URL, so an empty list gives zero pages.
		lunbotuView.setPageCount(imageUrls.length);
		lunbotuView.setImageListener(new ImageListener() {
			@Override
			public void setImageForPosition(int position, ImageView imageView) {
				// Entries without '!' are skipped, which leaves that page's ImageView untouched.
				// For the others, the local resource file is preferred over the URL, the same way
				// as for single images.
				String[] planIdAndImgUrl =imageUrlsCopy[position].split("!");
				if (planIdAndImgUrl.length > 1) {
					String[] imgUrl = planIdAndImgUrl[1].split("/");
					String filePath = common.appRootPath + "AndroidServer/" + common.userId + "/" + common.courseId + "/" + 
														planIdAndImgUrl[0] + "/resource/" + imgUrl[imgUrl.length - 1];
					File urlFile = new File(filePath);
					if (urlFile.exists()) {
						ImageLoader.getInstance().displayImage( "file:///" + filePath, imageView);
					} else {
						ImageLoader.getInstance().displayImage(planIdAndImgUrl[1], imageView);
					}
				}
			}
		});
		// Position and size are set on the carousel found inside the inflated layout, while the
		// inflated root is the view added to this page.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,height);
		lp.setMargins(left, top, 0, 0);
		lunbotuView.setLayoutParams(lp);
		this.addView(lubotuView);
	}
}
