/*
 * Renders the interview history as a card body: a heading, then one ConversationBubble for each
 * turn that FormInterviewPlanner.conversation returns for the project, in that order.
 */
package art.dinkel.paperform

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Card content of the interview: the conversation so far, one bubble a turn. */
internal class ConversationContent(
    val project: FormProject,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        cardScope: ColumnScope,
    ) {
        Text(
            text = "Gesprächsverlauf",
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The turns are asked for afresh on every composition; this class keeps no copy of them.
        FormInterviewPlanner.conversation(project).forEach { turn ->
            ConversationBubble(turn)
        }
    }
}
