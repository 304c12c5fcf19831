/*
 * Turns a project's confirmed, non-blank, non-signature answers into overlay placements on the
 * unchanged original pages, and passes along the count of fields that need review.
 */
package art.dinkel.paperform

object OriginalDocumentRenderer {
    fun buildFilledOriginal(project: FormProject): FilledOriginalDocument {
        val overlays = project.fields
            .filter { it.value.isNotBlank() && it.status == FieldStatus.CONFIRMED && it.type != FieldType.SIGNATURE }
            .map { OverlayPlacement(it.pageId, it.id, it.value, it.bounds, it.type, it.status) }
        return FilledOriginalDocument(project.pages, overlays, project.needsReview.size)
    }
}
