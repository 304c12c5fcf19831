package art.dinkel.paperform

object OriginalPageStoragePlan {
    fun fileName(pageNumber: Int): String {
        require(pageNumber > 0) { "page number must be positive" }
        // Pads to three digits, so page 7 gives page-007.jpg; pages above 999 get longer names.
        return "page-${pageNumber.toString().padStart(3, '0')}.jpg"
    }

    fun appPrivateUri(sessionId: String, pageNumber: Int): String {
        // Reduce the session id to a path-safe slug, falling back to "scan".
        val safeSession = sessionId.lowercase()
            .replace(Regex("[^a-z0-9-]+"), "-")
            .trim('-')
            .ifBlank { "scan" }
        return "app-private://paperform/original-pages/$safeSession/${fileName(pageNumber)}"
    }
}
