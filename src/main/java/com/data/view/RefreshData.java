/*
 * Declares a single callback asking an implementer to redraw its view.
 */
package com.data.view;

public interface RefreshData {

	public void refreshView();
}
