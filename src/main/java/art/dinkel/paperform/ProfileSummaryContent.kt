/*
 * Summarises a PrivateProfile on the home screen and offers two actions. The six profile values
 * are gathered in a fixed order, blank ones are dropped, and the rest are joined with " · ". When
 * nothing is left, a note says the profile is still empty. Both buttons only call back to the
 * caller.
 */
package art.dinkel.paperform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Card of the private profile on the home screen: what the profile holds, a button
 * that opens it and one that applies it to the current form as drafts.
 */
internal class ProfileSummaryContent(
    val profile: PrivateProfile,
    val onProfile: () -> Unit,
    val onApplyProfile: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        cardScope: ColumnScope,
    ) {
        Text(
            text = "Privates Profil",
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // Example: a profile holding only fullName "Erika Muster" and birthDate "01.02.1990"
        // yields "Erika Muster · 01.02.1990", which is the text ScreensTest looks for after
        // saving.
        val values = listOf(profile.fullName, profile.birthDate, profile.address, profile.phone, profile.insurance, profile.emergencyContact)
            .filter { it.isNotBlank() }
        Text(
            text = if (values.isEmpty()) "Noch leer. Angaben bleiben nur auf diesem Gerät." else values.joinToString(" · "),
            color = PfColor.muted,
        )
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp)) {
            OutlinedButton(onClick = onProfile, shape = RoundedCornerShape(16.dp)) {
                Text("Profil öffnen")
            }
            // This button shows even for an empty profile; ScreensTest expects applying it then to
            // leave the fields EMPTY.
            OutlinedButton(onClick = onApplyProfile, shape = RoundedCornerShape(16.dp)) {
                Text("Als Entwurf übernehmen")
            }
        }
    }
}
