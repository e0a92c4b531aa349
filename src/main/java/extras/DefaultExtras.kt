package extras

import androidx.lifecycle.viewmodel.CreationExtras

// The extras that a ViewModel is made with when the caller gives none.
object DefaultExtras {
    @JvmField val EMPTY: CreationExtras = CreationExtras.Empty
}
