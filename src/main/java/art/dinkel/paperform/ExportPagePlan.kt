/*
 * Pairs one original page with its overlays and the output name used for it.
 */
package art.dinkel.paperform

data class ExportPagePlan(val originalPage: OriginalPage, val overlays: List<OverlayPlacement>, val outputName: String)
