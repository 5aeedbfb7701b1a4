/*
 * Declares the backend API as a Retrofit interface, grouped by screen area: sales home,
 * supervision tasks, supervisor profile, messages, common account operations and sales work. Each
 * method is a POST to a path relative to the base URL of the Retrofit instance that creates the
 * service. All except uploadFiles send one JSON @Body, while uploadFiles is @Multipart and sends a
 * list of file parts. Every method returns a Call wrapping BaseResponse<T>, so the caller chooses
 * execute or enqueue and then unwraps the payload from BaseResponse. Endpoints without input take
 * EmptyBody. Where that parameter is nullable, callers still need to pass an EmptyBody instance,
 * because Retrofit rejects a null @Body value with an IllegalArgumentException.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.AddFeedBackRequest
import com.zalralio.easyshipmentsupervise.model.AddReportRequest
import com.zalralio.easyshipmentsupervise.model.AddSaleCustRequest
import com.zalralio.easyshipmentsupervise.model.AddSaleCustVisitRequest
import com.zalralio.easyshipmentsupervise.model.AddSalePlanRequest
import com.zalralio.easyshipmentsupervise.model.ChangePassRequest
import com.zalralio.easyshipmentsupervise.model.CheckCodeResponse
import com.zalralio.easyshipmentsupervise.model.CheckIfTransfer
import com.zalralio.easyshipmentsupervise.model.CheckPhoneResponse
import com.zalralio.easyshipmentsupervise.model.Department
import com.zalralio.easyshipmentsupervise.model.DeptDownListRequest
import com.zalralio.easyshipmentsupervise.model.InfoRequest
import com.zalralio.easyshipmentsupervise.model.InfoResponse
import com.zalralio.easyshipmentsupervise.model.LoginRequest
import com.zalralio.easyshipmentsupervise.model.LoginResponse
import com.zalralio.easyshipmentsupervise.model.MessageListResponse
import com.zalralio.easyshipmentsupervise.model.MessageStatusResponse
import com.zalralio.easyshipmentsupervise.model.OrderInfoResponse
import com.zalralio.easyshipmentsupervise.model.OrderSupervisionInfo
import com.zalralio.easyshipmentsupervise.model.Page
import com.zalralio.easyshipmentsupervise.model.Province
import com.zalralio.easyshipmentsupervise.model.ReleaseData
import com.zalralio.easyshipmentsupervise.model.ReleaseInfo
import com.zalralio.easyshipmentsupervise.model.RequestCheckCode
import com.zalralio.easyshipmentsupervise.model.RequestRestPass
import com.zalralio.easyshipmentsupervise.model.RequestSendSmsCode
import com.zalralio.easyshipmentsupervise.model.RequestWithId
import com.zalralio.easyshipmentsupervise.model.RequestWithPhone
import com.zalralio.easyshipmentsupervise.model.SaleCustByTypeRequest
import com.zalralio.easyshipmentsupervise.model.SaleCustDetailResponse
import com.zalralio.easyshipmentsupervise.model.SaleCustListRequest
import com.zalralio.easyshipmentsupervise.model.SaleCustListResponse
import com.zalralio.easyshipmentsupervise.model.SaleCustResponse
import com.zalralio.easyshipmentsupervise.model.SaleInfoResponse
import com.zalralio.easyshipmentsupervise.model.SalePlanListRequest
import com.zalralio.easyshipmentsupervise.model.SalePlanListResponse
import com.zalralio.easyshipmentsupervise.model.SalePlanMessageResponse
import com.zalralio.easyshipmentsupervise.model.SalesmanInfoResponse
import com.zalralio.easyshipmentsupervise.model.Seller
import com.zalralio.easyshipmentsupervise.model.ServiceTel
import com.zalralio.easyshipmentsupervise.model.ServiceTelRequest
import com.zalralio.easyshipmentsupervise.model.SubmitPersonInfoRequest
import com.zalralio.easyshipmentsupervise.model.SupervisorListRequest
import com.zalralio.easyshipmentsupervise.model.SupervisorListResponse
import com.zalralio.easyshipmentsupervise.model.TaskFlow
import com.zalralio.easyshipmentsupervise.model.TaskListRequest
import com.zalralio.easyshipmentsupervise.model.TaskListResponse
import com.zalralio.easyshipmentsupervise.model.TransferTask
import com.zalralio.easyshipmentsupervise.model.UpdateResponse
import com.zalralio.easyshipmentsupervise.model.UploadFileResponse
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody

import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit之接口定义
 */
interface HttpService {

    /* 首页 */
    /**
     * 获取销售首页信息
     */
    @POST("app/sale/home/getSaleInfo")
    fun getSaleInfo(@Body body: EmptyBody?): Call<BaseResponse<SaleInfoResponse>>

    /**
     * 获取销售信息动态
     */
    @POST("app/sale/home/getSalePlanMessage")
    fun getSalePlanMessage(
        @Body body: Page
    ): Call<BaseResponse<SalePlanMessageResponse>>

    /* 监管任务 */
    /**
     * 获取任务列表
     */
    @POST("app/supervision/task/queryTaskList")
    fun getTaskList(@Body body: TaskListRequest): Call<BaseResponse<TaskListResponse>>

    /**
     * 任务信息统计
     */
    @POST("app/supervision/task/getGoodsReleaseStatistics")
    fun getReleaseData(@Body body: RequestWithId): Call<BaseResponse<ReleaseData>>

    /**
     * 获取任务详情列表
     */
    @POST("app/supervision/task/getGoodsReleaseDetail")
    fun getReleaseDetail(@Body body: RequestWithId): Call<BaseResponse<ReleaseInfo>>

    /**
     * 新增填报信息
     */
    @POST("app/supervision/task/addTaskDetail")
    fun addReport(@Body body: AddReportRequest): Call<BaseResponse<EmptyBody>>

    /**
     * 获取上家流向列表
     */
    @POST("app/supervision/task/queryTaskFlowList")
    fun getTaskFlowList(
        @Body body: RequestWithId
    ): Call<BaseResponse<List<TaskFlow>>>

    /**
     * 获取货源详情
     */
    @POST("app/supervision/task/getOrderInfo")
    fun getOrderInfo(@Body body: RequestWithId): Call<BaseResponse<OrderInfoResponse>>

    /**
     * 上传文件
     */
    @Multipart
    @POST("file/filesupload")
    fun uploadFiles(
        @Part file: java.util.ArrayList<MultipartBody.Part>
    ): Call<BaseResponse<ArrayList<UploadFileResponse>>>

    /**
     * 获取货物监管信息
     */
    @POST("app/supervision/task/queryTaskGoodsInfo")
    fun getTaskGoodsInfo(@Body body: RequestWithId): Call<BaseResponse<OrderSupervisionInfo>>

    /**
     * 转发任务
     */
    @POST("app/supervision/task/transferTask")
    fun transferTask(@Body body: TransferTask): Call<BaseResponse<EmptyBody>>

    /**
     * 获取监管人员列表
     */
    @POST("app/supervision/task/querySupervisorList")
    fun getSupervisorList(
        @Body body: SupervisorListRequest
    ): Call<BaseResponse<SupervisorListResponse>>

    /**
     * 检查货物下家数量
     */
    @POST("app/supervision/task/checkIfTransferTask")
    fun checkIfTransferTask(
        @Body body: RequestWithId
    ): Call<BaseResponse<CheckIfTransfer>>

    /* 监管我的 */

    /**
     * 获取监管人员信息
     */
    @POST("app/supervision/my/getSalesmanInfo")
    fun getSalesmanInfo(@Body body: EmptyBody): Call<BaseResponse<SalesmanInfoResponse>>

    /**
     * 修改人员信息
     */
    @POST("app/common/user/updateAccountInfoApp")
    fun submitPersonInfo(@Body body: SubmitPersonInfoRequest): Call<BaseResponse<EmptyBody>>

    /**
     * 获取部门成员销售信息
     */
    @POST("app/supervision/my/getStatisticalInfo")
    fun getInfo(@Body body: InfoRequest): Call<BaseResponse<InfoResponse>>

    /**
     * 添加用户反馈
     */
    @POST("app/common/my/addFeedback")
    fun addFeedback(@Body body: AddFeedBackRequest): Call<BaseResponse<EmptyBody>>

    /**
     * 检查软件升级
     */
    @POST("app/common/my/checkVersionUpgrade")
    fun checkUpdate(@Body body: EmptyBody): Call<BaseResponse<UpdateResponse>>

    /* 我的消息 */

    @POST("app/common/message/queryMessageList")
    fun getMessageList(
        @Body body: Page?
    ): Call<BaseResponse<MessageListResponse>>

    /**
     * Posts an empty body and gets the unread-message count, wrapped in MessageStatusResponse. It
     * belongs with getMessageList, which pages through messages using a Page body, and
     * readAllMessage below.
     */
    @POST("app/common/message/getUnreadMessageCount")
    fun getMessageStatus(
        @Body body: EmptyBody?
    ): Call<BaseResponse<MessageStatusResponse>>

    /**
     * Marks every message as read on the server. The payload is EmptyBody, so only the status
     * carried by BaseResponse tells the caller whether the call succeeded. Any unread count from
     * getMessageStatus has to be fetched again to reflect the change.
     */
    @POST("app/common/message/readAllMessage")
    fun readAllMessage(
        @Body body: EmptyBody?
    ): Call<BaseResponse<EmptyBody>>

    /* 通用 */

    /**
     * 注销
     */
    @POST("app/common/user/logOffAccount")
    fun logOffAccount(
        @Body body: EmptyBody?
    ): Call<BaseResponse<EmptyBody>>

    /**
     * 获取客服电话
     */
    @POST("app/common/appCommon/getServiceTel")
    fun getServiceTel(
        @Body body: ServiceTelRequest
    ): Call<BaseResponse<ServiceTel>>

    /**
     * 检查电话是否已注册
     */
    @POST("app/common/user/checkRegister")
    fun checkAccount(
        @Body body: RequestWithPhone
    ): Call<BaseResponse<CheckPhoneResponse>>

    /* 通用-页面基础接口 */

    /**
     * 登陆
     */
    @POST("app/common/user/appLogin")
    fun login(@Body body: LoginRequest): Call<BaseResponse<LoginResponse>>

    /**
     * 获取部门信息(下级递归)
     */
    @POST("platform/common/queryAllDeptDown")
    fun getAllDeptDownList(
        @Body body: DeptDownListRequest
    ): Call<BaseResponse<ArrayList<Department>>>

    /**
     * 获取部门信息(下级)
     */
    @POST("platform/common/queryDeptDown")
    fun getDeptDownList(
        @Body body: DeptDownListRequest
    ): Call<BaseResponse<List<Department>>>

    /**
     * 获取销售员信息(下级)
     */
    @POST("platform/common/querySellerDown")
    fun getSellerDownList(
        @Body body: DeptDownListRequest
    ): Call<BaseResponse<List<Seller>>>

    /**
     * 获取基础省市区地址库
     */
    @POST("platform/common/queryBaseAreaList")
    fun getBaseAreaList(
        @Body body: EmptyBody?
    ): Call<BaseResponse<List<Province>>>

    /**
     * 重置密码
     */
    @POST("platform/common/retrievePassword")
    fun resetPass(
        @Body body: RequestRestPass
    ): Call<BaseResponse<EmptyBody>>

    /**
     * 修改密码
     */
    @POST("platform/user/updatePassword")
    fun changePass(
        @Body body: ChangePassRequest
    ): Call<BaseResponse<EmptyBody>>

    /**
     * 获取短信验证码
     */
    @POST("platform/common/sendSmsCode")
    fun sendSmsCode(
        @Body body: RequestSendSmsCode
    ): Call<BaseResponse<EmptyBody>>

    /**
     * 校验短信验证码
     */
    @POST("platform/common/checkSmsCode")
    fun checkSmsCode(
        @Body body: RequestCheckCode
    ): Call<BaseResponse<CheckCodeResponse>>

    /* 销售工作 */
    /**
     * 添加销售线索
     */
    @POST("app/sale/cust/addSaleCust")
    fun addSaleCust(
        @Body body: AddSaleCustRequest
    ): Call<BaseResponse<EmptyBody>>

    /**
     * 修改销售线索
     */
    @POST("app/sale/cust/editSaleCust")
    fun editSaleCust(
        @Body body: AddSaleCustRequest
    ): Call<BaseResponse<EmptyBody>>

    /**
     * 查询客户线索列表
     */
    @POST("app/sale/cust/querySaleCustList")
    fun getSaleCustList(
        @Body body: SaleCustListRequest
    ): Call<BaseResponse<SaleCustListResponse>>

    /**
     * 查询商机详情
     */
    @POST("app/sale/cust/querySaleCustDetail")
    fun getSaleCustDetail(
        @Body body: RequestWithId
    ): Call<BaseResponse<SaleCustDetailResponse>>

    /**
     * 接收公共商机
     */
    @POST("app/sale/cust/receiveSaleCust")
    fun receiveSaleCust(
        @Body body: RequestWithId
    ): Call<BaseResponse<EmptyBody>>

    /* 填报计划相关 */
    /**
     * 提交销售计划
     */
    @POST("app/sale/plan/addSalePlan")
    fun addSalePlan(@Body body: AddSalePlanRequest): Call<BaseResponse<EmptyBody>>

    /**
     * 编辑销售计划
     */
    @POST("app/sale/plan/editSalePlan")
    fun editSalePlan(
        @Body body: AddSalePlanRequest
    ): Call<BaseResponse<EmptyBody>>

    /**
     * 查询销售计划列表
     */
    @POST("app/sale/plan/querySalePlanList")
    fun getSalePlanList(
        @Body body: SalePlanListRequest
    ): Call<BaseResponse<SalePlanListResponse>>

    /**
     * 根据客户类型查询线索
     */
    @POST("app/sale/plan/querySaleCustByType")
    fun getSaleCustByType(
        @Body body: SaleCustByTypeRequest
    ): Call<BaseResponse<List<SaleCustResponse>>>

    /**
     * 添加销售计划的销售拜访记录
     */
    @POST("app/sale/cust/addSaleCustVisit")
    fun addSaleCustVisit(
        @Body body: AddSaleCustVisitRequest
    ): Call<BaseResponse<EmptyBody>>

    /**
     * 编辑销售计划的销售拜访记录
     */
    @POST("app/sale/cust/editSaleCustVisit")
    fun editSaleCustVisit(
        @Body body: AddSaleCustVisitRequest
    ): Call<BaseResponse<EmptyBody>>
}
