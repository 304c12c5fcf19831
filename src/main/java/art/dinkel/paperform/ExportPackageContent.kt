/*
 * Renders the export card from two separate inputs. The file name, the page and overlay counts and
 * the amber warnings come from the ExportPackageSummary, while the red blocker lines come from the
 * ExportGate.
 */
package art.dinkel.paperform

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Card content of the export package: file name, pages, overlays, blockers and warnings. */
internal class ExportPackageContent(
    val summary: ExportPackageSummary,
    val gate: ExportGate,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        cardScope: ColumnScope,
    ) {
        Text(
            text = "Exportpaket",
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(text = summary.fileName)
        Text(
            text = "${summary.pageCount} Seiten · ${summary.overlayCount} Overlays",
            color = PfColor.muted,
        )
        // Blockers are drawn before warnings. An empty list draws nothing, so a gate with no
        // blockers leaves only the name, the counts and any warnings.
        gate.blockers.forEach { blocker ->
            Text(text = blocker, color = PfColor.red)
        }
        summary.warnings.forEach { warning ->
            Text(text = warning, color = PfColor.amber, fontSize = 13.sp)
        }
    }
}
