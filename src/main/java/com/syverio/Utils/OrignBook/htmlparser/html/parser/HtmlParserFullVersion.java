/*
 * Reads an HTML file as UTF-8, finds the elements whose class attribute is "page ui-droppable",
 * and inspects each direct child of those pages. A child div whose class contains "editorDiv"
 * becomes an ElementNode. Its box and text settings come from the inline style, and its image path
 * is an MD5 of the inner "editor" div's HTML. A child div whose class contains "containerDiv" has
 * the Highcharts marker groups removed from its chart container, and the remaining markup is
 * rewritten into standalone SVG and printed. parseHtml stores its parser in the field before any
 * of this runs.
 */
package com.syverio.Utils.OrignBook.htmlparser.html.parser;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import com.syverio.Utils.OrignBook.htmlparser.html.node.ElementNode;
import com.syverio.Utils.OrignBook.htmlparser.html.node.PageNode;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.tags.Div;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;
import com.syverio.Utils.ToolUtils.MD5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class HtmlParserFullVersion {
	
	private Parser parser;
	
	public void parseHtml(String fileName) throws Exception{
		
		List<PageNode> pageNodeList = new ArrayList<PageNode>();
		// The whole file is passed in as one string. If openFile fails it returns an empty string,
		// so the filter matches nothing and the loop below does not run.
		parser = Parser.createParser(openFile(fileName), "UTF-8");
		NodeFilter filter = new HasAttributeFilter("class", "page ui-droppable");
		NodeList pageNodeList2 = parser.extractAllNodesThatMatch( filter );
		
	    for (Node node : pageNodeList2.toNodeArray()){
	    	
	    	PageNode pageNode = new PageNode();
	    	List<ElementNode> elementNodeList = new ArrayList<ElementNode>();
	    	
	    	NodeList eleNodeList = node.getChildren();
	    	
	    	// Only direct children of a page are passed on, so a div nested deeper inside a page
	    	// child is never examined.
	    	for (Node eleNode : eleNodeList.toNodeArray()){
	    		loadTagNode(eleNode);
	    	}
	    	
	    }
	}
	
	private void loadTagNode(Node eleNode) throws ParserException, IOException{
		
		List<Node> moduleList = new ArrayList<Node>();
		
		// Only Div nodes are handled. The two class checks below are independent, so a div whose
		// class contains both "editorDiv" and "containerDiv" goes through both branches.
		if (eleNode instanceof  Div){
			Div divNode = (Div) eleNode;
			//判断文本框
			if (divNode.getAttribute("class") != null && divNode.getAttribute("class").contains("editorDiv") ){
				System.out.println("这是个编辑器");
				String style = divNode.getAttribute("style");
				ElementNode editorNode = new ElementNode();
				setStyle(editorNode, style);
				
				// Stops at the first child div whose class is exactly "editor". If there is none,
				// the editor node gets no image path.
				for(Node tmpNode : divNode.getChildren().toNodeArray()){
					if (tmpNode instanceof Div ){
						Div tmpDivNode = (Div) tmpNode;
						if ("editor".equals(tmpDivNode.getAttribute("class"))){
							editorNode.setImgPath(MD5Util.getMd5(tmpDivNode.toHtml()));
							break;
						}
					}			
				}	
			}
			//判断图表
			if (divNode.getAttribute("class") != null &&  divNode.getAttribute("class").contains("containerDiv")){
				System.out.println("这是个图表");
				String style = divNode.getAttribute("style");
				ElementNode chartNode = new ElementNode();
				
				for(Node node : divNode.getChildren().toNodeArray()){
					if (!(node instanceof Div)){
						continue;
					}
					Div tmpDiv = (Div) node;
					if ("highcharts-container".equals(tmpDiv.getAttribute("class"))){
						//去掉高亮点的节点
						for(int i = 0; i < tmpDiv.getChildCount(); i++){
							if (tmpDiv.getChild(i) instanceof TagNode){
								TagNode tagNode = (TagNode) tmpDiv.getChild(i);
								if ( tagNode.getAttribute("class") != null &&  tagNode.getAttribute("class").contains("highcharts-markers") ){
									boolean deleted = false;
									String deleteTagName = tagNode.getTagName();
									while (deleted == false){
										if (tagNode.getNextSibling() == null){
											break;
										}
										System.out.println(tagNode.getNextSibling());
										System.out.println(tagNode.getNextSibling().toHtml());
										if (tagNode.getNextSibling() instanceof  TagNode ){
											TagNode tmpTagNode = (TagNode) tagNode.getNextSibling();
											System.out.println(tmpTagNode.getTagName());
											tmpDiv.removeChild(i+1);
											if (tmpTagNode.isEndTag() && tmpTagNode.getTagName().equals(deleteTagName)){
												deleted = true;
											}
										} else {
											tmpDiv.removeChild(i+1);
										}
									}
									tmpDiv.removeChild(i--);
								}
							}
						}
						System.out.println(tmpDiv.getChildrenHTML());
						
						// Taken after the marker removal, so the SVG no longer holds the marker
						// groups; the loop then breaks, so only the first highcharts-container div
						// is used.
						String svgString = tmpDiv.getChildrenHTML();
						//替换不符合的字符串
						svgString = sanitizeSVG(svgString);
						
						System.out.println("svg string is : " + svgString);
						break;
					}
				}
				
				// The style is applied after the container search finishes, whether or not a
				// highcharts-container was found.
				setStyle(chartNode, style);
			}
			
		}
		
	}
	
	/**
	 * The replacements run in order, and some rely on earlier output. Newlines become spaces
	 * before "</svg>.*?$" drops everything after the first closing svg tag, because . does not
	 * match a line break. The rgba rule splits colour and alpha: fill="rgba(0,0,0,0.5)" becomes
	 * fill="rgb(0,0,0)" fill-opacity="0.5". Unquoted attributes get quotes, so height=20 becomes
	 * height="20", and &quot; becomes a single quote.
	 */
	private String sanitizeSVG(String svg){
		
		
		return svg.replaceAll("zIndex=\"[^\"]+\"", "")
		.replaceAll("isShadow=\"[^\"]+\"", "")
		.replaceAll("symbolName=\"[^\"]+\"", "")
		.replaceAll("jQuery[0-9]+=\"[^\"]+\"", "")
		.replaceAll("url\\([^#]+#", "url(#")
		.replaceAll("<svg ", "<svg xmlns:xlink=\"http://www.w3.org/1999/xlink\" ")
		.replaceAll("(NS[0-9]+\\:)?href=", " xlink:href=")
		.replaceAll("\n", " ")
		.replaceAll("</svg>.*?$", "</svg>")
		.replaceAll("(fill|stroke)=\"rgba\\(([ 0-9]+,[ 0-9]+,[ 0-9]+),([ 0-9\\.]+)\\)\"", "$1=\"rgb($2)\" $1-opacity=\"$3\"")
		
		.replaceAll("&nbsp;", "\u00a0")
		.replaceAll("&shy;", "\u00ad")
		.replaceAll("<IMG ", "<image ")
		.replaceAll("<(\\/?)TITLE>", "<$1title\\>")
		.replaceAll("height=([^\" ]+)", "height=\"$1\"")
		.replaceAll("width=([^\" ]+)", "width=\"$1\"")
		.replaceAll("hc-svg-href=\"([^\"]+)\">", "xlink:href=\"$1\"/\\>")
		.replaceAll(" id=([^\" >]+)", " id=\"$1\"")
		.replaceAll("class=([^\" >]+)", "class=\"$1\"")
		.replaceAll(" transform ", " ")
		.replaceAll(":(path|rect)", "$1")
		.replaceAll("&quot;", "\\'")
		.replaceAll("(url\\(#highcharts-[0-9]+)\"", "$1");
		
		
	}
	
	/**
	 * Declarations are split on ";" and any without a colon are skipped. Only the text between the
	 * first and second colon is used as the value. Width, height, left, top, z-index and font-size
	 * drop "px" and are cut at the first dot, so "left: 12.7px" sets left to 12. Opacity is parsed
	 * as a float, line-height as a float after removing "em", and text-indent as an integer after
	 * removing "em". A null style sets nothing, unknown properties are ignored, and a number that
	 * fails to parse drops only its own declaration.
	 */
	private void setStyle(ElementNode elementNode, String style){
		

		if ( style != null){
			String[] styleList = style.split(";");
			
			for (String styleSheet : styleList){
				if (styleSheet.indexOf(":") == -1){
					continue;
				}
				try {
				String value = styleSheet.split(":")[1].trim().replace("px", "");
				if (value.indexOf(".") != -1){
					value = value.substring(0, value.indexOf("."));
				}
				
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("width")){
					elementNode.setWidth(Integer.parseInt(value));
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("height")){
					elementNode.setHeight(Integer.parseInt(value));
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("left")){
					elementNode.setLeft(Integer.parseInt(value));
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("top")){
					elementNode.setTop(Integer.parseInt(value));
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("z-index")){
					elementNode.setzIndex(Integer.parseInt(value));
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("opacity")){
					elementNode.setOpacity(Float.parseFloat(styleSheet.split(":")[1].trim()));
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("font-size")){
					elementNode.setFontSize(Integer.parseInt(value));
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("font-family")){
					elementNode.setFontFamily(styleSheet.split(":")[1].trim());
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("line-height")){
					elementNode.setLineHeight(Float.parseFloat(styleSheet.split(":")[1].trim().replace("em", "")));
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("text-indent")){
					elementNode.setTextIndent(Integer.parseInt(styleSheet.split(":")[1].trim().replace("em", "")));
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("color")){
					elementNode.setColor(styleSheet.split(":")[1].trim());
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("border")){
					elementNode.setBorder(styleSheet.split(":")[1].trim());
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("text-decoration")){
					elementNode.setTextDecoration(styleSheet.split(":")[1].trim());
				}
				if (styleSheet.split(":")[0].trim().equalsIgnoreCase("valign")){
					elementNode.setValign(styleSheet.split(":")[1].trim());
				}
				} catch (NumberFormatException e){
					// A declaration whose value is not a number is skipped.
				}
			}
		}
	}
	
	/**
	 * Joins the lines with no separator, so two words on either side of a line break end up fused.
	 * Any exception is printed and an empty string is returned.
	 */
	private String openFile(String fileName){
		
		try {
			BufferedReader bis = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName)), "UTF-8"));
			//放拼好的字符串
            StringBuilder szContent = new StringBuilder();
            //读取读来的每一行字符串
            String szTemp;
            
          //然后慢慢拼吧
            while (( szTemp = bis.readLine()) != null) {
                szContent.append(szTemp);
            }

            //最后要将输入流关闭
            bis.close();
            return szContent.toString() ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	
	

}
