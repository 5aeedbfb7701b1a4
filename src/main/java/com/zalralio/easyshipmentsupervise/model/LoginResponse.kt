/*
 * Holds the login result: token, user identity, nullable avatar and data-access role.
 */
package com.zalralio.easyshipmentsupervise.model

data class LoginResponse(
    val token: String,
    val userId: Long,
    val name: String,
    val headPortrait: String?,
    /**数据权限：privately 私有，public 公有*/
    val dataRole: String,
    val isSelfOperation :Int
) {

}
