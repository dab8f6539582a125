package offerwall.sdk.internal.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import net.youmi.overseas.android.R;

/** 提示框：一段文字与确定按钮 */
public class TipDialog extends Dialog {
    public Context context;
    public TextView messageView;
    public TextView confirmView;

    public TipDialog(Context context) {
        super(context, R.style.Youmi_DialogTheme);
        this.context = context;
        setContentView(R.layout.dialog_youmi_tip);
        messageView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(v -> dismiss());
    }
}
