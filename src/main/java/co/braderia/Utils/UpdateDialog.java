package co.braderia.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import co.braderia.common.MyApplication;
import co.braderia.shared.DownService;

/**
 * The old screens' update step: the new version's apk is downloaded and installed by
 * co.braderia.shared.DownService, as CargoMainActivity does after "立即更新".
 */
public class UpdateDialog {

    public void doUpdate(String appUrl, String note) {
        Context context = MyApplication.getInstance();
        Intent intent = new Intent(context, DownService.class);
        intent.putExtra("downloadUrl", appUrl);
        context.startService(intent);
        new DataManager(context).saveBooleanTempData("clickUpdate", false);
        Toast.makeText(context, TextUtils.isEmpty(note) ? "正在下载更新,请稍候..." : "正在下载更新,请稍候...\n" + note,
                Toast.LENGTH_LONG).show();
    }
}
