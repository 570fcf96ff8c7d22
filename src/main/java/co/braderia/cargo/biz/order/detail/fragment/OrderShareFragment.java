/*
 * Shows a bottom share sheet for an order and, when the user picks one of two chat share targets,
 * first asks the server for a red packet id and only then shares a link carrying that id.
 * newInstance stores the share data, user id and order id in the arguments, onViewCreated reads
 * them back into fields, onClick calls requestRedPacket, and its success callback calls
 * shareWeiXin. shareWeiXin downloads the header image to a file, scales it down and shares it as
 * the thumbnail. It shares with the app icon instead when no image is set, storage is not ready or
 * the download fails. A progress dialog held in a field spans the server request.
 */
package co.braderia.cargo.biz.order.detail.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixnevex.common.tools.HttpUtils;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.cargo.biz.order.detail.model.DoRedPacketDResponse;
import co.braderia.cargo.biz.order.detail.model.DoRedPacketResponse;
import co.braderia.common.MyApplication;
import co.braderia.common.url.UrlAPIs;
import co.braderia.util.FileUtils;
import co.braderia.util.T;
import co.braderia.util.WXShare;
import co.braderia.view.CircleProgressDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OrderShareFragment extends DialogFragment implements
		View.OnClickListener {

	/**
	 * Share texts and URLs; null until onViewCreated fills it, and shareWeiXin returns without
	 * sharing while it is null.
	 */
	DealResponse.Shared shared;
	String userId;
	String orderId;

	/**
	 * Puts the values in the arguments of this already constructed fragment and returns it, so a
	 * sheet that the system recreates reads them again in onViewCreated.
	 */
	public OrderShareFragment newInstance(DealResponse.Shared shared,String userId,String orderId){
		Bundle args = new Bundle();
		args.putSerializable("shared", shared);
		args.putString("userId", userId);
		args.putString("orderId", orderId);
		setArguments(args);
		return this;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The style is set before super builds the dialog, because the dialog takes its theme when
		// it is created here.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetDialogStyle);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Dialog dialog = getDialog();
		// Requested before the dialog's content is set, which DialogFragment does after
		// onCreateView returns; requesting a window feature after content is set throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** 使dialog全屏,并贴近底部 */
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = MyApplication.getScreenWidth();
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		// Colour 0 is fully transparent, so only the inflated layout's own background shows around
		// the sheet.
		window.setBackgroundDrawable(new ColorDrawable(0));
		View contentView = inflater.inflate(R.layout.order_fragment_share,
				null);
		
		// Keeps the content as wide as the screen even if the layout itself would measure
		// narrower.
		contentView.setMinimumWidth(MyApplication.getScreenWidth());
		return contentView;
	}

	TextView tvTitle;
	TextView tvCancle;
	TextView tvShareWeiXin;
	TextView tvSharePengYouQuan;
	WXShare wxShare;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getArguments() is non-null only when newInstance was called first; reading the values
		// here lets a recreated sheet get them back.
		shared = (DealResponse.Shared) getArguments().getSerializable("shared");
		userId = getArguments().getString("userId");
		orderId = getArguments().getString("orderId");
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvShareWeiXin = (TextView) view.findViewById(R.id.tvShareWeiXin);
		tvSharePengYouQuan = (TextView) view
				.findViewById(R.id.tvSharePengYouQuan);
		tvCancle = (TextView) view.findViewById(R.id.tvCancle);
		tvCancle.setOnClickListener(this);
		tvShareWeiXin.setOnClickListener(this);
		tvSharePengYouQuan.setOnClickListener(this);
		// The layout also has SMS and Weibo entries; hiding them leaves the two chat targets and
		// cancel.
		view.findViewById(R.id.tvShareSMS).setVisibility(View.GONE);
		view.findViewById(R.id.tvShareWeiBo).setVisibility(View.GONE);
		wxShare=new WXShare(getActivity());
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancle:
			dismiss();
			break;
		case R.id.tvShareWeiXin:
			// tvShareWeiXin passes false and tvSharePengYouQuan passes true; shareWeiXin uses the
			// flag to choose the WXShare method.
			requestRedPacket(false);
			break;
		case R.id.tvSharePengYouQuan:
			requestRedPacket(true);
			break;
		}
	}

	private void requestRedPacket(final boolean isPenYouQuan){
		// Stops before any request once the fragment is detached, so no progress dialog or toast
		// is tied to a gone activity.
		if (isDetached())
			return;
		Map<String, Object> param=new HashMap<>();
		param.put("userid",userId);
		param.put("orderid",orderId);
		// The request code 100 passed here is checked again in onSuccess; a response with any
		// other id is ignored and leaves the sheet as it is.
		NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.SharedSvc.DoRedPacketShare,
				JsonUtil.toJson(param), 100, new ResponseCallBack<String>() {
					
					@Override
					public void onStart(int requestCode) {
						showCircleProgressDialog();
					}
					
					@Override
					public void onSuccess(int connectionId, String data) {
						dismissCircleProgressDialog();
						if (connectionId == 100) {
							DoRedPacketDResponse response = JsonUtil.fromJson(data, DoRedPacketDResponse.class);
							// A body that does not parse or lacks its d wrapper counts as a
							// network error. The toast uses the dialog's context and is skipped if
							// the dialog is already gone.
							if (response == null || response.d==null) {
								Context context=null;
								if(getDialog()!=null)
									context=getDialog().getContext();
								if(context!=null)
									T.showShort(context, getString(R.string.net_exception));
								return;
							}
							DoRedPacketResponse resp=response.d;
							// A failure reported by the server shows its ErrMsg, or the generic
							// network message when ErrMsg is empty.
							if (!resp.isSuccess()) {
								if(getActivity()!=null)
									T.showShort(getActivity(), TextUtils.isEmpty(resp.ErrMsg) ? getString(R.string.net_exception): resp.ErrMsg);
								return;
							}
							shareWeiXin(isPenYouQuan,resp.getRedPacketId());
						}
					}
					
					@Override
					public void onFailure(int requestCode, int errorCode) {
						dismissCircleProgressDialog();
						if(getActivity()!=null)
							T.showShort(getActivity(), getString(R.string.net_exception));
					} 
				});
	}
	
	/**
	 * Set in the request's onStart and cleared by dismissCircleProgressDialog, so there is one
	 * dialog per request.
	 */
	CircleProgressDialog mCircleProgressDialog = null;

	protected void showCircleProgressDialog() {
		if(getActivity()==null) return;
		mCircleProgressDialog = new CircleProgressDialog(getActivity());
		mCircleProgressDialog.show();
	}

	protected void dismissCircleProgressDialog() {
		if (mCircleProgressDialog != null)
			mCircleProgressDialog.dismiss();
		// Nulling the field makes a second dismiss call a no-op.
		mCircleProgressDialog = null;
	}	
	
	// 分享链接带上红包id、货主头像和时间戳
	private void shareWeiXin(final boolean isPenYouQuan,String id) {
		if(shared==null)
			return;
		// An empty red packet id ends the flow without a message; nothing is shared and the sheet
		// stays open.
		if(TextUtils.isEmpty(id)){
			return;
		}
		// With SharedWebUrl empty the link uses the fixed base. For example, id 42 gives
		// base?redpacketid=42&cargoHeadImage=<image>&time=<ms>, and the timestamp makes each link
		// differ.
		String shareUrl=TextUtils.isEmpty(shared.SharedWebUrl)?"http://share.example/":shared.SharedWebUrl;
		final String share=shareUrl+"?redpacketid="+id+"&cargoHeadImage="+shared.CargoHeadImage+"&time="+System.currentTimeMillis();
		LogsPrinter.debugError("______________share="+share);
		// The downloaded thumbnail is used only when a header image URL is set and storage is
		// ready; otherwise the link goes out with the app icon.
		if(!TextUtils.isEmpty(shared.HeaderImageUrl)&&FileUtils.isSDCardReady()){
			HttpUtils httpUtils=new HttpUtils();
			// The same file name under the app folder is used for every share.
			final String fileName=FileUtils.getAppFolderPath() + "RedPacketSharePic.jpg";
			httpUtils.download(shared.HeaderImageUrl,fileName,false,false,new RequestCallBack<File>() {
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					LogsPrinter.debugError("_______________success");
					// 先只读取图片尺寸
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(fileName, o);
					//The new size we want to scale to
					final int REQUIRED_SIZE = 200;
					// Integer division gives the sample step. A 1000-pixel-tall image gives 5,
					// which the decoder may round down to a power of two (4). Images under 200
					// pixels give 0, which the decoder treats as 1, full size.
					int scale = o.outHeight / REQUIRED_SIZE;
					//Decode with inSampleSize
					o.inSampleSize = scale;
					o.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(fileName, o);
					// true calls sendToWX and false calls sendToWXF, following the button's flag
					// passed through requestRedPacket; the sheet is dismissed after either.
					if(isPenYouQuan)
						wxShare.sendToWX(shared.Title,shared.Content,share,bitmap);
					else
						wxShare.sendToWXF(shared.Title,shared.Content,share,bitmap);
					dismiss();
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					LogsPrinter.debugError("_______________failure");
					// A failed download still shares, using the app icon in place of the
					// downloaded picture.
					if(isPenYouQuan)
						wxShare.sendToWX(shared.Content,share,R.drawable.icon);
					else
						wxShare.sendToWXF(shared.Content,share,R.drawable.icon);
					dismiss();
				}
			});
		}else{
			LogsPrinter.debugError("_______________else");
			if(isPenYouQuan)
				wxShare.sendToWX(shared.Content,share,R.drawable.icon);
			else
				wxShare.sendToWXF(shared.Content,share,R.drawable.icon);
		}
	}
}
