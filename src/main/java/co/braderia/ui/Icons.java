/*
 * Maps path node types and order statuses to drawable or colour resource ids. Unknown node types
 * fall back to the empty drawable. Every status except Mismatched gets the primary background
 * colour. A null argument throws in the switch.
 */
package co.braderia.ui;

import co.braderia.cargo.R;
import co.braderia.model.OrderStatus;
import co.braderia.model.PathNodeTypes;

public class Icons {

	public static int getNodeTypeIcon(PathNodeTypes nodeType) {
		switch (nodeType) {
		case StartPoint:
			return R.drawable.ic_loc_start;
		case PassNode:
			return R.drawable.ic_loc_pass;
		case Destination:
			return R.drawable.ic_loc_destination;
		default:
			return R.drawable.bg_null;
		}
	}

	/**
	 * Uses the second variant of the start and destination icons. The input-address variant below
	 * uses it only for the start.
	 */
	public static int getNodeTypeIcon_VertLine(PathNodeTypes nodeType) {
		switch (nodeType) {
		case StartPoint:
			return R.drawable.ic_loc_start2;
		case PassNode:
			return R.drawable.ic_loc_pass;
		case Destination:
			return R.drawable.ic_loc_destination2;
		default:
			return R.drawable.bg_null;
		}
	}

	public static int getNodeTypeIcon_InputAddress(PathNodeTypes nodeType) {
		switch (nodeType) {
		case StartPoint:
			return R.drawable.ic_loc_start2;
		case PassNode:
			return R.drawable.ic_loc_pass;
		case Destination:
			return R.drawable.ic_loc_destination;
		default:
			return R.drawable.bg_null;
		}
	}

	public static int getStatus_bgColor(OrderStatus status) {
		switch (status) {
		case Mismatched:
			return R.color.title_bar;
		default:
			return R.color.primary_background;
		}
	}
}
