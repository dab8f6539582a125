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

import offerwall.sdk.internal.core.OfferWallState;
import offerwall.sdk.internal.core.data.store.TaskLocaleDao;
import offerwall.sdk.internal.core.data.model.TaskGuideInfo;

public class CheckVpnDialog extends Dialog {

    public Disposable disposable;
    public Activity activity;
    public TextView contentText;
    public TextView titleView;
    public TextView confirmView;

    private void bindData(TaskGuideInfo data) throws Exception {
        if (data != null) {
            titleView.setText(data.title);
            contentText.setText(data.content);
            confirmView.setText(data.confirmText);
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
        disposable = Observable.create(new ObservableOnSubscribe<TaskGuideInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<TaskGuideInfo> emitter) throws Exception {
                        TaskLocaleDao dao = new TaskLocaleDao();
                        TaskGuideInfo data = dao.findByLocale(OfferWallState.getInstance().locale);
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
