/*
 * Declares the HTTP endpoints the app calls, for Retrofit to implement at runtime. Each method
 * maps to one request, built from its path, query parameters, form fields, JSON body and headers,
 * which come from its annotations and arguments. Methods returning Observable only send their
 * request when subscribed, and they need an RxJava 2 call adapter on the Retrofit instance. The
 * single Call method can instead be executed synchronously or enqueued. Most calls take a header
 * map that the caller assembles for each request; relative paths resolve against the base URL,
 * while paths starting with a slash start from the host root.
 */
package com.cymedex.achievements;

import com.cymedex.achievements.event.PrivateChatBean;
import com.cymedex.achievements.event.WordsBoxBean;
import com.cymedex.achievements.login.bean.GetToken;
import com.cymedex.achievements.login.bean.TenantInfo;
import com.cymedex.achievements.login.bean.UserBasicInfo;
import com.cymedex.achievements.login.bean.UserInfo;
import com.cymedex.achievements.presenter.UnreadBean;
import com.cymedex.achievements.team.bean.AddExaminationBean;
import com.cymedex.achievements.team.bean.AsBean;
import com.cymedex.achievements.team.bean.CourseListBean;
import com.cymedex.achievements.team.bean.CreateTeam;
import com.cymedex.achievements.team.bean.DepartmentBean;
import com.cymedex.achievements.team.bean.DoTitleBean;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.team.bean.EventTemplateBean;
import com.cymedex.achievements.team.bean.ExaminationBean;
import com.cymedex.achievements.team.bean.ExaminationItem;
import com.cymedex.achievements.team.bean.FrontAddSubjectBean;
import com.cymedex.achievements.team.bean.MakeConnectionBean;
import com.cymedex.achievements.team.bean.MemberInfo;
import com.cymedex.achievements.team.bean.NewEventListBean;
import com.cymedex.achievements.team.bean.RToken;
import com.cymedex.achievements.team.bean.RankBean;
import com.cymedex.achievements.team.bean.SaveAndNext;
import com.cymedex.achievements.team.bean.StartExamination;
import com.cymedex.achievements.team.bean.SubjectDto;
import com.cymedex.achievements.team.bean.UpDataAvatarBean;
import com.cymedex.achievements.team.bean.UpDateInfoBean;
import com.cymedex.achievements.team.bean.ValicodeBean;
import com.cymedex.achievements.team.bean.WrongQuestionsBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Several methods share a name and an endpoint but differ in parameters. Each overload sends only
 * the query keys or form fields it declares, so choosing an overload decides which parameters the
 * server receives. Overloads that differ only by taking a header Map or a token String can't be
 * called with a bare null literal in that position, because Java can't pick between them.
 */
public interface Api {

    /**
     * Puts mobile, code, grant_type and scope in the URL query of a POST that has no request body,
     * while token and refresh_token post to the same endpoint as a form. The response is parsed
     * directly into GetToken instead of being wrapped in BaseResult.
     */
    @POST("api/auth/mobile/token")
     Observable<GetToken> mobiletoken(@Query("mobile") String mobile,
                             @Query("code") String code,
                             @Query("grant_type") String grant_type,
                             @Query("scope") String scope,
                             @HeaderMap Map<String, String> hashMap

    );

    /**
     * Returns a Call holding the raw ResponseBody, not an Observable, so the caller can block on
     * execute() on its own thread. It then has to parse the body and close it itself, as OkHttp
     * requires. The form carries the refresh token and mobile to the same endpoint as mobiletoken.
     */
    @FormUrlEncoded
    @POST("api/auth/mobile/token")
    Call<ResponseBody> token(@HeaderMap Map<String, String> hashMap,
                                      @Field("grant_type") String grant_type,
                                      @Field("scope") String scope,
                                      @Field("refresh_token") String refreshtoken,
                                      @Field("mobile") String mobile
    );

    /**
     * Sends the same form as token, but the result arrives through an Observable, already parsed
     * into RToken. The two methods differ only in how the response is delivered and typed.
     */
    @FormUrlEncoded
    @POST("api/auth/mobile/token")
    Observable<RToken> refresh_token(@HeaderMap Map<String, String> hashMap,
                                           @Field("grant_type") String grant_type,
                                           @Field("scope") String scope,
                                           @Field("refresh_token") String refreshtoken,
                                           @Field("mobile") String mobile
    );

    /**
     * With encoded = true the caller's string is put into the URL without percent-encoding, so
     * slashes and a question mark in it keep their meaning. For example, "api/a/b?x=1" becomes two
     * extra path segments plus a query. Tenant-Code is the only header this method adds.
     */
    @GET("{api}")
     Observable<BaseResult> sendSms(@Path(value = "api",encoded = true) String url, @Header("Tenant-Code") String tenantCode);

    /**
     * Takes the whole relative path from the caller, as sendSms does.
     */
    @GET("{api}")
     Observable<BaseResult> currentTime(@HeaderMap Map<String, String> hashMap, @Path(value = "api",encoded = true) String url);


    /**
     * Fixed path; every header, including any credentials, comes from the caller's map, and the
     * payload is parsed as UserInfo.
     */
    @GET("api/user/v1/user/info")
     Observable<BaseResult<UserInfo>> userinfo(@HeaderMap Map<String, String> hashMap);

    /**
     * Takes no header arguments at all, so this request carries only the path the caller built
     * plus whatever the HTTP client adds on its own.
     */
    @GET("{api}")
     Observable<BaseResult<TenantInfo>> tenantInfo(@Path(value = "api",encoded = true) String url);

    @PUT("api/user/v1/user/updateInfo")
     Observable<BaseResult> updateInfo(@HeaderMap Map<String, String> hashMap,
                                              @Body UpDateInfoBean upDateInfoBean
    );

    /**
     * Paging is fixed in the path to page 1 with 1000 items and discoverBool=true. Callers can't
     * page through this method; only the headers vary between calls.
     */
    @GET("api/exam/v1/course/courseList?pageNum=1&pageSize=1000&discoverBool=true")
     Observable<CourseListBean> courseList(@HeaderMap Map<String, String> headersMap);

    /**
     * Paging values are Strings, so they go into the query exactly as given. For example, pageNum
     * "2" and pageSize "20" produce pageNum=2&pageSize=20.
     */
    @GET("api/exam/v1/examRecord/examRecordList")
     Observable<ExaminationBean> examRecordList(@HeaderMap Map<String, String> headersMap,
                                                      @Query("userId") String userId,
                                                      @Query("pageNum") String pageNum,
                                                      @Query("pageSize") String pageSize
    );

    /**
     * Same request as the shorter overload, with one more query key, examinationId, which narrows
     * the records to a single examination.
     */
    @GET("api/exam/v1/examRecord/examRecordList")
     Observable<ExaminationBean> examRecordList(@HeaderMap Map<String, String> headersMap,
                                                      @Query("userId") String userId,
                                                      @Query("pageNum") String pageNum,
                                                      @Query("pageSize") String pageSize,
                                                      @Query("examinationId") String examinationId
    );




    /**
     * Without an examinationId the payload is parsed as RankBean. The overload that adds
     * examinationId returns a raw BaseResult, so there callers get an untyped payload and have to
     * read it themselves.
     */
    @GET("api/exam/v1/examRecord/examRank")
     Observable<BaseResult<RankBean>> examRank(@HeaderMap Map<String, String> headersMap,
                                    @Query("userId") String userId
    );

    @GET("api/exam/v1/examRecord/examRank")
     Observable<BaseResult> examRank(@HeaderMap Map<String, String> headersMap,
                                                 @Query("userId") String userId,
                                                 @Query("examinationId") String examinationId
    );

    /**
     * The three-string form of examinationList sends status, type and userId. The other methods on
     * this endpoint swap type for courseId and discoverBool, or drop it entirely.
     */
    @GET("api/exam/v1/examination/examinationList")
     Observable<ExaminationBean> examinationList(@HeaderMap Map<String, String> headersMap,
                                                      @Query("status") String status,
                                                      @Query("type") String type,
                                                      @Query("userId") String userId);

    /**
     * Posts the current answer as JSON and gets the next question back as SubjectDto. submit posts
     * the same SaveAndNext type to a different endpoint and gets no typed payload.
     */
    @POST("api/exam/v1/answer/saveAndNext")
     Observable<BaseResult<SubjectDto>> saveAndNext(@HeaderMap Map<String, String> hashMap,
                                        @Body SaveAndNext content);

    /**
     * As with courseList, paging is fixed in the path to page 1 with 1000 items. Only userId is
     * appended, after the fixed keys, as a further query parameter.
     */
    @GET("api/exam/v1/examination/getMyExaminationList?pageNum=1&pageSize=1000")
     Observable<Total<ExaminationItem>> getMyExaminationList(@HeaderMap Map<String, String> headersMap,
                                                           @Query("userId") String userId);


    /**
     * The caller supplies the whole path, IDs included, and the payload is parsed as a boxed
     * Integer. Callers that unbox it should allow for the value being null.
     */
    @GET("{api}")
     Observable<BaseResult<Integer>> subjectCount(@HeaderMap Map<String, String> headersMap,
                                       @Path(value = "api",encoded = true) String api
    );

    /**
     * The caller supplies the path and only type is appended as a query. A request for "x/y" with
     * type "1" becomes x/y?type=1, and the question comes back as SubjectDto.
     */
    @GET("{api}")
     Observable<BaseResult<SubjectDto>> examSubject(@HeaderMap Map<String, String> headersMap,
                                       @Path(value = "api",encoded = true) String api,
                                        @Query("type") String type
    );


    /**
     * Returns a Total of SubjectDto instead of BaseResult. allTenant is a primitive boolean, so it
     * is always sent, written as true or false.
     */
    @GET("{api}")
     Observable<Total<SubjectDto>> subjectList(@HeaderMap Map<String, String> headersMap,
                                       @Path(value = "api",encoded = true) String api,
                                        @Query("sort") String sort,
                                        @Query("order") String order,
                                        @Query("allTenant") boolean allTenant
    );

    /**
     * Uses the same body type as saveAndNext. The answer content has to be complete in the
     * SaveAndNext object, because this call returns an untyped result.
     */
    @POST("api/exam/v1/answer/submit")
     Observable<BaseResult> submit(@HeaderMap Map<String, String> hashMap,
                                        @Body SaveAndNext content);


    /**
     * Returns a plain list inside BaseResult, with no paging parameters; only userId goes in the
     * query.
     */
    @GET("api/exam/v1/examination/getDiscoverHotList")
     Observable<BaseResult<List<ExaminationItem>>> getDiscoverHotList(@HeaderMap Map<String, String> headersMap,
                                                                        @Query("userId") String userId
    );

    /**
     * The caller supplies the path, and answerType, sort, order and paging are appended as query
     * keys. Paging again travels as Strings, so the caller sets the exact text sent.
     */
    @GET("{api}")
     Observable<WrongQuestionsBean> answerListInfo(@HeaderMap Map<String, String> headersMap,
                                           @Path(value = "api",encoded = true) String api,
                                             @Query("answerType") String answerType,
                                           @Query("sort") String sort,
                                           @Query("order") String order,
                                           @Query("pageNum") String pageNum,
                                           @Query("pageSize") String pageSize);


    /**
     * examUserCollect and deleteExamUserCollect take identical form fields (userId and
     * examinationId) and differ only in endpoint, so the same pair of values undoes what the first
     * call did.
     */
    @FormUrlEncoded
    @POST("api/exam/v1/examination/examUserCollect")
     Observable<BaseResult> examUserCollect(@HeaderMap Map<String, String> headersMap,
                                   @Field("userId") String userId,
                                   @Field("examinationId") String examinationId);

    @FormUrlEncoded
    @POST("api/exam/v1/examination/deleteExamUserCollect")
     Observable<BaseResult> deleteExamUserCollect(@HeaderMap Map<String, String> headersMap,
                                        @Field("userId") String userId,
                                        @Field("examinationId") String examinationId);

    /**
     * Same endpoint as examinationList, but only status and userId are sent; the type key is left
     * out of the query altogether.
     */
    @GET("api/exam/v1/examination/examinationList")
     Observable<ExaminationBean> examinationList2(@HeaderMap Map<String, String> headersMap,
                                                     @Query("status") String status,
                                                     @Query("userId") String userId);

    /**
     * Adds courseId and a primitive discoverBool to the examinationList query. discoverBool is
     * always present as true or false, unlike the String keys.
     */
    @GET("api/exam/v1/examination/examinationList")
     Observable<ExaminationBean> examinationList(@HeaderMap Map<String, String> headersMap,
                                                      @Query("status") String status, @Query("userId") String userId,
                                                      @Query("courseId") String courseId,
                                                      @Query("discoverBool") boolean discoverBool
    );


    /**
     * The caller supplies the path, and pageNum and pageSize are appended as String query values;
     * the response uses the same ExaminationBean type as the examination lists.
     */
    @GET("{api}")
     Observable<ExaminationBean> getExamUserCollect(@HeaderMap Map<String, String> headersMap,
                                       @Path(value = "api",encoded = true) String api,
                                           @Query("pageNum") String pageNum,
                                           @Query("pageSize") String pageSize);
    /**
     * Takes only headers; there is no userId or other key, so the request has no parameters at all
     * and the server has to work out who is asking from the headers alone.
     */
    @GET("api/exam/v1/applymakeupexam/examApplyMakeUpList")
     Observable<BaseResult> examApplyMakeUpList(@HeaderMap Map<String, String> headersMap);

    //申请补考
    @FormUrlEncoded
    @POST("api/exam/v1/applymakeupexam/applyMakeUp")
     Observable<BaseResult> applyMakeUp(@HeaderMap Map<String, String> headersMap,
                               @Field("userId") String userId,
                                 @Field("examinationId") String examinationId,
                                 @Field("examRecordId") String examRecordId
    );

    /**
     * Starts an exam attempt from a StartExamination JSON body, and the payload is parsed as
     * DoTitleBean.
     */
    @POST("api/exam/v1/examRecord/start")
     Observable<BaseResult<DoTitleBean>> start(@HeaderMap Map<String, String> hashMap,
                                           @Body StartExamination content);

    /**
     * frontAddExamination and frontUpdateExamination post the same AddExaminationBean JSON shape
     * to different endpoints, and both return a String payload in BaseResult.
     */
    @POST("api/exam/v1/examination/frontAddExamination")
    Observable<BaseResult<String>> frontAddExamination(@HeaderMap Map<String, String> hashMap,
                                              @Body AddExaminationBean addBean
    );

    @POST("api/exam/v1/examination/frontUpdateExamination")
     Observable<BaseResult<String>> frontUpdateExamination(@HeaderMap Map<String, String> hashMap,
                                                 @Body AddExaminationBean addBean
    );

    /**
     * A POST with no body, field or query parameters, so the item to delete can only be named in
     * the path the caller passes. The Boolean payload reports the outcome.
     */
    @POST("{api}")
     Observable<BaseResult<Boolean>> frontDeleteExamination(@HeaderMap Map<String, String> hashMap,
                                                  @Path(value = "api",encoded = true) String api
    );


    /**
     * frontAddSubject and frontUpdateSubject share the FrontAddSubjectBean body and the Boolean
     * payload; only the endpoint tells add from update.
     */
    @POST("api/exam/v1/subject/frontAddSubject")
     Observable<BaseResult<Boolean>> frontAddSubject(@HeaderMap Map<String, String> hashMap,
                                             @Body FrontAddSubjectBean addBean
    );

    @POST("api/exam/v1/subject/frontUpdateSubject")
     Observable<BaseResult<Boolean>> frontUpdateSubject(@HeaderMap Map<String, String> hashMap,
                                              @Body FrontAddSubjectBean addBean
    );

    @FormUrlEncoded
    @POST("{api}")
     Observable<BaseResult<Boolean>> frontDeleteSubject(@HeaderMap Map<String, String> hashMap,
                                               @Path(value = "api",encoded = true) String api,
                                                @Field("type") String type
    );

    @POST("api/user/v1/front/dept/getdepartmentlist")
     Observable<BaseResult<List<DepartmentBean>>> getdepartmentlist(@HeaderMap Map<String, String> hashMap
    );

    @FormUrlEncoded
    @POST("api/user/v1/front/dept/createdepartment")
     Observable<BaseResult> createdepartment(@HeaderMap Map<String, String> hashMap,
                                                      @Field("name") String name
    );

    /**
     * Posts the name as a form field and parses the payload as CreateTeam. The token-header
     * overload of createorganization returns an untyped BaseResult.
     */
    @FormUrlEncoded
    @POST("api/user/v1/organization/createorganization")
     Observable<BaseResult<CreateTeam>> createorganization(@HeaderMap Map<String, String> hashMap,
                                                  @Field("name") String name
    );


    /**
     * All nine values are sent as String form fields, including the salary amounts and the examIds
     * list. The caller formats them and decides how multiple IDs are joined.
     */
    @FormUrlEncoded
    @POST("api/user/v1/front/dept/inviteuserintodepartment")
     Observable<BaseResult> inviteuserintodepartment(@HeaderMap Map<String, String> hashMap,
                                            @Field("departmentId") String departmentId,
                                            @Field("phone") String phone,
                                            @Field("isAdvanceAdminB") String isAdvanceAdminB,
                                            @Field("jobTitle") String jobTitle,
                                            @Field("userName") String userName,
                                            @Field("basicSalary") String basicSalary,
                                            @Field("eventSalary") String eventSalary,
                                            @Field("goalSalary") String goalSalary,
                                            @Field("examIds") String examIds

    );

    /**
     * The form key for the name is departmentName, not name; the Java parameter name has no effect
     * on the request.
     */
    @FormUrlEncoded
    @POST("api/user/v1/front/dept/modifydepartmentname")
     Observable<BaseResult> modifydepartmentname(@HeaderMap Map<String, String> hashMap,
                                                          @Field("departmentName") String name,
                                                          @Field("departmentId") String departmentId
    );


    @GET("api/user/v1/front/dept/getuserbasicinfo")
     Observable<BaseResult<UserBasicInfo>> getuserbasicinfo(@HeaderMap Map<String, String> hashMap);


    /**
     * A GET that removes users by sending departmentId and removeUserIds in the query string. The
     * caller has to build removeUserIds as a single String.
     */
    @GET("api/user/v1/front/dept/removedepartmentuser")
     Observable<BaseResult> removedepartmentuser(@HeaderMap Map<String, String> hashMap,
                                                          @Query("departmentId") String departmentId,
                                                          @Query("removeUserIds") String removeUserIds
    );


    /**
     * Posts four salary values as String form fields to the V2 endpoint; the result comes back as
     * an untyped BaseResult.
     */
    @FormUrlEncoded
    @POST("api/user/v1/performance/setpersonalperformanceV2")
     Observable<BaseResult> setpersonalperformance(@HeaderMap Map<String, String> hashMap,
                                          @Field("basicSalary") String basicSalary,
                                          @Field("eventSalary") String eventSalary,
                                          @Field("goalSalary") String goalSalary,
                                          @Field("itemSalary") String itemSalary
    );

    @POST("api/user/v1/performance/getpersonalperformancehistoryV2")
     Observable<BaseResult<Map<String,List<AsBean>>>> getpersonalperformancehistory(@HeaderMap Map<String, String> hashMap
    );

    /**
     * Same endpoint and payload as the header-only overload, with a yearMonthStr form field to
     * select a period; the caller sets the exact text of that field.
     */
    @FormUrlEncoded
    @POST("api/user/v1/performance/getpersonalperformancehistoryV2")
     Observable<BaseResult<Map<String,List<AsBean>>>> getpersonalperformancehistory(@HeaderMap Map<String, String> hashMap,
                                                                                      @Field("yearMonthStr") String yearMonthStr
    );

    /**
     * Fetches performance history for another user through the studentUserId field, and returns
     * the same map-of-lists shape as the personal history call.
     */
    @FormUrlEncoded
    @POST("api/user/v1/performance/getperformancehistoryV2")
     Observable<BaseResult<Map<String,List<AsBean>>>> getperformancehistory(@HeaderMap Map<String, String> hashMap,
                                                                                @Field("studentUserId") String studentUserId
    );

    /**
     * Sends both yearMonthStr and studentUserId. The field order here has no effect on the
     * request, because each value travels under its own form key.
     */
    @FormUrlEncoded
    @POST("api/user/v1/performance/getperformancehistoryV2")
     Observable<BaseResult<Map<String,List<AsBean>>>> getperformancehistory(@HeaderMap Map<String, String> hashMap,
                                                                                      @Field("yearMonthStr") String yearMonthStr,
                                                                                @Field("studentUserId") String studentUserId
    );

    /**
     * getmycolleagues and getmyadministrator are body-less POSTs that take only headers, and both
     * are parsed as lists of UserInfo.
     */
    @POST("api/user/v1/colleagues/getmycolleagues")
     Observable<BaseResult<List<UserInfo>>> getmycolleagues(@HeaderMap Map<String, String> hashMap);

    @POST("api/user/v1/administratoruser/getmyadministrator")
     Observable<BaseResult<List<UserInfo>>> getmyadministrator(@HeaderMap Map<String, String> hashMap);

    //(管理员/同事)运营添加为管理员
    @FormUrlEncoded
    @POST("api/user/v1/administratoruser/addadministrator/v2")
     Observable<BaseResult<Boolean>> addadministrator(@HeaderMap Map<String, String> hashMap,
                                           @Field("phone") String phone

    );



    /**
     * id goes as a String while state and type are ints, which Retrofit writes into the form as
     * decimal text. For example, state 1 and type 2 become state=1&type=2.
     */
    @FormUrlEncoded
    @POST("api/user/v1/administratoruser/changeRelationState")
     Observable<BaseResult> changeRelationState(@HeaderMap Map<String, String> hashMap,
                                                        @Field("id") String id,
                                          @Field("state") int state, @Field("type") int type
    );
    /**
     * userIds is a single String form field, so deleting several users means sending them joined
     * into that one value.
     */
    @FormUrlEncoded
    @POST("api/user/v1/administratoruser/removeuser")
     Observable<BaseResult> deladministrator(@HeaderMap Map<String, String> hashMap,
                                             @Field("userIds") String userIds

    );

    // 运营添加同事
    @FormUrlEncoded
    @POST("api/user/v1/colleagues/addcolleagues/v2")
     Observable<BaseResult<Boolean>> addcolleagues(@HeaderMap Map<String, String> hashMap,
                                          @Field("phone") String phone
    );

    /**
     * Removes one colleague through the deleteUserId form field and returns an untyped BaseResult.
     */
    @FormUrlEncoded
    @POST("api/user/v1/colleagues/deletecolleagues")
     Observable<BaseResult> deletecolleagues(@HeaderMap Map<String, String> hashMap,
                                            @Field("deleteUserId") String deleteUserId
    );

    // 获取可添加管理员的用户
    @GET("api/user/v1/administratoruser/loadAddUserList")
     Observable<BaseResult<List<MakeConnectionBean>>> loadAddUserList(@HeaderMap Map<String, String> hashMap
    );

    // 查看可管理的人员列表
    @POST("api/user/v1/administratoruser/viewmyusers")
     Observable<BaseResult<List<UserInfo>>> viewmyusers(@HeaderMap Map<String, String> hashMap
    );

    /**
     * The path starts with a slash, so it replaces any path in the base URL and starts from the
     * host root. The token goes in a header named token, and type is written as decimal text.
     */
    @FormUrlEncoded
    @POST("/performance-management/cgi/authentication/valicode")
     Observable<BaseResult<ValicodeBean>> valicode(@Header("token") String token,
                                          @Field("phone") String phone,
                                          @Field("type") int type, @Field("identityType") String identityType
    );

    /**
     * Sends the same nine fields as the header-map overload, but to the absolute
     * performance-management path with a single token header. Which endpoint a call reaches
     * depends only on whether the first argument is a Map or a String.
     */
    @FormUrlEncoded
    @POST("/performance-management/cgi/department/inviteuserintodepartment")
     Observable<BaseResult> inviteuserintodepartment(@Header("token") String token,
                                                              @Field("departmentId") String departmentId,
                                                              @Field("phone") String phone,
                                                              @Field("isAdvanceAdminB") String isAdvanceAdminB,
                                                              @Field("jobTitle") String jobTitle,
                                                              @Field("userName") String userName,
                                                              @Field("basicSalary") String basicSalary,
                                                              @Field("eventSalary") String eventSalary,
                                                              @Field("goalSalary") String goalSalary,
                                                              @Field("examIds") String examIds
    );


    /**
     * The absolute /manage path also starts from the host root, and mobile goes in the query of a
     * GET with the caller's header map.
     */
    @GET("/manage/v1.0/app/getMemberInfos")
     Observable<BaseResult<MemberInfo>> getMemberInfos(@HeaderMap Map<String, String> hashMap,
                                              @Query("mobile") String mobile
    );

    @FormUrlEncoded
    @POST("/performance-management/cgi/organization/createorganization")
    Observable<BaseResult> createorganization(@Header("token") String token,
                                     @Field("name") String phone
    );

    /**
     * As with createorganization, the String argument goes out as the name field, here to the
     * absolute department path, with an untyped result.
     */
    @FormUrlEncoded
    @POST("/performance-management/cgi/department/createdepartment")
     Observable<BaseResult> createdepartment(@Header("token") String token,
                                      @Field("name") String phone
    );

    /**
     * Sends a JSON UpDataAvatarBean with PUT and parses a Boolean payload.
     */
    @PUT("api/user/v1/user/updateAvatar")
     Observable<BaseResult<Boolean>> updateAvatar(@HeaderMap Map<String, String> hashMap,
                                             @Body UpDataAvatarBean avatarBean);

    /**
     * Uses the caller's header map, though the other monthgoaltemplate calls send a single token
     * header. The path is absolute, so the base URL's path is dropped.
     */
    @FormUrlEncoded
    @POST("/performance-management/cgi/monthgoaltemplate/gettemplate")
     Observable<BaseResult<List<EventTemplateBean>>> gettemplate(@HeaderMap Map<String, String> hashMap,
                                                            @Field("departmentId") String departmentId
    );

    /**
     * Whatever String is passed as the first argument goes out as the token header, whatever the
     * parameter is called; title is the only form field.
     */
    @FormUrlEncoded
    @POST("/performance-management/cgi/monthgoaltemplate/createtemplate")
     Observable<BaseResult> createtemplate(@Header("token") String departmentId,
                                         @Field("title") String title
    );

    /**
     * modifytemplate and deleteTemplate both identify the template by its id field and
     * authenticate with the token header.
     */
    @FormUrlEncoded
    @POST("/performance-management/cgi/monthgoaltemplate/modifytemplate")
     Observable<BaseResult> modifytemplate(@Header("token") String token,
                                         @Field("id") String id,
                                        @Field("title") String title
    );

    @FormUrlEncoded
    @POST("/performance-management/cgi/monthgoaltemplate/deleteTemplate")
     Observable<BaseResult> deleteTemplate(@Header("token") String token,
                                         @Field("id") String id
    );

    @POST("/performance-management/cgi/department/getdepartmentlist")
     Observable<BaseResult<List<DepartmentBean>>> getdepartmentlist(@Header("token") String token);

    /**
     * Returns events grouped in a map keyed by String. The sorted variant on the user API path
     * returns a flat list of NewEventListBean instead.
     */
    @FormUrlEncoded
    @POST("/performance-management/cgi/event/geteventlistbyuid")
     Observable<BaseResult<Map<String,List<EventDetailBean>>>> geteventlistbyuid(@HeaderMap Map<String, String> hashMap,
                                                                               @Field("userId") String userId
    );

    /**
     * Same userId form as geteventlistbyuid, but a different path and payload shape, so callers
     * can't swap one for the other without changing how they read the result.
     */
    @FormUrlEncoded
    @POST("api/user/v1/event/geteventlistbyuidsorted")
     Observable<BaseResult<List<NewEventListBean>>> geteventlistbyuidsorted(@HeaderMap Map<String, String> hashMap,
                                                                               @Field("userId") String userId
    );



    /**
     * Mixes String and int fields. labelStatus, typeStatus and period are primitives and so are
     * always sent, while assignedUserIds is one String carrying every assignee.
     */
    @FormUrlEncoded
    @POST("api/user/v1/event/assignevent")
     Observable<BaseResult<String>> assignevent(@HeaderMap Map<String, String> hashMap,
                                         @Field("title") String title,
                                                    @Field("description") String description,
                                                    @Field("remark") String remark,
                                         @Field("imgs") String imgs,
                                         @Field("labelStatus") int labelStatus,
                                         @Field("endTime") String endTime,
                                         @Field("typeStatus") int typeStatus,
                                         @Field("assignedUserIds") String assignedUserIds,
                                         @Field("period") int period
    );

    /**
     * Takes the same fields as assignevent but without assignedUserIds; the String payload in
     * BaseResult is what the call returns.
     */
    @FormUrlEncoded
    @POST("api/user/v1/event/createpersonalevent")
     Observable<BaseResult<String>> createpersonalevent(@HeaderMap Map<String, String> hashMap,
                                               @Field("title") String title,
                                         @Field("description") String description,
                                         @Field("remark") String remark,
                                       @Field("imgs") String imgs,
                                       @Field("labelStatus") int labelStatus,
                                       @Field("endTime") String endTime,
                                       @Field("typeStatus") int typeStatus,
                                       @Field("period") int period
    );

    /**
     * The shortest modifypersonalevent overload sends only id and finished, so it changes the
     * finished state without touching the title or other fields.
     */
    @FormUrlEncoded
    @POST("api/user/v1/event/modifypersonalevent")
     Observable<BaseResult> modifypersonalevent(@HeaderMap Map<String, String> hashMap,
                                                        @Field("id") String id,
                                                       @Field("finished") String finished
    );

    /**
     * Sends id, title and description only. Overload resolution relies on the parameter count:
     * three Strings after the map here, two in the finished-only variant.
     */
    @FormUrlEncoded
    @POST("api/user/v1/event/modifypersonalevent")
     Observable<BaseResult> modifypersonalevent(@HeaderMap Map<String, String> hashMap,
                                                         @Field("id") String id,
                                                        @Field("title") String title,
                                                        @Field("description") String description
    );

    /**
     * The full overload sends every editable field plus userId. labelStatus, typeStatus and period
     * are primitives, so they are always sent even if unchanged.
     */
    @FormUrlEncoded
    @POST("api/user/v1/event/modifypersonalevent")
     Observable<BaseResult> modifypersonalevent(@HeaderMap Map<String, String> hashMap,
                                         @Field("id") String id,
                                         @Field("title") String title,
                                         @Field("description") String description,
                                       @Field("remark") String remark,
                                       @Field("imgs") String imgs,
                                       @Field("labelStatus") int labelStatus,
                                       @Field("endTime") String endTime,
                                       @Field("typeStatus") int typeStatus,
                                       @Field("userId") String userId,
                                       @Field("period") int period
    );
    /**
     * Deletes by event id together with userId; both are form fields.
     */
    @FormUrlEncoded
    @POST("api/user/v1/event/deletepersonalevent")
     Observable<BaseResult> deletepersonalevent(@HeaderMap Map<String, String> hashMap,
                                                     @Field("id") String id,
                                                    @Field("userId") String userId
    );

    /**
     * scorepersonalevent sends score and eventId. auditinguserevent sends the same two plus
     * userId, to a separate endpoint.
     */
    @FormUrlEncoded
    @POST("api/user/v1/event/scorepersonalevent")
     Observable<BaseResult> scorepersonalevent(@HeaderMap Map<String, String> hashMap,
                                         @Field("score") String score,
                                         @Field("eventId") String eventId
    );

    @FormUrlEncoded
    @POST("api/user/v1/event/auditinguserevent")
     Observable<BaseResult> auditinguserevent(@HeaderMap Map<String, String> hashMap,
                                      @Field("score") String score,
                                     @Field("eventId") String eventId,
                                     @Field("userId") String userId
    );

    /**
     * migrateshare and eventshare send the same id and uids fields to different endpoints. uids is
     * one String holding every target user.
     */
    @FormUrlEncoded
    @POST("api/user/v1/event/migrate")
     Observable<BaseResult<String>> migrateshare(@HeaderMap Map<String, String> headersMap,
                                     @Field("id") String id, @Field("uids") String uids
    );

    @FormUrlEncoded
    @POST("api/user/v1/event/share")
     Observable<BaseResult<String>> eventshare(@HeaderMap Map<String, String> headersMap,
                                     @Field("id") String id, @Field("uids") String uids
    );

    /**
     * Same grouped map payload as geteventlistbyuid, but on the user event path;
     * getusereventlistsorted is its flat-list counterpart.
     */
    @FormUrlEncoded
    @POST("api/user/v1/event/getusereventlist")
     Observable<BaseResult<Map<String,List<EventDetailBean>>>> getusereventlist(@HeaderMap Map<String, String> hashMap,
                                                                               @Field("userId") String userId
    );
    @FormUrlEncoded
    @POST("api/user/v1/event/getusereventlistsorted")
     Observable<BaseResult<List<NewEventListBean>>> getusereventlistsorted(@HeaderMap Map<String, String> hashMap,
                                                                               @Field("userId") String userId
    );

    /**
     * The new order is carried entirely in the single key form field, which the caller has to
     * build.
     */
    @FormUrlEncoded
    @POST("api/user/v1/event/modifyEventOrder")
     Observable<BaseResult<String>> modifyEventOrder(@HeaderMap Map<String, String> headersMap,
                                          @Field("key") String key);
    /**
     * The longest getpersonaleventlist overload sends both typeStatus and yearMonth. Each shorter
     * overload leaves out the trailing fields.
     */
    @FormUrlEncoded
    @POST("api/user/v1/event/getpersonaleventlist")
     Observable<BaseResult<Map<String,List<EventDetailBean>>>> getpersonaleventlist(@HeaderMap Map<String, String> hashMap,
                                                                               @Field("typeStatus") String typeStatus,
                                                                               @Field("yearMonth") String yearMonth);

    @FormUrlEncoded
    @POST("api/user/v1/event/getpersonaleventlist")
     Observable<BaseResult<Map<String,List<EventDetailBean>>>> getpersonaleventlist(@HeaderMap Map<String, String> hashMap,
                                                                               @Field("typeStatus") String typeStatus);


    @POST("api/user/v1/event/getpersonaleventlist")
     Observable<BaseResult<Map<String,List<EventDetailBean>>>> getpersonaleventlist(@HeaderMap Map<String, String> hashMap
    );

    /**
     * The sorted personal list sends only headers and returns a flat list of NewEventListBean
     * rather than a map.
     */
    @POST("api/user/v1/event/getpersonaleventlistbysorted")
     Observable<BaseResult<List<NewEventListBean>>> getpersonaleventlistbysorted(@HeaderMap Map<String, String> hashMap
    );

    /**
     * Fetches one conversation by chatUserId. getchatunreadcount uses the same field and returns a
     * boxed Integer.
     */
    @FormUrlEncoded
    @POST("api/user/v1/chat/getchatmsglist")
     Observable<BaseResult<PrivateChatBean>> getchatmsglist(@HeaderMap Map<String, String> hashMap,
                                                           @Field("chatUserId") String chatUserId
    );

    @FormUrlEncoded
    @POST("api/user/v1/chat/getchatunreadcount")
     Observable<BaseResult<Integer>> getchatunreadcount(@HeaderMap Map<String, String> hashMap,
                                              @Field("chatUserId") String chatUserId
    );

    /**
     * Sends a message as two form fields, toUserId and msg; the result is an untyped BaseResult.
     */
    @FormUrlEncoded
    @POST("api/user/v1/chat/sendmsg")
     Observable<BaseResult> sendmsg(@HeaderMap Map<String, String> hashMap,
                                     @Field("toUserId") String toUserId,
                                           @Field("msg") String msg
    );

    /**
     * Takes only headers; unread counts come back together as one UnreadBean.
     */
    @POST("api/user/v1/chat/getunreadmap")
     Observable<BaseResult<UnreadBean>> getunreadmap(@HeaderMap Map<String, String> hashMap);

    /**
     * geteventcommentlist and submiteventcomment both identify the event by the id field;
     * submitting adds msg.
     */
    @FormUrlEncoded
    @POST("api/user/v1/event/geteventcommentlist")
     Observable<BaseResult<WordsBoxBean>> geteventcommentlist(@HeaderMap Map<String, String> hashMap,
                                                     @Field("id") String id
    );

    @FormUrlEncoded
    @POST("api/user/v1/event/submiteventcomment")
     Observable<BaseResult> submiteventcomment(@HeaderMap Map<String, String> hashMap,
                                                       @Field("id") String id,
                                                       @Field("msg") String msg
    );

    /**
     * Posts the bucket name as a form field and receives the upload token as a String payload in
     * BaseResult.
     */
    @FormUrlEncoded
    @POST("api/auth/v1/authentication/qiniu/getuploadtoken")
     Observable<BaseResult<String>> getuploadtoken(@HeaderMap Map<String, String> hashMap, @Field("bucket") String bucket);

    /**
     * Sends youmengId and deviceType as form fields with the caller's headers.
     */
    @FormUrlEncoded
    @POST("api/user/v1/user/replacePushInfo")
     Observable<BaseResult> replacePushInfo(@HeaderMap Map<String, String> hashMap,
                                                    @Field("youmengId") String youmengId,
                                                   @Field("deviceType") String deviceType
    );
}
