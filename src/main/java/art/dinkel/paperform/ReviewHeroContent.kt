package art.dinkel.paperform

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Hero card of the review: whether the export may go ahead, the counts of drafts, transferred
 * answers and overlays, the transfer to the original and the manual signature acknowledgement.
 */
internal class ReviewHeroContent(
    val gate: ExportGate,
    val project: FormProject,
    val onTransfer: () -> Unit,
    val onSignatureAcknowledged: () -> Unit,
    val filled: FilledOriginalDocument,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        heroScope: ColumnScope,
    ) {
        // The pill follows only the gate. Both buttons below stay usable whether the export is
        // open or blocked.
        if (gate.canExport) Pill("Export freigegeben", PfColor.green) else Pill("Export gesperrt", PfColor.amber)
        // Example after transferring three drafts: "0 vorgemerkt · 3 übertragen · 3 Overlays auf
        // dem Original".
        Text(
            text = "${project.answeredDrafts} vorgemerkt · ${project.transferred} übertragen · ${filled.overlays.size} Overlays auf dem Original",
            color = PfColor.muted,
        )
        Primary("Entwürfe aufs Original übertragen", onClick = onTransfer)
        OutlinedButton(
            onClick = onSignatureAcknowledged,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
        ) {
            Text("Unterschrift als manuell bestätigen")
        }
    }
}
