/*
 * Converts an HTML string of course pages into lists of positioned element models, saves them as
 * JSON text, and reads them back one page at a time. getTargetHtmlPages finds every page div,
 * passes each child to the recursive loadTagNode, and sorts the resulting elements by z-index.
 * loadTagNode sorts divs by their class into editor, image, video, audio, carousel and chart
 * nodes, reads inline styles through setStyle, and records media URLs through
 * insertHtmlParserUrlTable. All callers share one instance, so parsePlanId, set at the start of
 * getTargetHtmlPages, is what loadTagNode and insertHtmlParserUrlTable read.
 */
package com.syverio.Utils.OrignBook.htmlparser.html.parser;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.HtmlParserUrlModel;
import com.syverio.D_Models.NodeListModel;
import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import com.syverio.Utils.OrignBook.htmlparser.html.node.ElementNode;
import com.syverio.Utils.OrignBook.htmlparser.html.node.PageNode;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.tags.ObjectTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.ToolUtils.MD5Util;
import com.syverio.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 
 * @description 解析HTML字符串，将html的解析结果转化为程序模型对象。<br>
 *              编程时注意单例模式
 * 
 */

public class HtmlParser {
	public final static String TAG = HtmlParser.class.toString();
	/** parse对象，解析html */
	private Parser parser;
	/** 当前 HtmlParser 实例对象 */
	private static HtmlParser htmlParser = null;

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so every
	 * caller shares parser, parsePlanId and pageNodes.
	 */
	public static HtmlParser getInstance() {
		if (null == htmlParser) {
			htmlParser = new HtmlParser();

		}
		return htmlParser;
	}

	/**
	 * Plan id of the latest getTargetHtmlPages call; it becomes the prefix before "!" in every
	 * stored media path and a lookup key for media URL rows.
	 */
	String parsePlanId = "";

	private HtmlParser() {

	}

	/**
	 * Holds the page list last loaded by parseTargetPageHtml, from either the cache or the file.
	 */
	List<PageNode> pageNodes = null;

	/**
	 * Returns page i, counted from zero, of the node's saved page list; an index outside the list
	 * makes List.get throw IndexOutOfBoundsException. When the JSON yields no list, null is
	 * returned.
	 */
	public PageNode parseTargetPageHtml(String nodeId, int i, String planId) {
		PageNode pNode = null;

		if (common.alreadyParsePages.containsKey(nodeId)) {
			pageNodes = common.alreadyParsePages.get(nodeId);
		} else {
			// 通过文件路径获取内容，并解析成node
			Log.i("", "从txt中取出内容，并解析  开始:"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			// Builds the path as app root, then AndroidServer, user id, course id, plan id, then
			// nodeList/<nodeId>.txt.
			String pageJson = FileUtil.readNodeObjectTXT(common.appRootPath + "/"
					+ "AndroidServer/" + common.userId + "/" + common.courseId
					+ "/" + planId + "/" + "nodeList/" + nodeId + ".txt");

			// The TypeToken gives Gson the full List<PageNode> type, so the elements become
			// PageNode objects rather than generic maps.
			pageNodes = gson.fromJson(pageJson,
					new TypeToken<List<PageNode>>() {
					}.getType());

			Log.i("", "从txt中取出内容，并解析  结束:"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

			// Only a non-null list goes into the cache, so a failed read is tried again on the
			// next call.
			if (pageNodes != null) {
				common.alreadyParsePages.put(nodeId, pageNodes);
			}
		}

		if (pageNodes != null) {
			pNode = pageNodes.get(i);
		}

		return pNode;
	}

	/**
	 * getTargetHtmlPages
	 * 
	 * @description 根据结点树内容解析出所有页，保存到文件并记录到数据库
	 * @param stringContent
	 *            html内容
	 * @param nodeId
	 * @param planId
	 * @return int 页数
	 * @map
	 */
	public int getTargetHtmlPages(String stringContent, String nodeId,
			String planId) {
		int i = 0;
		try {
			// Set before any parsing so that every path built in loadTagNode carries this plan's
			// id.
			parsePlanId = planId;
			// Strips the transient classes so that these divs end up with a class of exactly "page
			// ui-droppable", the value the filter below compares against; for example, class="page
			// ui-droppable showClickPage" becomes "page ui-droppable".
			parser = Parser.createParser(
					stringContent.replaceAll(" showClickPage", "")
							.replaceAll(
									"page ui-droppable ui-droppable-active ui-droppable-hover",
									"page ui-droppable"), "UTF-8");

			NodeFilter filter_page = new HasAttributeFilter("class",
					"page ui-droppable");
			// Searches the whole tree, so any div whose class matches counts as a page, wherever
			// it sits.
			NodeList node_list = parser.extractAllNodesThatMatch(filter_page);
			Node node = null;
			Node[] nodes = node_list.toNodeArray();

			List<PageNode> pageList = new ArrayList<PageNode>();
			for (i = 0; i < nodes.length; i++) {
				node = (Node) nodes[i];

				PageNode page = new PageNode();

				List<ElementNode> elementNodes = new ArrayList<ElementNode>();

				// Only direct children are passed in here; loadTagNode descends further on its
				// own.
				for (Node eleNode : node.getChildren().toNodeArray()) {
					elementNodes.addAll(loadTagNode(eleNode));
				}

				// Collections.sort is stable, so elements with equal z-index keep their document
				// order.
				Collections.sort(elementNodes, comparator);
				page.setElementNodes(elementNodes);
				pageList.add(page);

			}
			// save pageList To Json File FileUtil
			String pageJson = gson.toJson(pageList);

			// Relative directory handed to FileUtil together with the file name; the database row
			// stores the combined path.
			String nodesPath = "/.sample_inc/AndroidServer/"
					+ common.userId + "/" + common.courseId + "/" + planId
					+ "/" + "nodeList/";
			String nodesName = nodeId + ".txt";

			Log.i("", "将pageNode转为string存到数据库之前，文件路径：" + nodesPath + nodesName);

			FileUtil.getInstance().recordStringToTxt(nodesName, pageJson, nodesPath);

			// The node list row stores the node, course, user and file path; the spare fields and
			// the plan id are left empty.
			NodeListModel nlm = new NodeListModel();
			nlm.setNodeId(nodeId);
			nlm.setCourseId(common.courseId);
			nlm.setUserId(common.userId);
			nlm.setNodesPath(nodesPath + nodesName);
			nlm.setBack3("");
			nlm.setBack2("");
			nlm.setBack1("");

			nlm.setPlandId("");

			DBManagerHelper.getInstance().insertNodeListTable(nlm);

			// The count of matched page divs, which equals the number of saved pages; 0 is
			// returned if parsing or saving throws.
			return node_list.size();

		} catch (ParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Orders elements by ascending z-index; for example, 3 against 1 gives 1, so the element with
	 * z-index 1 comes first.
	 */
	Comparator<ElementNode> comparator = new Comparator<ElementNode>() {

		@Override
		public int compare(ElementNode s1, ElementNode s2) {
			return s1.getzIndex() > s2.getzIndex() ? 1 : (s1.getzIndex() == s2
					.getzIndex() ? 0 : -1);
		}
	};

	/**
	 * One Gson instance both writes the page lists and reads them back.
	 */
	Gson gson = new Gson();

	/**
	 * 
	 * loadTagNode
	 * 
	 * @description 针对每标签结点做特定操作
	 * @param eleNode
	 * @return List&lt;ElementNode&gt;
	 * @map
	 */
	private List<ElementNode> loadTagNode(Node eleNode) throws ParserException,
			IOException {
		// Each class test below runs independently, so a div with class "picDiv carousel" yields
		// both an image node and a carousel node.
		List<ElementNode> elementNodes = new ArrayList<ElementNode>();
		// Set when the div matched any element type; this stops recursion into its subtree, so
		// nested media are not counted twice.
		boolean isEditTag = false;
		// 判断是否是div，不是读子节点属性
		if (eleNode instanceof Div) {
			Div divNode = (Div) eleNode;
			// 文本输入框
			if (divNode.getAttribute("class") != null
					&& divNode.getAttribute("class").contains("editorDiv")) {

				String style = divNode.getAttribute("style");
				ElementNode editorNode = new ElementNode();
				editorNode.setNodeType("editor");

				setStyle(editorNode, style);
				// Uses the first direct child div whose class is exactly "editor"; if there is
				// none, the editor node gets no imgPath.
				for (Node tmpNode : divNode.getChildren().toNodeArray()) {
					if (tmpNode instanceof Div) {
						Div tmpDivNode = (Div) tmpNode;
						if (tmpDivNode.getAttribute("class") != null
								&& tmpDivNode.getAttribute("class").equals(
										"editor")) {
							// 去掉open属性
							tmpDivNode.removeAttribute("open");
							Log.i("", "***********");
							Log.i("", tmpDivNode.toHtml());
							Log.i("", "***********");
							// The "open" attribute is removed first, so the MD5 of this HTML,
							// stored as "planId!md5", does not change with that attribute.
							String md5String = MD5Util.getMd5(tmpDivNode
									.toHtml());
							editorNode.setImgPath(parsePlanId + "!"
									+ md5String);
							break;
						}
					}
				}

				elementNodes.add(editorNode);
				isEditTag = true;

			}

			if (divNode.getAttribute("class") != null
					&& divNode.getAttribute("class").contains("picDiv")) {
				ElementNode imageNode = new ElementNode();
				imageNode.setNodeType("image");
				String style = divNode.getAttribute("style");
				// Searches the whole subtree but uses only the first image found.
				NodeList nodeList = divNode.searchFor(ImageTag.class, true);
				if (nodeList != null && nodeList.size() > 0) {
					ImageTag imageTag = (ImageTag) nodeList.elementAt(0);
					imageNode.setImgPath(parsePlanId + "!"
							+ imageTag.getImageURL());

					// The database gets the bare URL, while the element keeps the plan-prefixed
					// form.
					insertHtmlParserUrlTable(imageTag.getImageURL());

				}

				setStyle(imageNode, style);

				elementNodes.add(imageNode);
				isEditTag = true;
			}

			if (divNode.getAttribute("class") != null
					&& divNode.getAttribute("class").contains("videoDiv")) {

				ElementNode videoNode = new ElementNode();
				videoNode.setNodeType("video");

				NodeList nodeList = divNode.searchFor(ObjectTag.class, true);
				if (nodeList != null && nodeList.size() > 0) {
					ObjectTag objectTag = (ObjectTag) nodeList.elementAt(0);
					String flashVar = objectTag.getParameter("flashvars");
					// This takes the text between "f=" and the first "&", or the end if there is
					// no "&". For example, "f=a.flv&p=1" gives "a.flv".
					int ampIndex = flashVar.indexOf("&");
					String sourceUrl = flashVar.substring(
							flashVar.indexOf("f=") + 2,
							ampIndex != -1 ? ampIndex : flashVar.length());
					// For example, plan "p1" and flashvars "f=a.flv&p=1" give "p1!a.flv".
					videoNode.setSourceUrl(parsePlanId + "!" + sourceUrl);

					insertHtmlParserUrlTable(sourceUrl);

				}
				String style = divNode.getAttribute("style");
				setStyle(videoNode, style);

				elementNodes.add(videoNode);
				isEditTag = true;
			}

			if (divNode.getAttribute("class") != null
					&& divNode.getAttribute("class").contains("audioDiv")) {
				String style = divNode.getAttribute("style");

				ElementNode audioNode = new ElementNode();
				audioNode.setNodeType("audio");
				// Takes the first object tag and scans its tags for the first embed; the text
				// after "file=" in its src becomes the source, so "player.swf?file=a.mp3" gives
				// "a.mp3".
				NodeList nodeList = divNode.searchFor(ObjectTag.class, true);
				if (null != nodeList && nodeList.size() > 0) {
					ObjectTag objectTag = (ObjectTag) nodeList.elementAt(0);
					NodeList eList = objectTag
							.searchFor(TagNode.class, true);
					if (eList != null && eList.size() > 0) {
						for (Node tmpNode : eList.toNodeArray()) {

							TagNode t = (TagNode) tmpNode;

							System.out.println(t.getTagName());
							if (t.getTagName().equalsIgnoreCase("embed")) {
								String src = t.getAttribute("src");
								// An embed without "file=" ends the scan, and the audio node is
								// kept with no source URL.
								if (src.indexOf("file=") == -1)
									break;
								String sourceUrl = src.substring(src
										.indexOf("file=") + 5);
								audioNode.setSourceUrl(parsePlanId + "!"
										+ sourceUrl);

								insertHtmlParserUrlTable(sourceUrl);

								break;
							}
						}
					}

					System.out.println(eList.size());
				}
				setStyle(audioNode, style);
				elementNodes.add(audioNode);
				isEditTag = true;
			}
			/**
			 * 轮播
			 */
			if (divNode.getAttribute("class") != null
					&& divNode.getAttribute("class").contains("carousel")) {
				String style = divNode.getAttribute("style");

				ElementNode carouselNode = new ElementNode();
				// The list is created up front, so a carousel with no images still serializes an
				// empty list; every image in the subtree is added in document order.
				carouselNode.setImgUrls(new ArrayList<String>());
				carouselNode.setNodeType("carousel");
				NodeList nodeList = divNode
						.searchFor(ImageTag.class, true);
				if (nodeList != null && nodeList.size() > 0) {
					for (Node tmpNode : nodeList.toNodeArray()) {
						ImageTag imageTag = (ImageTag) tmpNode;
						carouselNode.getImgUrls().add(parsePlanId + "!"
								+ imageTag.getImageURL());
					}
				}

				setStyle(carouselNode, style);

				elementNodes.add(carouselNode);
				isEditTag = true;

			}
			/************************** 图表 *****************************************/

			if (divNode.getAttribute("class") != null
					&& divNode.getAttribute("class").contains("containerDiv")) {
				String style = divNode.getAttribute("style");

				ElementNode chartNode = new ElementNode();
				chartNode.setNodeType("chart");
				// Only the first direct child div whose class is exactly "highcharts-container" is
				// hashed; without one, the chart node gets no imgPath.
				for (Node node : divNode.getChildren().toNodeArray()) {

					if (!(node instanceof Div)) {
						continue;
					}
					Div tmpDiv = (Div) node;
					String classStyle = tmpDiv.getAttribute("class");

					if ("highcharts-container".equals(classStyle)) {

						for (int i = 0; i < tmpDiv.getChildCount(); i++) {
							// 有些nodeType是css类型，这会导致tmpDiv.getChild(i)会转换出错
							if (tmpDiv.getChild(i) instanceof TagNode) {
								TagNode tagNode = (TagNode) tmpDiv.getChild(i);
								if (tagNode.getAttribute("class") != null
										&& tagNode.getAttribute("class")
										.contains("highcharts-markers")) {
									// Removes a marker tag together with every sibling up to and
									// including the matching end tag, and leaves the other chart
									// markup in place for hashing.
									boolean deleted = false;
									String deleteTagName = tagNode
											.getTagName();
									// Removal always targets i + 1, because each removal shifts
									// the next sibling into that slot.
									while (!deleted) {
										Node nextNode = tagNode.getNextSibling();
										// If the siblings run out before a matching end tag
										// appears, the loop stops and only what was found is
										// removed.
										if (nextNode == null) {
											break;
										}
										System.out.println(nextNode);
										System.out.println(nextNode.toHtml());

										if (!(nextNode instanceof TagNode)) {
											tmpDiv.removeChild(i + 1);
										} else {
											TagNode tmpTagNode = (TagNode) nextNode;
											System.out.println(tmpTagNode
													.getTagName());
											tmpDiv.removeChild(i + 1);

											if (tmpTagNode.isEndTag()
													&& tmpTagNode.getTagName()
													.equals(deleteTagName)) {// 判断删除到结束标签时，停止
												deleted = true;
											}
										}
									}

									tmpDiv.removeChild(i);
									// Moves the index back one so the loop next checks the child
									// that slid into position i.
									i = i - 1;
								}
							}
						}

						System.out.println(tmpDiv.getChildrenHTML());
						// The MD5 of the remaining chart HTML becomes the imgPath "planId!md5".
						String svgString = tmpDiv.getChildrenHTML();
						String svgMd5 = MD5Util.getMd5(svgString);
						chartNode.setImgPath(parsePlanId + "!" + svgMd5);
						break;
					}
				}

				System.out.println(divNode.getChildrenHTML());

				setStyle(chartNode, style);

				elementNodes.add(chartNode);
				isEditTag = true;
			}
		}
		// Non-div nodes, and divs that matched no type, are searched child by child.
		if (!isEditTag && eleNode.getChildren() != null) {
			for (Node node : eleNode.getChildren().toNodeArray()) {
				elementNodes.addAll(loadTagNode(node));
			}
		}

		return elementNodes;
	}

	/**
	 * 插入到HtmlParseUrl表中
	 * 
	 * @param sourceUrl
	 */
	private void insertHtmlParserUrlTable(String sourceUrl) {

		// 如果不存在，插入
		HtmlParserUrlModel hpum = DBManagerHelper.getInstance()
				.getOneHtmlParserUrl(common.courseId, parsePlanId,
						common.userId, sourceUrl);

		// Inserts a row only when course, plan, user and URL are all new together, so a URL
		// repeated across pages is stored once.
		if (hpum == null) {

			hpum = new HtmlParserUrlModel();
			hpum.setUserid(common.userId);
			hpum.setUrl(sourceUrl);
			hpum.setPlanId(parsePlanId);
			hpum.setCourseId(common.courseId);
			hpum.setBack1("");
			hpum.setBack2("");
			hpum.setBack3("");

			DBManagerHelper.getInstance().insertHtmlParseUrlTable(hpum);

		}

	}

	/**
	 * 
	 * sanitizeSVG
	 * 
	 * @description 清理及处理SVG字符串
	 * @param svg
	 * @return String
	 * @map
	 */

	private String sanitizeSVG(String svg) {

		// Rewrites Highcharts SVG markup through a fixed chain of regex replacements; for example,
		// fill="rgba(1,2,3,0.5)" becomes fill="rgb(1,2,3)" fill-opacity="0.5", and attributes such
		// as zIndex="2" are dropped.
		return svg.replaceAll("zIndex=\"[^\"]+\"", "")
				.replaceAll("isShadow=\"[^\"]+\"", "")
				.replaceAll("symbolName=\"[^\"]+\"", "")
				.replaceAll("jQuery[0-9]+=\"[^\"]+\"", "")
				.replaceAll("url\\([^#]+#", "url(#")
				.replaceAll("<svg /",
						"<svg xmlns:xlink=\"http://www.w3.org/1999/xlink\" ")
				.replaceAll("(NS[0-9]+\\:)?href=", " xlink:href=")
				.replaceAll("\n/", " ")
				.replaceAll("</svg>.*?$/", "</svg>")
				.replaceAll(
						"(fill|stroke)=\"rgba\\(([ 0-9]+,[ 0-9]+,[ 0-9]+),([ 0-9\\.]+)\\)\"",
						"$1=\"rgb($2)\" $1-opacity=\"$3\"")
				.replaceAll("&nbsp;", "\u00A0").replaceAll("&shy;", "\u00AD'")
				.replaceAll("<IMG ", "<image ")
				.replaceAll("<(\\/?)TITLE>", "<$1title>")
				.replaceAll("height=([^\" ]+)", "height=\"$1\"")
				.replaceAll("width=([^\" ]+)", "width=\"$1\"")
				.replaceAll("hc-svg-href=\"([^\"]+)\">",
						"xlink:href=\"$1\"/>")
				.replaceAll(" id=([^\" >]+)", " id=\"$1\"")
				.replaceAll("class=([^\" >]+)", "class=\"$1\"")
				.replaceAll(" transform ", " ")
				.replaceAll(":(path|rect)", "$1").replaceAll("&quot;", "'")
				.replaceAll("(url\\(#highcharts-[0-9]+)\"", "$1");
	}

	/**
	 * 
	 * 获取样式
	 * 
	 * @description 匹配获取标签样式信息
	 * @param element
	 * @param style
	 *            css关键词
	 */
	private void setStyle(ElementNode element, String style) {
		// A null style leaves the element untouched; declarations are split on ";", anything
		// without ":" is skipped, and unknown properties are ignored.
		if (style != null) {
			for (String styleSheet : style.split(";")) {
				if (styleSheet.indexOf(":") == -1) {
					continue;
				}

				// The numeric value is computed once for every property, with "px" removed; only
				// the text between the first and second ":" is used.
				String value = styleSheet.split(":")[1].trim().replace("px", "");
				if (value.length() == 0) {
					continue;
				}
				// Integer properties keep only the whole part, so "left: 12.5px" sets left to 12;
				// a value that is still not numeric, such as "auto", makes Integer.parseInt throw
				// NumberFormatException.
				if (value.indexOf(".") != -1)
					value = value.substring(0, value.indexOf("."));
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("width")) {

					element.setWidth(Integer.parseInt(value));
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("height")) {
					element.setHeight(Integer.parseInt(value));
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("left")) {
					element.setLeft(Integer.parseInt(value));

				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("top")) {
					element.setTop(Integer.parseInt(value));

				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("z-index")) {
					element.setzIndex(Integer.parseInt(value));

				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("opacity")) {
					// Opacity is parsed from the raw text as a float, so "0.5" keeps its fraction.
					element.setOpacity(Float.parseFloat(styleSheet.split(":")[1].trim()));

				}
				if (styleSheet.split(":")[0].trim()
						.equalsIgnoreCase("font-size")) {
					element.setFontSize(Integer.parseInt(value));
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase(
						"font-family")) {
					element.setFontFamily(styleSheet.split(":")[1].trim());
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase(
						"line-height")) {
					// Line-height drops "em" and keeps fractions, so "1.5em" gives 1.5;
					// text-indent below drops "em" but must be a whole number.
					element.setLineHeight(Float.parseFloat(styleSheet
							.split(":")[1].trim().replace("em", "")));

				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase(
						"text-indent")) {
					element.setTextIndent(Integer.parseInt(styleSheet
							.split(":")[1].trim().replace("em", "")));
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("color")) {
					element.setColor(styleSheet.split(":")[1].trim());
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("border")) {
					element.setBorder(styleSheet.split(":")[1].trim());
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase(
						"text-decoration")) {
					element.setTextDecoration(styleSheet.split(":")[1].trim());
				}
				if (styleSheet.split(":")[0].trim()
						.equalsIgnoreCase("valign")) {
					element.setValign(styleSheet.split(":")[1].trim());
				}

			}
		}
	}

	/**
	 * Reads the file with the platform default charset and adds "\n" after each line; a directory
	 * or missing file gives "", and a read error returns whatever was read so far.
	 */
	public String ReadTXTFile(String strFilePath) {
		String path = strFilePath;
		String content = ""; // 文件内容字符串
		// 打开文件
		File file = new File(path);
		// 如果path是传递过来的参数，可以做一个非目录的判断
		if (file.isDirectory()) {
			Log.d("TestFile", "The File doesn't not exist.");
		} else {
			try {
				InputStream instream = new FileInputStream(file);
				if (instream != null) {
					InputStreamReader inputreader = new InputStreamReader(
							instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line = "";
					// 分行读取
					while ((line = buffreader.readLine()) != null) {
						content += line + "\n";
					}
					instream.close();
				}
			}
			catch (FileNotFoundException e) {
				Log.d("TestFile", "The File doesn't not exist.");
			} catch (IOException e) {
				Log.d("TestFile", e.getMessage());
			}
		}

		return content;
	}

	/**
	 * Buffer reused by openFile; it is reset at the start of each read.
	 */
	StringBuilder szContent = new StringBuilder();

	/**
	 * Reads a UTF-8 file and joins its lines with no separator, so "a\nb" gives "ab"; any
	 * exception gives "".
	 */
	private String openFile(String fileName) {
		String szTemp;
		try {
			BufferedReader bis = new BufferedReader(

					new InputStreamReader(new FileInputStream(fileName),
							"UTF-8"));
			// Clears any text left in the shared builder from the previous file.
			szContent.setLength(0);
			while (true) {
				szTemp = bis.readLine();
				if (szTemp == null) {
					break;
				} else {
					szContent.append(szTemp);
				}
			}

			bis.close();
			return szContent.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

}
