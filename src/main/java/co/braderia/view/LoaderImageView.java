package co.braderia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.braderia.util.ImageHelp;

/**
 * ImageView that loads its picture from a URL, showing the default image until it arrives or
 * when loading fails.
 */
public class LoaderImageView extends ImageView {

	public LoaderImageView(Context context) {
		super(context);
	}

	public LoaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url, int defaultResId) {
		setImageResource(defaultResId);
		ImageHelp.getInstance().display(this, url, defaultResId);
	}
}
