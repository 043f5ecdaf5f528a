/*
 * Wraps the app's server calls behind one shared instance. Each public method turns the caller's
 * parameter map into encrypted form fields, adds a per-request signature, and sends the request
 * through the Retrofit service built in the constructor. It then unpacks the Result envelope into
 * the value its Observer expects. encodeParams does JSON, then DES in ECB mode, then an MD5 access
 * token; buildSign reads the stored user's key and token for every call except login, password
 * reset and code sending. Network work and unpacking run on the RxJava io scheduler, and Observers
 * are called on the Android main thread.
 */
package com.teldero.hxgtpolice.api;

import android.content.Context;

import com.teldero.hxgtpolice.exception.ApiException;
import com.teldero.hxgtpolice.pojo.AreaCount;
import com.teldero.hxgtpolice.pojo.AreaCountBean;
import com.teldero.hxgtpolice.pojo.Code;
import com.teldero.hxgtpolice.pojo.Community;
import com.teldero.hxgtpolice.pojo.CommunityBean;
import com.teldero.hxgtpolice.pojo.Floater;
import com.teldero.hxgtpolice.pojo.FloaterBean;
import com.teldero.hxgtpolice.pojo.Guard;
import com.teldero.hxgtpolice.pojo.GuardCommunity;
import com.teldero.hxgtpolice.pojo.GuardPhase;
import com.teldero.hxgtpolice.pojo.Head;
import com.teldero.hxgtpolice.pojo.LoopAD;
import com.teldero.hxgtpolice.pojo.LoopADBean;
import com.teldero.hxgtpolice.pojo.Monitor;
import com.teldero.hxgtpolice.pojo.MonitorBean;
import com.teldero.hxgtpolice.pojo.MonitorToken;
import com.teldero.hxgtpolice.pojo.Notice;
import com.teldero.hxgtpolice.pojo.NoticeBean;
import com.teldero.hxgtpolice.pojo.OpenRecord;
import com.teldero.hxgtpolice.pojo.OpenRecordBean;
import com.teldero.hxgtpolice.pojo.PatrolCommunity;
import com.teldero.hxgtpolice.pojo.PatrolCommunityBean;
import com.teldero.hxgtpolice.pojo.PatrolCount;
import com.teldero.hxgtpolice.pojo.PatrolPoint;
import com.teldero.hxgtpolice.pojo.PatrolPointBean;
import com.teldero.hxgtpolice.pojo.PatrolRecord;
import com.teldero.hxgtpolice.pojo.PatrolRecordBean;
import com.teldero.hxgtpolice.pojo.PhaseCount;
import com.teldero.hxgtpolice.pojo.PoliceRoom;
import com.teldero.hxgtpolice.pojo.PoliceRoomBean;
import com.teldero.hxgtpolice.pojo.Result;
import com.teldero.hxgtpolice.pojo.Task;
import com.teldero.hxgtpolice.pojo.TaskBean;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.pojo.Version;
import com.teldero.hxgtpolice.pojo.VersionBean;
import com.teldero.hxgtpolice.f.CryptoUtils;
import com.teldero.hxgtpolice.f.GsonProvider;
import com.teldero.hxgtpolice.f.MimeUtil;
import com.teldero.hxgtpolice.f.UserStore;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PoliceApi {

    /**
     * Retrofit proxy for PoliceApi2, created once in the constructor; every public method below
     * issues its request through this one object.
     */
    private PoliceApi2 apiService = null;
    /**
     * Holds the user read by the most recent signed request; buildSign overwrites it on every call
     * and nothing else in this class reads it.
     */
    private User user;
    /**
     * Context passed to UserStore.getUser inside buildSign; it stays null until setAppContext is
     * called, so that call has to come before any request that needs user credentials.
     */
    private Context appContext;

    /**
     * Runs once, on first access to SingletonHolder. The Gson converter parses each response body
     * into the Result envelope types declared by PoliceApi2, and the RxJava2 adapter lets those
     * service methods return streams that the public methods chain map and schedulers onto.
     */
    private PoliceApi() {
        apiService = new Retrofit.Builder()
                .baseUrl("http://police-api.example/Interface/")
                .client(HttpClientFactory.createClient("http://police-api.example/Interface/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(PoliceApi2.class);
    }

    /**
     * The instance is shared by the whole process, so the context stored here serves every later
     * call from any screen until it is replaced.
     */
    public void setAppContext(Context context) {
        this.appContext = context;
    }

    /**
     * Returns the shared instance; the first call loads SingletonHolder, which runs the private
     * constructor.
     */
    public static PoliceApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the JVM initialises this nested class only on first access and under its
     * class-initialisation lock, so concurrent first calls still end up with a single instance.
     */
    private static class SingletonHolder {
        private static final PoliceApi instance = new PoliceApi();
    }

    /**
     * 登录
     */
    public void login(Map<String, Object> parameters, Observer<User> observer) {

        // This exact literal is also one of the exemption keys in buildSign; if it changes here it
        // must change there too, or login would try to read a stored user before anyone is logged
        // in.
        final String url = "police/login";
        // encodeParams receives the same path, so it travels to the server inside the url form
        // field as well as deciding how the signature is built.
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Success is judged by code 200. A non-200 code becomes an ApiException carrying the
        // server message, and RxJava delivers it to observer.onError instead of onNext.
        apiService.login(buildSign(url), formParams)
                .map(new Function<Result<User>, User>() {
                    @Override
                    public User apply(Result<User> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        // A 200 response without data still counts as a failure, with a fixed
                        // message, so the observer never receives a null user.
                        User user = result.getData();
                        if (user == null) {
                            throw new ApiException("系统异常");
                        }
                        return user;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求小区列表
     */
    public void getIcList(Map<String, Object> parameters, Observer<List<Community>> observer) {
        final String url = "police/ic/list";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // The signature and the encrypted form map are built before the request is sent, so the
        // timestamp inside the signature is taken when this method runs, not when the io thread
        // sends the request.
        apiService.getCommunity(buildSign(url), formParams)
                .map(new Function<Result<CommunityBean>, List<Community>>() {
                    @Override
                    public List<Community> apply(Result<CommunityBean> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        CommunityBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        List<Community> communityList = bean.getIclist();
                        // Unlike most list calls below, a missing iclist is an error here rather
                        // than an empty list, so the observer gets onError, not an empty result,
                        // when the server omits the field.
                        if (communityList == null) {
                            throw new ApiException("系统异常");
                        }
                        return communityList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求签到列表
     */
    public void getPatrolCommunityList(Map<String, Object> parameters, Observer<List<PatrolCommunity>> observer) {
        final String url = "get/icidandphaseid/list";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Reads the same iclist field name as the community list but parses into
        // PatrolCommunityBean; a missing list is likewise treated as an error.
        apiService.getPatrolCommunity(buildSign(url), formParams)
                .map(new Function<Result<PatrolCommunityBean>, List<PatrolCommunity>>() {
                    @Override
                    public List<PatrolCommunity> apply(Result<PatrolCommunityBean> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        PatrolCommunityBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        List<PatrolCommunity> communityList = bean.getIclist();
                        if (communityList == null) {
                            throw new ApiException("系统异常");
                        }
                        return communityList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(Map<String, Object> parameters, final Observer<Code> observer) {

        // One of the three paths exempt from user credentials in buildSign, so its signature
        // carries an empty key and token and works before login.
        final String url = "police/code/send";
        final Map<String, String> formParams = encodeParams(parameters, url);

        apiService.getCode(buildSign(url), formParams)
                .map(new Function<Result<Code>, Code>() {
                    @Override
                    public Code apply(Result<Code> result) throws ApiException {
                        // Success is judged by the envelope's status flag rather than by code 200;
                        // a response with status true and any code still reaches the data check.
                        if (!result.isStatus()) {
                            throw new ApiException(result.getMsg());
                        }
                        Code code = result.getData();
                        if (code == null) {
                            throw new ApiException("系统异常");
                        }
                        return code;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求辖区统计数
     */
    public void getAreaCount(Map<String, Object> parameters, final Observer<AreaCount> observer) {

        final String url = "police/area/areacount";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Signed with the stored user's key and token, because this path is not in buildSign's
        // exemption list.
        apiService.getAreaCount(buildSign(url), formParams)
                .map(new Function<Result<AreaCountBean>, AreaCount>() {
                    @Override
                    public AreaCount apply(Result<AreaCountBean> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        AreaCountBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        // The count sits one level down in the bean's areacount field; both the
                        // bean and that field must be present, or the observer gets an error.
                        AreaCount areaCount = bean.getAreacount();
                        if (areaCount == null) {
                            throw new ApiException("系统异常");
                        }
                        return areaCount;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求小区统计数
     */
    public void getPhaseCount(Map<String, Object> parameters, final Observer<PhaseCount> observer) {

        final String url = "police/area/iccount";
        final Map<String, String> formParams = encodeParams(parameters, url);

        apiService.getPhaseCount(buildSign(url), formParams)
                .map(new Function<Result<PhaseCount>, PhaseCount>() {
                    @Override
                    public PhaseCount apply(Result<PhaseCount> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        // Unlike getAreaCount, the payload itself is the count object, with no
                        // wrapping bean to unpack.
                        PhaseCount bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        return bean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 忘记密码
     */
    public void savePassword(Map<String, Object> parameters, final Observer<Boolean> observer) {
        // Password reset is one of the three calls signed without user credentials, so it works
        // while no user is stored.
        final String url = "police/password/save";
        final Map<String, String> formParams = encodeParams(parameters, url);

        apiService.savePassword(buildSign(url), formParams)
                .map(new Function<Result, Boolean>() {
                    @Override
                    public Boolean apply(Result result) throws ApiException {
                        // Only the status flag is checked and any data is ignored; the observer
                        // receives true or an error, never false.
                        if (!result.isStatus()) {
                            throw new ApiException(result.getMsg());
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 新增巡更点
     */
    public void createPatrolPoint(Map<String, Object> parameters, final Observer<PatrolPoint> observer) {

        final String url = "set/patrol/detail";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Parsed as a single PatrolPoint; a success code with empty data is turned into an error.
        apiService.createPatrolPoint(buildSign(url), formParams)
                .map(new Function<Result<PatrolPoint>, PatrolPoint>() {
                    @Override
                    public PatrolPoint apply(Result<PatrolPoint> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        PatrolPoint patrolPoint = result.getData();
                        if (patrolPoint == null) {
                            throw new ApiException("系统异常");
                        }
                        return patrolPoint;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 删除巡更点
     */
    public void deletePatrolPoint(Map<String, Object> parameters, final Observer<PatrolPoint> observer) {

        final String url = "del/patrol";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Deletion is parsed the same way as creation and also needs a non-null PatrolPoint in the
        // data, so a success code with no data still reaches onError.
        apiService.deletePatrolPoint(buildSign(url), formParams)
                .map(new Function<Result<PatrolPoint>, PatrolPoint>() {
                    @Override
                    public PatrolPoint apply(Result<PatrolPoint> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        PatrolPoint patrolPoint = result.getData();
                        if (patrolPoint == null) {
                            throw new ApiException("系统异常");
                        }
                        return patrolPoint;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求巡更点列表
     */
    public void getPatrolPointList(Map<String, Object> parameters, final Observer<List<PatrolPoint>> observer) {
        final String url = "get/policepatrol/list";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // The list arrives wrapped in PatrolPointBean and is read from its coordinatelist field.
        apiService.getPatrolPointList(buildSign(url), formParams)
                .map(new Function<Result<PatrolPointBean>, List<PatrolPoint>>() {
                    @Override
                    public List<PatrolPoint> apply(Result<PatrolPointBean> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        PatrolPointBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        List<PatrolPoint> points = bean.getCoordinatelist();
                        // A null coordinatelist becomes an empty list, so the observer can iterate
                        // without a null check; only a missing bean is an error.
                        if (points == null) {
                            points = new ArrayList<>();
                        }
                        return points;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求巡更记录列表
     */
    public void getPatrolRecordList(Map<String, Object> parameters, final Observer<List<PatrolRecord>> observer) {

        final String url = "get/patrolrecord/list";
        final Map<String, String> formParams = encodeParams(parameters, url);

        apiService.getPatrolRecord(buildSign(url), formParams)
                .map(new Function<Result<PatrolRecordBean>, List<PatrolRecord>>() {
                    @Override
                    public List<PatrolRecord> apply(Result<PatrolRecordBean> result) throws ApiException {
                        // Judged by the status flag, like sendVerifyCode, rather than by code 200.
                        if (!result.isStatus()) {
                            throw new ApiException(result.getMsg());
                        }
                        PatrolRecordBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        List<PatrolRecord> list = bean.getRecordlist();
                        // Records come from the recordlist field; null is replaced with an empty
                        // list rather than treated as failure.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求巡更点总数
     */
    public void getPatrolCount(Map<String, Object> parameters, final Observer<PatrolCount> observer) {

        final String url = "police/Patrol/Index";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Note the capitalised segments in this path; the literal is sent unchanged in the url
        // field and signature.
        apiService.getPatrolCount(buildSign(url), formParams)
                .map(new Function<Result<PatrolCount>, PatrolCount>() {
                    @Override
                    public PatrolCount apply(Result<PatrolCount> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        PatrolCount patrolCount = result.getData();
                        if (patrolCount == null) {
                            throw new ApiException("系统异常");
                        }
                        return patrolCount;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求监控token
     */
    public void getCameraToken(Map<String, Object> parameters, final Observer<MonitorToken> observer) {

        final String url = "camera/token";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // The token object is returned as delivered; a success code without data is reported as an
        // error.
        apiService.getMonitorToken(buildSign(url), formParams)
                .map(new Function<Result<MonitorToken>, MonitorToken>() {
                    @Override
                    public MonitorToken apply(Result<MonitorToken> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        MonitorToken monitorToken = result.getData();
                        if (monitorToken == null) {
                            throw new ApiException("系统异常");
                        }
                        return monitorToken;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求单元内的监控列表
     */
    public void getPhaseCameraList(Map<String, Object> parameters, final Observer<List<Monitor>> observer) {

        final String url = "phase/camera/list";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Both camera-list calls share the getMonitor service method and MonitorBean; only the
        // path string in the form fields and signature differs.
        apiService.getMonitor(buildSign(url), formParams)
                .map(new Function<Result<MonitorBean>, List<Monitor>>() {
                    @Override
                    public List<Monitor> apply(Result<MonitorBean> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        MonitorBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        // The cameras are read from the camerarr field; null becomes an empty
                        // list.
                        List<Monitor> monitors = bean.getCamerarr();
                        if (monitors == null) {
                            monitors = new ArrayList<>();
                        }
                        return monitors;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求派出所内的监控列表
     */
    public void getPoliceStationCameraList(Map<String, Object> parameters, final Observer<List<Monitor>> observer) {

        final String url = "policestation/camera/list";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Same request and unpacking as getPhaseCameraList, only with the station path, so the
        // observer also gets an empty list when camerarr is missing.
        apiService.getMonitor(buildSign(url), formParams)
                .map(new Function<Result<MonitorBean>, List<Monitor>>() {
                    @Override
                    public List<Monitor> apply(Result<MonitorBean> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        MonitorBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        List<Monitor> monitors = bean.getCamerarr();
                        if (monitors == null) {
                            monitors = new ArrayList<>();
                        }
                        return monitors;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求待核查人员列表
     */
    public void getFloaterIcToCheck(Map<String, Object> parameters, final Observer<List<Floater>> observer) {

        final String url = "police/ic/ictocheck";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Three floater lists go through getFloater. This one checks the status flag while the
        // other two require code 200, so a response with status true and another code succeeds
        // only here.
        apiService.getFloater(buildSign(url), formParams)
                .map(new Function<Result<FloaterBean>, List<Floater>>() {
                    @Override
                    public List<Floater> apply(Result<FloaterBean> result) throws ApiException {
                        if (!result.isStatus()) {
                            throw new ApiException(result.getMsg());
                        }
                        FloaterBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        List<Floater> list = bean.getIclist();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求新增迁出人员列表
     */
    public void getNewMoveAway(Map<String, Object> parameters, final Observer<List<Floater>> observer) {

        final String url = "police/ic/newmoveaway";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Requires code 200, unlike getFloaterIcToCheck, although it parses the same FloaterBean
        // and reads the same iclist field.
        apiService.getFloater(buildSign(url), formParams)
                .map(new Function<Result<FloaterBean>, List<Floater>>() {
                    @Override
                    public List<Floater> apply(Result<FloaterBean> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        FloaterBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        List<Floater> list = bean.getIclist();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求高风险人员列表
     */
    public void getHighRiskNum(Map<String, Object> parameters, final Observer<List<Floater>> observer) {
        final String url = "police/ic/highrisknum";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Same shape as getNewMoveAway: code 200 required, iclist read, and a null list becomes an
        // empty one.
        apiService.getFloater(buildSign(url), formParams)
                .map(new Function<Result<FloaterBean>, List<Floater>>() {
                    @Override
                    public List<Floater> apply(Result<FloaterBean> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        FloaterBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        List<Floater> list = bean.getIclist();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 消息列表
     */
    public void getNoticeList(Map<String, Object> parameters, final Observer<List<Notice>> observer) {

        final String url = "police/notice/list";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Notices come from the noticelist field of NoticeBean; a null list is replaced with an
        // empty one.
        apiService.getNotice(buildSign(url), formParams)
                .map(new Function<Result<NoticeBean>, List<Notice>>() {
                    @Override
                    public List<Notice> apply(Result<NoticeBean> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        NoticeBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        List<Notice> notices = bean.getNoticelist();
                        if (notices == null) {
                            notices = new ArrayList<>();
                        }
                        return notices;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 轮播图片
     */
    public void getBannerList(Map<String, Object> parameters, final Observer<List<LoopAD>> observer) {

        final String url = "police/banner/list";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Banner entries come from the picturelist field; a null list becomes empty so the
        // carousel gets an empty list instead of null.
        apiService.getLoopAd(buildSign(url), formParams)
                .map(new Function<Result<LoopADBean>, List<LoopAD>>() {
                    @Override
                    public List<LoopAD> apply(Result<LoopADBean> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        LoopADBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        List<LoopAD> loopADS = bean.getPicturelist();
                        if (loopADS == null) {
                            loopADS = new ArrayList<>();
                        }
                        return loopADS;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求程序版本
     */
    public void getAppVersion(Map<String, Object> parameters, final Observer<Version> observer) {

        final String url = "appversion";
        final Map<String, String> formParams = encodeParams(parameters, url);

        apiService.getVersion(buildSign(url), formParams)
                .map(new Function<Result<VersionBean>, Version>() {
                    @Override
                    public Version apply(Result<VersionBean> result) throws ApiException {
                        // Two layers: a false status is an error, while a true status with a code
                        // other than 200 yields a blank Version as success, so observers must
                        // handle a Version whose fields were never set.
                        if (!result.isStatus()) {
                            throw new ApiException(result.getMsg());
                        }
                        Version version;
                        if (result.getCode() != 200) {
                            version = new Version();
                        } else {
                            VersionBean versionBean = result.getData();
                            if (versionBean == null) {
                                // Only with code 200 are both the bean and its result field
                                // required, and either missing fails with a version-specific
                                // message.
                                throw new ApiException("获取版本失败");
                            }
                            version = versionBean.getResult();
                            if (version == null) {
                                throw new ApiException("获取版本失败");
                            }
                        }
                        return version;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 上传巡更记录
     */
    public void reportPatrolRecord(Map<String, Object> parameters, Map<String, File> files, final Observer<Boolean> observer) {
        // Multipart upload: the encrypted parameters travel as form parts instead of a form map.
        // The path literal is written twice here and must match in both places, or the url field
        // and the signature would name different paths.
        MultipartBody requestBody = buildMultipartBody(parameters, files, "report/patrolrecord");
        apiService.reportPatrolRecord(buildSign("report/patrolrecord"), requestBody)
                .map(new Function<Result, Boolean>() {
                    @Override
                    public Boolean apply(Result result) throws ApiException {
                        // Only the code is checked; the data is ignored and the observer receives
                        // true or an error.
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 开门记录
     */
    public void getOpenRecordList(Map<String, Object> parameters, final Observer<List<OpenRecord>> observer) {

        final String url = "doorrecord/list";
        final Map<String, String> formParams = encodeParams(parameters, url);

        apiService.getOpenRecord(buildSign(url), formParams)
                .map(new Function<Result<OpenRecordBean>, List<OpenRecord>>() {
                    @Override
                    public List<OpenRecord> apply(Result<OpenRecordBean> result) throws ApiException {
                        // Judged by the status flag; records are read from the articlelist field
                        // and null becomes an empty list.
                        if (!result.isStatus()) {
                            throw new ApiException(result.getMsg());
                        }
                        OpenRecordBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        List<OpenRecord> records = bean.getArticlelist();
                        if (records == null) {
                            records = new ArrayList<>();
                        }
                        return records;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求派出所列表
     */
    public void getStationList(Map<String, Object> parameters, final Observer<List<PoliceRoom>> observer) {
        final String url = "police/stationlist";
        final Map<String, String> formParams = encodeParams(parameters, url);

        // Stations come from the stationArr field; null is replaced with an empty list instead of
        // failing.
        apiService.getPoliceRoom(buildSign(url), formParams)
                .map(new Function<Result<PoliceRoomBean>, List<PoliceRoom>>() {
                    @Override
                    public List<PoliceRoom> apply(Result<PoliceRoomBean> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        PoliceRoomBean bean = result.getData();
                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        List<PoliceRoom> stationList = bean.getStationArr();
                        if (stationList == null) {
                            stationList = new ArrayList<>();
                        }
                        return stationList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 修改密码
     */
    public void editPassword(Map<String, Object> parameters, final Observer<Boolean> observer) {
        final String url = "police/password/edit";
        final Map<String, String> formParams = encodeParams(parameters, url);

        apiService.editPassword(buildSign(url), formParams)
                .map(new Function<Result, Boolean>() {
                    @Override
                    public Boolean apply(Result result) throws ApiException {
                        // Unlike savePassword, which checks status, this call requires code 200;
                        // not being exempt in buildSign, it is signed with the stored user's
                        // credentials.
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 上传头像
     */
    public void saveIcon(Map<String, Object> parameters, Map<String, File> files, final Observer<Head> observer) {

        // Same multipart construction as reportPatrolRecord. Success here is judged by the status
        // flag, and a non-null Head is required in the data.
        MultipartBody requestBody = buildMultipartBody(parameters, files, "police/icon/save");
        apiService.uploadHead(buildSign("police/icon/save"), requestBody)
                .map(new Function<Result<Head>, Head>() {
                    @Override
                    public Head apply(Result<Head> result) throws ApiException {
                        if (!result.isStatus()) {
                            throw new ApiException(result.getMsg());
                        }
                        Head head = result.getData();
                        if (head == null) {
                            throw new ApiException("系统异常");
                        }
                        return head;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求任务系统列表
     */
    public void getTaskList(Map<String, Object> parameters, final Observer<List<Task>> observer) {
        final String url = "police/warningInstance/list";
        final Map<String, String> formParams = encodeParams(parameters, url);

        apiService.getTask(buildSign(url), formParams)
                .map(new Function<Result<TaskBean>, List<Task>>() {
                    @Override
                    public List<Task> apply(Result<TaskBean> result) throws ApiException {
                        // Judged by the status flag; tasks come from the articlelist field and a
                        // null list becomes an empty one.
                        if (!result.isStatus()) {
                            throw new ApiException(result.getMsg());
                        }
                        TaskBean bean = result.getData();

                        if (bean == null) {
                            throw new ApiException("系统异常");
                        }
                        List<Task> list = bean.getArticlelist();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求布控人员列表
     */
    public void getGuardList(Map<String, Object> parameters, final Observer<List<Guard>> observer) {
        final String url = "build/get";
        final Map<String, String> formParams = encodeParams(parameters, url);

        apiService.getGuardCommunity(buildSign(url), formParams)
                .map(new Function<Result<GuardCommunity>, List<Guard>>() {
                    @Override
                    public List<Guard> apply(Result<GuardCommunity> result) throws ApiException {
                        if (result.getCode() != 200) {
                            throw new ApiException(result.getMsg());
                        }

                        // A missing data object fails with the server's own message rather than
                        // the fixed text used elsewhere, so on a 200 the observer may receive
                        // whatever msg the server sent.
                        GuardCommunity bean = result.getData();
                        if (bean == null) {
                            throw new ApiException(result.getMsg());
                        }
                        // Flattens the person lists of every phase into one list. For example,
                        // phases with 2 and 3 entries plus one whose list is null give 5 entries;
                        // a null phase list gives an empty result, not an error.
                        List<GuardPhase> phaseList = bean.getPhasearr();
                        List<Guard> list = new ArrayList<>();
                        if (phaseList != null) {
                            for (GuardPhase phase : phaseList) {
                                if (phase.getRkearr() != null) {
                                    list.addAll(phase.getRkearr());
                                }
                            }
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Builds a multipart/form-data body: first the three encrypted fields from encodeParams as
     * plain parts, then one part for each file that exists on disk.
     */
    private MultipartBody buildMultipartBody(Map<String, Object> parameters, Map<String, File> files, String relativeUrl) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        Map<String, String> formParams = encodeParams(parameters, relativeUrl);
        for (Map.Entry<String, String> entry : formParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        // The map keys are not used; every file goes under the part name "filename", so several
        // files produce several parts with the same name. Null or missing files are skipped, so
        // the body may carry no file part at all.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            if (file == null || !file.exists()) {
                continue;
            }
            // MimeUtil picks a MIME type from the file path and OkHttp parses it into a MediaType;
            // the body reads the file's contents when the request is written out.
            RequestBody fileBody = RequestBody.create(MediaType.parse(MimeUtil.getMimeType(file.getAbsolutePath())), file);
            // 添加文件
            builder.addFormDataPart("filename", file.getName(), fileBody);
        }

        return builder.build();
    }

    /**
     * Turns the caller's map into the three form fields every endpoint receives: url holds the
     * relative path in clear and parameter holds the encrypted JSON of the map. accesstoken is an
     * MD5 of that encrypted text with the same string on both sides, so the token only matches the
     * parameter value produced in the same call.
     */
    private Map<String, String> encodeParams(Map<String, Object> map, String relativeUrl) {
        // Gson serialises the map's values by their runtime types; an empty map becomes {} and is
        // still encrypted and sent.
        String json = GsonProvider.gson.toJson(map);
        // Writes the relative path between separator lines to standard output on every request.
        System.out.println("========================");
        System.out.println(relativeUrl);
        System.out.println("========================");
        String parameter = CryptoUtils.encryptDesEcb(json, "CHANGEME");
        String accessToken = CryptoUtils.md5("CHANGEME" + parameter + "CHANGEME");

        // A new HashMap per call, so each request gets its own field map and nothing is shared
        // between concurrent requests.
        Map<String, String> params = new HashMap<>();
        params.put("url", relativeUrl);
        params.put("parameter", parameter);
        params.put("accesstoken", accessToken);
        return params;
    }

    /**
     * Produces the encrypted signature string sent with each request. Credentials are skipped only
     * when the path equals one of the three exempt literals exactly; any other string, even one
     * differing only in case, makes it read the stored user.
     */
    private String buildSign(String baseUrl) {
        String platappkey = "";
        String plattoken = "";

        // 登录、忘记密码和发送验证码无需用户凭证
        if (!"police/login".equals(baseUrl)
                && !"police/password/save".equals(baseUrl)
                && !"police/code/send".equals(baseUrl)
                ) {
            // 每次读取当前登录用户，退出后换人登录不会沿用旧凭证
            user = UserStore.getUser(this.appContext);
            // The key and token are taken from the user object just read, so a different user
            // logging in is picked up on the next request without restarting.
            platappkey = user.getPlatappkey();
            plattoken = user.getPlattoken();
        }

        // The timestamp is taken per call, so requests made in different milliseconds to the same
        // path produce different signatures.
        long timestamp = System.currentTimeMillis();
        Map<String, String> signMap = new HashMap<>();
        signMap.put("platappkey", platappkey);
        signMap.put("plattoken", plattoken);
        signMap.put("timestamp", String.valueOf(timestamp));
        // parasecrect encrypts the plain concatenation of key, token and timestamp digits; for the
        // three exempt paths both are empty strings, so it encrypts the timestamp digits alone.
        signMap.put("parasecrect", CryptoUtils.encryptDesEcb(platappkey + plattoken + timestamp, "CHANGEME"));

        // The whole map, including the already encrypted parasecrect, is serialised to JSON and
        // encrypted again. Key order in that JSON follows HashMap iteration, not the order of the
        // put calls.
        String signParameter = CryptoUtils.encryptDesEcb(GsonProvider.gson.toJson(signMap), "CHANGEME");

        return signParameter;
    }

}
