package compat

// Support for releases below the platform's, for the given API level.
class CompatSupport(version: Int)
