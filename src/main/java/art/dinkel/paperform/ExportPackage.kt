/*
 * Builds an export summary by combining the flattened-PDF plan with the readiness gate. The file
 * name comes from the title slug, and gate warnings precede plan warnings.
 */
package art.dinkel.paperform

object ExportPackage {
    fun summary(project: FormProject): ExportPackageSummary {
        val plan = ExportPlanner.planFlattenedPdf(project)
        val gate = ExportReadiness.evaluate(project)
        return ExportPackageSummary(
            fileName = "${project.title.slug()}-original-filled.pdf",
            pageCount = plan.pages.size,
            overlayCount = plan.pages.sumOf { it.overlays.size },
            blockers = gate.blockers,
            warnings = gate.warnings + plan.warnings
        )
    }
}
