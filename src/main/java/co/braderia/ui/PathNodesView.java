/*
 * A table that shows a route as one row per location, each with a position icon and an address
 * line. load() rebuilds every row from the list given, sizing the icons from the screen width.
 * Start, pass and destination icons are chosen by index, not by any type stored on the location.
 */
package co.braderia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import co.braderia.Utils.StringUtils;
import co.braderia.cargo.R;
import co.braderia.model.LocationInfo;
import co.braderia.model.PathNodeTypes;

import java.util.ArrayList;

public class PathNodesView extends TableLayout {

	public PathNodesView(Context context) {
		super(context);
	}

	public PathNodesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	int textColor;

	void init(Context ctx) {
		this.textColor = this.getResources().getColor(R.color.weak_text);
	}

	public void load(ArrayList<LocationInfo> path) {
		// Clearing first lets repeated loads replace the rows instead of appending. A null path
		// leaves the table empty.
		removeAllViews();
		if (path == null)
			return;
		Context ctx = getContext();
		for (int i = 0; i < path.size(); i++) {
			TableRow tr = new TableRow(ctx);

			ImageView mIconStatus = new ImageView(ctx);
			int iconStatus;
			// Index 0 is tested first, so a one-element path shows the start icon. A two-element
			// path gets start then destination, with no pass icon.
			if (i == 0)
				iconStatus = Icons
						.getNodeTypeIcon_VertLine(PathNodeTypes.StartPoint);
			else if (i == path.size() - 1)
				iconStatus = Icons
						.getNodeTypeIcon_VertLine(PathNodeTypes.Destination);
			else
				iconStatus = Icons.getNodeTypeIcon_VertLine(PathNodeTypes.PassNode);
			mIconStatus.setImageDrawable(getResources().getDrawable(iconStatus));

			
			int resolution;
			int right_margin, left_margin;

			 WindowManager wm = (WindowManager)
			 getContext().getSystemService(Context.WINDOW_SERVICE);
			 Display display = wm.getDefaultDisplay();
			 // Raw pixel width picks the square icon size. For example 1080 gives 110px, 720 gives
			 // 70px, and 480 gives 55px with slightly smaller margins.
			 resolution = display.getWidth();

			 // icon size and margins scale with the screen width
			 if (resolution<=480) {
				 right_margin = 2;
				 left_margin = -6;
				 resolution = 55;
			 }
			 else if (resolution <= 720) {
				 right_margin = 3;
				 left_margin = -9;
				 resolution = 70;
			 }
			 else {
				 right_margin = 3;
				 left_margin = -9;
				 resolution = 110;
			 }
			 
			TableRow.LayoutParams p1 = new TableRow.LayoutParams(resolution, resolution);
			p1.rightMargin = right_margin;
			// The negative left margin pulls the icon left of the row's start.
			p1.leftMargin = left_margin;
			mIconStatus.setLayoutParams(p1);
			tr.addView(mIconStatus);

			final TextView text = new TextView(ctx);
			TableRow.LayoutParams p = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p.gravity = Gravity.CENTER_VERTICAL;
			text.setTextColor(getResources().getColor(R.color.weak_text));
			text.setTextSize(16.0f);
			text.setLayoutParams(p);

			LocationInfo location = path.get(i);
			if (location != null) {
				String address = "";
				// Text is the address followed by the address name. The name is dropped if it is
				// empty or the literal "null". With no address, the name is used alone. A null
				// location leaves the row's text blank.
				String addr = location.address;
				if (StringUtils.isEmpty(addr))
					addr = location.addressName;
				else {
					if (StringUtils.isNotEmpty(location.addressName) && !"null".equals(location.addressName)) {
						addr += " " + location.addressName;
					}
						
				}
						
				if (StringUtils.isEmpty(addr))	addr = "";
				address = addr;
				text.setText(address);
			}

			tr.setGravity(Gravity.CENTER_VERTICAL);
			tr.addView(text);

			addView(tr);
		}

	}

}
