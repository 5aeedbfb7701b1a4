/*
 * Serializable holder of one sale customer's details, including lists of contacts and visits.
 * Every property is nullable and starts null, and its setters are private, so code outside the
 * class can only read it.
 */
package com.zalralio.easyshipmentsupervise.model

import java.io.Serializable

class SaleCustDetailResponse: Serializable {
    var address: String? = null
        private set

    var area: String? = null
        private set

    var city: String? = null
        private set

    /**
     * Java serialization of this object also writes each Contact in the list, so a non-empty list
     * needs Contact to be serializable.
     */
    var contactList: List<Contact>? = null
        private set

    var contactName: String? = null
        private set


    var contactPhone: String? = null
        private set


    var custName: String? = null
        private set


    var deptName: String? = null
        private set

    var province: String? = null
        private set

    var saleCustId: Long? = null
        private set

    var saleUserId: Long? = null
        private set

    var saleUserName: String? = null
        private set

    var unifiedCreditCode: String? = null
        private set

    /**
     * The same holds for Visit elements.
     */
    var visitList: List<Visit>? = null
        private set
}
