/*
 * Builds a form project from scanned pages. It looks for known German label words in each page's
 * OCR text and places an answer box for each hit, either beside the matching token or at a fixed
 * spot. analyze runs fieldsFromTokens on each page, and that method calls answerBoundsNear for
 * positions. Only when no page yields any field does fallbackFields supply a fixed seven-field
 * layout spread over the first two pages. All bounds are page fractions from 0 to 1.
 */
package art.dinkel.paperform

object LocalLayoutAnalyzer {
    fun analyze(title: String, pages: List<OriginalPage>, ocrByPage: Map<String, List<OcrToken>>): FormProject {
        // A page with no OCR entry gets an empty token list and so adds no fields. The fallback
        // replaces the whole result, not single pages, so one recognized label on any page
        // suppresses it.
        val fields = pages.flatMap { page ->
            val tokens = ocrByPage[page.id].orEmpty()
            fieldsFromTokens(page, tokens)
        }.ifEmpty { fallbackFields(pages) }
        return FormProject(title = title.ifBlank { "Papierformular" }, pages = pages, fields = fields)
    }

    private fun fieldsFromTokens(page: OriginalPage, tokens: List<OcrToken>): List<FormField> {
        // Matching runs on the space-joined, lowercased text, so a keyword only has to appear
        // inside some token: "name" also hits words such as "Vorname". Each check adds its field
        // at most once per page, and the page id prefixes each field id, so the same label on two
        // pages stays distinct.
        val joined = tokens.joinToString(" ") { it.text }.lowercase()
        val out = mutableListOf<FormField>()
        if (joined.contains("name")) out += FormField(page.id + "_name", page.id, "Name, Vorname", FieldType.TEXT, answerBoundsNear(tokens, "Name", PageBounds(0.42f, 0.18f, 0.92f, 0.22f)), true)
        if (joined.contains("geburts")) out += FormField(page.id + "_birth", page.id, "Geburtsdatum", FieldType.DATE, answerBoundsNear(tokens, "Geburts", PageBounds(0.70f, 0.18f, 0.92f, 0.22f)), true)
        if (joined.contains("adresse")) out += FormField(page.id + "_address", page.id, "Adresse", FieldType.ADDRESS, answerBoundsNear(tokens, "Adresse", PageBounds(0.34f, 0.27f, 0.92f, 0.34f)), true)
        if (joined.contains("telefon")) out += FormField(page.id + "_phone", page.id, "Telefon", FieldType.PHONE, answerBoundsNear(tokens, "Telefon", PageBounds(0.30f, 0.39f, 0.62f, 0.43f)))
        // Both allergy fields use fixed bounds rather than a position near the label, and they are
        // the only OCR-derived fields that carry a prompt.
        if (joined.contains("allerg")) {
            out += FormField(page.id + "_allergy_yes", page.id, "Allergien: ja", FieldType.CHECKBOX, PageBounds(0.12f, 0.52f, 0.16f, 0.55f), prompt = "Hast du Allergien?")
            out += FormField(page.id + "_allergy_notes", page.id, "Falls ja, welche?", FieldType.MULTILINE, PageBounds(0.20f, 0.52f, 0.88f, 0.60f), prompt = "Welche Allergien sollen eingetragen werden?")
        }
        if (joined.contains("unterschrift")) out += FormField(page.id + "_signature", page.id, "Unterschrift", FieldType.SIGNATURE, answerBoundsNear(tokens, "Unterschrift", PageBounds(0.52f, 0.82f, 0.90f, 0.88f)), true)
        return out
    }

    // Places the answer box to the right of the first token matching the keyword, or uses the fallback.
    private fun answerBoundsNear(tokens: List<OcrToken>, keyword: String, fallback: PageBounds): PageBounds {
        val token = tokens.firstOrNull { it.text.contains(keyword, ignoreCase = true) } ?: return fallback
        val b = token.bounds
        // Minimum sizes keep the box usable for tiny tokens. For example, a token at left 0.10,
        // top 0.20, right 0.18, bottom 0.22 gives h 0.035 and w 0.18, so the box spans 0.31 to
        // 0.64 across and 0.20 to 0.235 down.
        val h = (b.bottom - b.top).coerceAtLeast(0.035f)
        val w = (b.right - b.left).coerceAtLeast(0.18f)
        // Clamping keeps the box on the page: a token starting at 0.70 would put the left edge at
        // 0.91, which is held to 0.82, and the right edge is held to 0.96.
        return PageBounds((b.left + w + 0.03f).coerceAtMost(0.82f), b.top, (b.left + w + 0.36f).coerceAtMost(0.96f), (b.top + h).coerceAtMost(0.96f))
    }

    // Fixed layout used when OCR recognized no known labels.
    private fun fallbackFields(pages: List<OriginalPage>): List<FormField> {
        // Expects at least one page, because first() throws on an empty list; analyze also reaches
        // this when pages is empty. With a single-page scan, the second-page fields land on that
        // same page.
        val first = pages.first()
        val second = pages.getOrNull(1) ?: first
        return listOf(
            FormField("full_name", first.id, "Name, Vorname", FieldType.TEXT, PageBounds(0.12f, 0.18f, 0.68f, 0.22f), true, prompt = "Wie ist dein vollständiger Name?"),
            FormField("birth_date", first.id, "Geburtsdatum", FieldType.DATE, PageBounds(0.70f, 0.18f, 0.92f, 0.22f), true, prompt = "Wann bist du geboren?"),
            FormField("address", first.id, "Adresse", FieldType.ADDRESS, PageBounds(0.12f, 0.27f, 0.92f, 0.34f), true, prompt = "Welche Adresse soll ich eintragen?"),
            FormField("phone", first.id, "Telefon", FieldType.PHONE, PageBounds(0.12f, 0.39f, 0.46f, 0.43f), prompt = "Welche Telefonnummer soll auf den Bogen?"),
            FormField("allergy_yes", second.id, "Allergien: ja", FieldType.CHECKBOX, PageBounds(0.12f, 0.22f, 0.16f, 0.25f), prompt = "Hast du Allergien?"),
            FormField("allergy_notes", second.id, "Falls ja, welche?", FieldType.MULTILINE, PageBounds(0.20f, 0.22f, 0.88f, 0.30f), prompt = "Welche Allergien sollen eingetragen werden?"),
            FormField("signature", second.id, "Unterschrift", FieldType.SIGNATURE, PageBounds(0.52f, 0.82f, 0.90f, 0.88f), true, prompt = "Hier muss am Ende manuell unterschrieben werden.")
        )
    }
}
