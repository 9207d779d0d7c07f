/*
 * Carries one parsed HTML page: an id, the PageNode from the parse, two counters and a plan id.
 * Every value is stored as given, with no checks.
 */
package com.syverio.D_Models;

import com.syverio.Utils.OrignBook.htmlparser.html.node.PageNode;

public class HtmlParseModel {
    private String htmlId;
    /**
     * Holds the node reference that was passed in, without copying it.
     */
    private PageNode htmlPageNode;
    /**
     * Both counters are ints that read 0 until set, so a zero cannot be told apart from an unset
     * value.
     */
    private int htmlPageNodeNumber;
    private int htmlBookNumber;
    private String plandId;

    public String getPlandId() {
        return plandId;
    }

    public void setPlandId(String plandId) {
        this.plandId = plandId;
    }

    public int getHtmlPageNodeNumber() {
        return htmlPageNodeNumber;
    }

    public int getHtmlBookNumber() {
        return htmlBookNumber;
    }

    public void setHtmlBookNumber(int htmlBookNumber) {
        this.htmlBookNumber = htmlBookNumber;
    }

    public String getHtmlId() {
        return htmlId;
    }

    public void setHtmlId(String htmlId) {
        this.htmlId = htmlId;
    }

    public PageNode getHtmlPageNode() {
        return htmlPageNode;
    }

    public void setHtmlPageNode(PageNode htmlPageNode) {
        this.htmlPageNode = htmlPageNode;
    }

    public void setHtmlPageNodeNumber(int htmlPageNodeNumber) {
        this.htmlPageNodeNumber = htmlPageNodeNumber;
    }
}
