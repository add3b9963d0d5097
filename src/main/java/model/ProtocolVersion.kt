/*
 * Three numbers joined by dots: 1, 16 and 1 give "1.16.1".
 */
package model

/** A Subsonic protocol version, sent as "major.minor.patch". */
class ProtocolVersion(val major: Int, val minor: Int, val patch: Int) {
    override fun toString(): String = "$major.$minor.$patch"
}
