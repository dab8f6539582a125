package offerwall.sdk.internal.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.base.YoumiBaseActivity;
import net.youmi.overseas.android.mvp.model.TaskEntity;
import net.youmi.overseas.android.ui.activity.YoumiTaskDetailActivity;

import offerwall.sdk.core.internal.AppConfig;
import offerwall.sdk.core.internal.database.dao.TranslateDao;
import offerwall.sdk.core.internal.database.model.TranslateRecord;
import app.db.schema.OfferWallUtils;

public class TaskGuideDialog extends Dialog {

    public Disposable disposable;
    public Context context;
    public TextView contentText;
    public TextView clickTaskView;
    public TextView step1Text;
    public TextView step2Text;
    public TextView step3Text;
    public TextView titleView;
    public ShapeableImageView logoView;
    public ImageView closeView;
    public TextView guideTitleView;

    private void bindData(TranslateRecord data) throws Exception {
        if (data != null) {
            step1Text.setText(data.clickAnyTask);
            step2Text.setText(data.completeTheTaskAccordingToTheInstructions);
            step3Text.setText(data.obtainTheRewards);
            clickTaskView.setText(data.clickHereToQuicklyOpenATask);
        }
    }

    public void showTask(TaskEntity task) {
        guideTitleView.setText(AppConfig.getInstance().guideTitle);
        OfferWallUtils.loadImage(context, task.getIcon(), logoView);
        titleView.setText(task.getName());
        contentText.setText(task.getConversionFlow());
        clickTaskView.setOnClickListener(view -> onTaskClicked(task, view));
        closeView.setOnClickListener(view -> {
            dismiss();
            AppConfig.getInstance().taskDialogShown = false;
        });
    }


    public TaskGuideDialog(Context context) {
        super(context, R.style.Youmi_DialogTheme);
        this.context = context;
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

        WindowManager m = ((YoumiBaseActivity) context).getWindowManager();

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
        setContentView(R.layout.dialog_youmi_guide_task);
        logoView = findViewById(R.id.iv_dialog_task_logo);
        titleView = findViewById(R.id.tv_dialog_task_title);
        contentText = findViewById(R.id.tv_dialog_task_content);
        clickTaskView = findViewById(R.id.tv_click_task);
        closeView = findViewById(R.id.iv_close_dialog);
        guideTitleView = findViewById(R.id.tv_guide_title);
        step1Text = findViewById(R.id.tv_step_1_content);
        step2Text = findViewById(R.id.tv_step_2_content);
        step3Text = findViewById(R.id.tv_step_3_content);
        loadData();
    }

    private void onTaskClicked(TaskEntity task, View view) {
        dismiss();
        AppConfig.getInstance().taskDialogShown = false;
        YoumiTaskDetailActivity.launch((YoumiBaseActivity) context, task.getId(), 2);
    }
}
