/*
 * Holds a titled scan as an immutable list of original pages; every edit returns a new copy with
 * pages numbered 1 to n, and a non-empty session is handed to LocalLayoutAnalyzer to build a
 * FormProject.
 */
package art.dinkel.paperform

import java.util.UUID

data class ScanSession(
    val title: String,
    val pages: List<OriginalPage> = emptyList(),
    val id: String = UUID.randomUUID().toString(),
) {
    fun addCapturedPage(uri: String, widthPx: Int, heightPx: Int): ScanSession {
        require(widthPx > 0 && heightPx > 0) { "captured page dimensions must be positive" }
        // With two pages already held, the new page becomes number 3.
        val nextNumber = pages.size + 1
        return copy(
            pages = pages + OriginalPage(
                pageNumber = nextNumber,
                sourceImageUri = uri,
                widthPx = widthPx,
                heightPx = heightPx,
            ),
        )
    }

    fun captureIntoAppPrivateStore(sourceUri: String, widthPx: Int, heightPx: Int): ScanSession {
        require(sourceUri.isNotBlank()) { "source uri is required before storing an original page" }
        // Starts at size + 1 and skips any number whose app-private uri a page already uses. After
        // a removal renumbers pages, a page numbered 2 may still hold the uri for 3, so the new
        // page's uri uses 4.
        val nextNumber = generateSequence(pages.size + 1) { it + 1 }
            .first { number -> pages.none { it.sourceImageUri == OriginalPageStoragePlan.appPrivateUri(id, number) } }
        // The page is recorded under its app-private location rather than the source uri.
        val storedUri = OriginalPageStoragePlan.appPrivateUri(id, nextNumber)
        return addCapturedPage(storedUri, widthPx, heightPx)
    }

    fun removeCapturedPage(pageId: String): ScanSession {
        val remaining = pages.filterNot { it.id == pageId }
        // Survivors are renumbered from 1, so numbers stay gapless; an unknown id still renumbers
        // everything.
        return copy(
            pages = remaining.mapIndexed { index, page -> page.copy(pageNumber = index + 1) },
        )
    }

    fun toProjectWithAnalysis(ocrByPage: Map<String, List<OcrToken>> = emptyMap()): FormProject {
        // An empty session throws IllegalStateException here.
        check(pages.isNotEmpty()) { "scan session needs at least one captured original page" }
        return LocalLayoutAnalyzer.analyze(title, pages, ocrByPage)
    }
}
