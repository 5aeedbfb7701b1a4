/*
 * Immutable event holding one Int position, with no behaviour of its own.
 */
package com.zalralio.easyshipmentsupervise.sale.event

class SalePlanRefreshEvent(val position: Int)
