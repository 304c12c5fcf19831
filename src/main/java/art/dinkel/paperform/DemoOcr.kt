/*
 * Supplies hard-coded OCR tokens for one page, mirroring most of the demo form's field labels and
 * bounds.
 */
package art.dinkel.paperform

object DemoOcr {
    /**
     * Returns a map whose only key is the given pageId, and all six tokens carry that same pageId.
     */
    fun fixtures(pageId: String): Map<String, List<OcrToken>> = mapOf(
        pageId to listOf(
            OcrToken("Name, Vorname", pageId, PageBounds(0.12f, 0.18f, 0.68f, 0.22f)),
            OcrToken("Geburtsdatum", pageId, PageBounds(0.70f, 0.18f, 0.92f, 0.22f)),
            OcrToken("Adresse", pageId, PageBounds(0.12f, 0.27f, 0.92f, 0.34f)),
            OcrToken("Telefon", pageId, PageBounds(0.12f, 0.39f, 0.46f, 0.43f)),
            OcrToken("Allergien", pageId, PageBounds(0.12f, 0.52f, 0.88f, 0.60f)),
            OcrToken("Unterschrift", pageId, PageBounds(0.52f, 0.82f, 0.90f, 0.88f))
        )
    )
}
