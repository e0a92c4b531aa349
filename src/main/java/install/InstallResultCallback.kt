package install

// Receives the results of a profile install.
interface InstallResultCallback {
    /**
     * extras may be null, or a Throwable that the tests see logged with the result.
     */
    fun onResult(resultCode: Int, extras: Any?)

    fun logCompressedDiagnostic()
}
