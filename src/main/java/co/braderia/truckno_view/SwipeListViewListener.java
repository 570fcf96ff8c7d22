package co.braderia.truckno_view;

/**
 * Receives swipe events for list items; every position argument is an item position. onDismiss
 * gets all dismissed positions in one call, named as reverse-sorted, so removing them in that
 * order leaves the lower indices valid while higher ones are removed.
 */
public interface SwipeListViewListener {
	
	/**
	 * Called when open animation finishes
	 * @param position Position of the item
	 * @param toRight If should be opened toward the right
	 */
	public void onOpened(int position, boolean toRight);
	
	/**
	 * Called when close animation finishes
	 * @param position Position of the item
	 * @param fromRight If open from right
	 */
	public void onClosed(int position, boolean fromRight);
	
	/**
	 * Called when the user clicks the front view
	 * @param position Position of the item
	 */
	public void onClickFrontView(int position);
	
	/**
	 * Called when user clicks the back view
	 * @param position Position of the item
	 */
	public void onClickBackView(int position);
	
	/**
	 * Called when open animation changes
	 * @param position Position of the item
	 */
	void onStartOpen(int position, int action, boolean right);
	
	/**
	 * Called when close animation changes
	 * @param position Position of the item
	 * @param right If open from right
	 */
	public void onStartClose(int position, boolean right);
	
	/**
	 * Called when user is dismissing an item
	 * @param reverseSortedPositions All dismissed positions
	 */
	public void onDismiss(int[] reverseSortedPositions);
	
	/**
	 * Called when user is moving an item
	 * @param position Position of the item
	 * @param x Current position x
	 */
	public void onMove(int position, float x);

	/**
	 * Called when all opened items should be closed but not dismissed
	 */
	public void onListChanged();
	
	/**
	 * Get the next action according the current position
	 * @param position Position of the item
	 */
	public int onChangeSwipeMode(int position);
	
}
