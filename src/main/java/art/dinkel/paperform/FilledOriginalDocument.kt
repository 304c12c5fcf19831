/*
 * Holds filled original pages with their overlays and review count, and refuses empty page lists
 * or overlays aimed at unknown page ids.
 */
package art.dinkel.paperform

data class FilledOriginalDocument(
    val originalPages: List<OriginalPage>,
    val overlays: List<OverlayPlacement>,
    val reviewCount: Int
) {
    init {
        require(originalPages.isNotEmpty()) { "rendering must keep original document pages" }
        val pageIds = originalPages.map { it.id }.toSet()
        require(overlays.all { it.pageId in pageIds }) { "overlay cannot target a synthetic/generated page" }
    }
}
