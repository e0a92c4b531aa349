/*
 * Forwards the platform's accessibility queries to the wrapper. Node creation by virtual id and
 * focus lookup unwrap the NodeInfo it returns, giving null when it returns none, and findFocus
 * ignores the focus type asked for. Actions return the wrapper's own answer.
 */
package accessibility

import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import app.dalnobex.DalnoBexWrapper

// Platform node provider whose calls go to the wrapper's members.
open class NodeProviderLegacy(@JvmField val wrapper: DalnoBexWrapper) : AccessibilityNodeProvider() {
    override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo? =
        wrapper.getItem(virtualViewId)?.info

    override fun findFocus(focus: Int): AccessibilityNodeInfo? = wrapper.getFallback()?.info

    override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean =
        wrapper.handleExtras(virtualViewId, action, arguments)
}
