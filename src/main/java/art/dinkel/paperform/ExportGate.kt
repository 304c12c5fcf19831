/*
 * Outcome of an export readiness check: an allow flag, blocking reasons and non-blocking warnings.
 */
package art.dinkel.paperform

data class ExportGate(
    val canExport: Boolean,
    val blockers: List<String>,
    val warnings: List<String>
)
