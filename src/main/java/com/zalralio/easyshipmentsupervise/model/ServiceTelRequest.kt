/*
 * Holds one required, immutable key string for a service telephone request.
 */
package com.zalralio.easyshipmentsupervise.model

class ServiceTelRequest(val key:String) {
}
