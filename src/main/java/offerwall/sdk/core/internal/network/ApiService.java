package offerwall.sdk.core.internal.network;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import net.youmi.overseas.android.mvp.model.ConfigEntity;
import net.youmi.overseas.android.mvp.model.ErrorRecordEntity;
import net.youmi.overseas.android.mvp.model.EventRecordEntity;
import net.youmi.overseas.android.mvp.model.GetAdSuccessEntity;
import net.youmi.overseas.android.mvp.model.LocalStepEntity;
import net.youmi.overseas.android.mvp.model.SdkRegisterEntity;
import net.youmi.overseas.android.mvp.model.TaskDetailEntity;
import net.youmi.overseas.android.mvp.model.TaskListEntity;
import net.youmi.overseas.android.mvp.model.TaskRecordListEntity;
import net.youmi.overseas.android.mvp.model.TranslateEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {

    @GET("/v1/p")
    Observable<BaseResponse> getP(@QueryMap HashMap<String, String> map);

    @GET("/v1/ads")
    Observable<BaseResponse<TaskListEntity>> getAds(@QueryMap(encoded = true) HashMap<String, String> map);

    @GET("/v1/ads/steps/finish")
    Observable<BaseResponse> finishAdSteps(@QueryMap HashMap<String, String> map);

    @GET("/v1/dev/snap")
    Observable<BaseResponse> getDevSnap(@QueryMap HashMap<String, String> map);

    @GET("/v1/yy2")
    Observable<BaseResponse> getYy2(@QueryMap HashMap<String, String> map);

    @GET("/v1/task_records")
    Observable<BaseResponse<TaskRecordListEntity>> getTaskRecords(@QueryMap HashMap<String, String> map);

    @GET("/v1/ads/steps/start")
    Observable<BaseResponse> startAdSteps(@QueryMap HashMap<String, String> map);

    @GET("/v1/lang")
    Observable<BaseResponse<TranslateEntity>> getLang(@QueryMap HashMap<String, String> map);

    @GET("/v1/popup_ads")
    Observable<BaseResponse<TaskListEntity>> getPopupAds(@QueryMap HashMap<String, String> map);

    @GET("/v1/sdk_register")
    Observable<BaseResponse<SdkRegisterEntity>> getSdkRegister(@QueryMap HashMap<String, String> map);

    @GET("/v1/popup_ads/no_reminder")
    Observable<BaseResponse> disablePopupReminder(@QueryMap HashMap<String, String> map);

    @POST("/v1/show_event_record")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<BaseResponse> uploadEventRecords(@Body ArrayList<EventRecordEntity> parameters);

    @GET("/v1/yy")
    Observable<BaseResponse> getYy(@QueryMap HashMap<String, String> map);

    @POST("/v1/error_record")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<BaseResponse> uploadErrorRecord(@Body ErrorRecordEntity parameters);

    @GET("/v1/ad/success")
    Observable<BaseResponse<GetAdSuccessEntity>> getAdSuccess(@QueryMap HashMap<String, String> map);

    @GET("/v1/ads/detail")
    Observable<BaseResponse<TaskDetailEntity>> getAdsDetail(@QueryMap HashMap<String, String> map);

    @GET("/v1/locale_setup")
    Observable<BaseResponse<LocalStepEntity>> getLocaleSetup(@QueryMap HashMap<String, String> map);

    @GET("/v1/config")
    Observable<BaseResponse<ConfigEntity>> getConfig(@QueryMap HashMap<String, String> map);


}
