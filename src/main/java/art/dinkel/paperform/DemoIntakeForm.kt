/*
 * Builds a fixed two-page demo intake form as a FormProject, with seven fields placed on those
 * pages by fractional bounds.
 */
package art.dinkel.paperform

object DemoIntakeForm {
    /**
     * Fields link to their pages through page.id rather than a literal, so both pages are built
     * before the field list.
     */
    fun create(): FormProject {
        // Both pages have the same pixel size, but the field bounds below are fractions between 0
        // and 1, not pixels.
        val page1 = OriginalPage(pageNumber = 1, sourceImageUri = "app://demo/original-page-1.jpg", widthPx = 2480, heightPx = 3508)
        val page2 = OriginalPage(pageNumber = 2, sourceImageUri = "app://demo/original-page-2.jpg", widthPx = 2480, heightPx = 3508)
        // Four fields pass true as the extra positional argument after their bounds. The checkbox
        // and its notes field sit side by side on page two.
        return FormProject(
            title = "Aufnahmebogen · Demo",
            pages = listOf(page1, page2),
            fields = listOf(
                FormField("full_name", page1.id, "Name, Vorname", FieldType.TEXT, PageBounds(0.12f, 0.18f, 0.68f, 0.22f), true, prompt = "Wie ist dein vollständiger Name?"),
                FormField("birth_date", page1.id, "Geburtsdatum", FieldType.DATE, PageBounds(0.70f, 0.18f, 0.92f, 0.22f), true, prompt = "Wann bist du geboren?"),
                FormField("address", page1.id, "Adresse", FieldType.ADDRESS, PageBounds(0.12f, 0.27f, 0.92f, 0.34f), true, prompt = "Welche Adresse soll ich eintragen?"),
                FormField("phone", page1.id, "Telefon", FieldType.PHONE, PageBounds(0.12f, 0.39f, 0.46f, 0.43f), prompt = "Welche Telefonnummer soll auf den Bogen?"),
                FormField("allergy_yes", page2.id, "Allergien: ja", FieldType.CHECKBOX, PageBounds(0.12f, 0.22f, 0.16f, 0.25f), prompt = "Hast du Allergien?"),
                FormField("allergy_notes", page2.id, "Falls ja, welche?", FieldType.MULTILINE, PageBounds(0.20f, 0.22f, 0.88f, 0.30f), prompt = "Welche Allergien sollen eingetragen werden?"),
                FormField("signature", page2.id, "Unterschrift", FieldType.SIGNATURE, PageBounds(0.52f, 0.82f, 0.90f, 0.88f), true, prompt = "Hier muss am Ende manuell unterschrieben werden.")
            )
        )
    }
}
