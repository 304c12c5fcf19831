/*
 * Renders a scan session's pages inside a card column. It shows a heading, then either a
 * placeholder message when the session has no pages or one row per page with its number, source
 * URI, pixel size and a remove button. The class is itself the composable lambda over ColumnScope,
 * so an instance can be passed wherever card content is expected. Removal is only reported outward
 * through onRemovePage with the page id.
 */
package art.dinkel.paperform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Card content of the scan screen: lists the captured original pages of the
 * current session, each with a button that removes it.
 */
internal class CapturedPagesContent(
    val current: ScanSession,
    val onRemovePage: (String) -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        cardScope: ColumnScope,
    ) {
        Text(
            text = "Lokale Originalseiten",
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The empty check picks either the placeholder text or the page rows, and both branches
        // follow the heading in the same column.
        if (current.pages.isEmpty()) {
            Text(
                text = "Noch keine Seite. Der echte CameraX-Schritt kommt als nächster Plattform-Slice; der Speicher-/Projektvertrag ist jetzt vorbereitet.",
                color = PfColor.muted,
            )
        } else {
            // Rows appear in the order of current.pages, one row per page.
            current.pages.forEach { page ->
                Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp), Alignment.CenterVertically) {
                    // weight(1f) gives the text column all the width the button leaves, so long
                    // URIs wrap instead of pushing the button off the row.
                    Column(Modifier.weight(1f)) {
                        Text(text = "Seite ${page.pageNumber}", fontWeight = FontWeight.SemiBold)
                        Text(
                            text = page.sourceImageUri,
                            color = PfColor.muted,
                            fontSize = 12.sp,
                        )
                        // Shows the dimensions, for example "1240 × 1754px" for widthPx 1240 and
                        // heightPx 1754.
                        Text(
                            text = "${page.widthPx} × ${page.heightPx}px",
                            color = PfColor.muted,
                            fontSize = 12.sp,
                        )
                    }
                    // The callback receives page.id rather than the page number, so the caller
                    // identifies the page to remove by its id.
                    OutlinedButton(
                        onClick = { onRemovePage(page.id) },
                        shape = RoundedCornerShape(16.dp),
                    ) {
                        Text("Entfernen")
                    }
                }
            }
        }
    }
}
