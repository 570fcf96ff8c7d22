/*
 * Runs login, registration, SMS code and password reset requests through one Handler. A caller
 * sends a Message whose what is a GET_* code and whose obj is the request string. The handler
 * calls the matching LoginModel method, and every callback posts a REFRESH_CANCLE (carrying a
 * message string) or a REFRESH_DATA (carrying a LoginData) back through the same handler. The
 * handler forwards each result to the first registered activity whose class name contains clsName.
 * When a response carries data, saveMsg stores the user in GlobalUser before the result is posted.
 * An activity must be added with addActivity before results arrive; otherwise its results are
 * dropped.
 */
package co.braderia.cargo.biz.register.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import co.braderia.base.RefreshDataActivity;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.base.IResponseCallBack;
import co.braderia.common.GlobalUser;
import co.braderia.common.sharedpreferences.DataManager;

import java.util.ArrayList;
import java.util.Iterator;

public class RegControl {

	/**
	 * REFRESH_CANCLE and REFRESH_DATA are result codes that go to the activity. The GET_* codes
	 * are requests, and their obj must be a String.
	 */
	public static final int REFRESH_CANCLE = 1, REFRESH_DATA = 10,
			GET_DATA_PWD = 11, GET_DATA_VAL = 12, GET_SMS_VCODE = 13,
			GET_REGISTER = 14, GET_RESET_PWD = 15;
	DataManager dataManager;
	private Context context;
	/**
	 * Substring that getActivityByName matches against registered class names to choose the
	 * receiver of results.
	 */
	private String clsName;

	public RegControl(Context context, String cls) {
		this.context = context;
		this.clsName = cls;
		dataManager = new DataManager(context);
	}

	private ArrayList<RefreshDataActivity> allActivity = new ArrayList<RefreshDataActivity>();

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs RegControl. So the
	 * constructor must run on a thread with a Looper, and all results are handled on that thread.
	 */
	public Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Both result codes go to the same refresh(msg). The receiver tells them apart by
			// msg.what.
			case REFRESH_CANCLE:
				// If no registered activity matches, the result message is silently dropped.
				if (getActivityByName(clsName) != null)
					getActivityByName(clsName).refresh(msg);
				break;
			case REFRESH_DATA:
				if (getActivityByName(clsName) != null)
					getActivityByName(clsName).refresh(msg);
				break;
			case GET_DATA_PWD:
				// Each request case casts obj to String, so a non-String obj throws
				// ClassCastException.
				loginPwd((String) msg.obj);
				break;
			case GET_DATA_VAL:
				loginVal((String) msg.obj);
				break;
			case GET_SMS_VCODE:
				getSmsVCode((String) msg.obj);
				break;
			case GET_REGISTER:
				getRegister((String) msg.obj);
				break;
			case GET_RESET_PWD:
				getResetPwd((String) msg.obj);
				break;
			default:
				break;
			}
		}

	};

	private void getSmsVCode(String obj) {
		// A null or empty request string is ignored. No request is made and no result is posted,
		// so the caller is never refreshed.
		if (!TextUtils.isEmpty(obj)) {
			// The SMS code result is always posted as REFRESH_CANCLE, on success or failure,
			// carrying ErrMsg or the failure text. No user is saved.
			new LoginModel().GetVCode(obj, new IResponseCallBack<LoginResponse>() {
				@Override
				public void onResponseSuccess(LoginResponse connectNewResponse) {
					Message message = new Message();
					message.what = REFRESH_CANCLE;
					message.obj = connectNewResponse.ErrMsg;
					loginHandler.sendMessage(message);
				}

				@Override
				public void onResponseFailed(String msg, Exception e) {
					Message message = new Message();
					message.what = REFRESH_CANCLE;
					message.obj = msg;
					loginHandler.sendMessage(message);
				}

				@Override
				public void onResponseException(String msg, Exception t) {
					Message message = new Message();
					message.what = REFRESH_CANCLE;
					message.obj = msg;
					loginHandler.sendMessage(message);
				}
			});
		}
	}

	private void getResetPwd(String obj) {
		if (!TextUtils.isEmpty(obj)) {
			new LoginModel().resetPwd(obj, new IResponseCallBack<LoginResponse>() {
				@Override
				public void onResponseSuccess(LoginResponse connectNewResponse) {
					// A success callback counts as failure only when both Data and d are null. In
					// that case ErrMsg is delivered as REFRESH_CANCLE.
					if (connectNewResponse.Data == null
							&& connectNewResponse.d == null) {
						Message message = new Message();
						message.what = REFRESH_CANCLE;
						message.obj = connectNewResponse.ErrMsg;
						loginHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = REFRESH_DATA;
						// Uses d.data whenever d is non-null, and falls back to Data only when d
						// is null.
						message.obj = connectNewResponse.d == null ? connectNewResponse.Data
								: connectNewResponse.d.data;
						// saveMsg runs before sendMessage, so GlobalUser already holds the new
						// user when the queued REFRESH_DATA reaches the activity.
						saveMsg((LoginResponse.LoginData) message.obj);
						loginHandler.sendMessage(message);
					}
				}

				@Override
				public void onResponseFailed(String msg, Exception e) {
					Message message = new Message();
					message.what = REFRESH_CANCLE;
					message.obj = msg;
					loginHandler.sendMessage(message);
				}

				@Override
				public void onResponseException(String msg, Exception t) {
					Message message = new Message();
					message.what = REFRESH_CANCLE;
					message.obj = msg;
					loginHandler.sendMessage(message);
				}
			});
		}
	}

	private void getRegister(String obj) {
		if (!TextUtils.isEmpty(obj)) {
			new LoginModel().RegisterCargo(obj, new IResponseCallBack<LoginResponse>() {
				@Override
				public void onResponseSuccess(LoginResponse connectNewResponse) {
					if (connectNewResponse.Data == null
							&& connectNewResponse.d == null) {
						Message message = new Message();
						message.what = REFRESH_CANCLE;
						message.obj = connectNewResponse.ErrMsg;
						loginHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = REFRESH_DATA;
						message.obj = connectNewResponse.d == null ? connectNewResponse.Data
								: connectNewResponse.d.data;
						saveMsg((LoginResponse.LoginData) message.obj);
						loginHandler.sendMessage(message);
					}
				}

				@Override
				public void onResponseFailed(String msg, Exception e) {
					Message message = new Message();
					message.what = REFRESH_CANCLE;
					message.obj = msg;
					loginHandler.sendMessage(message);
				}

				@Override
				public void onResponseException(String msg, Exception t) {
					Message message = new Message();
					message.what = REFRESH_CANCLE;
					message.obj = msg;
					loginHandler.sendMessage(message);
				}
			});
		}
	}

	private void loginVal(String obj) {
		if (!TextUtils.isEmpty(obj)) {
			new LoginModel().loginVal(obj, new IResponseCallBack<LoginResponse>() {
				@Override
				public void onResponseSuccess(LoginResponse connectNewResponse) {
					if (connectNewResponse.Data == null
							&& connectNewResponse.d == null) {
						Message message = new Message();
						message.what = REFRESH_CANCLE;
						message.obj = connectNewResponse.ErrMsg;
						loginHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = REFRESH_DATA;
						message.obj = connectNewResponse.d == null ? connectNewResponse.Data
								: connectNewResponse.d.data;
						saveMsg((LoginResponse.LoginData) message.obj);
						loginHandler.sendMessage(message);
					}
				}

				@Override
				public void onResponseFailed(String msg, Exception e) {
					Message message = new Message();
					message.what = REFRESH_CANCLE;
					message.obj = msg;
					loginHandler.sendMessage(message);
				}

				@Override
				public void onResponseException(String msg, Exception t) {
					Message message = new Message();
					message.what = REFRESH_CANCLE;
					message.obj = msg;
					loginHandler.sendMessage(message);
				}
			});
		}
	}

	private void loginPwd(String obj) {
		if (!TextUtils.isEmpty(obj)) {
			new LoginModel().loginPwd(obj, new IResponseCallBack<LoginResponse>() {
				@Override
				public void onResponseSuccess(LoginResponse connectNewResponse) {
					if (connectNewResponse.Data == null
							&& connectNewResponse.d == null) {
						Message message = new Message();
						message.what = REFRESH_CANCLE;
						message.obj = connectNewResponse.ErrMsg;
						loginHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = REFRESH_DATA;
						// Unlike the other three requests, this also falls back to Data when d
						// exists but d.data is null. For example, if d is present, d.data is null
						// and Data is set, then Data is used.
						message.obj = connectNewResponse.d == null || connectNewResponse.d.data == null
								? connectNewResponse.Data : connectNewResponse.d.data;
						saveMsg((LoginResponse.LoginData) message.obj);
						loginHandler.sendMessage(message);
					}
				}

				@Override
				public void onResponseFailed(String msg, Exception e) {
					Message message = new Message();
					message.what = REFRESH_CANCLE;
					message.obj = msg;
					loginHandler.sendMessage(message);
				}

				@Override
				public void onResponseException(String msg, Exception t) {
					Message message = new Message();
					message.what = REFRESH_CANCLE;
					message.obj = msg;
					loginHandler.sendMessage(message);
				}
			});
		}
	}

	/**
	 * Duplicates are allowed. Lookup returns the earliest added match.
	 */
	public void addActivity(RefreshDataActivity activity) {
		allActivity.add(activity);
	}

	/**
	 * Scans in insertion order and returns the first activity whose fully qualified class name
	 * contains name. For example, "Login" matches both a LoginActivity and a LoginHelpActivity, so
	 * whichever was added first wins. name must be non-null.
	 */
	public RefreshDataActivity getActivityByName(String name) {
		Iterator<RefreshDataActivity> iterator = allActivity.iterator();
		while (iterator.hasNext()) {
			RefreshDataActivity temp = iterator.next();
			if (temp.getClass().getName().indexOf(name) >= 0) {
				return temp;
			}
		}
		return null;
	}

	/**
	 * Copies each LoginData field into a fresh CargoUser flagged as logged in, then replaces the
	 * global user with it.
	 */
	private void saveMsg(LoginResponse.LoginData obj) {
		CargoUser cargoUser = new CargoUser();
		cargoUser.setCreateAt(obj.getCreateAt());
		cargoUser.setName(obj.getName());
		cargoUser.setEnterprise(obj.getEnterprise());
		cargoUser.setLogin(true);
		cargoUser.setPhoneNumber(obj.getPhoneNumber());
		cargoUser.setUserID(obj.getUserID());
		cargoUser.setUserType(obj.getUserType());
		cargoUser.setUserGroup(obj.getUserGroup());
		GlobalUser.setCargoUser(cargoUser);
	}

}
