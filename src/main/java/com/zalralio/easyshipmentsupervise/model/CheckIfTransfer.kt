/*
 * Holds one read-only isTransferred integer returned by a transfer check.
 */
package com.zalralio.easyshipmentsupervise.model

class CheckIfTransfer(val isTransferred: Int)
