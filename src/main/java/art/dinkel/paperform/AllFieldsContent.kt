/*
 * Renders a card body for a FormProject: a heading, then one small column per field in the
 * project's own field order. Each column shows the label, the value and a muted status line from
 * FormInterviewPlanner.statusText.
 */
package art.dinkel.paperform

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Card content listing every field of the form with its value and status. */
internal class AllFieldsContent(
    val project: FormProject,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        cardScope: ColumnScope,
    ) {
        Text(
            text = "Alle Felder",
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        project.fields.forEach { field ->
            Column {
                Text(text = field.label, fontWeight = FontWeight.SemiBold)
                // A blank or whitespace-only value shows as a dash, so an unanswered field still
                // keeps its line.
                Text(text = field.value.ifBlank { "—" })
                Text(
                    text = FormInterviewPlanner.statusText(field),
                    color = PfColor.muted,
                    fontSize = 12.sp,
                )
            }
        }
    }
}
