/*
 * Extends the legacy provider so that a request for extra data on a virtual node reaches the
 * wrapper too, with the platform node wrapped as a NodeInfo and the key and arguments passed
 * unchanged.
 */
package accessibility

import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import app.dalnobex.DalnoBexWrapper

// API 26 and up: extra data requests reach the wrapper too.
class NodeProviderApi26(wrapper: DalnoBexWrapper) : NodeProviderLegacy(wrapper) {
    override fun addExtraDataToAccessibilityNodeInfo(
        virtualViewId: Int,
        info: AccessibilityNodeInfo,
        extraDataKey: String,
        arguments: Bundle?
    ) {
        wrapper.addExtraData(virtualViewId, NodeInfo(info), extraDataKey, arguments)
    }
}
