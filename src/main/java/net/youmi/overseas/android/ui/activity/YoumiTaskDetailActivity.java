/*
 * Shows one offer-wall task's steps and drives the user through its current step. loadData reads
 * the task id and source type from the intent, loads a locale-specific text record from the
 * database in the background, and asks the presenter for the task detail and for pending ad
 * points. The presenter answers through the TaskDetailView callbacks, which fill the step list,
 * the action button and the last-click line. Tapping the button claims the current step, then
 * performStepAction opens that step's link, and returning to the screen reloads the task and
 * requests points again. Two RxJava interval timers and two retry counters are mutable state
 * shared across these callbacks.
 */
package net.youmi.overseas.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.base.YoumiBaseActivity;
import net.youmi.overseas.android.base.YoumiWebActivity;
import net.youmi.overseas.android.mvp.model.GetAdSuccessEntity;
import net.youmi.overseas.android.mvp.model.OfferWallCallbackEntity;
import net.youmi.overseas.android.mvp.model.TaskDetailEntity;
import net.youmi.overseas.android.ui.adapter.TaskDetailStepAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import offerwall.sdk.core.internal.mvp.presenter.TaskDetailPresenterImpl;
import offerwall.sdk.core.internal.mvp.contract.TaskDetailView;
import offerwall.sdk.core.internal.mvp.contract.TaskDetailPresenter;
import offerwall.sdk.core.internal.dialog.LoadingDialog;
import offerwall.sdk.internal.core.widget.TipDialog;
import offerwall.sdk.core.internal.dialog.CountdownDialog;
import offerwall.sdk.core.internal.base.BaseTaskPresenter;
import offerwall.sdk.core.internal.AppConfig;
import offerwall.sdk.core.internal.database.model.TranslateRecord;
import offerwall.sdk.core.internal.database.dao.TranslateDao;
import offerwall.sdk.internal.core.launch.OfferLinkLauncher;
import offerwall.sdk.core.internal.util.permission.TopAppUtil;
import app.db.schema.OfferWallUtils;

/**
 * 任务详情页
 */
public class YoumiTaskDetailActivity extends YoumiBaseActivity implements TaskDetailView {
    public TextView titleText;
    public RecyclerView stepRecyclerView;
    public TextView lastClickTimeText;
    public TextView doTaskText;
    public ConstraintLayout doTaskLayout;            // 做任务
    public ShapeableImageView doTaskBackground;
    /**
     * Built on the first result with a non-empty step list, then reused: later results only
     * replace its detail and redraw.
     */
    public TaskDetailStepAdapter stepAdapter;
    public long oid;                        // 任务id
    public int fromType;
    /**
     * Read from the entity as a 1-based step number; every lookup uses index currentStep - 1, so
     * step 1 is list element 0.
     */
    public int currentStep;                            // 第几步没完成
    public TaskDetailEntity taskDetail;
    public TaskDetailPresenter presenter;
    /**
     * Click-interval countdown on the action button; startCountdown disposes the previous one
     * before replacing it, and onDestroy disposes it.
     */
    public Disposable countdownDisposable;
    /**
     * Timer behind the wait dialog opened by startDelay; disposed when it ends, when startDelay
     * runs again, or in onDestroy.
     */
    public Disposable delayDisposable;
    /**
     * Shared by onNetworkError and onClaimError, so detail-load and claim failures count toward
     * the same limit.
     */
    public int networkErrorCount = 0;                // 记录网络错误请求的次数
    /**
     * Shared by getAdPointException and getAdPointFail; retries stop once it reaches four.
     */
    public int adPointRequestCount = 0;                // 请求加币接口的次数
    public CountdownDialog countdownDialog;
    /**
     * Filled asynchronously by loadTaskInfo and may still be null when showTaskDetail runs, so
     * each use checks it and falls back to string resources.
     */
    public TranslateRecord taskInfo;
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_youmi_task_detail;
    }

    @Override
    public void setupViews() {
        RelativeLayout rlToolbar = (RelativeLayout) findViewById(R.id.rl_tool_bar);
        titleText = (TextView) findViewById(R.id.tv_title);
        stepRecyclerView = (RecyclerView) findViewById(R.id.rv_task_step);
        doTaskText = (TextView) findViewById(R.id.tv_do_task);
        doTaskLayout = (ConstraintLayout) findViewById(R.id.cl_do_task);
        doTaskBackground = (ShapeableImageView) findViewById(R.id.iv_do_task_bg);
        lastClickTimeText = (TextView) findViewById(R.id.tv_last_click_time);
        FrameLayout fl_back = (FrameLayout) findViewById(R.id.fl_back);
        // A configured toolbar color hides the base class toolbar and colors this layout's own bar
        // instead; the text color is applied only together with a background color.
        if (!TextUtils.isEmpty(AppConfig.getInstance().toolBarColor)) {
            setToolBarVisibility(View.INVISIBLE);
            rlToolbar.setBackgroundColor(Color.parseColor(AppConfig.getInstance().toolBarColor));
            if (!TextUtils.isEmpty(AppConfig.getInstance().toolBarTextColor)) {
                titleText.setTextColor(Color.parseColor(AppConfig.getInstance().toolBarTextColor));
            }
        } else {
            setToolBarVisibility(View.VISIBLE);
        }
        doTaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a detail with at least one step has loaded, and nothing
                // once the current step's record status is 2, which showTaskDetail treats as
                // completed.
                if (taskDetail != null && taskDetail.getTaskStepList() != null && !taskDetail.getTaskStepList().isEmpty()) {
                    if (taskDetail.getTaskStepList().get(currentStep - 1).getRecordStatus() != 2) {
                        // Claiming needs usage-access permission; without it only the tip dialog
                        // is shown and no claim is sent.
                        if (!TopAppUtil.hasUsagePermission(context)) {
                            showPermissionTip();
                            return;
                        }
                        // The dialog stays up until a presenter callback such as performStepAction
                        // or onClaimError dismisses it.
                        showLoadingDialog();
                        ((TaskDetailPresenterImpl) presenter).claimStep(oid, taskDetail.getTaskStepList().get(currentStep - 1).getId());
                    }
                }
            }
        });
        fl_back.setOnClickListener(v -> {
                    // The caller gets RESULT_OK only if performStepAction has run at least once on
                    // this screen.
                    if (taskStarted) {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
        );
    }

    /**
     * 显示权限申请弹窗
     */
    public final void showPermissionTip() {
        TipDialog dialog = new TipDialog(this);
        dialog.messageView.setText(R.string.task_detail_request_permissions_tips);
        // The settings screen opens whenever the dialog is dismissed, however the user closes it.
        dialog.setOnDismissListener(dialog1 -> TopAppUtil.openUsageSettings(context));
        dialog.show();
    }

    @Override
    public void loadData() {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // Missing extras leave oid and fromType at their default of 0.
            if (getIntent().hasExtra("oid")) {
                oid = getIntent().getLongExtra("oid", 0);
            }
            if (getIntent().hasExtra("fromType")) {
                fromType = getIntent().getIntExtra("fromType", 0);
            }
        }
        if (AppConfig.getInstance().debugMode) {
            setupStatusBar(2);
        }
        // The lookup finishes later on the main thread, so taskInfo may arrive before or after the
        // detail.
        loadTaskInfo();
        showLoadingDialog();
        // The view reference is set before the first request so the presenter can call back into
        // this screen; onResume does nothing while presenter is still null.
        presenter = new TaskDetailPresenterImpl();
        ((BaseTaskPresenter) presenter).view = this;
        ((TaskDetailPresenterImpl) presenter).loadTaskDetail(oid);
        ((TaskDetailPresenterImpl) presenter).requestAdPoint();
    }

    public void showLoadingDialog() {
        // A single dialog is reused, and making it non-cancelable keeps a back press from closing
        // it while a request is in flight.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showTaskDetail(TaskDetailEntity entity) {
        // A result arriving after the activity is destroyed is dropped before any view is touched.
        if (isDestroyed()) return;
        dismissLoadingDialog();
        taskDetail = entity;
        currentStep = entity.getCurrentStep();
        if (taskDetail.getTaskStepList() != null) {
            if (!taskDetail.getTaskStepList().isEmpty()) {
                // The adapter receives taskInfo as it stands at this moment; if the record arrives
                // later, the adapter keeps the value it was built with.
                if (stepAdapter == null) {
                    stepRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                    stepAdapter = new TaskDetailStepAdapter(this, entity, taskInfo);
                    stepRecyclerView.setAdapter(stepAdapter);
                } else {
                    stepAdapter.detail = taskDetail;
                    stepAdapter.notifyDataSetChanged();
                }
            }
            // An empty last-click time hides the line; otherwise the record's label is used when
            // loaded, else the formatted string resource.
            if (TextUtils.isEmpty(taskDetail.getLastClickTime())) {
                this.lastClickTimeText.setVisibility(View.GONE);
            } else {
                this.lastClickTimeText.setVisibility(View.VISIBLE);
                if (taskInfo != null) {
                    this.lastClickTimeText.setText(taskInfo.lastClick + ": " + taskDetail.getLastClickTime());
                } else {
                    this.lastClickTimeText.setText(context.getString(R.string.youmi_last_click_format, taskDetail.getLastClickTime()));
                }
            }

            // With currentStep 1 this reads element 0; status 2 hides the button, and so does an
            // empty list.
            if (taskDetail.getTaskStepList().isEmpty() || taskDetail.getTaskStepList().get(currentStep - 1).getRecordStatus() == 2) {         // 当前步骤已完成，直接把做任务按钮隐藏
                doTaskLayout.setVisibility(View.GONE);
            } else {
                doTaskLayout.setVisibility(View.VISIBLE);
                // A positive remaining interval, e.g. 90, paints the button with a fixed default
                // color and calls startCountdown(90), which keeps it disabled until the wait ends.
                if (taskDetail.getTaskStepList().get(currentStep - 1).getRemainClickInterval() > 0) {   // 需要按时间间隔
                    doTaskBackground.setBackgroundColor(Color.parseColor("#dddddd"));
                    startCountdown(taskDetail.getTaskStepList().get(currentStep - 1).getRemainClickInterval());
                } else {
                    // The configured color is used when present, otherwise the built-in default;
                    // text color follows the same rule.
                    if (!TextUtils.isEmpty(AppConfig.getInstance().doTaskColor)) { // 使用后台配置的颜色
                        doTaskBackground.setBackgroundColor(Color.parseColor(AppConfig.getInstance().doTaskColor));
                    } else {
                        doTaskBackground.setBackgroundColor(Color.parseColor("#5D5FEF"));
                    }
                    if (!TextUtils.isEmpty(AppConfig.getInstance().doTaskTextColor)) {
                        doTaskText.setTextColor(Color.parseColor(AppConfig.getInstance().doTaskTextColor));
                    } else {
                        doTaskText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    }
                    // 显示可领取的金额
                    if (taskInfo != null) {
                        doTaskText.setText(taskInfo.earn + " " + taskDetail.getTotPayout() + AppConfig.getInstance().coinUnit);
                    } else {
                        doTaskText.setText(context.getString(R.string.youmi_earn_coins, taskDetail.getTotPayout() + AppConfig.getInstance().coinUnit));
                    }
                }
            }
        }
        // Every successful load is reported with the current fromType and the formatted current
        // date, including reloads triggered from onResume.
        if (taskDetail != null) {
            // 上报页面展示
            ((TaskDetailPresenterImpl) presenter).reportVisit(AppConfig.getInstance().userId, AppConfig.getInstance().deviceId, taskDetail.getOid(), fromType, taskDetail.getPackageName(), OfferWallUtils.formatDate(new Date()));
        }
    }

    /**
     * 填充任务相关展示
     */
    private void setTaskInfo(TranslateRecord taskInfo) throws Exception {
        // Runs on the main thread from loadTaskInfo's subscriber; a null record leaves the default
        // title resource.
        if (taskInfo != null) {
            this.taskInfo = taskInfo;
            titleText.setText(this.taskInfo.task + " " + this.taskInfo.detail);
        } else {
            titleText.setText(R.string.youmi_task_detail);
        }
    }

    /**
     * With a counter starting at 0, failures 1 to 3 retry and the fourth reaches
     * CONNECTION_MAX_TIMES + 1, so each path allows three retries.
     */
    private static final int CONNECTION_MAX_TIMES = 3;
    /**
     * Set by performStepAction and never set back to false in this class, so every later onResume
     * reloads the task and asks for points again.
     */
    public boolean needRefresh = false;
    /**
     * Read by the back button to decide whether to return RESULT_OK.
     */
    public boolean taskStarted = false;

    /**
     * Presenter callback after a successful claim; it opens the current step's link, choosing the
     * route by payout type, and marks the screen for refresh and a positive result.
     */
    @Override
    public void performStepAction() throws Exception {
        if (isDestroyed()) return;
        dismissLoadingDialog();
        // 返回时通知上一页
        taskStarted = true;
        // 回到页面时刷新任务
        needRefresh = true;
        // All values come from the step at index currentStep - 1, the same step the claim was sent
        // for.
        long stepId = taskDetail.getTaskStepList().get(currentStep - 1).getId();
        String actionLink = taskDetail.getTaskStepList().get(currentStep - 1).getActionLink();
        String action2Link = taskDetail.getTaskStepList().get(currentStep - 1).getActionLinkAndroid();
        String title = taskDetail.getTaskStepList().get(currentStep - 1).getTitle();
        int payoutType = taskDetail.getTaskStepList().get(currentStep - 1).getPayoutType();
        int experienceDuration = taskDetail.getTaskStepList().get(currentStep - 1).getExperienceDuration();
        // Payout type 1: a non-empty Android link wins; otherwise a deep link is tried when
        // enabled, and if that fails or is disabled the action link opens in the in-app web page
        // at the end.
        if (payoutType == 1) {
            if (!TextUtils.isEmpty(action2Link)) {      //有备用的action2Link就优先尝试跳转到action2Link
                OfferLinkLauncher.openUrl(this, action2Link);
                return;
            } else if (AppConfig.getInstance().deepLinkEnabled) {     //开启deeplink时尝试用deeplink打开App
                if (OfferWallUtils.openDeepLink(this, actionLink)) {
                    return;
                }
            }
        } else {
            if (payoutType == 2) {
                //激活类型需要打开一次App
                Toast.makeText(this, getString(R.string.youmi_after_open_app), Toast.LENGTH_LONG).show();
            }
            // openTarget is the first operand, so it always runs. The method stops when it reports
            // success, the link is a Play Store details URL or an android-app link, or the payout
            // type is not 2.
            if (OfferLinkLauncher.openTarget(this, actionLink, String.valueOf(stepId), taskDetail.getOid(), 0L, stepId, taskDetail.getTaskStepList().get(currentStep - 1).getStep(), payoutType, experienceDuration, taskDetail.getPackageName())
                    || actionLink.startsWith("https://play.google.com/store/apps/details?")
                    || actionLink.startsWith("android-app://") || payoutType != 2) {
                return;
            }
            // Only payout type 2 with a link openTarget could not handle gets here: a deep link
            // when enabled, otherwise the web page below.
            if (AppConfig.getInstance().deepLinkEnabled) {
                OfferWallUtils.openDeepLink(this, actionLink);
                return;
            }
        }
        // Fallback for payout type 1 when neither the Android link nor a deep link handled the
        // step, and for type 2 when deep links are disabled.
        YoumiWebActivity.start(this, actionLink, title);
    }

    public static void launch(Activity activity, long oid, int fromType) {
        Intent intent = new Intent(activity, YoumiTaskDetailActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("fromType", fromType);
        // Request code 101 lets the caller match the RESULT_OK set by the back button.
        activity.startActivityForResult(intent, 101);
    }

    @Override
    public void onNetworkError(String msg) {
        // Retries the detail load until the fourth counted failure, which shows the no-network
        // toast and closes the screen.
        networkErrorCount++;
        if (networkErrorCount == CONNECTION_MAX_TIMES + 1) {
            showToast(R.string.youmi_common_no_network);
            finish();
        } else {
            ((TaskDetailPresenterImpl) presenter).loadTaskDetail(oid);
        }
    }

    @Override
    public void onClaimError(String msg) {
        dismissLoadingDialog();
        // Because the counter is shared, two load failures followed by two claim failures also
        // close the screen on the fourth.
        networkErrorCount++;
        if (networkErrorCount == CONNECTION_MAX_TIMES + 1) {
            showToast(R.string.youmi_common_no_network);
            finish();
        } else {
            ((TaskDetailPresenterImpl) presenter).claimStep(oid, taskDetail.getTaskStepList().get(currentStep - 1).getId());
        }
    }

    @Override
    public void getAdPointSuccess(GetAdSuccessEntity s) {
        // A points result ends the wait dialog from startDelay early.
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
        String points = s.getPointsFloatStr();
        Intent intent = new Intent(this, YoumiReceivePointDialog.class);
        intent.putExtra("point", points);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Posts the configured offer wall id and the points on EventBus for subscribers outside
        // this screen.
        OfferWallCallbackEntity entity = new OfferWallCallbackEntity(AppConfig.getInstance().offerWallId, s.getPoints());
        EventBus.getDefault().post(entity);
    }

    @Override
    public void getAdPointException(String msg) {
        adPointRequestCount++;
        // Three retries at most: counts 1 to 3 retry, count 4 stops, and failures are otherwise
        // silent.
        if (adPointRequestCount < CONNECTION_MAX_TIMES + 1) {
            ((TaskDetailPresenterImpl) presenter).requestAdPoint();
        }
    }

    @Override
    public void getAdPointFail(int code) {
        adPointRequestCount++;
        // Same limit and counter as getAdPointException, so mixed exception and failure results
        // share the three retries.
        if (adPointRequestCount < CONNECTION_MAX_TIMES + 1) {
            ((TaskDetailPresenterImpl) presenter).requestAdPoint();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter is null until loadData has run, and then this method does nothing.
        if (presenter != null) {
            // 刷新任务
            if (needRefresh) {
                ((TaskDetailPresenterImpl) presenter).loadTaskDetail(oid);
                // 刷加币广告
                startDelay(4);
                ((TaskDetailPresenterImpl) presenter).requestAdPoint();
            }
            // fromType is overwritten with 4, so this report and every later one from
            // showTaskDetail use 4; this report uses the detail held before any reload completes.
            if (taskDetail != null) {
                // 上报页面展示
                fromType = 4;
                ((TaskDetailPresenterImpl) presenter).reportVisit(AppConfig.getInstance().userId, AppConfig.getInstance().deviceId, taskDetail.getOid(), fromType, taskDetail.getPackageName(), OfferWallUtils.formatDate(new Date()));
            }
        }
    }

    /**
     * Shows the wait dialog for a fixed number of seconds; startDelay(4) from onResume keeps it up
     * four seconds unless getAdPointSuccess closes it first.
     */
    public final void startDelay(long delay) {
        if (countdownDialog == null) {
            countdownDialog = new CountdownDialog(this);
        }
        countdownDialog.show();
        // Disposing the previous timer keeps a single countdown driving the dialog.
        if (delayDisposable != null) {
            delayDisposable.dispose();
        }
        try {
            // interval(0, 1) emits tick 0 immediately, so with delay 4 the dialog closes on the
            // fifth emission, four seconds after the call.
            delayDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            long tick = (long) o;
                            // Ticks past delay cannot arrive because the subscription is disposed
                            // on the tick that equals delay.
                            if (tick == delay) {
                                // 倒计时结束了
                                if (countdownDialog != null && countdownDialog.isShowing()) {
                                    countdownDialog.dismiss();
                                }
                                delayDisposable.dispose();
                                delayDisposable = null;
                            }
                        }
                    }, Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing both timers stops their callbacks from touching views and dialogs of the
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ((TaskDetailPresenterImpl) presenter).release();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
    }

    /**
     * 出错时关闭页面
     */
    @Override
    public void onFatalError(int code) {
        // Ignored after destruction; otherwise the loading dialog closes and the screen finishes.
        if (isDestroyed()) return;
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void onLoadFailed(int statusCode) {
        // Only hides the loading dialog; the screen stays open with whatever it showed before.
        dismissLoadingDialog();
    }

    /**
     * Counts down the click interval on the button text and keeps the button disabled until it
     * ends.
     */
    public void startCountdown(long seconds) {
        if (isDestroyed()) return;
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        try {
            // interval(1, 1) first emits tick 0 after one second, so the text starts at the full
            // value and the button re-enables at tick == seconds, seconds + 1 seconds after the
            // call.
            countdownDisposable = Flowable.interval(1, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            long tick = (long) o;
                            // Example: seconds 3725 at tick 0 gives remainSeconds 3725, which
                            // splits into 62 minutes and 5 seconds, then 1 hour and 2 minutes.
                            long remainSeconds = seconds - tick;
                            if (tick == seconds) {
                                // 倒计时结束了
                                doTaskLayout.setEnabled(true);
                                if (!TextUtils.isEmpty(AppConfig.getInstance().doTaskColor)) { // 使用后台配置的颜色
                                    doTaskBackground.setBackgroundColor(Color.parseColor(AppConfig.getInstance().doTaskColor));
                                } else {
                                    doTaskBackground.setBackgroundColor(Color.parseColor("#5D5FEF"));
                                }
                                // 显示可领取的金额
                                doTaskText.setText(context.getString(R.string.youmi_earn_coins, taskDetail.getTotPayout() + AppConfig.getInstance().coinUnit));
                                countdownDisposable.dispose();
                            } else {
                                long minutes = 0;
                                long hours = 0;
                                if (remainSeconds >= 60) {
                                    minutes = remainSeconds / 60;
                                    remainSeconds = remainSeconds % 60;
                                    if (minutes >= 60) {
                                        hours = minutes / 60;
                                        minutes = minutes % 60;
                                    }
                                }
                                // Each part is padded to two digits, so the example above shows
                                // 01:02:05.
                                doTaskText.setText(String.format(getString(R.string.step_click_after), (hours >= 10 ? "" : "0") + hours + ":"
                                        + (minutes >= 10 ? "" : "0") + minutes + ":"
                                        + (remainSeconds >= 10 ? remainSeconds : "0" + remainSeconds)));
                                // A disabled view gets no click events, so the claim listener
                                // cannot fire while counting down.
                                doTaskLayout.setEnabled(false);
                            }
                        }
                    }, Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String n) {
    }

    @Override
    public void showNetErrDialog() {
        // Delegates to the base class dialog.
        showNoNetworkDialog();
    }

    /**
     * 从数据库中加载产品配置信息
     */
    public final void loadTaskInfo() {
        // The lookup by configured language runs on an io thread; the record reaches setTaskInfo
        // on the main thread, and errors are only printed.
        Observable.create(new ObservableOnSubscribe<TranslateRecord>() {
            @Override
            public void subscribe(ObservableEmitter<TranslateRecord> emitter) throws Exception {
                emitter.onNext(new TranslateDao().findByLocale(AppConfig.getInstance().language));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setTaskInfo, e -> e.printStackTrace());
    }
}
