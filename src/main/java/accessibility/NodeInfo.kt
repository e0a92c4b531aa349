package accessibility

import android.view.accessibility.AccessibilityNodeInfo

// Wraps a platform node info.
class NodeInfo(@JvmField val info: AccessibilityNodeInfo)
