/*
 * Holds one page's elements in a list kept by reference; the list is null until setElementNodes is
 * called.
 */
package com.syverio.Utils.OrignBook.htmlparser.html.node;

import java.util.List;

/**
 * 书的一页：页面上按顺序排列的元素（HtmlParser 解析出，以 Gson 存取）。
 */
public class PageNode {
    private List<ElementNode> elementNodes;

    public List<ElementNode> getElementNodes() {
        return elementNodes;
    }

    public void setElementNodes(List<ElementNode> elementNodes) {
        this.elementNodes = elementNodes;
    }
}
