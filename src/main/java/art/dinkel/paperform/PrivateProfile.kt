/*
 * Stores personal details locally and suggests which one fits a form field by matching words in
 * its label.
 */
package art.dinkel.paperform

data class PrivateProfile(
    val fullName: String = "",
    val birthDate: String = "",
    val address: String = "",
    val phone: String = "",
    val insurance: String = "",
    val emergencyContact: String = "",
) {
    fun valueFor(field: FormField): String? {
        val label = field.label.lowercase()
        // Case-insensitive substring checks; the first matching non-blank value wins. "Name" skips
        // labels with notfall or versicherung, so "Name der Versicherung" yields insurance. A
        // blank value falls through, often to null.
        return when {
            "name" in label && "notfall" !in label && "versicherung" !in label && fullName.isNotBlank() -> fullName
            "geburt" in label && birthDate.isNotBlank() -> birthDate
            "adresse" in label && address.isNotBlank() -> address
            "telefon" in label && phone.isNotBlank() -> phone
            "versicherung" in label && insurance.isNotBlank() -> insurance
            "notfall" in label && emergencyContact.isNotBlank() -> emergencyContact
            else -> null
        }
    }
}
