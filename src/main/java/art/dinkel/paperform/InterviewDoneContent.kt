/*
 * Shows a heading and a note that drafted answers still need checking, followed by a primary
 * button. The button only calls onReview, and what the review step shows is up to the caller.
 */
package art.dinkel.paperform

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Hero card shown when no question is left: leads to the review. */
internal class InterviewDoneContent(
    val onReview: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        heroScope: ColumnScope,
    ) {
        Text(
            text = "Alle Fragen sind beantwortet",
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = "Prüfe die vorgemerkten Antworten, bevor sie aufs Original übertragen werden.",
            color = PfColor.muted,
        )
        Primary("Zur Prüfung", onClick = onReview)
    }
}
