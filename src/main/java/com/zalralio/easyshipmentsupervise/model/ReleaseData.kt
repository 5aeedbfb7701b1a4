/*
 * Holds loaded, unloaded and released quantities plus remaining release and unload amounts.
 */
package com.zalralio.easyshipmentsupervise.model

class ReleaseData(
    val loadedQuantity: Double,
    val releasedQuantity: Double,
    val remainReleaseQuantity: Double,
    val remainUnloadQuantity: Double,
    val unloadedQuantity: Double
) {
}
