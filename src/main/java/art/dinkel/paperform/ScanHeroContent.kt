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
 * Hero card of the scan screen: how many original pages the session holds, a button that
 * captures a page (a demo page stands in for the camera) and one that analyzes the pages.
 */
internal class ScanHeroContent(
    val onAddPage: () -> Unit,
    val onAnalyze: () -> Unit,
    val current: ScanSession,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        heroScope: ColumnScope,
    ) {
        // Counts the pages still in the session, so a removal lowers it.
        Pill("${current.pages.size} Originalseiten lokal gesichert")
        Text(
            text = "Jede Seite wird unverändert im App-Speicher abgelegt; danach erkennt die lokale Analyse die Felder.",
            color = PfColor.muted,
        )
        // Each press appends one demo page to the active scan; the camera is not used.
        Primary("Demo-Seite aufnehmen", onClick = onAddPage)
        // With no pages the route stays on the scan screen. With pages the analysis becomes the
        // current form and the interview opens.
        OutlinedButton(
            onClick = onAnalyze,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
        ) {
            Text("Seiten analysieren")
        }
    }
}
