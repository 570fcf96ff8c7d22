package co.braderia.view.xlistvieswipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown behind a list row when it is swiped to the left, in order from left to right.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
