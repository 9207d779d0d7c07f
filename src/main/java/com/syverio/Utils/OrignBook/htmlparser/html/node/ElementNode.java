/*
 * Holds one parsed page element: its type, its image or media source fields, its box (size,
 * position, zIndex) and a set of text-style values. Fields carry Java defaults until set, so unset
 * numbers read 0 and unset strings and the list read null. Only the type, the source fields and
 * the box have getters here; the style fields can be set but not read back through this class.
 */
package com.syverio.Utils.OrignBook.htmlparser.html.node;

import java.util.List;

/**
 * 页面上的一个元素（image、chart、carousel、audio、video、editor）及其位置和样式。
 */
public class ElementNode {
    private String nodeType;
    private String imgPath;
    private String sourceUrl;
    /**
     * Kept by reference: setImgUrls stores the caller's list, so later changes to that list show
     * through getImgUrls.
     */
    private List<String> imgUrls;
    private int width;
    private int height;
    private int left;
    private int top;
    private int zIndex;
    /**
     * Defaults to 0.0f when never set, the same as any float field.
     */
    private float opacity;
    private int fontSize;
    private String fontFamily;
    private float lineHeight;
    private int textIndent;
    private String color;
    private String border;
    private String textDecoration;
    private String valign;

    public String getNodeType() { return nodeType; }
    public void setNodeType(String nodeType) { this.nodeType = nodeType; }
    public String getImgPath() { return imgPath; }
    public void setImgPath(String imgPath) { this.imgPath = imgPath; }
    public String getSourceUrl() { return sourceUrl; }
    public void setSourceUrl(String sourceUrl) { this.sourceUrl = sourceUrl; }
    public List<String> getImgUrls() { return imgUrls; }
    public void setImgUrls(List<String> imgUrls) { this.imgUrls = imgUrls; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getLeft() { return left; }
    public void setLeft(int left) { this.left = left; }
    public int getTop() { return top; }
    public void setTop(int top) { this.top = top; }
    /**
     * The accessors are spelled getzIndex/setzIndex, so anything that matches properties by
     * accessor name must use that exact form.
     */
    public int getzIndex() { return zIndex; }
    public void setzIndex(int zIndex) { this.zIndex = zIndex; }
    /**
     * The values from here down are only stored; no getter shown reads them back.
     */
    public void setOpacity(float opacity) { this.opacity = opacity; }
    public void setFontSize(int fontSize) { this.fontSize = fontSize; }
    public void setFontFamily(String fontFamily) { this.fontFamily = fontFamily; }
    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }
    public void setTextIndent(int textIndent) { this.textIndent = textIndent; }
    public void setColor(String color) { this.color = color; }
    public void setBorder(String border) { this.border = border; }
    public void setTextDecoration(String textDecoration) { this.textDecoration = textDecoration; }
    public void setValign(String valign) { this.valign = valign; }
}
