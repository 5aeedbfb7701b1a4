/*
 * Request holding one mutable searchMonth string whose format callers set.
 */
package com.zalralio.easyshipmentsupervise.model

class InfoRequest(var searchMonth: String)
