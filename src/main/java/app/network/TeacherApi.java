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

import io.reactivex.l_2;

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
    l_2<BaseModel<LoginModel>> login(@FieldMap Map<String, Object> params);

    /**
     * 忘记密码
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/forgetpassword")
    l_2<BaseModel<Object>> forgetPassword(@FieldMap Map<String, Object> params);

    /**
     * 检查验证码
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Login/checkCode")
    l_2<BaseModel<Object>> checkCode(@FieldMap Map<String, Object> params);

    /**
     * 重置密码
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Login/resetpwd")
    l_2<BaseModel<Object>> resetPassword(@FieldMap Map<String, Object> params);

    /***
     * 登出
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Login/logout")
    l_2<BaseModel<Object>> logout(@FieldMap Map<String, Object> params);

    /***
     * 发送验证码
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Login/sendSmsCode")
    l_2<BaseModel<Object>> sendSmsCode(@FieldMap Map<String, Object> params);

    /***
     * 切换班级
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Login/changeClass")
    l_2<BaseModel<Object>> changeClass(@FieldMap Map<String, Object> params);

    //************************************************主页*********************************************//

    /***
     * 任务详情
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/taskInfo")
    l_2<BaseModel<CreatedTaskChildDetailModel>> getTaskInfo(@FieldMap Map<String, Object> params);

    /***
     * 已发任务预览
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/assignedPcTask")
    l_2<BaseModel<List<TaskChildCreatedModel>>> getAssignedPcTasks(@FieldMap Map<String, Object> params);

    /***
     * 分配班级选择
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/allocation")
    l_2<BaseModel<Object>> allocateClass(@FieldMap Map<String, Object> params);

    /***
     * 获取首页视频课程信息
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Index/vcInfo")
    l_2<BaseModel<VCInfoModel>> getHomeVideoCourseInfo(@FieldMap Map<String, Object> params);

    //**********************************************工作***********************************************//

    /***
     * app端生成课件
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/addClassAtlas")
    l_2<BaseModel<NormalModel>> addClassAtlas(@FieldMap Map<String, Object> params);

    /***
     * 选择图文
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/choiceAtlas")
    l_2<BaseModel<List<PictureModel.ListBean>>> getChoiceAtlas(@FieldMap Map<String, Object> params);

    /**
     * 班级图文列表
     *
     * @param params 参数map
     * @return 班级图文列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/classAtlasList")
    l_2<BaseModel<List<PictureModel>>> getClassAtlasList(@FieldMap Map<String, Object> params);

    /***
     * 删除班级课件
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/delClassAtlas")
    l_2<BaseModel<Object>> deleteClassAtlas(@FieldMap Map<String, Object> params);

    /**
     * 图文详情
     *
     * @param params 参数map
     * @return 图文详情
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/classAtlasInfo")
    l_2<BaseModel<PictureDetailModel>> getClassAtlasInfo(@FieldMap Map<String, Object> params);

    /**
     * 添加到图文库
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/batchToAtlas")
    l_2<BaseModel<Object>> batchAddToAtlas(@FieldMap Map<String, Object> params);

    /**
     * 班级设置图文集
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/saveClassAtlas")
    l_2<BaseModel<Object>> saveClassAtlas(@FieldMap Map<String, Object> params);

    /**
     * 获取班级图文集列表
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/classPhoto")
    l_2<BaseModel<List<AlbumModel>>> getClassPhotoList(@FieldMap Map<String, Object> params);

    /**
     * 获取班级相册列表
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/classPhoto")
    l_2<BaseModel<List<AlbumModel>>> getClassAlbumList(@FieldMap Map<String, Object> params);

    /**
     * 外上传照片图文集
     *
     * @param part 文件
     * @param id   图文集id
     * @param id1  班级id
     * @return 基础数据
     */
    @Multipart
    @POST("/v1/common/upload/photoUpload")
    l_2<BaseModel<Object>> uploadPhoto(@Part("id") int id, @Part("class_id") int id1, @Part MultipartBody.Part part);

    /**
     * 外多张上传照片图文集
     *
     * @param part 文件
     * @param id   图文集id
     * @param id1  班级id
     * @return 基础数据
     */
    @Multipart
    @POST("/v1/common/upload/photoUpload")
    l_2<BaseModel<Object>> uploadPhotos(@Part("id") int id, @Part("class_id") int id1, @Part List<MultipartBody.Part> part);

    /**
     * 删除图文集
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/delPhoto")
    l_2<BaseModel<Object>> deletePhoto(@FieldMap Map<String, Object> params);

    /***
     * 班级课件列表
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/wareList")
    l_2<BaseModel<List<HomeCoursewareListModel>>> getWareList(@FieldMap Map<String, Object> params);

    /**
     * 分园课件列表
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/branchAllWare")
    l_2<BaseModel<List<CoursewareListModel>>> getBranchWareList(@FieldMap Map<String, Object> params);

    /**
     * 本地上传生成课件
     *
     * @param part 文件
     * @return 基础数据
     */
    @Multipart
    @POST("/v1/common/upload/uploadPic")
    l_2<BaseModel<UploadPicModel>> uploadPic(@Part MultipartBody.Part part);

    /**
     * 上传课件
     *
     * @param params 参数map
     * @return 基础数据
     */
    @POST("/v1/common/upload/classUploadWare")
    l_2<BaseModel<Object>> uploadClassWare(@Body MultipartBody params);

    /***
     * 班级课件上传课程
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/libraryToAdd")
    l_2<BaseModel<Object>> addLibraryToClass(@FieldMap Map<String, Object> params);

    /**
     * 上传指导视频
     *
     * @param part 文件
     * @return 基础数据
     */
    @Multipart
    @POST("/v1/common/upload/uploadGuideVideo")
    l_2<BaseModel<UploadPicModel>> uploadGuideVideo(@Part MultipartBody.Part part);

    /***
     * 删除课件
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Class/delWare")
    l_2<BaseModel<Object>> deleteWare(@FieldMap Map<String, Object> params);

    //***********************************************通讯录***********************************************//

    /**
     * 班级
     *
     * @param params 参数
     * @return 班级列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/classList")
    l_2<BaseModel<List<ClassesListModel>>> getClassList(@FieldMap Map<String, Object> params);

    /**
     * 幼儿
     *
     * @param params 参数
     * @return 幼儿列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/childList")
    l_2<BaseModel<List<ContactModel>>> getChildList(@FieldMap Map<String, Object> params);

    /**
     * 待添加班级
     *
     * @param params 参数
     * @return 待添加班级列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/stayInClass")
    l_2<BaseModel<List<ContactModel>>> getStayInClassContacts(@FieldMap Map<String, Object> params);

    /**
     * 同意加入班级
     *
     * @param params 参数
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/agreeToClass")
    l_2<BaseModel<Object>> agreeToClass(@FieldMap Map<String, Object> params);

    /**
     * 获取当前班级信息
     *
     * @param params 参数map
     * @return 班级信息
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/getClassInfo")
    l_2<BaseModel<ClassesInfoModel>> getClassInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取当前分园信息
     *
     * @param params 参数map
     * @return 分园信息
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/getBranchInfo")
    l_2<BaseModel<KindergartenInfoModel>> getBranchInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取幼儿信息
     *
     * @param params 参数map childid
     *               token
     * @return 幼儿信息
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/childInfo")
    l_2<BaseModel<ChildInfoModel>> getChildInfo(@FieldMap Map<String, Object> params);

    /**
     * 周列表
     *
     * @param params 参数map
     * @return 周列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/weekList")
    l_2<BaseModel<List<WeekListBean>>> getWeekList(@FieldMap Map<String, Object> params);

    //***********************************************我***************************************************//

    /**
     * 我的信息
     *
     * @param params 参数map
     * @return 我的信息
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/myinfo")
    l_2<BaseModel<LoginModel>> getMyInfo(@FieldMap Map<String, Object> params);

    /**
     * 更换头像
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/upHead_portrait")
    l_2<BaseModel<Object>> uploadHeadPortrait(@FieldMap Map<String, Object> params);

    /***
     * 在线反馈
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/feedback")
    l_2<BaseModel<Object>> sendFeedback(@FieldMap Map<String, Object> params);

    /**
     * 检查新版本信息
     *
     * @param params 参数map
     * @return 新版本信息
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Version/info")
    l_2<BaseModel<UpDateModel>> getVersionInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取新版本列表
     *
     * @param params 参数map
     * @return 更新列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Version/updateInfo")
    l_2<BaseModel<List<FeaturesModel>>> getUpdateFeatures(@FieldMap Map<String, Object> params);

    //***********************************************消息**********************************************//

    /**
     * 消息未查看总数
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/unreadMsg")
    l_2<BaseModel<NormalModel>> getUnreadMessages(@FieldMap Map<String, Object> params);

    /**
     * 完成学生量
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/sstatus")
    l_2<BaseModel<NormalModel>> getSStatus(@FieldMap Map<String, Object> params);

    /**
     * 删除消息
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/msgDel")
    l_2<BaseModel<Object>> deleteMessage(@FieldMap Map<String, Object> params);

    /**
     * 消息列表
     *
     * @param params 参数map
     * @return 消息列表
     */

    @FormUrlEncoded
    @POST("/v1/teacher/MyInfo/msgList")
    l_2<BaseModel<List<MessageModel>>> getMessageList(@FieldMap Map<String, Object> params);
    //***********************************************课件**********************************************//

    /**
     * 选教材
     *
     * @param params 参数map
     * @return 教材列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/choiceTextbook")
    l_2<BaseModel<List<TextbookModel>>> getChoiceTextbooks(@FieldMap Map<String, Object> params);

    /**
     * 教材详情
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/thinkRemarkInfo")
    l_2<BaseModel<ExpansionThinkingModel>> getThinkRemarkInfo(@FieldMap Map<String, Object> params);

    /**
     * 教案详情
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/teachRemarkInfo")
    l_2<BaseModel<ExpansionResultModel>> getTeachRemarkInfo(@FieldMap Map<String, Object> params);

    /**
     * 作业预览
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/taskRemarkInfo")
    l_2<BaseModel<TaskDetailModel>> getTaskRemarkInfo(@FieldMap Map<String, Object> params);

    /**
     * 语音点评
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/voiceRemark")
    l_2<BaseModel<Object>> sendTextbookVoiceRemark(@FieldMap Map<String, Object> params);

    /**
     * 教材语音点评
     *
     * @param params 请求体
     * @return 基础数据
     */
    @POST("/v1/teacher/Textbook/voiceRemark")
    l_2<BaseModel<Object>> uploadTextbookVoiceRemark(@Body MultipartBody params);

    /**
     * 撤回教材
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/revokeTextbook")
    l_2<BaseModel<Object>> revokeTextbook(@FieldMap Map<String, Object> params);

    /**
     * 拓展选创建的作业
     *
     * @param params 参数map
     * @return 作业信息
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/choiceHomework")
    l_2<BaseModel<List<WorkBookModel>>> getWorkedCreatedWorks(@FieldMap Map<String, Object> params);

    /**
     * 选择本班教材
     *
     * @param params 参数map
     * @return 教材列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/cmaterialList")
    l_2<BaseModel<List<BookModel>>> getClassMaterialList(@FieldMap Map<String, Object> params);

    /**
     * 选择分园教材
     *
     * @param params 参数map
     * @return 教材列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/brmaterialList")
    l_2<BaseModel<List<BookModel>>> getBranchMaterialList(@FieldMap Map<String, Object> params);

    /**
     * 删除本班教材
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/delClassMaterial")
    l_2<BaseModel<Object>> deleteClassMaterial(@FieldMap Map<String, Object> params);

    /**
     * 添加本班教材
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/addClassMaterial")
    l_2<BaseModel<Object>> addClassMaterial(@FieldMap Map<String, Object> params);

    /**
     * 作业点评
     *
     * @param params 参数map
     * @return 点评列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/taskComment")
    l_2<BaseModel<List<MessageModel>>> getTaskComments(@FieldMap Map<String, Object> params);

    /**
     * 拓展选作业
     *
     * @param params 参数map
     * @return 作业列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/homeWorkList")
    l_2<BaseModel<BookExpansionModel>> getHomeWorkList(@FieldMap Map<String, Object> params);

    /**
     * 拓展作业详情
     *
     * @param params 参数map
     * @return 作业详情
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/homeWorkInfo")
    l_2<BaseModel<SelectBookExpansionModel>> getHomeWorkInfo(@FieldMap Map<String, Object> params);

    /**
     * 已创建作业列表
     *
     * @param params 参数map
     * @return 作业列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/exerciseList")
    l_2<BaseModel<List<WorkBookCreatedModel>>> getExerciseList(@FieldMap Map<String, Object> params);

    /**
     * 已创建作业详情
     *
     * @param params 参数map
     * @return 作业详情
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/exerciseInfo")
    l_2<BaseModel<List<WorkBookDetailModel>>> getExerciseInfo(@FieldMap Map<String, Object> params);

    /**
     * 已创建作业撤回预览
     *
     * @param params 参数map
     * @return 作业详情
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/withdrawExerciseInfo")
    l_2<BaseModel<CreatedRevokeModel>> getWithdrawExerciseInfo(@FieldMap Map<String, Object> params);

    /**
     * 上传习作
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/addExercise")
    l_2<BaseModel<UploadPicModel>> addExercise(@FieldMap Map<String, Object> params);

    /**
     * 点评通知
     *
     * @param params 参数map
     * @return 任务列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/remarkNotice")
    l_2<BaseModel<List<DpTaskModel>>> getRemarkNotices(@FieldMap Map<String, Object> params);

    /**
     * 活动点评
     *
     * @param params 参数map
     * @return 活动点评列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Textbook/activityComment")
    l_2<BaseModel<List<MessageModel>>> getActivityComments(@FieldMap Map<String, Object> params);

    /**
     * 任务点评语音
     *
     * @param params 参数map
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/voiceRemark")
    l_2<BaseModel<Object>> sendTaskVoiceRemark(@FieldMap Map<String, Object> params);

    //**********************************************任务***********************************************//

    /**
     * 任务模板
     *
     * @return 任务列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/taskTemplate")
    l_2<BaseModel<List<TaskModel>>> getTaskTemplates(@FieldMap Map<String, Object> params);

    /**
     * 多张上传
     *
     * @param part 上传文件
     * @return 基础数据
     */
    @Multipart
    @POST("/v1/common/upload/uploadTenplatefile")
    l_2<BaseModel<UploadPicModel>> uploadTemplateFiles(@Part List<MultipartBody.Part> part);

    /**
     * 生成任务
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/addPcTask")
    l_2<BaseModel<UploadPicModel>> addPcTask(@Field("class_id") int classId, @Field("name") String name,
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
    l_2<BaseModel<UploadPicModel>> uploadTemplateFile(@Part MultipartBody.Part part);

    /***
     * 撤回任务
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/revokeTask")
    l_2<BaseModel<Object>> revokeTask(@FieldMap Map<String, Object> params);

    /**
     * 每日任务详情
     *
     * @param params 参数map
     * @return 每日任务详情列表
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Task/childTaskInfo")
    l_2<BaseModel<List<ClockInDetailModel>>> getChildTaskInfo(@FieldMap Map<String, Object> params);

    //****************************************拓展课**************************************************//

    /***
     * 食谱列表
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/Recipe/recipeList")
    l_2<BaseModel<List<RecipeModel>>> getRecipeList(@FieldMap Map<String, Object> params);

    /***
     * 搜索领域
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/common/ssCourse/fieldSearch")
    l_2<BaseModel<List<SelectModel>>> searchFields(@FieldMap Map<String, Object> params);

    /***
     * 搜索年级
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/common/ssCourse/gradeSearch")
    l_2<BaseModel<List<SelectModel>>> searchGrades(@FieldMap Map<String, Object> params);

    /***
     * 课程信息
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MySsCourse/courseInfo")
    l_2<BaseModel<AuxiliaryCourseModel>> getCourseInfo(@FieldMap Map<String, Object> params);

    /***
     * 我的课程
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/MySsCourse/myCourse2")
    l_2<BaseModel<List<AuxiliaryCourseModel>>> getMyCourses(@FieldMap Map<String, Object> params);

    //**********************************************视频课程***********************************************//

    /***
     * 视频课程
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/vcInfo")
    l_2<BaseModel<List<CourseDetailDetailModel>>> getVideoCourseInfo(@FieldMap Map<String, Object> params);

    /***
     * 课程类型列表
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/vcNowType")
    l_2<BaseModel<List<TabModel>>> getVideoCourseTypes(@FieldMap Map<String, Object> params);

    /***
     * 课程目录
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/vcCatalogue")
    l_2<BaseModel<List<CourseContentModel>>> getVideoCourseCatalogue(@FieldMap Map<String, Object> params);

    /***
     * 全部糖果排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/candyAllRanking")
    l_2<BaseModel<List<ClassesRankModel>>> getCandyAllRanking(@FieldMap Map<String, Object> params);

    /***
     * 全部金币排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/coinsAllRanking")
    l_2<BaseModel<List<ClassesRankModel>>> getCoinsAllRanking(@FieldMap Map<String, Object> params);

    /***
     * 全部排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/allRanking")
    l_2<BaseModel<List<ClassesRankModel>>> getAllRanking(@FieldMap Map<String, Object> params);

    /***
     * 今日糖果排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/candyDayRanking")
    l_2<BaseModel<List<ClassesRankModel>>> getCandyDayRanking(@FieldMap Map<String, Object> params);

    /***
     * 今日金币排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/coinsDayRanking")
    l_2<BaseModel<List<ClassesRankModel>>> getCoinsDayRanking(@FieldMap Map<String, Object> params);

    /***
     * 今日排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/dayRanking")
    l_2<BaseModel<List<ClassesRankModel>>> getDayRanking(@FieldMap Map<String, Object> params);

    /***
     * 徽章排行榜
     *
     * @return 基础数据
     */
    @FormUrlEncoded
    @POST("/v1/teacher/VideoCourse/badgeRanking")
    l_2<BaseModel<List<ClassesRankModel>>> getBadgeRanking(@FieldMap Map<String, Object> params);

    /*********************************************    本地下载    ********************************************************/
    @Streaming
    @GET
    l_2<ResponseBody> downloadFile(@Url String fileUrl);
}
