package shared

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import compat.CompatSupport
import platform.PlatformSupport
import kotlin.reflect.KClass

// Shared by two callers: the instance that get() makes from a context, and the ViewModel store's provider.
class SharedImpl {
    private var store: ViewModelStore? = null
    private var factory: ViewModelProvider.Factory? = null
    private var extras: CreationExtras? = null

    constructor(context: Context, platformSupport: PlatformSupport, compatSupport: CompatSupport, version: Int)

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) {
        this.store = store
        this.factory = factory
        this.extras = extras
    }

    // The store's ViewModel under key when it is of modelClass, else a new one from the factory, stored under key.
    fun getViewModel(modelClass: KClass<*>, key: String): ViewModel {
        // getViewModel needs the store, factory and extras that only the second constructor sets.
        val store = store!!
        val existing = store.get(key)
        // isInstance is false for null, so a missing key makes a new model.
        if (modelClass.isInstance(existing)) {
            // Not null here, because isInstance held.
            return existing!!
        }
        @Suppress("UNCHECKED_CAST")
        val model = factory!!.create(modelClass.java as Class<ViewModel>, extras!!)
        // This replaces whatever the store held under key, even a model of another class.
        store.put(key, model)
        return model
    }
}
