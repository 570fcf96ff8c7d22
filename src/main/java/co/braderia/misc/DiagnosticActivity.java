/*
 * Shows the version, user id, time and device details in one text block. A button sends a
 * DiagnosticInfo through AppService's post context, with a loading dialog shown until a reply
 * arrives. Both reply paths post their UI work to mHandler.
 */
package co.braderia.misc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.cargo.BaseCargoActivity;
import co.braderia.cargo.R;
import co.braderia.model.Global;
import co.braderia.shared.AppService;
import co.braderia.shared.Diagnostic;
import co.braderia.shared.DiagnosticInfo;

/**
 * 诊断页（输入 9999 打开）：显示应用版本、用户和设备信息，可把诊断信息上报服务端
 * （Account.svc/ReportDiagnosticInfo）。
 */
public class DiagnosticActivity extends BaseCargoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diagnostic);
		setTitleBarText("诊断");
		StringBuilder info = new StringBuilder();
		info.append("版本：").append(Diagnostic.CrashHandler.getVersionInfo(this)).append("\n");
		// When Global.user is null the user line stays empty instead of throwing.
		info.append("用户：").append(Global.user == null ? "" : Global.user.ID).append("\n");
		info.append("时间：").append(Diagnostic.CrashHandler.Now()).append("\n\n");
		info.append(Diagnostic.CrashHandler.getAllDeviceInfo());
		((TextView) findViewById(R.id.text_diagnostic_info)).setText(info.toString());
		findViewById(R.id.btn_report_diagnostic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				report();
			}
		});
	}

	void report() {
		AppService.PostContext ctx = AppService.reportDiagnosticInfo(getApplicationContext(), new DiagnosticInfo());
		// If no post context comes back, nothing is sent and no dialog appears.
		if (ctx == null)
			return;
		dialogTools.showModelessLoadingDialog();
		ctx.invoke(new AppService.WebServiceCallback() {
			@Override
			public boolean onSuccess(AppService.PostContext p) {
				// The dialog and toast are handled through mHandler, so they run on that handler's
				// thread whatever thread calls onSuccess.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						dismissLoadingdialog();
						Toast.makeText(DiagnosticActivity.this, "诊断信息已上报", Toast.LENGTH_SHORT).show();
					}
				});
				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext p) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// responseFailed is posted to mHandler, the same way as the success path.
						responseFailed();
					}
				});
				return true;
			}
		});
	}
}
