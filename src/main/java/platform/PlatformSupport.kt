package platform

// Support through the platform's own APIs.
class PlatformSupport
