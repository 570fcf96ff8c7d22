/*
 * Shows one image, loaded from the URL passed in the "extra_data" intent extra, in a view that can
 * be pinch-zoomed. A progress bar is visible while the load runs. Tapping the photo closes the
 * screen, and it closes with no exit animation. The load callback and the zoom attacher share the
 * view, so the attacher is refreshed once the bitmap arrives.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import co.braderia.cargo.R;
import co.braderia.ping.common.ImageHelper;
import co.braderia.ping.ui.BaseActivity;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import uk.co.senab.photoview.PhotoViewAttacher;

public class BigPhotoActivity extends BaseActivity {
    /**
     * Intent extra key that holds the image URL. getStringExtra returns null when the caller did
     * not set it.
     */
    final String EXTRA_DATA = "extra_data";
    private ImageView ivPhoto;
    private ProgressBar loading;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_big_photo;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        loading = (ProgressBar) findViewById(R.id.loading);

        // Declared final so the anonymous load callback below can call update() on it after the
        // bitmap is set.
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(ivPhoto);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                onBackPressed();
            }
        });

        String imageUrl = getIntent().getStringExtra(EXTRA_DATA);
        // Each override calls super first, so the default xUtils display handling runs before the
        // progress bar and zoom state are changed.
        ImageHelper.getInstance().displayWithLoadCallBack(ivPhoto, imageUrl, R.drawable.ic_default_cargo_new, new DefaultBitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
                super.onLoadStarted(container, uri, config);
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                super.onLoadFailed(container, uri, drawable);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                super.onLoadCompleted(container, uri, bitmap, config, from);
                // Recomputes the zoom matrix for the bitmap now in the view. Without this call the
                // attacher would keep the bounds it measured for the earlier drawable.
                mAttacher.update();
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 and 0 turns off the exit transition, so the screen disappears at once on a tap
        // or back press.
        overridePendingTransition(0, 0);
    }
}
