/*
 * Holds a download task together with a mutable checked-status flag.
 */
package com.fenrora.browser.download

import androidx.annotation.Keep
import com.synetix.components.downloader.db.DownloadTask

@Keep
data class Download(
    var isCheckStatus: Boolean = false,
    var downloadTask: DownloadTask
)
