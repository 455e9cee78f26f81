/*
 * Pairs a page item with a checked-status flag and a private header flag exposed through
 * SectionEntity's isHeader override.
 */
package com.fenrora.browser.history

import androidx.annotation.Keep
import e.b.a.b.e.a as BasePageTableItem
import e.d.a.c.a.g.a as SectionEntity

@Keep
data class History(
    var isCheckStatus: Boolean = false,
    var basePageTableItem: BasePageTableItem,
    private var isHeader: Boolean = false
) : SectionEntity() {

    override fun isHeader(): Boolean {
        return isHeader
    }

    /**
     * Changes the header flag in place, since the property itself is private.
     */
    fun setHeader(isHeader: Boolean) {
        this.isHeader = isHeader
    }
}
