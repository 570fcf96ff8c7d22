/*
 * Shows the receipt photos of one loading note, first as a thumbnail grid and then as a full-size
 * pager. process reads the note id from the intent, wires the grid adapter and posts a request.
 * The success callback fills the adapter with the parsed photo list and builds one pager page per
 * photo, so grid positions and page indexes match. Tapping a thumbnail hides the grid and shows
 * the pager at that index, and each shown page loads its large image through a shared bitmap
 * callback that also drives the progress dialog. Tapping the large image, the back key or the
 * title bar's back arrow returns to the grid.
 */
package co.braderia.ping.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.response.BaseResponse;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.welcome.adapter.ViewPagerAdapter;
import co.braderia.ping.adapter.SeeReciptAdapter;
import co.braderia.ping.common.ImageHelper;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.response.GetPhotoByNode;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看回单界面
 */
public class SeeReceiptActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays empty when the starting intent has no noteId extra, and the request in process is sent
     * with whatever value it holds.
     */
    String mNoteId = ""; //装货单id

    @Bind(R.id.gvReceipt)
    GridView gvReceipt;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Holds one inflated page per photo and stays null until a successful response builds it;
     * index i holds the page for adapter item i.
     */
    ArrayList<View> views;
    SeeReciptAdapter mSeeReciptAdapter;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_see_receipt;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("查看回单");
        title_bar.showLeftNavBack();
        // Routes the title bar's back arrow through onBackPressed, so in large-image mode it first
        // returns to the grid instead of leaving the screen.
        title_bar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        if (getIntent().hasExtra("noteId")) { //装货单ID
            mNoteId = getIntent().getStringExtra("noteId");
        }

        // The adapter must exist before the request goes out, because the success callback writes
        // the parsed photos into it.
        initData();

        requestGetPhotoByNode(mNoteId); //查询回单
    }

    private void initData() {
        mSeeReciptAdapter = new SeeReciptAdapter(this);
        gvReceipt.setAdapter(mSeeReciptAdapter);
        gvReceipt.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Switches to large-image mode at the tapped index and loads that photo's bigUrl into the
     * matching page, with R.drawable.images as the placeholder. It relies on views having been
     * built from the same photo list as the adapter.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            gvReceipt.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            // Jumps without scroll animation. When position differs from the current page, the
            // pager also calls onPageSelected, which requests the same image again.
            viewPager.setCurrentItem(position, false);

            GetPhotoByNode.Photo photo = mSeeReciptAdapter.getItem(position);
            logger.e("======= bigUrl: " + photo.bigUrl);

            ImageView imgReceipt = (ImageView) views.get(position).findViewById(R.id.imgReceipt);
            ImageHelper.getInstance().displayWithLoadCallBack(
                    imgReceipt, photo.bigUrl, R.drawable.images, mDefaultBitmapLoadCallBack);
        }
    };

    /**
     * Creates size pages from the ping_fragment_image layout, each routing its image click to
     * onClick, and hands them to a pager adapter. No image is loaded here: a page gets its bitmap
     * only when a thumbnail is tapped or the page is selected.
     */
    private void initViewPager(int size) {
        LayoutInflater inflater = getLayoutInflater();
        views = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            View v = inflater.inflate(R.layout.ping_fragment_image, null);
            v.findViewById(R.id.imgReceipt).setOnClickListener(this);
            views.add(v);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        viewPager.setCurrentItem(0);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            logger.e("======= onPageSelected position: " + position);

            View v = views.get(position);
            GetPhotoByNode.Photo photo = mSeeReciptAdapter.getItem(position);

            ImageView imgReceipt = (ImageView) v.findViewById(R.id.imgReceipt);
            ImageHelper.getInstance().displayWithLoadCallBack(
                    imgReceipt, photo.bigUrl, R.drawable.images, mDefaultBitmapLoadCallBack);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Posts the note id as a JSON body built by RequestParamBuilder. The value 22 is the request
     * code that onSuccess matches to pick out this response.
     */
    private void requestGetPhotoByNode(String noteId) {
        String jsonParam = RequestParamBuilder.getPhotoByNode(noteId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(
                LogisticsAPIs.API.Url_getPhotoByNode,
                jsonParam,
                22,
                mResponseCallBack);
    }

    ResponseCallBack<String> mResponseCallBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            // onSuccess dismisses this dialog only inside case 22, while onFailure dismisses it
            // for every code.
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            switch (requestCode) {
                case 22:
                    dismissCircleProgressDialog();

                    try {
                        JSONObject root = new JSONObject(result);
                        // optInt yields 0 when errorCode is absent. A missing or blank errorMsg
                        // makes the failure branch show the fixed text instead.
                        int errorCode = root.optInt("errorCode");
                        String errorMsg = root.optString("errorMsg");

                        if (errorCode == BaseResponse.REQUEST_SUCCESS) {
                            JSONArray array = root.optJSONArray("data");
                            // Only a non-empty data array replaces the adapter contents and builds
                            // the pager. For example, three entries give three thumbnails and
                            // three pages. An empty or missing array only shows the no-data toast
                            // and leaves the grid as it was.
                            if (array != null && array.length() > 0) {
                                ArrayList<GetPhotoByNode.Photo> photoList = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    // Each element must be an object that holds a photo object;
                                    // only its smallUrl and bigUrl are copied into the model.
                                    JSONObject object = (JSONObject) array.get(i);
                                    JSONObject photo = object.optJSONObject("photo");
                                    String smallUrl = photo.optString("smallUrl");
                                    String bigUrl = photo.optString("bigUrl");

                                    GetPhotoByNode.Photo data = new GetPhotoByNode.Photo();
                                    data.smallUrl = smallUrl;
                                    data.bigUrl = bigUrl;
                                    photoList.add(data);
                                }
                                mSeeReciptAdapter.setData(photoList);
                                initViewPager(photoList.size());
                            } else {
                                showShortToast("没有回单数据");
                            }
                        } else {
                            showShortToast(TextUtils.isEmpty(errorMsg) ? "获取回单失败" : errorMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            // Both helpers come from BaseActivity and receive the transport error code.
            handleResponseFailure(errorCode);
            printErrorCodeMsg(errorCode);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgReceipt:
                gvReceipt.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shared by every large-image load. It shows the progress dialog when a load starts and
     * dismisses it on success or failure. On success it sets the bitmap onto the target ImageView
     * itself, and on failure the view is left as it was.
     */
    DefaultBitmapLoadCallBack mDefaultBitmapLoadCallBack = new DefaultBitmapLoadCallBack<ImageView>() {

        @Override
        public void onLoadStarted(
                ImageView container, String uri, BitmapDisplayConfig config) {
            super.onLoadStarted(container, uri, config);
            showCircleProgressDialog();
        }

        @Override
        public void onLoading(ImageView container, String uri,
                              BitmapDisplayConfig config, long total, long current) {
        }

        @Override
        public void onLoadCompleted(
                ImageView container, String uri, Bitmap bitmap,
                BitmapDisplayConfig config, BitmapLoadFrom from) {
            dismissCircleProgressDialog();
            container.setImageBitmap(bitmap);
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            dismissCircleProgressDialog();
        }
    };

    @Override
    public void onBackPressed() {
        // 大图模式下返回缩略图列表
        if (viewPager.getVisibility() == View.VISIBLE) {
            gvReceipt.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
