/*
 * Callback that receives the parent and child positions of a selected child item.
 */
package com.cyvivik.schooleraglobal.preferece.callbacks;

public interface ChildItemSelectListener {

	public void selectChildItem(int parentPosition, int childPosition);
}
