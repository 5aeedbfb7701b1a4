/*
 * Mutable request holder with public setters.
 */
package com.zalralio.easyshipmentsupervise.model

class SaleCustByTypeRequest {
    /**
     * Starts at 1 unless the caller changes it.
     */
    var custType:Int =1
    /**
     * Null means no name was set.
     */
    var custName:String? =null

}
