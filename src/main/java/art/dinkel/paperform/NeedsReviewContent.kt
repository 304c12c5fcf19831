/*
 * Lists the project's needsReview fields under a heading, one row per field. Each row has the
 * label on the left and an amber status pill on the right. When the list is empty, a muted line
 * saying nothing is open stands in for the rows.
 */
package art.dinkel.paperform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Card content of the fields that still need review, each with its status. */
internal class NeedsReviewContent(
    val project: FormProject,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        cardScope: ColumnScope,
    ) {
        Text(
            text = "Braucht Prüfung",
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The check and the loop read the same list, so the screen shows either the placeholder or
        // the rows, never both.
        if (project.needsReview.isEmpty()) {
            Text(text = "Nichts mehr offen.", color = PfColor.muted)
        }
        project.needsReview.forEach { field ->
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                // weight(1f) gives the label the free width, so a long label wraps instead of
                // pushing the pill off the row.
                Text(text = field.label, modifier = Modifier.weight(1f))
                Pill(FormInterviewPlanner.statusText(field), PfColor.amber)
            }
        }
    }
}
