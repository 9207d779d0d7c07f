/*
 * Marks an offset within a Page. The position moves one step at a time, and retreat is clamped at
 * zero. dup copies the cursor through clone, so the copy shares the same Page. compare orders
 * cursors by position, and toString prints the position followed by the page's row and column, or
 * ? when no page is set.
 */
package com.syverio.Utils.OrignBook.htmlparser.lexer;

import com.syverio.Utils.OrignBook.htmlparser.util.sort.Ordered;

import java.io.Serializable;

public class Cursor implements Serializable, Ordered, Cloneable {

	protected Page mPage;
	protected int  mPosition;

	public Cursor(Page page, int offset) {
		mPage = page;
		mPosition = offset;
	}

	public Page getPage() {
		return mPage;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public void advance() {
		mPosition++;
	}

	public void retreat() {
		mPosition--;
		if (0>mPosition) {
			mPosition = 0;
		}
	}

	/**
	 * Duplicate myself
	 * @return Cursor
	 */
	public Cursor dup() {
		Cursor ret = null;

		try {
			// when extending cursor must override this
			ret = (Cursor) clone();
		} catch (CloneNotSupportedException cnse) {
			// this should never happen
			ret = new Cursor(getPage(), getPosition());
		}

		return ret;
	}

	public String toString() {
		StringBuffer ret = new StringBuffer(30);

		ret.append(getPosition());
		ret.append("[");
		if (null != mPage) {
			ret.append(mPage.row(this));
		}
		else {
			ret.append("?");
		}
		ret.append(",");
		if (null != mPage) {
			ret.append(mPage.column(this));
		}
		else {
			ret.append("?");
		}
		ret.append("]");

		return (ret.toString());
	}

	public int compare(Object that) {
		Cursor r;
		int ret;

		r = (Cursor) that;
		// A negative, zero or positive result means this cursor is before, at or after the other;
		// e.g. 5 against 8 gives -3. Passing anything but a Cursor throws ClassCastException.
		ret = getPosition() - r.getPosition();

		return (ret);
	}
}
