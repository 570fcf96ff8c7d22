/*
 * Shows the current version and checks for updates when the screen opens and on each button press.
 * A reply counts as an update only when it parses into UpgradeInfo with both a new version and a
 * download URL. In that case a dialog can start DownService with the URL; otherwise a toast
 * reports the app is up to date. Both reply paths post their UI work to mHandler.
 */
package co.braderia.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.Utils.StringUtils;
import co.braderia.cargo.BaseCargoActivity;
import co.braderia.cargo.CargoApp;
import co.braderia.cargo.R;
import co.braderia.model.UpgradeInfo;
import co.braderia.shared.AppService;
import co.braderia.shared.DownService;

/**
 * 检查更新（旧版用户中心）：显示当前版本，向服务端查询（Account.svc/CheckUpdates）；
 * 有新版本时询问是否下载，下载由 DownService 完成。
 */
public class UpgradeActivity extends BaseCargoActivity {

	public static Intent newIntent(Context thisActivity) {
		return new Intent(thisActivity, UpgradeActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		setTitleBarText("检查更新");
		((TextView) findViewById(R.id.text_current_version)).setText("当前版本：V" + AppService.getAppVer(this));
		findViewById(R.id.btn_check_upgrade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkUpdates();
			}
		});
		// The first check runs as soon as the screen opens, without a tap.
		checkUpdates();
	}

	void checkUpdates() {
		AppService.PostContext ctx = AppService.checkUpdates(getApplicationContext(), CargoApp.ClientType);
		// If no post context comes back, no dialog appears and the user gets no result.
		if (ctx == null)
			return;
		dialogTools.showModelessLoadingDialog();
		ctx.invoke(new AppService.WebServiceCallback() {
			// Each check gets its own UpgradeInfo. parseJsonable fills it, and the dialog then
			// reads it.
			final UpgradeInfo upgradeInfo = new UpgradeInfo();

			@Override
			public boolean onSuccess(AppService.PostContext result) {
				// As at start-up, a reply carrying a new version number means there is one to get.
				final boolean hasNew = result.parseJsonable(upgradeInfo) && StringUtils.isNotEmpty(upgradeInfo.newVersion)
						&& StringUtils.isNotEmpty(upgradeInfo.downloadUrl);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						dismissLoadingdialog();
						// For example, a newVersion with an empty downloadUrl gives hasNew false,
						// so the up-to-date toast shows instead of the dialog.
						if (hasNew) {
							showUpgrade(upgradeInfo);
						} else {
							Toast.makeText(UpgradeActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}
				});
				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext result) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						responseFailed();
					}
				});
				return true;
			}
		});
	}

	void showUpgrade(final UpgradeInfo upgradeInfo) {
		// The outline goes on a new line only when it is non-empty. For example, newVersion "2.0"
		// with no outline gives just "发现新版本V2.0".
		String message = "发现新版本V" + upgradeInfo.newVersion
				+ (StringUtils.isEmpty(upgradeInfo.updateOutline) ? "" : "\n" + upgradeInfo.updateOutline);
		new AlertDialog.Builder(this).setTitle("检查更新").setMessage(message)
				.setNegativeButton("稍后更新", null)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The URL travels under the extra "downloadUrl", and DownService must read
						// that same key.
						startService(new Intent(UpgradeActivity.this, DownService.class)
								.putExtra("downloadUrl", upgradeInfo.downloadUrl));
						Toast.makeText(UpgradeActivity.this, "正在下载更新,请稍候...", Toast.LENGTH_LONG).show();
					}
				}).show();
	}
}
