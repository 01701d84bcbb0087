package app.network;

import com.ellevio.kindergarten.teacher.model.AlbumModel;
import com.ellevio.kindergarten.teacher.model.AuxiliaryCourseModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.BookExpansionModel;
import com.ellevio.kindergarten.teacher.model.BookModel;
import com.ellevio.kindergarten.teacher.model.ChildInfoModel;
import com.ellevio.kindergarten.teacher.model.ClassesInfoModel;
import com.ellevio.kindergarten.teacher.model.ClassesListModel;
import com.ellevio.kindergarten.teacher.model.ClassesRankModel;
import com.ellevio.kindergarten.teacher.model.ClockInDetailModel;
import com.ellevio.kindergarten.teacher.model.ContactModel;
import com.ellevio.kindergarten.teacher.model.CourseContentModel;
import com.ellevio.kindergarten.teacher.model.CourseDetailDetailModel;
import com.ellevio.kindergarten.teacher.model.CoursewareListModel;
import com.ellevio.kindergarten.teacher.model.CreatedRevokeModel;
import com.ellevio.kindergarten.teacher.model.CreatedTaskChildDetailModel;
import com.ellevio.kindergarten.teacher.model.DpTaskModel;
import com.ellevio.kindergarten.teacher.model.ExpansionResultModel;
import com.ellevio.kindergarten.teacher.model.ExpansionThinkingModel;
import com.ellevio.kindergarten.teacher.model.FeaturesModel;
import com.ellevio.kindergarten.teacher.model.HomeCoursewareListModel;
import com.ellevio.kindergarten.teacher.model.KindergartenInfoModel;
import com.ellevio.kindergarten.teacher.model.LoginModel;
import com.ellevio.kindergarten.teacher.model.MessageModel;
import com.ellevio.kindergarten.teacher.model.NormalModel;
import com.ellevio.kindergarten.teacher.model.PictureDetailModel;
import com.ellevio.kindergarten.teacher.model.PictureModel;
import com.ellevio.kindergarten.teacher.model.RecipeModel;
import com.ellevio.kindergarten.teacher.model.SelectBookExpansionModel;
import com.ellevio.kindergarten.teacher.model.SelectModel;
import com.ellevio.kindergarten.teacher.model.TabModel;
import com.ellevio.kindergarten.teacher.model.TaskChildCreatedModel;
import com.ellevio.kindergarten.teacher.model.TaskDetailModel;
import com.ellevio.kindergarten.teacher.model.TaskModel;
import com.ellevio.kindergarten.teacher.model.TextbookModel;
import com.ellevio.kindergarten.teacher.model.UpDateModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;
import com.ellevio.kindergarten.teacher.model.VCInfoModel;
import com.ellevio.kindergarten.teacher.model.WeekListBean;
import com.ellevio.kindergarten.teacher.model.WorkBookCreatedModel;
import com.ellevio.kindergarten.teacher.model.WorkBookDetailModel;
import com.ellevio.kindergarten.teacher.model.WorkBookModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 教师端接口
 *
 */
public interface TeacherApi {

    //*******************************************登录************************************************//

    /**
     * 登录
     *
     * @param params 参数map
     * @return 登录信息
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Login/login")
    Observable<BaseModel<LoginModel>> login(@FieldMap Map<String, Object> params);

    /**
     * 忘记密码
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/forgetpassword")
    Observable<BaseModel<Object>> forgetPassword(@FieldMap Map<String, Object> params);

    /**
     * 检查验证码
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Login/checkCode")
    Observable<BaseModel<Object>> checkCode(@FieldMap Map<String, Object> params);

    /**
     * 重置密码
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Login/resetpwd")
    Observable<BaseModel<Object>> resetPassword(@FieldMap Map<String, Object> params);

    /***
     * 登出
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Login/logout")
    Observable<BaseModel<Object>> logout(@FieldMap Map<String, Object> params);

    /***
     * 发送验证码
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Login/sendSmsCode")
    Observable<BaseModel<Object>> sendSmsCode(@FieldMap Map<String, Object> params);

    /***
     * 切换班级
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Login/changeClass")
    Observable<BaseModel<Object>> changeClass(@FieldMap Map<String, Object> params);

    //************************************************主页*********************************************//

    /***
     * 任务详情
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/taskInfo")
    Observable<BaseModel<CreatedTaskChildDetailModel>> getTaskInfo(@FieldMap Map<String, Object> params);

    /***
     * 已发任务预览
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/assignedPcTask")
    Observable<BaseModel<List<TaskChildCreatedModel>>> getAssignedPcTasks(@FieldMap Map<String, Object> params);

    /***
     * 分配班级选择
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/allocation")
    Observable<BaseModel<Object>> allocateClass(@FieldMap Map<String, Object> params);

    /***
     * 获取首页视频课程信息
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Index/vcInfo")
    Observable<BaseModel<VCInfoModel>> getHomeVideoCourseInfo(@FieldMap Map<String, Object> params);

    //**********************************************工作***********************************************//

    /***
     * app端生成课件
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/addClassAtlas")
    Observable<BaseModel<NormalModel>> addClassAtlas(@FieldMap Map<String, Object> params);

    /***
     * 选择图文
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/choiceAtlas")
    Observable<BaseModel<List<PictureModel.ListBean>>> getChoiceAtlas(@FieldMap Map<String, Object> params);

    /**
     * 班级图文列表
     *
     * @param params 参数map
     * @return 班级图文列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/classAtlasList")
    Observable<BaseModel<List<PictureModel>>> getClassAtlasList(@FieldMap Map<String, Object> params);

    /***
     * 删除班级课件
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/delClassAtlas")
    Observable<BaseModel<Object>> deleteClassAtlas(@FieldMap Map<String, Object> params);

    /**
     * 图文详情
     *
     * @param params 参数map
     * @return 图文详情
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/classAtlasInfo")
    Observable<BaseModel<PictureDetailModel>> getClassAtlasInfo(@FieldMap Map<String, Object> params);

    /**
     * 添加到图文库
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/batchToAtlas")
    Observable<BaseModel<Object>> batchAddToAtlas(@FieldMap Map<String, Object> params);

    /**
     * 班级设置图文集
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/saveClassAtlas")
    Observable<BaseModel<Object>> saveClassAtlas(@FieldMap Map<String, Object> params);

    /**
     * 获取班级图文集列表
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/classPhoto")
    Observable<BaseModel<List<AlbumModel>>> getClassPhotoList(@FieldMap Map<String, Object> params);

    /**
     * 获取班级相册列表
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/classPhoto")
    Observable<BaseModel<List<AlbumModel>>> getClassAlbumList(@FieldMap Map<String, Object> params);

    /**
     * 外上传照片图文集
     *
     * @param part 文件
     * @param id   图文集id
     * @param classId 班级id
     * @return 基础数据
     */
    @Multipart
    @POST("/v1/common/upload/photoUpload")
    Observable<BaseModel<Object>> uploadPhoto(@Part("id") int id, @Part("class_id") int classId, @Part MultipartBody.Part part);

    /**
     * 外多张上传照片图文集
     *
     * @param part 文件
     * @param id   图文集id
     * @param classId 班级id
     * @return 基础数据
     */
    @Multipart
    @POST("/v1/common/upload/photoUpload")
    Observable<BaseModel<Object>> uploadPhotos(@Part("id") int id, @Part("class_id") int classId, @Part List<MultipartBody.Part> part);

    /**
     * 删除图文集
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/delPhoto")
    Observable<BaseModel<Object>> deletePhoto(@FieldMap Map<String, Object> params);

    /***
     * 班级课件列表
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/wareList")
    Observable<BaseModel<List<HomeCoursewareListModel>>> getWareList(@FieldMap Map<String, Object> params);

    /**
     * 分园课件列表
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/branchAllWare")
    Observable<BaseModel<List<CoursewareListModel>>> getBranchWareList(@FieldMap Map<String, Object> params);

    /**
     * 本地上传生成课件
     *
     * @param part 文件
     * @return 基础数据
     */
    @Multipart
    @POST("/v1/common/upload/uploadPic")
    Observable<BaseModel<UploadPicModel>> uploadPic(@Part MultipartBody.Part part);

    /**
     * 上传课件
     *
     * @param params 参数map
     * @return 基础数据
     */
    @POST("/v1/common/upload/classUploadWare")
    Observable<BaseModel<Object>> uploadClassWare(@Body MultipartBody params);

    /***
     * 班级课件上传课程
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/libraryToAdd")
    Observable<BaseModel<Object>> addLibraryToClass(@FieldMap Map<String, Object> params);

    /**
     * 上传指导视频
     *
     * @param part 文件
     * @return 基础数据
     */
    @Multipart
    @POST("/v1/common/upload/uploadGuideVideo")
    Observable<BaseModel<UploadPicModel>> uploadGuideVideo(@Part MultipartBody.Part part);

    /***
     * 删除课件
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/delWare")
    Observable<BaseModel<Object>> deleteWare(@FieldMap Map<String, Object> params);

    //***********************************************通讯录***********************************************//

    /**
     * 班级
     *
     * @param params 参数
     * @return 班级列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/classList")
    Observable<BaseModel<List<ClassesListModel>>> getClassList(@FieldMap Map<String, Object> params);

    /**
     * 幼儿
     *
     * @param params 参数
     * @return 幼儿列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/childList")
    Observable<BaseModel<List<ContactModel>>> getChildList(@FieldMap Map<String, Object> params);

    /**
     * 待添加班级
     *
     * @param params 参数
     * @return 待添加班级列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/stayInClass")
    Observable<BaseModel<List<ContactModel>>> getStayInClassContacts(@FieldMap Map<String, Object> params);

    /**
     * 同意加入班级
     *
     * @param params 参数
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/agreeToClass")
    Observable<BaseModel<Object>> agreeToClass(@FieldMap Map<String, Object> params);

    /**
     * 获取当前班级信息
     *
     * @param params 参数map
     * @return 班级信息
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/getClassInfo")
    Observable<BaseModel<ClassesInfoModel>> getClassInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取当前分园信息
     *
     * @param params 参数map
     * @return 分园信息
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/getBranchInfo")
    Observable<BaseModel<KindergartenInfoModel>> getBranchInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取幼儿信息
     *
     * @param params 参数map childid
     *               token
     * @return 幼儿信息
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/childInfo")
    Observable<BaseModel<ChildInfoModel>> getChildInfo(@FieldMap Map<String, Object> params);

    /**
     * 周列表
     *
     * @param params 参数map
     * @return 周列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/weekList")
    Observable<BaseModel<List<WeekListBean>>> getWeekList(@FieldMap Map<String, Object> params);

    //***********************************************我***************************************************//

    /**
     * 我的信息
     *
     * @param params 参数map
     * @return 我的信息
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/myinfo")
    Observable<BaseModel<LoginModel>> getMyInfo(@FieldMap Map<String, Object> params);

    /**
     * 更换头像
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/upHead_portrait")
    Observable<BaseModel<Object>> uploadHeadPortrait(@FieldMap Map<String, Object> params);

    /***
     * 在线反馈
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/feedback")
    Observable<BaseModel<Object>> sendFeedback(@FieldMap Map<String, Object> params);

    /**
     * 检查新版本信息
     *
     * @param params 参数map
     * @return 新版本信息
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Version/info")
    Observable<BaseModel<UpDateModel>> getVersionInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取新版本列表
     *
     * @param params 参数map
     * @return 更新列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Version/updateInfo")
    Observable<BaseModel<List<FeaturesModel>>> getUpdateFeatures(@FieldMap Map<String, Object> params);

    //***********************************************消息**********************************************//

    /**
     * 消息未查看总数
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/unreadMsg")
    Observable<BaseModel<NormalModel>> getUnreadMessages(@FieldMap Map<String, Object> params);

    /**
     * 完成学生量
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/sstatus")
    Observable<BaseModel<NormalModel>> getSStatus(@FieldMap Map<String, Object> params);

    /**
     * 删除消息
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/msgDel")
    Observable<BaseModel<Object>> deleteMessage(@FieldMap Map<String, Object> params);

    /**
     * 消息列表
     *
     * @param params 参数map
     * @return 消息列表
     */

    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/msgList")
    Observable<BaseModel<List<MessageModel>>> getMessageList(@FieldMap Map<String, Object> params);
    //***********************************************课件**********************************************//

    /**
     * 选教材
     *
     * @param params 参数map
     * @return 教材列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/choiceTextbook")
    Observable<BaseModel<List<TextbookModel>>> getChoiceTextbooks(@FieldMap Map<String, Object> params);

    /**
     * 教材详情
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/thinkRemarkInfo")
    Observable<BaseModel<ExpansionThinkingModel>> getThinkRemarkInfo(@FieldMap Map<String, Object> params);

    /**
     * 教案详情
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/teachRemarkInfo")
    Observable<BaseModel<ExpansionResultModel>> getTeachRemarkInfo(@FieldMap Map<String, Object> params);

    /**
     * 作业预览
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/taskRemarkInfo")
    Observable<BaseModel<TaskDetailModel>> getTaskRemarkInfo(@FieldMap Map<String, Object> params);

    /**
     * 语音点评
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/voiceRemark")
    Observable<BaseModel<Object>> sendTextbookVoiceRemark(@FieldMap Map<String, Object> params);

    /**
     * 教材语音点评
     *
     * @param params 请求体
     * @return 基础数据
     */
    @POST("/v1/teacher/Textbook/voiceRemark")
    Observable<BaseModel<Object>> uploadTextbookVoiceRemark(@Body MultipartBody params);

    /**
     * 撤回教材
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/revokeTextbook")
    Observable<BaseModel<Object>> revokeTextbook(@FieldMap Map<String, Object> params);

    /**
     * 拓展选创建的作业
     *
     * @param params 参数map
     * @return 作业信息
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/choiceHomework")
    Observable<BaseModel<List<WorkBookModel>>> getWorkedCreatedWorks(@FieldMap Map<String, Object> params);

    /**
     * 选择本班教材
     *
     * @param params 参数map
     * @return 教材列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/cmaterialList")
    Observable<BaseModel<List<BookModel>>> getClassMaterialList(@FieldMap Map<String, Object> params);

    /**
     * 选择分园教材
     *
     * @param params 参数map
     * @return 教材列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/brmaterialList")
    Observable<BaseModel<List<BookModel>>> getBranchMaterialList(@FieldMap Map<String, Object> params);

    /**
     * 删除本班教材
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/delClassMaterial")
    Observable<BaseModel<Object>> deleteClassMaterial(@FieldMap Map<String, Object> params);

    /**
     * 添加本班教材
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/addClassMaterial")
    Observable<BaseModel<Object>> addClassMaterial(@FieldMap Map<String, Object> params);

    /**
     * 作业点评
     *
     * @param params 参数map
     * @return 点评列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/taskComment")
    Observable<BaseModel<List<MessageModel>>> getTaskComments(@FieldMap Map<String, Object> params);

    /**
     * 拓展选作业
     *
     * @param params 参数map
     * @return 作业列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/homeWorkList")
    Observable<BaseModel<BookExpansionModel>> getHomeWorkList(@FieldMap Map<String, Object> params);

    /**
     * 拓展作业详情
     *
     * @param params 参数map
     * @return 作业详情
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/homeWorkInfo")
    Observable<BaseModel<SelectBookExpansionModel>> getHomeWorkInfo(@FieldMap Map<String, Object> params);

    /**
     * 已创建作业列表
     *
     * @param params 参数map
     * @return 作业列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/exerciseList")
    Observable<BaseModel<List<WorkBookCreatedModel>>> getExerciseList(@FieldMap Map<String, Object> params);

    /**
     * 已创建作业详情
     *
     * @param params 参数map
     * @return 作业详情
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/exerciseInfo")
    Observable<BaseModel<List<WorkBookDetailModel>>> getExerciseInfo(@FieldMap Map<String, Object> params);

    /**
     * 已创建作业撤回预览
     *
     * @param params 参数map
     * @return 作业详情
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/withdrawExerciseInfo")
    Observable<BaseModel<CreatedRevokeModel>> getWithdrawExerciseInfo(@FieldMap Map<String, Object> params);

    /**
     * 上传习作
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/addExercise")
    Observable<BaseModel<UploadPicModel>> addExercise(@FieldMap Map<String, Object> params);

    /**
     * 点评通知
     *
     * @param params 参数map
     * @return 任务列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/remarkNotice")
    Observable<BaseModel<List<DpTaskModel>>> getRemarkNotices(@FieldMap Map<String, Object> params);

    /**
     * 活动点评
     *
     * @param params 参数map
     * @return 活动点评列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/activityComment")
    Observable<BaseModel<List<MessageModel>>> getActivityComments(@FieldMap Map<String, Object> params);

    /**
     * 任务点评语音
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/voiceRemark")
    Observable<BaseModel<Object>> sendTaskVoiceRemark(@FieldMap Map<String, Object> params);

    //**********************************************任务***********************************************//

    /**
     * 任务模板
     *
     * @return 任务列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/taskTemplate")
    Observable<BaseModel<List<TaskModel>>> getTaskTemplates(@FieldMap Map<String, Object> params);

    /**
     * 多张上传
     *
     * @param part 上传文件
     * @return 基础数据
     */
    @Multipart
    @POST("/v1/common/upload/uploadTenplatefile")
    Observable<BaseModel<UploadPicModel>> uploadTemplateFiles(@Part List<MultipartBody.Part> part);

    /**
     * 生成任务
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/addPcTask")
    Observable<BaseModel<UploadPicModel>> addPcTask(@Field("class_id") int classId, @Field("name") String name,
                                             @Field("introduce") String introduce, @Field("day_num") int dayNum,
                                             @Field("file_ids") String fileIds);

    /**
     * 单张上传
     *
     * @param part 文件
     * @return 基础数据
     */
    @Multipart
    @POST("/v1/common/upload/uploadTenplatefile")
    Observable<BaseModel<UploadPicModel>> uploadTemplateFile(@Part MultipartBody.Part part);

    /***
     * 撤回任务
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/revokeTask")
    Observable<BaseModel<Object>> revokeTask(@FieldMap Map<String, Object> params);

    /**
     * 每日任务详情
     *
     * @param params 参数map
     * @return 每日任务详情列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/childTaskInfo")
    Observable<BaseModel<List<ClockInDetailModel>>> getChildTaskInfo(@FieldMap Map<String, Object> params);

    //****************************************拓展课**************************************************//

    /***
     * 食谱列表
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Recipe/recipeList")
    Observable<BaseModel<List<RecipeModel>>> getRecipeList(@FieldMap Map<String, Object> params);

    /***
     * 搜索领域
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/common/ssCourse/fieldSearch")
    Observable<BaseModel<List<SelectModel>>> searchFields(@FieldMap Map<String, Object> params);

    /***
     * 搜索年级
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/common/ssCourse/gradeSearch")
    Observable<BaseModel<List<SelectModel>>> searchGrades(@FieldMap Map<String, Object> params);

    /***
     * 课程信息
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MySsCourse/courseInfo")
    Observable<BaseModel<AuxiliaryCourseModel>> getCourseInfo(@FieldMap Map<String, Object> params);

    /***
     * 我的课程
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MySsCourse/myCourse2")
    Observable<BaseModel<List<AuxiliaryCourseModel>>> getMyCourses(@FieldMap Map<String, Object> params);

    //**********************************************视频课程***********************************************//

    /***
     * 视频课程
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/vcInfo")
    Observable<BaseModel<List<CourseDetailDetailModel>>> getVideoCourseInfo(@FieldMap Map<String, Object> params);

    /***
     * 课程类型列表
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/vcNowType")
    Observable<BaseModel<List<TabModel>>> getVideoCourseTypes(@FieldMap Map<String, Object> params);

    /***
     * 课程目录
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/vcCatalogue")
    Observable<BaseModel<List<CourseContentModel>>> getVideoCourseCatalogue(@FieldMap Map<String, Object> params);

    /***
     * 全部糖果排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/candyAllRanking")
    Observable<BaseModel<List<ClassesRankModel>>> getCandyAllRanking(@FieldMap Map<String, Object> params);

    /***
     * 全部金币排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/coinsAllRanking")
    Observable<BaseModel<List<ClassesRankModel>>> getCoinsAllRanking(@FieldMap Map<String, Object> params);

    /***
     * 全部排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/allRanking")
    Observable<BaseModel<List<ClassesRankModel>>> getAllRanking(@FieldMap Map<String, Object> params);

    /***
     * 今日糖果排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/candyDayRanking")
    Observable<BaseModel<List<ClassesRankModel>>> getCandyDayRanking(@FieldMap Map<String, Object> params);

    /***
     * 今日金币排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/coinsDayRanking")
    Observable<BaseModel<List<ClassesRankModel>>> getCoinsDayRanking(@FieldMap Map<String, Object> params);

    /***
     * 今日排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/dayRanking")
    Observable<BaseModel<List<ClassesRankModel>>> getDayRanking(@FieldMap Map<String, Object> params);

    /***
     * 徽章排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/badgeRanking")
    Observable<BaseModel<List<ClassesRankModel>>> getBadgeRanking(@FieldMap Map<String, Object> params);

    /*********************************************    本地下载    ********************************************************/
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
