/*
 * Bundles several unrelated roles in one class. The kind number chosen by a constructor fixes what
 * target holds, and so which methods may be called: a multimap over OpenHashMap, hit-node lists
 * for pointer dispatch, a pointer-change producer over LongKeyedArray, a suspend value stream, a
 * ViewModel lookup, a billing connection listener and a profile install result logger. Most
 * methods begin by casting target to the type they need, so a method used with a kind that does
 * not match fails at that cast. The secondary constructors pair each kind with its target, and the
 * marker-byte constructor first passes null and then fills target by kind.
 */
package app.dalnobex

import accessibility.NodeInfo
import accessibility.NodeProviderApi26
import accessibility.NodeProviderLegacy
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.w_2
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import appcontext.ContextHolder
import billing.BillingConnection
import collection.LongKeyedArray
import collection.Markers
import collection.OpenHashMap
import collection.OpenHashSet
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import compat.CompatSupport
import extras.DefaultExtras
import install.InstallResultCallback
import intstate.HolderOwner
import intstate.IntHolder
import layout.LayoutCoords
import platform.PlatformSupport
import pointer.HitNode
import pointer.PointerChange
import pointer.PointerEventData
import pointer.PointerSnapshot
import position.ScreenPositionMapper
import search.BinarySearch
import shared.SharedImpl
import source.InstanceSource
import state.StateFactory
import stream.ValueCollector
import stream.ValueStream
import streaminternal.CheckedCollector
import tasks.BackgroundTask
import vector.ObjectVector
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.coroutineContext

// Multi-purpose holder: what [target] holds and which members apply depend on [kind].
open class DalnoBexWrapper(kind: Int, target: Any?) :
    ValueMapper,
    InstallResultCallback,
    ValueStream,
    HolderOwner,
    BillingClientStateListener,
    InstanceSource {
    /**
     * Selects the role; after construction only toString reads it, and kind 14 expects target to
     * be a String.
     */
    @JvmField val kind: Int = kind
    /**
     * Declared var because the marker-byte constructor assigns it after delegating with null; its
     * runtime type must match what the methods used for this kind cast it to.
     */
    @JvmField var target: Any? = target

    /**
     * Calls the stored two-argument function with null as its first argument and the given value
     * as the second, and returns its result.
     */
    override fun apply(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (target as (Any?, Any?) -> Any?).invoke(null, value)
    }

    /**
     * Keeps one value per key directly and switches to an OpenHashSet once a second, different
     * instance arrives. Example: add(k, a) stores a; add(k, b) then stores a set holding a and b;
     * a later add(k, c) adds c to that same set. Calling add(k, a) while a alone is stored leaves
     * it unchanged, since instances are compared by identity.
     */
    fun add(key: Any?, value: Any?) {
        val map = target as OpenHashMap
        val index = map.findInsertIndex(key)
        // A negative index is the complement of the free slot for a missing key.
        val absent = index < 0
        val existing: Any? = if (absent) null else map.values[index]
        var stored = value
        if (existing != null) {
            if (existing is OpenHashSet) {
                existing.add(value)
                stored = existing
            } else if (existing !== value) {
                val set = OpenHashSet()
                set.add(existing)
                set.add(value)
                stored = set
            } else {
                stored = existing
            }
        }
        if (absent) {
            // Example: an index of -5 becomes slot 4; the key is written only here, because an
            // existing key's slot already holds it.
            val slot = index.inv()
            map.keys[slot] = key
            map.values[slot] = stored
            return
        }
        map.values[index] = stored
    }

    override suspend fun collect(collector: ValueCollector) {
        // Wraps the collector with the caller's coroutine context before handing it to the stored
        // suspend block.
        val safeCollector = CheckedCollector(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (target as suspend (ValueCollector) -> Unit).invoke(safeCollector)
        } finally {
            // Runs in finally so the wrapper is released even when the block throws or the
            // coroutine is cancelled.
            safeCollector.release()
        }
    }

    override fun logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Maps the code to its constant name, logging an empty string for codes not listed, and then
     * records the code on the receiver held in target.
     */
    override fun onResult(resultCode: Int, extras: Any?) {
        val diagnosticString =
            when (resultCode) {
                ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
                ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
                ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
                ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
                ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
                ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
                ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                else -> ""
            }
        // A missing baseline profile and IO and parse exceptions are logged as errors with the
        // extras as the throwable; all others are debug logs.
        if (resultCode != ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND &&
            resultCode != ProfileInstaller.RESULT_IO_EXCEPTION &&
            resultCode != ProfileInstaller.RESULT_PARSE_EXCEPTION
        ) {
            Log.d("ProfileInstaller", diagnosticString)
        } else {
            // For these three codes extras must be null or a Throwable, or this cast throws.
            Log.e("ProfileInstaller", diagnosticString, extras as Throwable?)
        }
        (target as ProfileInstallReceiver).resultCode = resultCode
    }

    /**
     * Ignores all its arguments and adds nothing for any node.
     */
    fun addExtraData(virtualViewId: Int, info: NodeInfo?, extraDataKey: String?, arguments: Bundle?) {}

    /**
     * Reads the Context out of the ContextHolder in target and builds a new SharedImpl around it
     * on each call.
     */
    override fun get(): Any? {
        val context = (target as ContextHolder).value as Context
        val platformSupport = PlatformSupport()
        val compatSupport = CompatSupport(6)
        return SharedImpl(context, platformSupport, compatSupport, 23)
    }

    /**
     * Gives the pass to every child hit node and returns true if any of them returned true. The
     * child's call sits left of || so it still runs after an earlier child has returned true. An
     * empty list returns false without reading content.
     */
    fun dispatchMainPass(changes: LongKeyedArray, coordinates: LayoutCoords, event: EventHolder, inBounds: Boolean): Boolean {
        val children = target as ObjectVector
        val size = children.size
        if (size > 0) {
            val content = children.content
            var i = 0
            var dispatched = false
            do {
                dispatched = (content[i] as HitNode).dispatchMainPass(changes, coordinates, event, inBounds) || dispatched
            } while (++i < size)
            return dispatched
        }
        return false
    }

    /**
     * Walks from the end so that removing an entry does not shift the children still to be
     * visited; children left with no pointer ids are dropped, and event is not read.
     */
    fun cleanUpHits(event: EventHolder) {
        val children = target as ObjectVector
        for (i in children.size - 1 downTo 0) {
            if ((children.content[i] as HitNode).pointerIds.size == 0) {
                children.removeAt(i)
            }
        }
    }

    /**
     * Returns null for every position; getFallback below does the same.
     */
    fun getItem(position: Int): NodeInfo? = null

    fun getFallback(): NodeInfo? = null

    /**
     * Looks the model up in the SharedImpl under a key built from the class's qualified name, so
     * repeated requests for one class use one key. Classes without a qualified name, such as local
     * or anonymous ones, are rejected.
     */
    fun get(modelClass: Class<*>): ViewModel {
        val kotlinClass = modelClass.kotlin
        val provider = target as SharedImpl
        val canonicalName = kotlinClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return provider.getViewModel(kotlinClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
    }

    override fun onBillingServiceDisconnected() {
        (target as BillingConnection).reconnect()
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        val connection = target as BillingConnection
        // On success the reconnect delay resets to 1000 ms and loading starts once if not already
        // done.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            connection.reconnectDelay = 1000L
            Log.d("GooglePlayConnection; ", "IsConnected")
            if (!connection.loaded) {
                BackgroundTask(1, connection).execute()
            }
            return
        }
        // Any response other than OK resets the connection and reports the code together with a
        // Throwable carrying the billing debug message.
        connection.reset()
        connection.onFailure(result.responseCode, Throwable(result.debugMessage))
    }

    /**
     * Returns false for any input.
     */
    fun handleExtras(what: Int, arg1: Int, extras: Bundle?): Boolean {
        return false
    }

    /**
     * Builds one PointerChange per raw pointer, pairing it with the snapshot kept for that id from
     * earlier events, and updates those snapshots in place. A pointer with no snapshot, or with
     * one marked deleted, gets its own uptime and position as the previous values and previousDown
     * false, so for a pressed pointer the change goes from up to down.
     */
    fun produce(event: EventHolder, positionMapper: ScreenPositionMapper): EventHolder {
        val deleted = Markers.DELETED
        val previous = target as LongKeyedArray
        val pointers = event.value as List<*>
        val changes = LongKeyedArray(pointers.size)
        val size = pointers.size
        for (i in 0 until size) {
            val data = pointers[i] as PointerEventData
            val id = data.id
            val index = BinarySearch.search(previous.keys, previous.size, id)
            var found: Any? = null
            if (index >= 0) {
                found = previous.values[index]
                if (found === deleted) {
                    found = null
                }
            }
            val snapshot = found as PointerSnapshot?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            if (snapshot == null) {
                previousUptime = data.uptime
                previousPosition = data.position
                previousDown = false
            } else {
                previousUptime = snapshot.uptime
                previousDown = snapshot.down
                // The snapshot stores the screen position, which is passed through the mapper
                // before it is used as the previous position.
                previousPosition = positionMapper.toLocal(snapshot.positionOnScreen)
            }
            changes.put(
                id,
                PointerChange(
                    id,
                    data.uptime,
                    data.position,
                    data.down,
                    data.pressure,
                    previousUptime,
                    previousPosition,
                    previousDown,
                    data.type,
                    data.historical,
                    data.scrollDelta,
                    data.originalPosition
                )
            )
            val down = data.down
            // A pointer that is still down replaces its snapshot. A released one is marked deleted
            // rather than removed, and garbage is set only when the mark is new.
            if (down) {
                previous.put(id, PointerSnapshot(data.uptime, data.positionOnScreen, down))
            } else {
                val removeIndex = BinarySearch.search(previous.keys, previous.size, id)
                if (removeIndex >= 0) {
                    val values = previous.values
                    if (values[removeIndex] !== deleted) {
                        values[removeIndex] = deleted
                        previous.garbage = true
                    }
                }
            }
        }
        return EventHolder(changes, 13, event)
    }

    /**
     * Undoes add. It removes value from the key's set and drops the key once that set is empty, or
     * drops the key when its single stored value equals value. It returns true only when something
     * was removed, and a missing key returns false. Unlike add, the single-value case compares
     * with equals, not identity.
     */
    fun remove(key: Any?, value: Any?): Boolean {
        val map = target as OpenHashMap
        val existing = map.get(key)
        if (existing != null) {
            if (existing is OpenHashSet) {
                val removed = existing.remove(value)
                if (removed && existing.isEmpty()) {
                    map.remove(key)
                }
                return removed
            }
            if (existing == value) {
                map.remove(key)
                return true
            }
        }
        return false
    }

    /**
     * Cancels and removes each child whose modifier node is no longer attached, then recurses into
     * the attached ones so the whole tree is pruned.
     */
    fun removeDetachedNodes() {
        val children = target as ObjectVector
        var i = 0
        while (i < children.size) {
            val node = children.content[i] as HitNode
            if (!node.modifierNode.attached) {
                node.dispatchCancel()
                children.removeAt(i)
                // Skips the increment because removeAt moves the next child into index i.
                continue
            }
            i++
            node.removeDetachedNodes()
        }
    }

    /**
     * Removes value under every key at once. A key holding a set loses that value and goes away
     * only if the set becomes empty. A key holding the value itself, compared by identity, goes
     * away.
     */
    fun removeValue(value: Any?) {
        val map = target as OpenHashMap
        val metadata = map.metadata
        val lastGroup = metadata.size - 2
        if (lastGroup >= 0) {
            var group = 0
            // Walks the control bytes eight slots at a time and drops the value from every full slot.
            while (true) {
                var word = metadata[group]
                // Groups that fail this bit test are skipped whole, without reading any of their
                // slots.
                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // Gives eight slots for each group before the last and seven for the last. For
                    // group < lastGroup the difference is negative, its inversion is non-negative
                    // and the shift gives 0; for group == lastGroup the inversion is -1 and the
                    // shift gives 1.
                    val count = 8 - ((group - lastGroup).inv() ushr 31)
                    for (j in 0 until count) {
                        // The low byte belongs to slot j; shifting word right by 8 after each slot
                        // brings the next slot's byte down.
                        if ((word and 0xffL) < 128L) {
                            val index = (group shl 3) + j
                            val entryKey = map.keys[index]
                            val entry = map.values[index]
                            val emptied: Boolean
                            if (entry is OpenHashSet) {
                                entry.remove(value)
                                emptied = entry.isEmpty()
                            } else {
                                emptied = entry === value
                            }
                            if (emptied) {
                                // The group's control bytes were copied into word before this
                                // call, so the rest of the group is still read from that local
                                // copy.
                                map.removeValueAt(index)
                            }
                        }
                        word = word shr 8
                    }
                    if (count != 8) {
                        return
                    }
                }
                if (group == lastGroup) {
                    return
                }
                group++
            }
        }
    }

    /**
     * Kind 14 shows its String target in angle brackets, so "abc" becomes "<abc>"; all other kinds
     * use the default Object form.
     */
    override fun toString(): String {
        return when (kind) {
            14 -> "<" + (target as String) + ">"
            else -> super.toString()
        }
    }

    /**
     * Kind 5: a ViewModel provider over the store and factory with empty default extras, which
     * get(modelClass) reads.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) :
        this(5, SharedImpl(store, factory, DefaultExtras.EMPTY))

    /**
     * Kind 0: keeps the first function, which apply calls.
     */
    constructor(function: (Any?, Any?) -> Any?, other: (Any?) -> Any?) : this(0, function)

    /**
     * Kind 1: starts with an empty CopyOnWriteArrayList.
     */
    constructor(owner: w_2) : this(1, CopyOnWriteArrayList<Any?>())

    /**
     * Kind 15: target is whatever StateFactory builds from an IntHolder holding the initial value.
     */
    constructor(initial: Int) : this(15, StateFactory.create(IntHolder(initial)))

    /**
     * Chooses target by kind after delegating with null. Kind 11 keeps null, and every kind not
     * listed gets a node provider built around this wrapper, chosen by SDK level.
     */
    constructor(kind: Int, marker: Byte) : this(kind, null as Any?) {
        when (kind) {
            // Uses PlatformSupport from Android P on, and CompatSupport below it.
            8 -> target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PlatformSupport() else CompatSupport(9)
            11 -> {}
            17 -> target = ObjectVector(arrayOfNulls<HitNode>(16))
            18 -> target = LongKeyedArray(10)
            21 -> target = SparseArray<Any?>(10)
            22 -> target = OpenHashMap()
            else ->
                target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NodeProviderApi26(this)
                } else {
                    NodeProviderLegacy(this)
                }
        }
    }

    /**
     * Kind 13: the suspend block that collect runs.
     */
    constructor(block: suspend (ValueCollector) -> Unit) : this(13, block)
}
