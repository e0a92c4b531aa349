// Stand-in for androidx.lifecycle's w_2 (outside code, shrunk name): the owner that the kind-1
// DalnoBexWrapper constructor takes. Nothing of it is called.
package androidx.lifecycle

interface w_2
