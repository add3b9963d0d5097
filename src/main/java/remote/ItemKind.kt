/*
 * JSON Type strings differ from the enum names: "MusicAlbum" matches MUSIC_ALBUM only through
 * jsonName.
 */
package remote

/** The kinds of Jellyfin item the app tells apart, by their JSON "Type". */
enum class ItemKind(val jsonName: String) {
    AUDIO("Audio"),
    MUSIC_ALBUM("MusicAlbum"),
    MUSIC_ARTIST("MusicArtist"),
    MUSIC_GENRE("MusicGenre"),
    PLAYLIST("Playlist"),
}
