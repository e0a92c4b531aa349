// Stand-in for androidx.lifecycle's i0_2 (outside code, shrunk name): the ViewModel factory.
// It hands on to the real ViewModelProvider.Factory of lifecycle-viewmodel 2.6.2.
package androidx.lifecycle

typealias i0_2 = ViewModelProvider.Factory
