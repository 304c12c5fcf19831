/*
 * Holds one export package's file name, page and overlay counts, blockers and warnings.
 */
package art.dinkel.paperform

data class ExportPackageSummary(
    val fileName: String,
    val pageCount: Int,
    val overlayCount: Int,
    val blockers: List<String>,
    val warnings: List<String>
)
