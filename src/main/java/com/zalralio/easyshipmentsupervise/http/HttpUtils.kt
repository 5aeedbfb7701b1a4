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
import com.zalralio.easyshipmentsupervise.util.getPathFromUri
import com.zalralio.network.manager.NetManager
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.requestNetwork

import java.io.File
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class HttpUtils {
    companion object {
        private const val TAG = "HttpUtils"
        internal val service = NetManager.getService(HttpService::class.java)

        fun checkUpdate(onNext: (UpdateResponse) -> Unit) {
            var checkUpdateResponse: BaseResponse? = null
            requestNetwork(checkUpdateRequest {
                checkUpdateResponse = it
            }, checkUpdateSuccess(onNext), checkUpdateError({
                checkUpdateResponse = it
            }, onNext))
        }

        fun login(username: String, password: String, onNext: (Boolean) -> Unit) {
            val request = LoginRequest(username, EncryptUtils.encryptMD5ToString(password).toLowerCase(Locale.getDefault()))
            var loginResponse: BaseResponse? = null
            requestNetwork(
                loginRequest({
                    loginResponse = it
                }, request),
                loginSuccess(onNext),
                loginError(
                    { loginResponse = it },
                    username,
                    password,
                    onNext))
        }

        fun resetPass(request: RequestRestPass, onNext: (Boolean) -> Unit) {
            var resetPassResponse: BaseResponse? = null
            requestNetwork(
                resetPassRequest({ resetPassResponse = it}, request),
                resetPassSuccess(onNext),
                resetPassError(onNext){
                    resetPassResponse = it
                })
        }

        fun changePass(request: ChangePassRequest, onNext: (Boolean) -> Unit) {
            var changePassResponse: BaseResponse? = null
            requestNetwork(
                changePassRequest({ changePassResponse = it}, request),
                changePassSuccess(onNext),
                changePassError(onNext){
                    changePassResponse = it
                })
        }

        fun addFeedback(request: AddFeedBackRequest, onNext: (Boolean) -> Unit) {
            var addFeedBackResponse: BaseResponse? = null
            requestNetwork(
                addFeedbackRequest({ addFeedBackResponse = it}, request),
                addFeedbackSuccess(onNext),
                addFeedbackError(onNext){
                    addFeedBackResponse = it
                })
        }

        fun checkAccount(request: RequestWithPhone, onNext: (CheckPhoneResponse?) -> Unit) {
            var checkAccountResponse: BaseResponse? = null
            requestNetwork(
                checkAccountRequest({checkAccountResponse = it}, request),
                checkAccountSuccess(onNext),
                checkAccountError({checkAccountResponse = it}, onNext))
        }

        fun sendSmsCode(request: RequestSendSmsCode, onNext: (Boolean) -> Unit) {
            var smsCodeResponse: BaseResponse? = null
            requestNetwork(
                sendSmsCodeRequest({smsCodeResponse = it}, request),
                sendSmsCodeSuccess(onNext),
                sendSmsCodeError(onNext, {smsCodeResponse = it}))
        }

        fun checkSmsCode(request: RequestCheckCode, onNext: (Boolean) -> Unit) {
            var checkSmsCodeResponse: BaseResponse? = null
            requestNetwork(
                checkSmsCodeRequest({checkSmsCodeResponse = it}, request),
                checkSmsCodeSuccess(onNext),
                checkSmsCodeError({checkSmsCodeResponse = it}, onNext))
        }

        fun getMessageList(request: Page, onNext: (MessageListResponse?) -> Unit) {
            var messageListResponse: BaseResponse? = null
            requestNetwork(
                getMessageListRequest({messageListResponse = it}, request),
                getMessageListSuccess(onNext),
                getMessageListError({messageListResponse = it}, onNext))
        }

        fun getMessageStatus(onNext: (Boolean) -> Unit) {
            var messageStatusResponse: BaseResponse? = null
            requestNetwork(
                getMessageStatusRequest({messageStatusResponse = it}),
                getMessageStatusSuccess(onNext),
                getMessageStatusError({messageStatusResponse = it}, onNext))
        }

        fun readAllMessage(onNext: (Boolean) -> Unit) {
            var readAllMessageResponse: BaseResponse? = null
            requestNetwork(
                readAllMessageRequest({readAllMessageResponse = it}),
                readAllMessageSuccess(onNext),
                readAllMessageError(onNext, {readAllMessageResponse = it}))
        }

        fun getTaskList(request: TaskListRequest, onNext: (TaskListResponse?) -> Unit) {
            var taskListResponse: BaseResponse? = null
            requestNetwork(
                getTaskListRequest({taskListResponse = it }, request),
                getTaskListSuccess(onNext),
                getTaskListError({taskListResponse = it }, onNext))
        }

        fun getOrderInfo(request: RequestWithId, onNext: (OrderInfoResponse?) -> Unit) {
            var orderInfoResponse: BaseResponse? = null
            requestNetwork(
                getOrderInfoRequest({orderInfoResponse = it }, request),
                getOrderInfoSuccess(onNext),
                getOrderInfoError({orderInfoResponse = it }, onNext))
        }

        fun getTaskFlowList(request: RequestWithId, onNext: (List<TaskFlow>?) -> Unit) {
            var flowListResponse: BaseResponse? = null
            requestNetwork(
                getTaskFlowListRequest({flowListResponse = it }, request),
                getTaskFlowListSuccess(onNext),
                getTaskFlowListError({flowListResponse = it }, onNext))
        }

        fun getTaskGoodsInfo(request: RequestWithId, onNext: (OrderSupervisionInfo?) -> Unit) {
            var goodsInfoResponse: BaseResponse? = null
            requestNetwork(
                getTaskGoodsInfoRequest({goodsInfoResponse = it }, request),
                getTaskGoodsInfoSuccess(onNext),
                getTaskGoodsInfoError({goodsInfoResponse = it }, onNext))
        }

        fun getReleaseDetail(request: RequestWithId, onNext: (ReleaseInfo?) -> Unit) {
            var releaseInfoResponse: BaseResponse? = null
            requestNetwork(
                getReleaseDetailRequest({releaseInfoResponse = it }, request),
                getReleaseDetailSuccess(onNext),
                getReleaseDetailError({releaseInfoResponse = it }, onNext))
        }

        fun getInfo(request: InfoRequest, onNext: (InfoResponse?) -> Unit) {
            var infoResponse: BaseResponse? = null
            requestNetwork(
                getInfoRequest({infoResponse = it }, request),
                getInfoSuccess(onNext),
                getInfoError({infoResponse = it }, onNext))
        }

        fun addReport(request: AddReportRequest, onNext: (Boolean) -> Unit) {
            var addReportResponse: BaseResponse? = null
            requestNetwork(
                addReportRequest({addReportResponse = it }, request),
                addReportSuccess(onNext),
                addReportError(onNext,{addReportResponse = it}))
        }

        fun getSupervisorList(request: SupervisorListRequest, onNext: (SupervisorListResponse?) -> Unit) {
            var supervisorListResponse: BaseResponse? = null
            requestNetwork(
                getSupervisorListRequest({supervisorListResponse = it }, request),
                getSupervisorListSuccess(onNext),
                getSupervisorListError({supervisorListResponse = it }, onNext))
        }

        fun transferTask(request: TransferTask, onNext: (Boolean) -> Unit) {
            var transferTaskResponse: BaseResponse? = null
            requestNetwork(
                transferTaskRequest({transferTaskResponse = it }, request),
                transferTaskSuccess(onNext),
                transferTaskError(onNext,{transferTaskResponse = it}))
        }

        fun getReleaseData(request: RequestWithId, onNext: (ReleaseData?) -> Unit) {
            var releaseDataResponse: BaseResponse? = null
            requestNetwork(
                getReleaseDataRequest({releaseDataResponse = it }, request),
                getReleaseDataSuccess(onNext),
                getReleaseDataError({releaseDataResponse = it }, onNext))
        }

        fun getServiceTel(request: ServiceTelRequest, onNext: (ServiceTel?) -> Unit) {
            var serviceTelResponse: BaseResponse? = null
            requestNetwork(
                getServiceTelRequest({serviceTelResponse = it }, request),
                getServiceTelSuccess(onNext),
                getServiceTelError({serviceTelResponse = it }, onNext))
        }

        fun uploadFile(paths: List<String>, onNext: (MutableList<String?>) -> Unit) {
            var response: BaseResponse? = null
            val filesList = mutableListOf<MultipartBody.Part?>()
            for (data in paths) {
                val file = File(data)
                val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
                val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                filesList.add(part)
            }
            val remotePaths = mutableListOf<String?>()

            requestNetwork(
                uploadFileRequest({response = it }, filesList, remotePaths),
                uploadFileSuccess(onNext, remotePaths),
                uploadFileError(onNext, remotePaths))
        }

        fun uploadPicWithUri(context: Context, uris: List<Uri>, onNext: (MutableList<String?>) -> Unit) {
            var response: BaseResponse? = null
            val filesList = mutableListOf<MultipartBody.Part?>()
            for (data in uris) {
                val file = File(getPathFromUri(context, data)!!)
                val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
                val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                filesList.add(part)
            }
            val remotePaths = mutableListOf<String?>()

            requestNetwork(
                uploadPicWithUriRequest({response = it }, filesList, remotePaths),
                uploadPicWithUriSuccess(onNext, remotePaths),
                uploadPicWithUriError(onNext, remotePaths))
        }

        fun uploadVideoWithPath(context: Context, uris: List<String>, onNext: (MutableList<String?>) -> Unit) {
            var response: BaseResponse? = null
            val filesList = mutableListOf<MultipartBody.Part?>()
            for (data in uris) {
                val file = File(data)
                val requestBody = RequestBody.create(MediaType.parse("video/mp4"), file)
                val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                filesList.add(part)
            }
            val remotePaths = mutableListOf<String?>()

            requestNetwork(
                uploadVideoWithPathRequest({response = it }, filesList, remotePaths),
                uploadVideoWithPathSuccess(onNext, remotePaths),
                uploadVideoWithPathError(onNext, remotePaths))
        }

        fun uploadVideoWithUri(context: Context, uris: List<Uri>, onNext: (MutableList<String?>) -> Unit) {
            var response: BaseResponse? = null
            val filesList = mutableListOf<MultipartBody.Part?>()
            for (data in uris) {
                val file = File(getPathFromUri(context, data)!!)
                val requestBody = RequestBody.create(MediaType.parse("video/mp4"), file)
                val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                filesList.add(part)
            }
            val remotePaths = mutableListOf<String?>()

            requestNetwork(
                uploadVideoWithUriRequest({response = it }, filesList, remotePaths),
                uploadVideoWithUriSuccess(onNext, remotePaths),
                uploadVideoWithUriError(onNext, remotePaths))
        }

        fun submitPersonInfo(request: SubmitPersonInfoRequest, onNext: (Boolean) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(
                submitPersonInfoRequest({response = it }, request),
                submitPersonInfoSuccess(onNext),
                submitPersonInfoError(onNext, {response = it }))
        }

        fun checkIfTransferTask(request: RequestWithId, onNext: (CheckIfTransfer?) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(
                checkIfTransferTaskRequest({response = it }, request),
                checkIfTransferTaskSuccess(onNext),
                checkIfTransferTaskError({response = it }, onNext))
        }

        fun getSaleInfo(onNext: (SaleInfoResponse?) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(
                getSaleInfoRequest({response = it}),
                getSaleInfoSuccess(onNext),
                getSaleInfoError({response = it}, onNext))
        }

        fun getSalePlanMessage(request: Page, onNext: (SalePlanMessageResponse?) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(
                getSalePlanMessageRequest({response = it}, request),
                getSalePlanMessageSuccess(onNext),
                getSalePlanMessageError({response = it}, onNext))
        }

        fun getSaleCustList(request: SaleCustListRequest, onNext: (SaleCustListResponse?) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(getSaleCustListRequest({response = it}, request),
                getSaleCustListSuccess(onNext),
                getSaleCustListError({response = it}, onNext))
        }

        fun getDeptDownList(request: DeptDownListRequest, onNext: (List<Department>?) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(getDeptDownListRequest({response = it}, request),
                getDeptDownListSuccess(onNext),
                getDeptDownListError({response = it}, onNext))
        }

        fun getAllDeptDownList(request: DeptDownListRequest, onNext: (ArrayList<Department>?) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(getAllDeptDownListRequest({response = it}, request),
                getAllDeptDownListSuccess(onNext),
                getAllDeptDownListError({response = it}, onNext))
        }

        fun getSellerDownList(request: DeptDownListRequest, onNext: (List<Seller>?) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(getSellerDownListRequest({response = it}, request),
                getSellerDownListSuccess(onNext),
                getSellerDownListError({response = it}, onNext))
        }

        fun getBaseAreaList(onNext: (List<Province>?) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(getBaseAreaListRequest({response = it}),
                getBaseAreaListSuccess(onNext),
                getBaseAreaListError({response = it}, onNext))
        }

        fun addSaleCust(request: AddSaleCustRequest, onNext: (Boolean) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(addSaleCustRequest({response = it}, request),
                addSaleCustSuccess(onNext),
                addSaleCustError(onNext,{response = it}))
        }

        fun editSaleCust(request: AddSaleCustRequest, onNext: (Boolean) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(editSaleCustRequest({response = it}, request),
                editSaleCustSuccess(onNext),
                editSaleCustError(onNext, {response = it}))
        }

        fun addSalePlan(request: AddSalePlanRequest, onNext: (Boolean) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(addSalePlanRequest({response = it}, request),
                addSalePlanSuccess(onNext),
                addSalePlanError(onNext, {response = it}))
        }

        fun addSaleCustVisit(request: AddSaleCustVisitRequest, onNext: (Boolean) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(addSaleCustVisitRequest({response = it}, request),
                addSaleCustVisitSuccess(onNext),
                addSaleCustVisitError(onNext, {response = it}))
        }

        fun editSaleCustVisit(request: AddSaleCustVisitRequest, onNext: (Boolean) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(editSaleCustVisitRequest({response = it}, request),
                editSaleCustVisitSuccess(onNext),
                editSaleCustVisitError(onNext, {response = it}))
        }

        fun editSalePlan(request: AddSalePlanRequest, onNext: (Boolean) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(editSalePlanRequest({response = it}, request),
                editSalePlanSuccess(onNext),
                editSalePlanError(onNext, {response = it}))
        }

        fun getSalePlanList(request: SalePlanListRequest, onNext: (SalePlanListResponse?) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(getSalePlanListRequest({response = it}, request),
                getSalePlanListSuccess(onNext),
                getSalePlanListError({response = it}, onNext))
        }

        fun getSaleCustByType(request: SaleCustByTypeRequest, onNext: (List<SaleCustResponse>?) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(getSaleCustByTypeRequest({response = it}, request),
                getSaleCustByTypeSuccess(onNext),
                getSaleCustByTypeError({response = it}, onNext))
        }

        fun getSaleCustDetail(request: RequestWithId, onNext: (SaleCustDetailResponse?) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(getSaleCustDetailRequest({response = it}, request),
                getSaleCustDetailSuccess(onNext),
                getSaleCustDetailError({response = it}, onNext))
        }

        fun receiveSaleCust(request: RequestWithId, onNext: (Boolean) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(receiveSaleCustRequest({response = it}, request),
                receiveSaleCustSuccess(onNext),
                receiveSaleCustError(onNext, {response = it}))
        }

        fun getSalesmanInfo(onNext: (SalesmanInfoResponse?) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(getSalesmanInfoRequest({response = it}),
                getSalesmanInfoSuccess(onNext),
                getSalesmanInfoError({response = it}, onNext))
        }

        fun logOffAccount(onNext: (Boolean) -> Unit) {
            var response: BaseResponse? = null
            requestNetwork(logOffAccountRequest({response = it}),
                logOffAccountSuccess(onNext),
                logOffAccountError(onNext, {response = it}))
        }
    }
}
