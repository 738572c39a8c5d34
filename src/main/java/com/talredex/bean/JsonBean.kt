package com.talredex.bean

/**
 * An online ringtone list as stored in OSS, read by Gson.
 */
class JsonBean(
    val number: Int? = null,
    val versionNum: String? = null,
    val songs: List<Song> = emptyList()
) {
    /**
     * Every parameter has a default, so fields absent from the JSON stay empty strings.
     */
    class Song(val songName: String = "", val songTime: String = "")
}
