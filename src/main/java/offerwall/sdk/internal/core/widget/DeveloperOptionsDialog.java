package offerwall.sdk.internal.core.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import net.youmi.overseas.android.R;

/** 开发者选项开启时的提示，确定后打开开发者选项设置 */
public class DeveloperOptionsDialog extends TipDialog {
    public DeveloperOptionsDialog(Context context) {
        super(context);
        messageView.setText(R.string.youmi_turn_off_developer_options);
        confirmView.setOnClickListener(v -> context.startActivity(
                new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }
}
