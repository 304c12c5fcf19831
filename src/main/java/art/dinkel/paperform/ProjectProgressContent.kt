package art.dinkel.paperform

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Card of the current form on the home screen: its title and how many of its fields are answered. */
internal class ProjectProgressContent(
    val project: FormProject,
    val total: Int,
    val done: Int,
) : @Composable (ColumnScope) -> Unit {
    /**
     * total and done come from the caller and are not counted here. On first start the demo form
     * reads "0 von 6 Feldern beantwortet".
     */
    @Composable
    override fun invoke(
        cardScope: ColumnScope,
    ) {
        Text(
            text = project.title,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = "$done von $total Feldern beantwortet",
            color = PfColor.muted,
        )
    }
}
