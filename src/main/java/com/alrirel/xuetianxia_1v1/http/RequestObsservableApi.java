/*
 * Declares the server's course, classroom, payment, account, coupon, address and learning-material
 * endpoints as a Retrofit service interface, which Retrofit turns into an implementation at
 * runtime. Every method returns an RxJava Observable, and with Retrofit's RxJava adapter the HTTP
 * request runs when that Observable is subscribed. Each path is relative to the Retrofit base URL.
 * Ids and values reach the request through @Path placeholders, @Query or @QueryMap parameters, or
 * a @Body. A method either gets a CommonResponseBean wrapping a bean that the registered converter
 * decodes from JSON, or gets a raw ResponseBody that the caller must parse itself.
 */
package com.alrirel.xuetianxia_1v1.http;

import com.alrirel.xuetianxia_1v1.bean.ADBean;
import com.alrirel.xuetianxia_1v1.bean.ActiveBean;
import com.alrirel.xuetianxia_1v1.bean.ActivityBean;
import com.alrirel.xuetianxia_1v1.bean.AddressBean;
import com.alrirel.xuetianxia_1v1.bean.AgoraTokenBean;
import com.alrirel.xuetianxia_1v1.bean.AnswerBean;
import com.alrirel.xuetianxia_1v1.bean.ArticleBean;
import com.alrirel.xuetianxia_1v1.bean.AssistantBean;
import com.alrirel.xuetianxia_1v1.bean.ChapterBean;
import com.alrirel.xuetianxia_1v1.bean.ChatBean;
import com.alrirel.xuetianxia_1v1.bean.ClassBean;
import com.alrirel.xuetianxia_1v1.bean.CollectionBean;
import com.alrirel.xuetianxia_1v1.bean.Coupon;
import com.alrirel.xuetianxia_1v1.bean.CouponBean;
import com.alrirel.xuetianxia_1v1.bean.CourseCommitBean;
import com.alrirel.xuetianxia_1v1.bean.CourseDetailBean;
import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;
import com.alrirel.xuetianxia_1v1.bean.CoursePackageBean;
import com.alrirel.xuetianxia_1v1.bean.CourseStatusBean;
import com.alrirel.xuetianxia_1v1.bean.CourseWareDownLoadBean;
import com.alrirel.xuetianxia_1v1.bean.DetailInfoBean;
import com.alrirel.xuetianxia_1v1.bean.FeedBackBean;
import com.alrirel.xuetianxia_1v1.bean.FreeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.GradeBean;
import com.alrirel.xuetianxia_1v1.bean.HomeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.HomeImageBean;
import com.alrirel.xuetianxia_1v1.bean.HomeWaitingCourseBean;
import com.alrirel.xuetianxia_1v1.bean.LearnMaterialsBean;
import com.alrirel.xuetianxia_1v1.bean.LearnedCourseBean;
import com.alrirel.xuetianxia_1v1.bean.MatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.MatchSmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.NetlessTokenBean;
import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;
import com.alrirel.xuetianxia_1v1.bean.OtherSubjectBean;
import com.alrirel.xuetianxia_1v1.bean.ParentBean;
import com.alrirel.xuetianxia_1v1.bean.PaymentBean;
import com.alrirel.xuetianxia_1v1.bean.PopBean;
import com.alrirel.xuetianxia_1v1.bean.PreferentialBean;
import com.alrirel.xuetianxia_1v1.bean.QuestionImageDescBean;
import com.alrirel.xuetianxia_1v1.bean.RankBean;
import com.alrirel.xuetianxia_1v1.bean.ReceiveCouponBean;
import com.alrirel.xuetianxia_1v1.bean.RelatedCourseBean;
import com.alrirel.xuetianxia_1v1.bean.RemainBean;
import com.alrirel.xuetianxia_1v1.bean.ReplayClasroomBean;
import com.alrirel.xuetianxia_1v1.bean.ScreenShotBean;
import com.alrirel.xuetianxia_1v1.bean.SevenNiuAuthBean;
import com.alrirel.xuetianxia_1v1.bean.SmallADBean;
import com.alrirel.xuetianxia_1v1.bean.SmallCancelOrderBean;
import com.alrirel.xuetianxia_1v1.bean.SmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseBean;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseDetailBean;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseWareBean;
import com.alrirel.xuetianxia_1v1.bean.SmallOrderBean;
import com.alrirel.xuetianxia_1v1.bean.SmallOrderDetailsBean;
import com.alrirel.xuetianxia_1v1.bean.SmallReplayClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.SpecialBean;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;
import com.alrirel.xuetianxia_1v1.bean.SummaryInfoBean;
import com.alrirel.xuetianxia_1v1.bean.TeacherRecommendBean;
import com.alrirel.xuetianxia_1v1.bean.TeacherShowBean;
import com.alrirel.xuetianxia_1v1.bean.TokenBean;
import com.alrirel.xuetianxia_1v1.bean.UnmatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.UpdateBean;
import com.alrirel.xuetianxia_1v1.bean.WalletBean;
import com.example.chenzhe.demo.rxjava.CommonResponseBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RequestObsservableApi {
    @POST("account/verify_login?device=android")
    Observable<CommonResponseBean<TokenBean>> post_swap_server_token(@QueryMap Map<String, String> options);

    /**
     * Overload of the same endpoint that takes the token and activity id as named values. Java
     * picks it by argument types, so ("abc", 5) sends ?device=android&token=abc&activity_id=5.
     */
    @POST("account/verify_login?device=android")
    Observable<CommonResponseBean<TokenBean>> post_swap_server_token(@Query("token") String Token,@Query("activity_id") int act_id);

    /**
     * The status filter, includes and sort order are hard-coded in the path, so this takes no
     * arguments. Its overload with an include argument hits a different endpoint and decodes a
     * different bean.
     */
    @GET("classroom/app_list?filter_status=app_waiting&include=teacher.teacher_profile,trade&order=class_time.asc")
    Observable<CommonResponseBean<ArrayList<MatchClassRoomBean>>> get_waiting_course_signed();

    @GET("classroom/app_list/parent?include=trade,user,teacher")
    Observable<CommonResponseBean<ArrayList<ParentBean>>> get_parent_list();

    /**
     * per_page is fixed at 10, so callers only step the page number. The order value joins two
     * sort keys with a semicolon and is sent as written.
     */
    @GET("classroom/app_list?filter_status=app_finished&include=teacher,trade&per_page=10&order=start_at.desc;class_time.desc")
    Observable<CommonResponseBean<ArrayList<LearnedCourseBean>>> get_learned_course(@Query("page") int page);

    @GET("classroom/app_list?filter_status=unassigned&include=trade&order=created_at.desc")
    Observable<CommonResponseBean<ArrayList<UnmatchClassRoomBean>>> get_waiting_course_unsigned();

    /**
     * The int is written into the placeholder as decimal text, so 42 requests classroom/42/status.
     */
    @GET("classroom/{classroomId}/status")
    Observable<CommonResponseBean<CourseStatusBean>> get_classroom_status(@Path("classroomId") int classroomId);

    /**
     * The classroom id fills the path, and the options entries are added as query parameters.
     */
    @GET("agora/{classroomId}")
    Observable<CommonResponseBean<AgoraTokenBean>> get_agora_tokn(@Path("classroomId") int classroomId, @QueryMap Map<String, String> options);

    /**
     * Same endpoint as get_screenShot. Only the declared return type differs, so the converter
     * decodes the reply as NetlessTokenBean here and as ScreenShotBean there.
     */
    @GET("net_less/{classroomId}")
    Observable<CommonResponseBean<NetlessTokenBean>> get_netless_token(@Path("classroomId") int classroomId, @QueryMap Map<String, String> options);

    /**
     * The config key is a constant in the path, so every call asks for the same entry.
     */
    @GET("config/name/PAY_SUCCESS_CONTACT")
    Observable<CommonResponseBean<AssistantBean>> get_assistant_info();

    @GET("agora/course/{courseId}")
    Observable<CommonResponseBean<ArrayList<ReplayClasroomBean>>> get_replay_list(@Path("courseId") int courseId );
    /**
     * Shares the net_less path with get_netless_token. The options sent and the ScreenShotBean
     * return type are what set it apart.
     */
    @GET("net_less/{classroomId}")
    Observable<CommonResponseBean<ScreenShotBean>> get_screenShot(@Path("classroomId") int classroomId, @QueryMap Map<String, String> options);


    @GET("tutorial_sheet/classroom/{classroomId}")
    Observable<CommonResponseBean<QuestionImageDescBean>> get_question_and_image(@Path("classroomId") int classroomId);

    @GET("review_sheet/classroom/{classroomId}")
    Observable<CommonResponseBean<AnswerBean>> get_teacher_answer(@Path("classroomId") int classroomId);

    /**
     * The placeholder is named classroom while the Java parameter is classroomId. Retrofit matches
     * the annotation value, so it must equal the text inside the braces.
     */
    @GET("document/classroom/{classroom}")
    Observable<CommonResponseBean<ArrayList<CourseWareDownLoadBean>>> get_classroom_courseware(@Path("classroom") int classroomId);

    /**
     * The course id goes in the path, and user_id and page are appended as query parameters.
     */
    @GET("document/oss_list/{courseId}")
    Observable<CommonResponseBean<ArrayList<CourseWareDownLoadBean>>> get_courseware_list(@Path("courseId") int coursrId, @Query("user_id")int user_id,@Query("page")int page );

    /**
     * Same xtx_category path as get_grade_list, but it sends pid and decodes SubjectBean items
     * instead of CourseGradeBean.
     */
    @GET("xtx_category")
    Observable<CommonResponseBean<ArrayList<SubjectBean>>> get_subject_list(@Query("pid") int pid);

    @GET("my/wallet")
    Observable<CommonResponseBean<WalletBean>> get_my_wallet();

    /**
     * Returns a raw ResponseBody, so no converter runs. The caller must read and close the body to
     * release the connection.
     */
    @POST("account/fast_login")
    Observable<ResponseBody> post_phone_register_token(@QueryMap Map<String, String> options);


    /**
     * The phone number is URL-encoded into the path. Timestamp, sign and channel go out as query
     * values exactly as given, because nothing here computes them.
     */
    @GET("sms/app/verify_code/check_mobile_login/{phoneNum}")
    Observable<ResponseBody> get_varify_code_with_md5(@Path("phoneNum") String phoneNum, @Query("timestamp") String timestamp, @Query("sign") String md5, @Query("channel") int channel);

    /**
     * The feedback text travels as a query parameter on a bodyless POST, so it is percent-encoded
     * into the URL instead of sent as a body.
     */
    @POST("feedback")
    Observable<CommonResponseBean<FeedBackBean>> post_feedback(@Query("content") String content);


    /**
     * All three ints go out as query values on a POST without a body, and the reply is decoded as
     * CourseCommitBean.
     */
    @POST("course")
    Observable<CommonResponseBean<CourseCommitBean>> post_order_info(@Query("subject_id") int subjectId, @Query("grade_id") int gradeId,@Query("entrance")int entrance);

    /**
     * The payment options map becomes query parameters. The reply stays raw, so the caller decides
     * how to read it.
     */
    @POST("payment/pay")
    Observable<ResponseBody> post_pay(@QueryMap Map<String, String> options);

    /**
     * No pid is sent, and the same xtx_category endpoint is decoded as CourseGradeBean items.
     */
    @GET("xtx_category")
    Observable<CommonResponseBean<ArrayList<CourseGradeBean>>> get_grade_list();

    @GET("category/subject")
    Observable<CommonResponseBean<ArrayList<SubjectBean>>> get_subject_by_grade(@Query("id") int id,@Query("status")int status);

    /**
     * On the wire the names are even_type and even_source, taken from the annotations. Renaming
     * the Java parameters changes nothing, but editing the annotation strings does.
     */
    @POST("behaviour")
    Observable<CommonResponseBean<ActiveBean>> post_active(@Query("even_type") int eventType, @Query("even_source")String eventSource);

    @GET("my/activity")
    Observable<CommonResponseBean<ArrayList<ActivityBean>>> get_activity(@Query("to_my") int toMy);

    /**
     * A null order String is left out of the URL by Retrofit instead of being sent as the text
     * null.
     */
    @GET("advertise")
    Observable<CommonResponseBean<ArrayList<ADBean>>> get_advertise(@Query("type") int type, @Query("put_in") int putIn, @Query("order") String order);

    @GET("app_home")
    Observable<CommonResponseBean<HomeImageBean>> get_home_image();

    @GET("app_home")
    Observable<CommonResponseBean<HomeImageBean>> get_home_image(@Query("imei") String imei);

    /**
     * Same Java name as the earlier waiting-course call, but here the caller supplies include and
     * the endpoint returns a single HomeWaitingCourseBean.
     */
    @GET("index/app/user/classroom")
    Observable<CommonResponseBean<HomeWaitingCourseBean>> get_waiting_course_signed(@Query("include") String include);

    @GET("index/app/conf")
    Observable<CommonResponseBean<HomeCourseBean>> get_home_course();

    @GET("teacher/home_list?include=labels")
    Observable<CommonResponseBean<ArrayList<TeacherRecommendBean>>> get_recommend_teacher(@Query("page") int page);

    @GET("famous_teacher")
    Observable<CommonResponseBean<ArrayList<TeacherShowBean>>> get_recommend_show_teacher(@Query("page") int page);

    @GET("app_version/android")
    Observable<CommonResponseBean<UpdateBean>> get_latest_version();

    /**
     * The status int and the order string are both appended, for example ?status=1&order=x for (1,
     * "x").
     */
    @GET("user_coupon")
    Observable<CommonResponseBean<ArrayList<CouponBean>>> get_user_coupon(@Query("status") int status,@Query("order") String order);

    @GET("account/account_remain")
    Observable<CommonResponseBean<RemainBean>> get_user_remain();

    @GET("coupon/couponspecial")
    Observable<CommonResponseBean<ArrayList<Coupon>>> get_coupon();

    @GET("trade/course/{courseID}")
    Observable<CommonResponseBean<PaymentBean>> get_course_trade(@Path("courseID") int courseId);

    /**
     * The path already asks for teacher_profile, yet the reply is left raw for the caller to
     * parse.
     */
    @GET("course/{courseID}/teacher?include=teacher_profile")
    Observable<ResponseBody>  get_teacher_info(@Path("courseID") int courseId);


    /**
     * The RequestBody is sent unchanged, so its media type and encoding are set by whoever builds
     * it.
     */
    @PUT("user/{userID}")
    Observable<ResponseBody>  put_user_info(@Path("userID") int userId, @Body RequestBody body);

    @GET("course_config/grade/{gradeID}")
    Observable<CommonResponseBean<ArrayList<CoursePackageBean>>> get_course_package(@Path("gradeID") int gradeId);

    @GET("course/{courseID}/v2?include=timetables")
    Observable<CommonResponseBean<CourseDetailBean>> get_course_detail(@Path("courseID") int courseId);

    /**
     * Filters for the trade tree list come only from the map. An empty map requests the bare path.
     */
    @GET("trade/tree_list")
    Observable<CommonResponseBean<ArrayList<PaymentBean>>> get_trade_list(@QueryMap Map<String, String> options);

    @GET("record_course")
    Observable<CommonResponseBean<ArrayList<FreeCourseBean>>> get_free_course_list(@QueryMap Map<String, String> options);

    /**
     * The IMEI goes out as a query value on a POST that has no body.
     */
    @POST("device/get_imei")
    Observable<ResponseBody>  post_imei(@Query("imei") String imei);

    /**
     * Each index call in this group passes grade as a String query value, and a null grade is
     * omitted.
     */
    @GET("index/grandSubject")
    Observable<CommonResponseBean<GradeBean>> get_grand_subject(@Query("grade")String grade);

    @GET("index/smallPreferential")
    Observable<CommonResponseBean<ArrayList<PreferentialBean>>> get_preferential(@Query("grade")String grade);

    @GET("index/special")
    Observable<CommonResponseBean<ArrayList<SpecialBean>>> get_special(@Query("grade")String grade);

    @GET("index/getSmallClass")
    Observable<CommonResponseBean<ArrayList<SmallADBean>>> get_banner(@Query("grade")String grade);

    @GET("index/app/user/smallroom")
    Observable<CommonResponseBean<MatchSmallClassRoomBean>> get_small_waiting_course_signed();

    @GET("ready_class")
    Observable<CommonResponseBean<SmallCourseBean>> get_progressing_ended_course();

    @GET("ready_class/{classid}")
    Observable<CommonResponseBean<SmallCourseDetailBean>> get_small_course_detail(@Path("classid") int classid);

    /**
     * The id fills the path segment before enable_list, and the list of coupons is decoded as
     * CouponBean.
     */
    @GET("user_coupon/{id}/enable_list")
    Observable<CommonResponseBean<ArrayList<CouponBean>>> get_user_userful_coupon(@Path("id") int id);

    /**
     * Logout is a GET whose reply stays raw.
     */
    @GET("account/logout")
    Observable<ResponseBody>  get_login_out();

    @GET("small_class_room/{class_room_id}")
    Observable<CommonResponseBean<SmallClassRoomBean>> get_small_class_room(@Path("class_room_id")int id);

    /**
     * A PUT with no body. The pay id fills the path, and every detail rides in the options query
     * map.
     */
    @PUT("record_course/payment/{pay_id}")
    Observable<ResponseBody>  put_other_pay(@Path("pay_id") int id, @QueryMap Map<String,String> options);

    /**
     * A POST with only the course id in the path and no query or body.
     */
    @POST("record_course/payment/{course_id}")
    Observable<ResponseBody>  post_payment(@Path("course_id") int id);

    /**
     * operation is passed through as an int query value, and its meaning is set by the server.
     */
    @POST("record_course/add_collection/{course_id}")
    Observable<ResponseBody>  post_add_collect(@Path("course_id") int id,@Query("operation") int operation);

    @GET("record_course/collection")
    Observable<CommonResponseBean<ArrayList<CollectionBean>>> get_collectionList();

    @GET("record_course/my_course")
    Observable<CommonResponseBean<ArrayList<CollectionBean>>> get_my_course_List();

    @GET("record_course/my")
    Observable<CommonResponseBean<ArrayList<OrderDetailBean>>> get_order_list(@QueryMap Map<String, String> options);

    @GET("record_course/record_section/{xtx_id}")
    Observable<CommonResponseBean<ChapterBean>> get_course_chapter(@Path("xtx_id") int xtxId);

    /**
     * Both token and bucket are sent as query values. The decoded bean carries the upload
     * authorization.
     */
    @GET("file/upload_token")
    Observable<CommonResponseBean<SevenNiuAuthBean>> get_7niu_token(@Query("token") String token,@Query("bucket") String bucket);

    @GET("coursePackage")
    Observable<CommonResponseBean<ArrayList<OtherSubjectBean>>> get_coursePackage(@Query("grade")String grade,@Query("subject")String subject);

    @GET("coursePackage/{id}")
    Observable<CommonResponseBean<ArrayList<ClassBean>>> get_coursePackageDetail(@Path("id")int id);

    @GET("user_level")
    Observable<CommonResponseBean<ArrayList<RankBean>>> get_level_list();

    /**
     * with_user=true is fixed in the path. Any of the seven string values left null is dropped
     * from the URL instead of sent empty.
     */
    @POST("account/socialite/app/wechat_app/login?with_user=true")
    Observable<ResponseBody>  post_wechat_for_token(@Query("openid") String openid, @Query("unionid") String unionid, @Query("name") String name, @Query("gender") String gender, @Query("gravatar") String gravatar, @Query("brand") String brand, @Query("source_pkg")String source_pkg);
    
    /**
     * Sends the same identity fields as the WeChat login but without brand or source_pkg.
     */
    @POST("account/socialite/app/wechat_app/bind")
    Observable<ResponseBody>  post_bind_wechat(@Query("openid") String openid, @Query("unionid") String unionid, @Query("name") String name, @Query("gender") String gender, @Query("gravatar") String gravatar);
    
    /**
     * gender is an int here while the QQ bind takes a String. Both become query text, so 1 and "1"
     * give the same URL.
     */
    @POST("account/socialite/app/qq/login?with_user=true")
    Observable<ResponseBody>  post_QQ_for_token(@Query("openid") String openid, @Query("name") String name, @Query("gender") int gender, @Query("gravatar") String gravatar,@Query("brand") String brand,@Query("source_pkg")String source_pkg);

    @POST("account/socialite/app/qq/bind")
    Observable<ResponseBody>  post_bind_QQ(@Query("openid") String openid, @Query("name") String name, @Query("gender") String gender, @Query("gravatar") String gravatar);

    /**
     * The Weibo login sends only four identity fields and passes no brand or package.
     */
    @POST("account/socialite/app/weibo/login?with_user=true")
    Observable<ResponseBody>  post_sian_for_token(@Query("openid") String openid, @Query("name") String name, @Query("gender") String gender, @Query("gravatar") String gravatar);

    @POST("account/socialite/app/weibo/bind")
    Observable<ResponseBody>  post_bind_sina(@Query("openid") String openid, @Query("name") String name, @Query("gender") String gender, @Query("gravatar") String gravatar);

    @POST("record_course/last_record/{section_id}")
    Observable<ResponseBody>  post_Last_one_sectionId(@Path("section_id") int sectionId);

    @GET("article")
    Observable<CommonResponseBean<ArrayList<ArticleBean>>> get_article(@Query("with_category") int category , @Query("per_page")int per_page,@Query("page")int page);

    /**
     * Boolean becomes "true" or "false" via toString, and a null isLogin is omitted from the
     * query.
     */
    @GET("popup/advt")
    Observable<CommonResponseBean<ArrayList<PopBean>>> get_pop_advertise(@Query("platform")String platform,@Query("isLogin")Boolean isLogin,@Query("showLocation")String showLocation);

    @GET("record_course/video/{section_id}")
    Observable<ResponseBody>  get_video_url(@Path("section_id") int sectionId);

    @POST("my/apply")
    Observable<ResponseBody>  post_apply_withdrawal(@QueryMap Map<String, String> options);

    /**
     * The trailing slash is kept when the path resolves against the base URL, so the server sees
     * address/ and not address.
     */
    @GET("address/")
    Observable<CommonResponseBean<ArrayList<AddressBean>>>get_addressList();

    /**
     * All address fields, including the isdefault int flag, go as query values on the POST.
     */
    @POST("address/add")
    Observable<CommonResponseBean<AddressBean>> post_addAddress(@Query("name")String name,@Query("phone") String phone,@Query("region") String region,@Query("address") String address,@Query("isdefault")int isdefault);

    /**
     * The address id fills the path, and the new fields come from a caller-built body.
     */
    @PUT("address/{id}")
    Observable<CommonResponseBean<AddressBean>> put_alterAddress(@Path("id")int id, @Body RequestBody requestBody);

    /**
     * A DELETE with no body, yet the reply is still decoded as an AddressBean wrapper.
     */
    @DELETE("address/{id}")
    Observable<CommonResponseBean<AddressBean>> delete_address(@Path("id")int id);

    @GET("record_course/get_related_course/{course_id}")
    Observable<CommonResponseBean<ArrayList<RelatedCourseBean>>> get_record_course(@Path("course_id") int course_id);

    // 课件列表
    @GET("after_small_class/courseware/{small_room_id}")
    Observable<CommonResponseBean<ArrayList<SmallCourseWareBean>>> get_small_courseware(@Path("small_room_id") int small_room_id);

    // 用户记录
    @GET("small_order/")
    Observable<CommonResponseBean<ArrayList<SmallOrderBean>>> get_small_order_list(@QueryMap Map<String, Integer> options);

    // 用户记录
    @GET("small_order/detail/{order_number}")
    Observable<CommonResponseBean<SmallOrderDetailsBean>> get_small_order_details(@Path("order_number") String order_number);

    /**
     * The small room id fills the path, and the playback data is decoded as one
     * SmallReplayClassRoomBean.
     */
    @GET("after_small_class/playback/{small_room_id}")
    Observable<CommonResponseBean<SmallReplayClassRoomBean>> get_small_replay(@Path("small_room_id") int small_room_id);

    /**
     * The order number is a String and is URL-encoded into the path, so a "/" in it becomes %2F
     * instead of a new segment.
     */
    @DELETE("small_order/del/{order_number}")
    Observable<CommonResponseBean<Boolean>> delete_order(@Path("order_number") String order_number);

    /**
     * The wrapper's data is decoded as a plain list of strings, not beans.
     */
    @GET("after_small_class/analysis/{small_room_id}")
    Observable<CommonResponseBean<ArrayList<String>>> get_small_analysis(@Path("small_room_id") int small_room_id);

    /**
     * A PUT with no body. The order number in the path is the only input.
     */
    @PUT("small_order/cancel/{order_number}")
    Observable<CommonResponseBean<SmallCancelOrderBean>> put_cancel_order(@Path("order_number") String  order_number);

    /**
     * The Java parameter count is sent under the name per_page.
     */
    @GET("im/chatroom_message")
    Observable<CommonResponseBean<ArrayList<ChatBean>>> get_socket_history(@Query("room_id") int roomId, @Query("per_page") int count);

    @GET("user/{userId}")
    Observable<CommonResponseBean<DetailInfoBean>> get_detail_info(@Path("userId") int userId,@Query("include") String include);

    /**
     * Same category endpoint as get_grade_label. The return type alone decides whether items
     * decode as SubjectBean or CourseGradeBean.
     */
    @GET("category")
    Observable<CommonResponseBean<ArrayList<SubjectBean>>> get_subject_label(@Query("type") int type);

    @GET("user/mysummary")
    Observable<CommonResponseBean<SummaryInfoBean>> get_summary_info();

    /**
     * Declared the same way as get_learn_materials_list, with the same path, map and return type,
     * so both send identical requests.
     */
    @GET("learn_materials")
    Observable<CommonResponseBean<ArrayList<LearnMaterialsBean>>> get_list(@QueryMap Map<String, String> options);

    @GET("category")
    Observable<CommonResponseBean<ArrayList<CourseGradeBean>>> get_grade_label(@Query("type") int type);

    @GET("learn_materials")
    Observable<CommonResponseBean<ArrayList<LearnMaterialsBean>>> get_learn_materials_list(@QueryMap Map<String, String> options);

    /**
     * The share count update rides in the caller-built body, and the id fills the path.
     */
    @PUT("learn_materials/share/{id}")
    Observable<ResponseBody> put_share_num(@Path("id") int id, @Body RequestBody requestBody);

    /**
     * The Java name surport_operate is sent under the annotation name operate.
     */
    @POST("learn_materials/collection/{id}")
    Observable<ResponseBody> post_collect(@Path("id") int id, @Query("operate") int surport_operate);

    @GET("learn_materials/collection")
    Observable<CommonResponseBean<ArrayList<LearnMaterialsBean>>> get_materials_collectionList(@Query("page") int page);

    /**
     * The body built by the caller is sent to the course path, and the reply stays raw.
     */
    @PUT("course/{courseID}")
    Observable<ResponseBody> put_create_payment(@Path("courseID") int courseId, @Body RequestBody body);

    /**
     * The value named courseId fills the {orderID} placeholder, so whatever int the caller passes
     * becomes the trade path segment.
     */
    @DELETE("trade/{orderID}")
    Observable<ResponseBody> delete_trade(@Path("orderID") int courseId);

    /**
     * Phone change details come only from the query map, with no body.
     */
    @POST("user/changePhone")
    Observable<ResponseBody> post_change_phone(@QueryMap Map<String, String> options);

    @PUT("account/bind_phone")
    Observable<ResponseBody> put_bind_phone(@Body RequestBody requestBody);

    /**
     * The int named code fills {id}, and the wrapper's data is decoded as an Integer.
     */
    @PUT("behaviour/changetype/{id}")
    Observable<CommonResponseBean<Integer>> put_behavior( @Path("id") int code, @Body RequestBody body);

    @POST("user/confirmPhone")
    Observable<ResponseBody> post_confirm_phone(@QueryMap Map<String, String> options);

    /**
     * A bodyless PUT. The coupon id in the path is the only input.
     */
    @PUT("coupon/{id}")
    Observable<CommonResponseBean<ReceiveCouponBean>> put_receive_coupon( @Path("id") int coupon_id);

    /**
     * Same path as the get_question_and_image GET. The PUT verb with a body makes it a write, and
     * it decodes the same QuestionImageDescBean.
     */
    @PUT("tutorial_sheet/classroom/{classroomId}")
    Observable<CommonResponseBean<QuestionImageDescBean>> put_question_image(@Path("classroomId")int classroomId, @Body RequestBody requestBody);

}
