package offerwall.sdk.core.internal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import net.youmi.overseas.android.R;

/** 回到任务页后等待积分到账的几秒内显示 */
public class CountdownDialog extends Dialog {
    public CountdownDialog(Context context) {
        super(context, R.style.Youmi_DialogTheme);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
