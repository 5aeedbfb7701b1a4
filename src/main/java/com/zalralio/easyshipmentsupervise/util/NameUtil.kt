/*
 * Static helpers that turn server codes and numbers into Chinese display text: string or integer
 * codes map to labels, with a blank or default label for unknown values. It also builds option
 * lists for visit filters, opens the dialer, and spells numbers in Chinese. intToChinese writes
 * the leading digit and its unit, then handles the rest by digit count, recursing once for four
 * digits; getChinese and getUnitChinese supply the digits and units.
 */
package com.zalralio.easyshipmentsupervise.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder

import com.zalralio.easyshipmentsupervise.model.FilterType

import kotlin.math.pow

object NameUtil {
    /**
     * 格式化地址
     */
    fun formatAddress(province: String?, city: String?, area: String?): String {
        // Null parts are written as the text null, not dropped, e.g. (A, null, C) gives "A null
        // C".
        return "$province $city $area"
    }

    /**
     * 格式化包装
     */
    fun formatBag(status: String?): String {
        return when (status) {
            "SEALED_PACKAGE" -> "密封包装"
            "BULK_CARGO" -> "散货"
            "UNSEALED_PACKAGE" -> "非密封包装"
            else -> ""
        }
    }

    /**
     * 格式化流程标题，未知的标题原样返回
     */
    fun formatFlowTitle(title: String): String {
        var result = title
        when (title) {
            "ABNORMAL" -> result = "异常情况"
            "FINISHED_VOYAGE" -> result = "航行结束"
            "SAILING" -> result = "航行中"
            "CONTRACT_SIGN" -> result = "合同签署"
            "END_LOADING" -> result = "装货结束"
            "WAITING_FOR_UNLOADING" -> result = "待卸货"
            "CHECK_WAREHOUSE" -> result = "验仓"
            "RELEASED_GOODS" -> result = "已放货"
            "END_UNLOADING" -> result = "已卸货"
            "CHECK_DATA" -> result = "船舶资料核对"
            "OTHER" -> result = "其他"
            "UNLOADING" -> result = "卸货中"
            "LOADING" -> result = "装货中"
            "SEALING_WAREHOUSE" -> result = "封仓"
            "START_LOADING" -> result = "开始装货"
            "BOILED_WAYBILL" -> result = "开水运单，上报实装数"
        }
        return result
    }

    /**
     * 格式化证书类型
     */
    fun formatCertificate(type: String): String {
        return when (type) {
            "FIRST" -> "船长适任证书"
            "SECOND" -> "船检证书"
            "THIRD" -> "适航证书"
            "FOURTH" -> "通信业务识别码证书"
            "FIFTH" -> "配员证书"
            "SIXTH" -> "国籍证书"
            "SEVENTH" -> "营运证书"
            "EIGHTH" -> "挂靠协议"
            "NINTH" -> "其它证书"
            else -> ""
        }
    }

    /**
     * 格式化计划类型
     */
    fun formatPlanType(status: Int?): String {
        return when (status) {
            1 -> "出差"
            2 -> "来访"
            else -> ""
        }
    }

    /**
     * 格式化是否
     */
    fun formatYesOrNo(status: Int?): String {
        // Only 1 reads as yes; 0, null and all other values read as no.
        return when (status) {
            1 -> "是"
            else -> "否"
        }
    }

    /**
     * 格式化拜访类型
     */
    fun formatVisitType(status: Int?): String {
        // Null and unlisted codes fall back to the other label rather than a blank.
        return when (status) {
            1 -> "电话拜访"
            2 -> "当面拜访"
            3 -> "在线联系"
            else -> "其他"
        }
    }

    /**
     * 格式化客户类型
     */
    fun formatCustType(status: Int?): String {
        return when (status) {
            1 -> "潜在客户"
            2 -> "已成交客户"
            else -> ""
        }
    }

    /**
     * A new list is built on every access; entries have no id and the labels step by half hours up
     * to 8.
     */
    val visitHour: MutableList<FilterType> get() {
        val list = mutableListOf<FilterType>()
        list.add(FilterType(null, "小于0.5"))
        list.add(FilterType(null, "1"))
        list.add(FilterType(null, "1.5"))
        list.add(FilterType(null, "2"))
        list.add(FilterType(null, "2.5"))
        list.add(FilterType(null, "3"))
        list.add(FilterType(null, "3.5"))
        list.add(FilterType(null, "4"))
        list.add(FilterType(null, "4.5"))
        list.add(FilterType(null, "5"))
        list.add(FilterType(null, "5.5"))
        list.add(FilterType(null, "6"))
        list.add(FilterType(null, "6.5"))
        list.add(FilterType(null, "7"))
        list.add(FilterType(null, "7.5"))
        list.add(FilterType(null, "8"))
        return list
    }

    /**
     * Ids 1 to 3 match formatVisitType's codes; 4 falls to its default, which is the same label.
     */
    val visitType: MutableList<FilterType> get() {
        val list = mutableListOf<FilterType>()
        list.add(FilterType(1, "电话拜访"))
        list.add(FilterType(2, "当面拜访"))
        list.add(FilterType(3, "在线联系"))
        list.add(FilterType(4, "其他"))
        return list
    }

    val visitOther: MutableList<FilterType> get() {
        val list = mutableListOf<FilterType>()
        list.add(FilterType(1, "是"))
        list.add(FilterType(0, "否"))
        return list
    }

    fun callPhone(context: Context, phoneNum: String) {
        // ACTION_DIAL only fills the number into the dialer; the user still places the call.
        val intent = Intent(Intent.ACTION_DIAL)
        Uri.parse("tel:$phoneNum").run {
            intent.data = this
        }
        context.startActivity(intent)
    }

    /**
     * 支持数字转化为中文的最大数字是9999
     */
    fun intToChinese(number: Int): String {
        // Works from the decimal digit count, so it relies on inputs from 0 to 9999.
        val numberString = number.toString()
        val stringBuilder = SpannableStringBuilder()
        val numberLength = numberString.length
        if (numberLength > 1) {
            // 10^(length-1) is the leading digit's place value, e.g. 2305 gives 二 and 千; for two
            // digits a leading 1 is silent, so 15 starts with 十.
            stringBuilder.append(getChinese(number / 10.toDouble().pow(numberLength - 1).toInt(), numberLength))
                .append(getUnitChinese(numberLength))
            // Exact multiples stop here with no trailing zero, e.g. 300 gives 三百, 10 gives 十.
            if (number % 10.toDouble().pow(numberLength - 1).toInt() == 0) {
                return stringBuilder.toString()
            }
        }
        if (numberLength == 1) {
            stringBuilder.append(getChinese(number, 1))
        }
        if (numberLength == 2) {
            // Length 0 makes a zero units digit print nothing, e.g. 25 gives 二十五 and 20 already
            // returned above.
            stringBuilder.append(getChinese(number % 10, 0))
        }
        if (numberLength == 3) {
            // The last two digits decide the tail: 305 gives 三百零五, 315 gives 三百一十五, 310 gives
            // 三百一十.
            val temp = number % 100
            if (temp < 10) {
                stringBuilder.append("零").append(getChinese(temp, 3))
            } else {
                stringBuilder.append(getChinese(temp / 10, 3)).append("十")
                    .append(getChinese(number % 10, 0))
            }
        }
        if (numberLength == 4) {
            val temp = number % 1000
            // A gap after the thousands digit gets one 零: 2005 gives 二千零五, 2050 gives 二千零五十, while
            // 2305 recurses on 305 for 二千三百零五.
            if (temp < 10) {
                stringBuilder.append("零").append(getChinese(temp, 3))
            } else if (temp < 100) {
                stringBuilder.append("零").append(getChinese(temp / 10, 3)).append("十")
                    .append(getChinese(number % 10, 0))
            } else {
                stringBuilder.append(intToChinese(temp))
            }
        }
        return stringBuilder.toString()
    }

    /**
     * 数字转化为中文
     */
    fun getChinese(key: Int, numberLength: Int): String {
        // 0 reads as 零 only for length 1, otherwise it is silent; keys outside 0 to 9 give an
        // empty string.
        when (key) {
            0 -> if (numberLength == 1) {
                return "零"
            }
            // A tens-place 1 in a two-digit number is silent, so 1x reads 十x.
            1 -> return if (numberLength == 2) {
                ""
            } else {
                "一"
            }
            2 -> return "二"
            3 -> return "三"
            4 -> return "四"
            5 -> return "五"
            6 -> return "六"
            7 -> return "七"
            8 -> return "八"
            9 -> return "九"
        }
        return ""
    }

    /**
     * 获取单位: 十,百,千
     */
    fun getUnitChinese(key: Int): String {
        // Keys are digit counts, giving the leading digit's unit; other counts give none.
        when (key) {
            2 -> return "十"
            3 -> return "百"
            4 -> return "千"
        }
        return ""
    }

    fun formatOrderStatus(status: Int): String {
        return when (status) {
            0 -> "初始化"
            1 -> "待签章"
            2 -> "已签章"
            3 -> "装货中"
            4 -> "已装货"
            5 -> "航行中"
            6 -> "已到港"
            7 -> "卸货中"
            8 -> "已卸货"
            9 -> "运输完成"
            10 -> "已完成"
            11 -> "订单取消"
            else -> ""
        }
    }

    fun formatStatusName(status: Int): String {
        return when (status) {
            0 -> "已申请"
            1 -> "未完成"
            2 -> "已完成"
            else -> ""
        }
    }

    fun formatTaskName(type: Int): String {
        return when (type) {
            1 -> "监装"
            2 -> "航行"
            3 -> "监卸"
            else -> ""
        }
    }
}
