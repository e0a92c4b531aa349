package intstate

// Owns an int state (kind 15).
interface HolderOwner
