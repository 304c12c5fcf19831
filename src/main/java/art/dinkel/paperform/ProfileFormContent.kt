/*
 * Edits a private profile through six MutableState strings owned by the caller. Each label is
 * paired with its state, and each text field writes every keystroke straight back into that state.
 * The save button reads all six current values into a PrivateProfile and hands it to onSave.
 */
package art.dinkel.paperform

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/** Card content of the profile screen: one text field for each profile value and a save button. */
internal class ProfileFormContent(
    val onSave: (PrivateProfile) -> Unit,
    val fullName: MutableState<String>,
    val birthDate: MutableState<String>,
    val address: MutableState<String>,
    val phone: MutableState<String>,
    val insurance: MutableState<String>,
    val emergency: MutableState<String>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        cardScope: ColumnScope,
    ) {
        listOf(
            "Name, Vorname" to fullName,
            "Geburtsdatum" to birthDate,
            "Adresse" to address,
            "Telefon" to phone,
            "Versicherung" to insurance,
            "Notfallkontakt" to emergency,
        ).forEach { (label, state) ->
            OutlinedTextField(
                value = state.value,
                onValueChange = { state.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(label) },
            )
        }
        Primary("Profil speichern") {
            // The arguments are positional, so their order must match PrivateProfile's
            // constructor. ScreensTest relies on fullName coming first and birthDate second.
            onSave(PrivateProfile(fullName.value, birthDate.value, address.value, phone.value, insurance.value, emergency.value))
        }
    }
}
