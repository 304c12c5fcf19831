/*
 * Turns a project into a flattened-PDF export plan by first building the filled original, then
 * giving each original page only the overlays whose pageId matches its id. Warnings are added when
 * fields still need review or any signature field exists.
 */
package art.dinkel.paperform

object ExportPlanner {
    fun planFlattenedPdf(project: FormProject): ExportPlan {
        val filled = OriginalDocumentRenderer.buildFilledOriginal(project)
        val pages = filled.originalPages.map { page ->
            ExportPagePlan(page, filled.overlays.filter { it.pageId == page.id }, "${project.title.slug()}-page-${page.pageNumber}.pdf-layer")
        }
        val warnings = buildList {
            if (filled.reviewCount > 0) add("${filled.reviewCount} Felder brauchen Prüfung")
            if (project.fields.any { it.type == FieldType.SIGNATURE }) add("Unterschrift bleibt manuelle Endprüfung")
        }
        return ExportPlan(project.id, pages, warnings)
    }
}
