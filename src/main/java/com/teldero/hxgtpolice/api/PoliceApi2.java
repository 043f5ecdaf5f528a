/*
 * Declares the police server's calls for Retrofit. Each method POSTs to the relative path ".",
 * which Retrofit resolves against the base URL of the instance that creates it, and sends the
 * caller-computed sign value as a header. Most calls send their parameters as a form-encoded field
 * map; reportPatrolRecord and uploadHead send a prebuilt multipart body instead. Each returns an
 * RxJava Observable of the shared Result envelope, typed by the data the call brings back, which
 * needs an RxJava call adapter on the Retrofit builder. The request runs when that Observable is
 * subscribed, for example by a LoadingObserver or ResultObserver.
 */
package com.teldero.hxgtpolice.api;

import com.teldero.hxgtpolice.pojo.AreaCountBean;
import com.teldero.hxgtpolice.pojo.Code;
import com.teldero.hxgtpolice.pojo.CommunityBean;
import com.teldero.hxgtpolice.pojo.FloaterBean;
import com.teldero.hxgtpolice.pojo.GuardCommunity;
import com.teldero.hxgtpolice.pojo.Head;
import com.teldero.hxgtpolice.pojo.LoopADBean;
import com.teldero.hxgtpolice.pojo.MonitorBean;
import com.teldero.hxgtpolice.pojo.MonitorToken;
import com.teldero.hxgtpolice.pojo.NoticeBean;
import com.teldero.hxgtpolice.pojo.OpenRecordBean;
import com.teldero.hxgtpolice.pojo.PatrolCommunityBean;
import com.teldero.hxgtpolice.pojo.PatrolCount;
import com.teldero.hxgtpolice.pojo.PatrolPoint;
import com.teldero.hxgtpolice.pojo.PatrolPointBean;
import com.teldero.hxgtpolice.pojo.PatrolRecordBean;
import com.teldero.hxgtpolice.pojo.PhaseCount;
import com.teldero.hxgtpolice.pojo.PoliceRoomBean;
import com.teldero.hxgtpolice.pojo.Result;
import com.teldero.hxgtpolice.pojo.TaskBean;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.pojo.VersionBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Every call is a POST to the interface root; the relative URL travels in the body's "url" field.
 */
public interface PoliceApi2 {

    @FormUrlEncoded
    @POST(".")
    Observable<Result<User>> login(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<CommunityBean>> getCommunity(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<PatrolCommunityBean>> getPatrolCommunity(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<Code>> getCode(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<AreaCountBean>> getAreaCount(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<PhaseCount>> getPhaseCount(@Header("sign") String sign, @FieldMap Map<String, String> params);

    /**
     * The raw Result type leaves its data untyped, so callers of savePassword, editPassword and
     * reportPatrolRecord get no typed payload.
     */
    @FormUrlEncoded
    @POST(".")
    Observable<Result> savePassword(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<PatrolPoint>> createPatrolPoint(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<PatrolPoint>> deletePatrolPoint(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<PatrolPointBean>> getPatrolPointList(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<PatrolRecordBean>> getPatrolRecord(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<PatrolCount>> getPatrolCount(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<MonitorToken>> getMonitorToken(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<MonitorBean>> getMonitor(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<FloaterBean>> getFloater(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<NoticeBean>> getNotice(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<LoopADBean>> getLoopAd(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<VersionBean>> getVersion(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @POST(".")
    Observable<Result> reportPatrolRecord(@Header("sign") String sign, @Body MultipartBody body);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<OpenRecordBean>> getOpenRecord(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<PoliceRoomBean>> getPoliceRoom(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result> editPassword(@Header("sign") String sign, @FieldMap Map<String, String> params);

    /**
     * Like reportPatrolRecord it sends a multipart body, but it returns typed Head data.
     */
    @POST(".")
    Observable<Result<Head>> uploadHead(@Header("sign") String sign, @Body MultipartBody body);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<TaskBean>> getTask(@Header("sign") String sign, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<Result<GuardCommunity>> getGuardCommunity(@Header("sign") String sign, @FieldMap Map<String, String> params);
}
