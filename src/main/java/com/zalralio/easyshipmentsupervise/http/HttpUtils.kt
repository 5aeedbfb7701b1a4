/*
 * Wraps each backend call in a fire-and-forget method that takes request data and an onNext
 * callback and passes three things to requestNetwork: a lambda that performs the call, a success
 * handler and an error handler. Each method first creates a Ref.ObjectRef holder. The same holder
 * goes into the lambda and into the success handler, which is the only link between them in this
 * code, while the error handler receives only onNext. The upload methods also build multipart
 * parts beforehand and share one remotePaths list between the lambda and both callbacks.
 */
package com.zalralio.easyshipmentsupervise.http

import android.content.Context
import android.net.Uri

import com.blankj.utilcode.util.EncryptUtils
import com.zalralio.easyshipmentsupervise.model.AddFeedBackRequest
import com.zalralio.easyshipmentsupervise.model.AddReportRequest
import com.zalralio.easyshipmentsupervise.model.AddSaleCustRequest
import com.zalralio.easyshipmentsupervise.model.AddSaleCustVisitRequest
import com.zalralio.easyshipmentsupervise.model.AddSalePlanRequest
import com.zalralio.easyshipmentsupervise.model.ChangePassRequest
import com.zalralio.easyshipmentsupervise.model.CheckIfTransfer
import com.zalralio.easyshipmentsupervise.model.CheckPhoneResponse
import com.zalralio.easyshipmentsupervise.model.Department
import com.zalralio.easyshipmentsupervise.model.DeptDownListRequest
import com.zalralio.easyshipmentsupervise.model.InfoRequest
import com.zalralio.easyshipmentsupervise.model.InfoResponse
import com.zalralio.easyshipmentsupervise.model.LoginRequest
import com.zalralio.easyshipmentsupervise.model.LoginResponse
import com.zalralio.easyshipmentsupervise.model.MessageListResponse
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
import com.zalralio.easyshipmentsupervise.util.getPathFromUri
import com.zalralio.network.manager.NetManager
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.requestNetwork

import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Has no instance members. Callers use the companion functions directly, as in
 * HttpUtils.login(name, pass) { ok -> }.
 */
class HttpUtils {
    companion object {
        private const val TAG = "HttpUtils"
        /**
         * Created once, when the companion object is first initialized, and then shared by every
         * call that reads it rather than fetched per request.
         */
        internal val service = NetManager.getService(HttpService::class.java)

        /**
         * The result type is nullable, so onNext can receive a value with no update data in it.
         */
        fun checkUpdate(onNext: (UpdateResponse?) -> Unit) {
            // A freshly constructed Ref.ObjectRef has a null element until something stores into
            // it, so the holder starts empty whatever type argument it is declared with.
            val checkUpdateResponse = Ref.ObjectRef<BaseResponse<UpdateResponse?>?>()
            // The fetch block is passed as a lambda value and is not run here; it runs only when
            // requestNetwork invokes it. Arguments go in a fixed order: fetch, success, error.
            requestNetwork({ checkUpdateCall(checkUpdateResponse) }, CheckUpdateCallback(checkUpdateResponse, onNext), CheckUpdateOnError(onNext))
        }

        fun login(username: String, password: String, onNext: (Boolean) -> Unit) {
            // EncryptUtils.encryptMD5ToString returns the digest as uppercase hex, and lowercasing
            // turns a digest such as "AB12…" into "ab12…", so only the lowercase hash goes into
            // LoginRequest.
            val request = LoginRequest(username, EncryptUtils.encryptMD5ToString(password).toLowerCase(Locale.getDefault()))
            val loginResponse = Ref.ObjectRef<BaseResponse<LoginResponse>?>()
            // Unlike the request, the result handler also receives the username and the unhashed
            // password alongside the holder.
            requestNetwork({ loginFetch(loginResponse, request) }, LoginOnResult(loginResponse, username, password, onNext), LoginOnError(onNext))
        }

        fun resetPass(request: RequestRestPass, onNext: (Boolean) -> Unit) {
            // The declared holder type varies between methods (BaseResponse<*>, nullable or not,
            // or a concrete type). This changes only what the handlers must cast, not how the
            // holder starts.
            val resetPassResponse = Ref.ObjectRef<BaseResponse<*>>()
            requestNetwork({ resetPassCall(resetPassResponse, request) }, ResetPassResult(onNext, resetPassResponse), ResetPassFailure(onNext))
        }

        /**
         * Follows the same Boolean pattern as resetPass. The success handler reads the holder, and
         * the error handler can only report through onNext.
         */
        fun changePass(request: ChangePassRequest, onNext: (Boolean) -> Unit) {
            val changePassResponse = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ changePassCall(changePassResponse, request) }, ChangePassOnSuccess(onNext, changePassResponse), ChangePassOnError(onNext))
        }

        fun addFeedback(request: AddFeedBackRequest, onNext: (Boolean) -> Unit) {
            val addFeedBackResponse = Ref.ObjectRef<BaseResponse<*>?>()
            // Here the request comes before the holder, the reverse of most calls in this class,
            // so check the order when editing the helper signatures.
            requestNetwork({ addFeedbackCall(request, addFeedBackResponse) }, addFeedbackOnResult(onNext, addFeedBackResponse), addFeedbackOnError(onNext))
        }

        /**
         * The holder is BaseResponse<*> but onNext expects CheckPhoneResponse?, so narrowing from
         * the star-projected data happens inside the success handler.
         */
        fun checkAccount(request: RequestWithPhone, onNext: (CheckPhoneResponse?) -> Unit) {
            val checkAccountResponse = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ checkAccountCall(checkAccountResponse, request) }, CheckAccountOnSuccess(checkAccountResponse, onNext), CheckAccountOnError(onNext))
        }

        /**
         * The SMS code steps are two separate requests. This method and checkSmsCode share no
         * holder or state, so any sequencing between them is up to the caller.
         */
        fun sendSmsCode(request: RequestSendSmsCode, onNext: (Boolean) -> Unit) {
            val smsCodeResponse = Ref.ObjectRef<BaseResponse<*>>()
            requestNetwork({ sendSmsCodeCall(smsCodeResponse, request) }, SendSmsCodeResult(onNext, smsCodeResponse), SendSmsCodeFailure(onNext))
        }

        fun checkSmsCode(request: RequestCheckCode, onNext: (Boolean) -> Unit) {
            val checkSmsCodeResponse = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ checkSmsCodeCall(checkSmsCodeResponse, request) }, CheckSmsCodeOnSuccess(checkSmsCodeResponse, onNext), CheckSmsCodeOnError(onNext))
        }

        /**
         * Takes a Page request; the same request type is reused by getSalePlanMessage.
         */
        fun getMessageList(request: Page, onNext: (MessageListResponse?) -> Unit) {
            val messageListResponse = Ref.ObjectRef<BaseResponse<*>>()
            requestNetwork({ messageListFetch(messageListResponse, request) }, MessageListSuccessHandler(messageListResponse, onNext), MessageListErrorHandler(onNext))
        }

        /**
         * Sends no request object, so the fetch lambda captures only the holder.
         */
        fun getMessageStatus(onNext: (Boolean) -> Unit) {
            val messageStatusResponse = Ref.ObjectRef<BaseResponse<*>>()
            requestNetwork({ messageStatusFetch(messageStatusResponse) }, MessageStatusSuccessHandler(messageStatusResponse, onNext), MessageStatusErrorHandler(onNext))
        }

        /**
         * Takes no arguments besides onNext, and reports the outcome only as a Boolean.
         */
        fun readAllMessage(onNext: (Boolean) -> Unit) {
            val readAllMessageResponse = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ readAllMessageFetch(readAllMessageResponse) }, ReadAllMessageResult(onNext, readAllMessageResponse), ReadAllMessageFailure(onNext))
        }

        /**
         * The holder is typed with the concrete TaskListResponse, so the handler can read the data
         * without a star-projection cast.
         */
        fun getTaskList(request: TaskListRequest, onNext: (TaskListResponse?) -> Unit) {
            val taskListResponse = Ref.ObjectRef<BaseResponse<TaskListResponse>?>()
            requestNetwork({ taskListFetch(taskListResponse, request) }, TaskListOnResult(taskListResponse, onNext), TaskListOnError(onNext))
        }

        fun getOrderInfo(request: RequestWithId, onNext: (OrderInfoResponse?) -> Unit) {
            val orderInfoResponse = Ref.ObjectRef<BaseResponse<*>?>()
            // A new OrderInfoFetch object is built each time the lambda runs and is used only for
            // its run call. The result is not kept beyond that.
            requestNetwork({ OrderInfoFetch(orderInfoResponse, request).run() }, OrderInfoSuccess(orderInfoResponse, onNext), OrderInfoFailure(onNext))
        }

        fun getTaskFlowList(request: RequestWithId, onNext: (List<TaskFlow>?) -> Unit) {
            // The data type is a nullable list, so an absent flow list and an empty one can reach
            // the handler as different values.
            val flowListResponse = Ref.ObjectRef<BaseResponse<List<TaskFlow>?>?>()
            requestNetwork({ fetchTaskFlowList(flowListResponse, request) }, TaskFlowListSuccessHandler(flowListResponse, onNext), TaskFlowListErrorHandler(onNext))
        }

        /**
         * Uses the concrete holder type, like getTaskList, and delivers the OrderSupervisionInfo
         * to onNext.
         */
        fun getTaskGoodsInfo(request: RequestWithId, onNext: (OrderSupervisionInfo?) -> Unit) {
            val goodsInfoResponse = Ref.ObjectRef<BaseResponse<OrderSupervisionInfo>?>()
            requestNetwork({ taskGoodsInfoFetch(goodsInfoResponse, request) }, TaskGoodsInfoOnResult(goodsInfoResponse, onNext), TaskGoodsInfoOnError(onNext))
        }

        fun getReleaseDetail(request: RequestWithId, onNext: (ReleaseInfo?) -> Unit) {
            val releaseInfoResponse = Ref.ObjectRef<BaseResponse<*>?>()
            // Uses the same construct-then-run fetch shape as getOrderInfo, and getReleaseData
            // does too.
            requestNetwork({ ReleaseDetailFetch(releaseInfoResponse, request).run() }, ReleaseDetailSuccess(releaseInfoResponse, onNext), ReleaseDetailFailure(onNext))
        }

        fun getInfo(request: InfoRequest, onNext: (InfoResponse?) -> Unit) {
            val infoResponse = Ref.ObjectRef<BaseResponse<*>>()
            // The holder is non-null BaseResponse<*>, yet it still starts with a null element.
            requestNetwork({ infoFetch(infoResponse, request) }, InfoSuccessHandler(infoResponse, onNext), InfoErrorHandler(onNext))
        }

        fun addReport(request: AddReportRequest, onNext: (Boolean) -> Unit) {
            val addReportResponse = Ref.ObjectRef<BaseResponse<*>?>()
            // Like addFeedback, the request comes before the holder here.
            requestNetwork({ addReportCall(request, addReportResponse) }, addReportOnResult(onNext, addReportResponse), addReportOnError(onNext))
        }

        fun getSupervisorList(request: SupervisorListRequest, onNext: (SupervisorListResponse?) -> Unit) {
            val supervisorListResponse = Ref.ObjectRef<BaseResponse<SupervisorListResponse?>?>()
            // Both the holder's data and onNext's value are nullable SupervisorListResponse.
            requestNetwork({ fetchSupervisorList(supervisorListResponse, request) }, SupervisorListSuccessHandler(supervisorListResponse, onNext), SupervisorListErrorHandler(onNext))
        }

        fun transferTask(request: TransferTask, onNext: (Boolean) -> Unit) {
            val transferTaskResponse = Ref.ObjectRef<BaseResponse<*>?>()
            // Reports only success or failure. checkIfTransferTask below is a separate request
            // with no shared state.
            requestNetwork({ transferTaskCall(transferTaskResponse, request) }, TransferTaskSuccessCallback(onNext, transferTaskResponse), TransferTaskFailure(onNext))
        }

        fun getReleaseData(request: RequestWithId, onNext: (ReleaseData?) -> Unit) {
            val releaseDataResponse = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ ReleaseDataFetch(releaseDataResponse, request).run() }, ReleaseDataSuccess(releaseDataResponse, onNext), ReleaseDataFailure(onNext))
        }

        fun getServiceTel(request: ServiceTelRequest, onNext: (ServiceTel?) -> Unit) {
            // Holder and callback share the nullable ServiceTel type.
            val serviceTelResponse = Ref.ObjectRef<BaseResponse<ServiceTel?>?>()
            requestNetwork({ fetchServiceTel(serviceTelResponse, request) }, ServiceTelSuccessHandler(serviceTelResponse, onNext), ServiceTelErrorHandler(onNext))
        }

        /**
         * Every path becomes one multipart part under the form name "file", sent as image/jpeg
         * whatever the file really holds. File(path) does not check that the file exists, and an
         * empty list still issues a request with no parts.
         */
        fun uploadFile(paths: List<String>, onNext: (List<String>) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<ArrayList<UploadFileResponse>>?>()
            val filesList = arrayListOf<MultipartBody.Part>()
            for (data in paths) {
                val file = File(data)
                // The body is bound to the File object, so the file is read when the body is
                // written out, not at this point.
                val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
                // Every part uses the field name "file" and differs only by file name, so several
                // parts in one request repeat the same field.
                val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                filesList.add(part)
            }
            // Both callbacks and the fetch lambda get this same list instance, so URLs gathered
            // during the fetch are visible to whichever callback runs.
            val remotePaths = mutableListOf<String>()

            // The error callback also receives remotePaths, so it has access to whatever URLs were
            // collected before the failure.
            requestNetwork({ uploadFileAndCollectUrls(response, filesList, remotePaths) }, UploadFileSuccessCallback(onNext, remotePaths), UploadFileErrorCallback(onNext, remotePaths))
        }

        fun uploadPicWithUri(context: Context, uris: List<Uri>, onNext: (List<String>) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<ArrayList<UploadFileResponse>>?>()
            val filesList = arrayListOf<MultipartBody.Part>()
            for (data in uris) {
                // A Uri whose path cannot be resolved is skipped by continue, so the parts can be
                // fewer than the Uris. For example, three Uris with one unresolved send two parts.
                val file = File(getPathFromUri(context, data) ?: continue)
                val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
                val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                filesList.add(part)
            }
            val remotePaths = mutableListOf<String>()

            requestNetwork({ uploadPicWithUriAndCollectUrls(response, filesList, remotePaths) }, UploadPicWithUriSuccessCallback(onNext, remotePaths), UploadPicWithUriErrorCallback(onNext, remotePaths))
        }

        /**
         * Builds parts from raw paths like uploadFile, but with the video/mp4 media type.
         */
        fun uploadVideoWithPath(context: Context, paths: List<String>, onNext: (List<String>) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<ArrayList<UploadFileResponse>>?>()
            val filesList = arrayListOf<MultipartBody.Part>()
            for (data in paths) {
                val file = File(data)
                // Every file gets video/mp4 regardless of extension, in the same way the image
                // variants always use image/jpeg.
                val requestBody = RequestBody.create(MediaType.parse("video/mp4"), file)
                val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                filesList.add(part)
            }
            val remotePaths = mutableListOf<String>()

            requestNetwork({ uploadVideoWithPathAndCollectUrls(response, filesList, remotePaths) }, UploadVideoWithPathSuccessCallback(onNext, remotePaths), UploadVideoWithPathErrorCallback(onNext, remotePaths))
        }

        /**
         * Combines Uri resolution, with unresolved Uris skipped, and the video/mp4 type. Otherwise
         * it matches uploadPicWithUri.
         */
        fun uploadVideoWithUri(context: Context, uris: List<Uri>, onNext: (List<String>) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<ArrayList<UploadFileResponse>>?>()
            val filesList = arrayListOf<MultipartBody.Part>()
            for (data in uris) {
                // An unresolved Uri is dropped, as in uploadPicWithUri, so the part count can be
                // lower than uris.size.
                val file = File(getPathFromUri(context, data) ?: continue)
                val requestBody = RequestBody.create(MediaType.parse("video/mp4"), file)
                val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                filesList.add(part)
            }
            val remotePaths = mutableListOf<String>()

            requestNetwork({ uploadVideoWithUriAndCollectUrls(response, filesList, remotePaths) }, UploadVideoWithUriSuccessCallback(onNext, remotePaths), UploadVideoWithUriErrorCallback(onNext, remotePaths))
        }

        fun submitPersonInfo(request: SubmitPersonInfoRequest, onNext: (Boolean) -> Unit) {
            // Declares a non-null holder type but follows the same Boolean-result flow as the
            // other submit calls.
            val response = Ref.ObjectRef<BaseResponse<*>>()
            requestNetwork({ submitPersonInfoCall(response, request) }, SubmitPersonInfoResult(onNext, response), SubmitPersonInfoFailure(onNext))
        }

        fun checkIfTransferTask(request: RequestWithId, onNext: (CheckIfTransfer?) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            // Returns CheckIfTransfer? to the caller, narrowed from the star-projected holder
            // inside the success handler.
            requestNetwork({ checkIfTransferTaskCall(response, request) }, CheckIfTransferTaskOnSuccess(response, onNext), CheckIfTransferTaskOnError(onNext))
        }

        /**
         * Takes no request object and sends only the holder into the fetch lambda.
         */
        fun getSaleInfo(onNext: (SaleInfoResponse?) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ fetchSaleInfo(response) }, GetSaleInfoOnResult(response, onNext), GetSaleInfoOnError(onNext))
        }

        /**
         * Reuses the Page request type from getMessageList.
         */
        fun getSalePlanMessage(request: Page, onNext: (SalePlanMessageResponse?) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ fetchSalePlanMessage(response, request) }, GetSalePlanMessageOnResult(response, onNext), GetSalePlanMessageOnError(onNext))
        }

        /**
         * Holder is star-projected, and onNext receives a nullable SaleCustListResponse.
         */
        fun getSaleCustList(request: SaleCustListRequest, onNext: (SaleCustListResponse?) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ fetchSaleCustList(response, request) }, GetSaleCustListOnResult(response, onNext), GetSaleCustListOnError(onNext))
        }

        /**
         * Delivers a read-only List<Department>?, while getAllDeptDownList delivers a mutable
         * ArrayList from the same request type.
         */
        fun getDeptDownList(request: DeptDownListRequest, onNext: (List<Department>?) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>>()
            requestNetwork({ deptDownListFetch(response, request) }, DeptDownListSuccessHandler(response, onNext), DeptDownListErrorHandler(onNext))
        }

        fun getAllDeptDownList(request: DeptDownListRequest, onNext: (ArrayList<Department>?) -> Unit) {
            // Uses the concrete ArrayList<Department> holder type, which matches onNext's
            // parameter type.
            val response = Ref.ObjectRef<BaseResponse<ArrayList<Department>>?>()
            requestNetwork({ getAllDeptDownListCall(response, request) }, GetAllDeptDownListResult(response, onNext), GetAllDeptDownListFailure(onNext))
        }

        fun getSellerDownList(request: DeptDownListRequest, onNext: (List<Seller>?) -> Unit) {
            // Uses the same DeptDownListRequest as the department lists, but delivers sellers.
            val response = Ref.ObjectRef<BaseResponse<List<Seller>?>?>()
            requestNetwork({ fetchSellerDownList(response, request) }, SellerDownListSuccessHandler(response, onNext), SellerDownListErrorHandler(onNext))
        }

        /**
         * Takes no request object. The province list reaches onNext as nullable.
         */
        fun getBaseAreaList(onNext: (List<Province>?) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ getBaseAreaListCall(response) }, BaseAreaListSuccessHandler(response, onNext), BaseAreaListErrorHandler(onNext))
        }

        fun addSaleCust(request: AddSaleCustRequest, onNext: (Boolean) -> Unit) {
            // The request comes before the holder, as with the other add methods.
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ addSaleCustCall(request, response) }, addSaleCustOnResult(onNext, response), addSaleCustOnError(onNext))
        }

        /**
         * Reuses AddSaleCustRequest from addSaleCust; only the fetch helper and its argument order
         * differ.
         */
        fun editSaleCust(request: AddSaleCustRequest, onNext: (Boolean) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ editSaleCustCall(response, request) }, EditSaleCustResult(onNext, response), EditSaleCustFailure(onNext))
        }

        /**
         * The add and edit plan methods share AddSalePlanRequest. Add takes the request first, and
         * edit takes the holder first.
         */
        fun addSalePlan(request: AddSalePlanRequest, onNext: (Boolean) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ addSalePlanCall(request, response) }, addSalePlanOnResult(onNext, response), addSalePlanOnError(onNext))
        }

        /**
         * AddSaleCustVisitRequest is also used by editSaleCustVisit below.
         */
        fun addSaleCustVisit(request: AddSaleCustVisitRequest, onNext: (Boolean) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ addSaleCustVisitCall(request, response) }, addSaleCustVisitOnResult(onNext, response), addSaleCustVisitOnError(onNext))
        }

        fun editSaleCustVisit(request: AddSaleCustVisitRequest, onNext: (Boolean) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ editSaleCustVisitCall(response, request) }, EditSaleCustVisitResult(onNext, response), EditSaleCustVisitFailure(onNext))
        }

        /**
         * Holder-first argument order, like the other edit methods.
         */
        fun editSalePlan(request: AddSalePlanRequest, onNext: (Boolean) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ editSalePlanCall(response, request) }, EditSalePlanResult(onNext, response), EditSalePlanFailure(onNext))
        }

        /**
         * Delivers a nullable SalePlanListResponse from a star-projected holder.
         */
        fun getSalePlanList(request: SalePlanListRequest, onNext: (SalePlanListResponse?) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ fetchSalePlanList(response, request) }, GetSalePlanListOnResult(response, onNext), GetSalePlanListOnError(onNext))
        }

        fun getSaleCustByType(request: SaleCustByTypeRequest, onNext: (List<SaleCustResponse>?) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            // Uses the construct-then-run fetch shape. The success handler must narrow the data to
            // List<SaleCustResponse>.
            requestNetwork({ SaleCustByTypeFetch(response, request).run() }, SaleCustByTypeSuccess(response, onNext), SaleCustByTypeFailure(onNext))
        }

        fun getSaleCustDetail(request: RequestWithId, onNext: (SaleCustDetailResponse?) -> Unit) {
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            // The success handler uses the GetSaleCustDetailOnResult naming, while the failure
            // handler follows the SaleCustDetail naming.
            requestNetwork({ SaleCustDetailFetch(response, request).run() }, GetSaleCustDetailOnResult(response, onNext), SaleCustDetailFailure(onNext))
        }

        fun receiveSaleCust(request: RequestWithId, onNext: (Boolean) -> Unit) {
            // Reports only a Boolean and takes just the customer id request.
            val response = Ref.ObjectRef<BaseResponse<*>>()
            requestNetwork({ receiveSaleCustCall(response, request) }, ReceiveSaleCustResult(onNext, response), ReceiveSaleCustFailure(onNext))
        }

        fun getSalesmanInfo(onNext: (SalesmanInfoResponse?) -> Unit) {
            // Holder and callback share the nullable SalesmanInfoResponse type, and no request
            // object is sent.
            val response = Ref.ObjectRef<BaseResponse<SalesmanInfoResponse?>?>()
            requestNetwork({ fetchSalesmanInfo(response) }, SalesmanInfoSuccessHandler(response, onNext), SalesmanInfoErrorHandler(onNext))
        }

        fun logOffAccount(onNext: (Boolean) -> Unit) {
            // Takes no arguments besides onNext. Whether the local session is cleared is not
            // handled here.
            val response = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ logOffAccountFetch(response) }, LogOffAccountOnResult(onNext, response), LogOffAccountOnError(onNext))
        }
    }
}
