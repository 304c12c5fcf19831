/*
 * Groups a project's per-page export plans with the warnings raised while planning.
 */
package art.dinkel.paperform

data class ExportPlan(val projectId: String, val pages: List<ExportPagePlan>, val warnings: List<String>)
