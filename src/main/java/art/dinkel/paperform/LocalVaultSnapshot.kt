/*
 * Immutable snapshot of everything stored locally: projects, the private profile and an optional
 * scan in progress. It changes only by returning copies and round-trips through a JSON string.
 */
package art.dinkel.paperform

import org.json.JSONArray
import org.json.JSONObject

data class LocalVaultSnapshot(
    val projects: List<FormProject> = emptyList(),
    val profile: PrivateProfile = PrivateProfile(),
    val activeScan: ScanSession? = null
) {
    fun withProfile(updated: PrivateProfile): LocalVaultSnapshot = copy(profile = updated)

    fun withActiveScan(scan: ScanSession?): LocalVaultSnapshot = copy(activeScan = scan)

    /**
     * Removing any project with the same id and then appending the new one keeps ids unique. It
     * also moves the updated project to the end, which is where PaperFormApp reads the current
     * project through lastOrNull.
     */
    fun upsertProject(project: FormProject): LocalVaultSnapshot {
        val existing = projects.filterNot { it.id == project.id }
        return copy(projects = existing + project)
    }

    fun toJson(): String = JSONObject().apply {
        put("profile", profile.toJson())
        put("projects", JSONArray(projects.map { JSONObject(it.toJson()) }))
        activeScan?.let { put("activeScan", it.toJson()) }
    }.toString()

    companion object {
        // Null or blank input gives an empty default snapshot. A project or scan that fails to
        // parse is dropped on its own. Any other exception, such as invalid JSON or one from the
        // profile parser, yields the empty default.
        fun fromJson(raw: String?): LocalVaultSnapshot {
            if (raw.isNullOrBlank()) return LocalVaultSnapshot()
            return runCatching {
                val json = JSONObject(raw)
                val projects = json.optJSONArray("projects")?.let { arr ->
                    (0 until arr.length()).mapNotNull { i -> runCatching { formProjectFromJson(arr.getJSONObject(i)) }.getOrNull() }
                }.orEmpty()
                LocalVaultSnapshot(
                    projects = projects,
                    profile = privateProfileFromJson(json.optJSONObject("profile")),
                    activeScan = json.optJSONObject("activeScan")?.let { runCatching { scanSessionFromJson(it) }.getOrNull() }
                )
            }.getOrElse { LocalVaultSnapshot() }
        }
    }
}
