/*
 * An indicator bound to a ViewFlow, told of its scroll offsets and view switches.
 */
package co.braderia.view.advbanner;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	public void setViewFlow(ViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);

}
