/*
 * Robolectric tests of DalnoBexWrapper in the roles its constructor arguments select. As a profile
 * install callback it sets a receiver's result code and logs each result. As a ViewModel provider
 * it makes each model once per class. As an accessibility provider with nothing to offer, its
 * calls return null or false. Further kinds build their target from a number or from functions.
 */
package app.dalnobex

import android.content.BroadcastReceiver
import android.util.SparseArray
import android.view.accessibility.AccessibilityNodeProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.w_2
import androidx.profileinstaller.ProfileInstallReceiver
import appcontext.ContextHolder
import intstate.IntHolder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import platform.PlatformSupport
import shared.SharedImpl
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class DalnoBexWrapperTest {
    class First : ViewModel()

    class Second : ViewModel()

    @Test
    fun profileInstallResultsSetTheReceiversCodeAndLog() {
        val receiver = ProfileInstallReceiver()
        /**
         * The receiver needs a pending result, because setting a result code on a receiver without
         * one throws IllegalStateException.
         */
        receiver.pendingResult = BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0)
        val callback = DalnoBexWrapper(3, receiver)
        callback.onResult(1, null)
        assertEquals(1, receiver.resultCode)
        val failure = IOException("disk")
        callback.onResult(7, failure)
        callback.logCompressedDiagnostic()
        assertEquals(7, receiver.resultCode)
        /**
         * Log type 3 is DEBUG and 6 is ERROR, so success and the compressed-profile note log at
         * debug level, and the I/O failure logs at error level with its exception.
         */
        val logs = ShadowLog.getLogsForTag("ProfileInstaller").map { "${it.type} ${it.msg} ${it.throwable}" }
        val expected = listOf("3 RESULT_INSTALL_SUCCESS null", "6 RESULT_IO_EXCEPTION $failure", "3 DIAGNOSTIC_PROFILE_IS_COMPRESSED null")
        assertEquals(expected, logs)
    }

    @Test
    fun viewModelsAreMadeOncePerKeyAndInstancesFromTheContext() {
        val made = ArrayList<Class<*>>()
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                made.add(modelClass)
                return modelClass.getDeclaredConstructor().newInstance()
            }
        }
        val provider = DalnoBexWrapper(ViewModelStore(), factory)
        val first = provider.get(First::class.java)
        // The second get returns the stored instance, so the factory records First only once.
        assertSame(first, provider.get(First::class.java))
        assertTrue(provider.get(Second::class.java) is Second)
        assertEquals(listOf(First::class.java, Second::class.java), made)
        // Kind 4 over a holder of the application context gives a SharedImpl from get().
        assertTrue(DalnoBexWrapper(4, ContextHolder(RuntimeEnvironment.getApplication())).get() is SharedImpl)
    }

    @Test
    fun accessibilityProviderCallsReachTheWrapper() {
        // Kind 2 has no items, so creation and focus give null and the click action (16) gives
        // false. The extra data call only has to not throw.
        val provider = DalnoBexWrapper(2, 0.toByte()).target as AccessibilityNodeProvider
        assertNull(provider.createAccessibilityNodeInfo(1))
        assertNull(provider.findFocus(0))
        assertFalse(provider.performAction(1, 16, null))
        provider.addExtraDataToAccessibilityNodeInfo(1, android.view.accessibility.AccessibilityNodeInfo(), "key", null)
    }

    @Test
    fun smallKinds() {
        // The two-argument function receives null and the result of the identity mapper, so
        // apply(3) yields null/3.
        assertEquals("null/3", DalnoBexWrapper({ a, b -> "$a/$b" }, { it }).apply(3))
        assertEquals("<name>", DalnoBexWrapper(14, "name").toString())
        // A lone int becomes an IntHolder that holds it.
        assertEquals(7, (DalnoBexWrapper(7).target as IntHolder).value)
        // An object of w_2 yields a CopyOnWriteArrayList target.
        assertTrue(DalnoBexWrapper(object : w_2 {}).target is CopyOnWriteArrayList<*>)
        assertTrue(DalnoBexWrapper(8, 0.toByte()).target is PlatformSupport)
        // Kinds 8 and 21 build a PlatformSupport and a SparseArray.
        assertTrue(DalnoBexWrapper(21, 0.toByte()).target is SparseArray<*>)
    }
}
