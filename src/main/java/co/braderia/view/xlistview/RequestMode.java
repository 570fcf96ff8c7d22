package co.braderia.view.xlistview;

/**
 * Whether a list request reloads from the first page or appends the next page.
 */
public enum RequestMode {
	REFRESH_MODE, LOAD_MORE_MODE
}
