package com.zalralio.easyshipmentsupervise.global.provider

import androidx.core.content.FileProvider

/**
 * FileProvider
 *
 */
class TransportProvider : FileProvider()
