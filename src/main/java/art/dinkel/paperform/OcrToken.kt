/*
 * One OCR text fragment, placed on a page by id and bounds, with a confidence that defaults to
 * 0.82.
 */
package art.dinkel.paperform

data class OcrToken(
    val text: String,
    val pageId: String,
    val bounds: PageBounds,
    val confidence: Float = 0.82f
)
