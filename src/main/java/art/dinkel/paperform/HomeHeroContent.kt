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
 * Hero card of the home screen: starts a scan of a new paper form, or starts
 * (or continues) the interview for the current one.
 */
internal class HomeHeroContent(
    val onScan: () -> Unit,
    val onStart: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        heroScope: ColumnScope,
    ) {
        // States that the data stays on the device and that the answers are drawn onto the
        // original page.
        Pill("Lokal · Original bleibt Basis")
        Text(
            text = "Fotografiere den Bogen, beantworte die Fragen im Gespräch und übertrage erst nach der Prüfung aufs Original.",
            color = PfColor.muted,
        )
        // Scanning is the primary action. The outlined button below only opens the interview for
        // the form already held; it starts no scan.
        Primary("Neuen Bogen scannen", onClick = onScan)
        OutlinedButton(
            onClick = onStart,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
        ) {
            Text("Gespräch starten oder fortsetzen")
        }
    }
}
