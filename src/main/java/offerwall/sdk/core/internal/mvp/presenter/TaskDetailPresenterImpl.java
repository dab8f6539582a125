package offerwall.sdk.core.internal.mvp.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import net.youmi.overseas.android.mvp.model.EventRecordEntity;

import offerwall.sdk.core.internal.AppConfig;
import offerwall.sdk.core.internal.base.BaseTaskPresenter;
import offerwall.sdk.core.internal.mvp.contract.TaskDetailPresenter;
import offerwall.sdk.core.internal.mvp.contract.TaskDetailView;
import offerwall.sdk.internal.core.util.SdkUtils;
import offers.sdk.core.storage.db.dao.EventDataSession;
import offers.wall.sdk.core.db.record.EventDataRecord;
import retrofit2.HttpException;

/** 任务详情：详情、领取步骤、加币结果与页面展示上报 */
public class TaskDetailPresenterImpl extends BaseTaskPresenter<TaskDetailView> implements TaskDetailPresenter {
    public CompositeDisposable disposables = new CompositeDisposable();

    private <T> void call(Observable<T> request, Consumer<T> onReply, Consumer<Throwable> onError) {
        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    if (view != null) onReply.accept(reply);
                }, e -> {
                    if (view != null) onError.accept(e);
                }));
    }

    @Override
    public void loadTaskDetail(long oid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("oid", String.valueOf(oid));
        call(SdkUtils.getApi().getAdsDetail(SdkUtils.encodeParams(params)), r -> {
            if (r.getCode() == 0 && r.getData() != null) {
                view.showTaskDetail(r.getData());
            } else {
                view.onFatalError(r.getCode());
            }
        }, e -> {
            if (e instanceof HttpException) {
                view.onLoadFailed(((HttpException) e).code());
            } else {
                view.onNetworkError(e.getMessage());
            }
        });
    }

    @Override
    public void claimStep(long oid, long stepId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("oid", String.valueOf(oid));
        params.put("step_id", String.valueOf(stepId));
        call(SdkUtils.getApi().startAdSteps(SdkUtils.encodeParams(params)), r -> {
            if (r.getCode() == 0) {
                view.performStepAction();
            } else {
                view.onFatalError(r.getCode());
            }
        }, e -> view.onClaimError(e.getMessage()));
    }

    @Override
    public void requestAdPoint() {
        call(SdkUtils.getApi().getAdSuccess(SdkUtils.encodeParams(new HashMap<>())), r -> {
            if (r.getCode() != 0) {
                view.getAdPointFail(r.getCode());
            } else if (r.getData() != null && r.getData().getPoints() > 0) {
                view.getAdPointSuccess(r.getData());
            }
        }, e -> view.getAdPointException(e.getMessage()));
    }

    /** 上报页面展示；失败的事件存入数据库，下次一起上报 */
    @Override
    public void reportVisit(String userId, String deviceId, long oid, int fromType, String packageName, String time) {
        EventDataRecord record = new EventDataRecord();
        record.uid = userId;
        record.aid = Long.parseLong(AppConfig.getInstance().offerWallId);
        record.oid = oid;
        record.eventFrom = fromType;
        record.event = 1;
        record.pkg = packageName;
        record.eventTime = time;
        disposables.add(Observable.fromCallable(() -> {
                    EventDataSession session = new EventDataSession();
                    ArrayList<EventDataRecord> records = session.queryByUid(userId);
                    records.add(record);
                    ArrayList<EventRecordEntity> events = new ArrayList<>();
                    for (EventDataRecord r : records) {
                        EventRecordEntity event = new EventRecordEntity();
                        SdkUtils.copyFields(r, event);
                        event.did = deviceId;
                        events.add(event);
                    }
                    return events;
                })
                .flatMap(events -> SdkUtils.getApi().uploadEventRecords(events))
                .subscribeOn(Schedulers.io())
                .subscribe(r -> {
                    if (r.getCode() == 0) {
                        new EventDataSession().deleteByUid(userId);
                    } else {
                        new EventDataSession().insert(record);
                    }
                }, e -> new EventDataSession().insert(record)));
    }

    @Override
    public void release() {
        disposables.dispose();
        view = null;
    }
}
