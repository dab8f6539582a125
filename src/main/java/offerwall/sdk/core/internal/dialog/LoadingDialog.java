package offerwall.sdk.core.internal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import net.youmi.overseas.android.R;

/** 请求中的加载框 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.Youmi_DialogTheme);
        setContentView(new ProgressBar(context));
    }
}
