/*
 * Wraps one service telephone string, which may be null.
 */
package com.zalralio.easyshipmentsupervise.model

class ServiceTel(val serviceTel: String?) {}
