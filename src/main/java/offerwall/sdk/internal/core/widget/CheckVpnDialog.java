package offerwall.sdk.internal.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.youmi.overseas.android.R;

import offerwall.sdk.core.internal.AppConfig;
import offerwall.sdk.core.internal.database.dao.TranslateDao;
import offerwall.sdk.core.internal.database.model.TranslateRecord;

public class CheckVpnDialog extends Dialog {

    public Disposable disposable;
    public Activity activity;
    public TextView contentText;
    public TextView titleView;
    public TextView confirmView;

    private void bindData(TranslateRecord data) throws Exception {
        if (data != null) {
            titleView.setText(data.accessDenied);
            contentText.setText(data.turnOffVpnProxy);
            confirmView.setText(data.ok);
        }
    }


    public CheckVpnDialog(Activity context) {
        super(context, R.style.Youmi_DialogTheme);
        this.activity = context;
        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != disposable) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        WindowManager m = activity.getWindowManager();

        Display d = m.getDefaultDisplay();

        WindowManager.LayoutParams p = getWindow().getAttributes();

        p.width = (int) (d.getWidth() * 0.85);

        getWindow().setAttributes(p);
    }

    public final void loadData() {
        disposable = Observable.create(new ObservableOnSubscribe<TranslateRecord>() {
                    @Override
                    public void subscribe(ObservableEmitter<TranslateRecord> emitter) throws Exception {
                        TranslateDao dao = new TranslateDao();
                        TranslateRecord data = dao.findByLocale(AppConfig.getInstance().language);
                        emitter.onNext(data);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindData, Throwable::printStackTrace);
    }

    public final void initViews() {
        setContentView(R.layout.dialog_youmi_check_vpn);
        titleView = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        loadData();
        confirmView.setOnClickListener(v -> {
            dismiss();

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }
}
