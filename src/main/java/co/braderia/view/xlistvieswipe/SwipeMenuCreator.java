package co.braderia.view.xlistvieswipe;

/**
 * Fills the swipe menu of a list row with its items.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
