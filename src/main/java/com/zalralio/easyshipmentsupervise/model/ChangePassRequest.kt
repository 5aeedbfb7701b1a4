/*
 * Immutable request body carrying an account with its old and new passwords.
 */
package com.zalralio.easyshipmentsupervise.model

class ChangePassRequest(val account: String, val oldPassword: String, val newPassword: String)
