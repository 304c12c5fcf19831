/*
 * Converts form projects, scan sessions, pages, field bounds and private profiles to and from
 * org.json objects. Readers tolerate missing keys by substituting defaults or fresh UUIDs, so
 * partial or older JSON still loads. A project without stored pages takes pages and fields from
 * DemoIntakeForm. A project with pages but no fields gets its fields from LocalLayoutAnalyzer,
 * which is why pages are parsed before fields.
 */
package art.dinkel.paperform

import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Returns a String, unlike the other writers. Page keys match OriginalPage.toJson, so
 * originalPageFromJson reads pages from both projects and sessions. Enums are stored by name for
 * enumValueOfSafe.
 */
fun FormProject.toJson(): String = JSONObject().apply {
    put("id", id)
    put("title", title)
    put("currentQuestionIndex", currentQuestionIndex)
    put("pages", JSONArray(pages.map { page ->
        JSONObject().apply {
            put("id", page.id)
            put("pageNumber", page.pageNumber)
            put("sourceImageUri", page.sourceImageUri)
            put("widthPx", page.widthPx)
            put("heightPx", page.heightPx)
        }
    }))
    put("fields", JSONArray(fields.map { field ->
        JSONObject().apply {
            put("id", field.id)
            put("pageId", field.pageId)
            put("label", field.label)
            put("type", field.type.name)
            put("required", field.required)
            put("value", field.value)
            put("status", field.status.name)
            put("confidence", field.confidence)
            // The prompt is stored under "question", and formProjectFromJson reads that same key,
            // so both must change together.
            put("question", field.prompt)
            put("bounds", field.bounds.toJson())
        }
    }))
}.toString()

fun formProjectFromJson(o: JSONObject): FormProject {
    val storedPages = o.optJSONArray("pages")?.let { pages ->
        List(pages.length()) { index -> originalPageFromJson(pages.getJSONObject(index)) }
    }.orEmpty()
    // Without stored pages the demo form supplies both pages and fields.
    val fallbackProject = if (storedPages.isEmpty()) DemoIntakeForm.create() else null
    // The !! cannot fail, because fallbackProject is non-null exactly when storedPages is empty.
    val pages = storedPages.ifEmpty { fallbackProject!!.pages }
    val fields = o.optJSONArray("fields")?.let { items ->
        List(items.length()) { index ->
            val item = items.getJSONObject(index)
            FormField(
                id = item.optString("id"),
                pageId = item.optString("pageId"),
                label = item.optString("label"),
                type = enumValueOfSafe(item.optString("type"), FieldType.TEXT),
                bounds = boundsFromJson(item.optJSONObject("bounds")),
                required = item.optBoolean("required"),
                value = item.optString("value"),
                status = enumValueOfSafe(item.optString("status"), FieldStatus.EMPTY),
                confidence = item.optDouble("confidence", 0.72).toFloat(),
                prompt = item.optString("question")
            )
        }
    }.orEmpty().let { parsedFields ->
        when {
            // Parsed fields win. Demo fields are used only when the pages also came from the demo.
            // Otherwise fields are regenerated from the stored pages with an empty map.
            parsedFields.isNotEmpty() -> parsedFields
            fallbackProject != null -> fallbackProject.fields
            else -> LocalLayoutAnalyzer.analyze(o.optString("title"), pages, emptyMap()).fields
        }
    }
    // A missing id yields a new random UUID on every load, so identity is not stable for such
    // JSON.
    return FormProject(
        id = o.optString("id", UUID.randomUUID().toString()),
        title = o.optString("title", "Papierformular"),
        pages = pages,
        fields = fields,
        currentQuestionIndex = o.optInt("currentQuestionIndex")
    )
}

internal fun ScanSession.toJson(): JSONObject = JSONObject().apply {
    put("id", id)
    put("title", title)
    put("pages", JSONArray(pages.map { it.toJson() }))
}

/**
 * Pages are sorted and renumbered from 1. For example, stored numbers 3, 1, 7 become 1, 2, 3.
 * sortedBy is stable, so duplicate numbers keep their array order.
 */
internal fun scanSessionFromJson(o: JSONObject): ScanSession = ScanSession(
    id = o.optString("id", UUID.randomUUID().toString()),
    title = o.optString("title", "Papierformular"),
    pages = o.optJSONArray("pages")?.let { pages ->
        List(pages.length()) { index -> originalPageFromJson(pages.getJSONObject(index)) }
    }.orEmpty().sortedBy { it.pageNumber }.mapIndexed { index, page -> page.copy(pageNumber = index + 1) }
)

private fun OriginalPage.toJson(): JSONObject = JSONObject().apply {
    put("id", id)
    put("pageNumber", pageNumber)
    put("sourceImageUri", sourceImageUri)
    put("widthPx", widthPx)
    put("heightPx", heightPx)
}

/**
 * A missing pageNumber, widthPx or heightPx reads as 0.
 */
private fun originalPageFromJson(p: JSONObject): OriginalPage = OriginalPage(
    id = p.optString("id", UUID.randomUUID().toString()),
    pageNumber = p.optInt("pageNumber"),
    sourceImageUri = p.optString("sourceImageUri"),
    widthPx = p.optInt("widthPx"),
    heightPx = p.optInt("heightPx")
)

private fun PageBounds.toJson(): JSONObject = JSONObject().apply {
    put("left", left)
    put("top", top)
    put("right", right)
    put("bottom", bottom)
}

/**
 * Each coordinate falls back on its own. A null object yields 0.1, 0.1, 0.9, 0.15, a thin strip
 * near the top.
 */
private fun boundsFromJson(o: JSONObject?): PageBounds = PageBounds(
    left = o?.optDouble("left", 0.1)?.toFloat() ?: 0.1f,
    top = o?.optDouble("top", 0.1)?.toFloat() ?: 0.1f,
    right = o?.optDouble("right", 0.9)?.toFloat() ?: 0.9f,
    bottom = o?.optDouble("bottom", 0.15)?.toFloat() ?: 0.15f
)

internal fun PrivateProfile.toJson(): JSONObject = JSONObject().apply {
    put("fullName", fullName)
    put("birthDate", birthDate)
    put("address", address)
    put("phone", phone)
    put("insurance", insurance)
    put("emergencyContact", emergencyContact)
}

/**
 * A null profile object yields a profile of all empty strings.
 */
internal fun privateProfileFromJson(o: JSONObject?): PrivateProfile = PrivateProfile(
    fullName = o?.optString("fullName").orEmpty(),
    birthDate = o?.optString("birthDate").orEmpty(),
    address = o?.optString("address").orEmpty(),
    phone = o?.optString("phone").orEmpty(),
    insurance = o?.optString("insurance").orEmpty(),
    emergencyContact = o?.optString("emergencyContact").orEmpty()
)

/**
 * enumValueOf throws for unknown or empty names, and runCatching turns that into the fallback.
 */
private inline fun <reified T : Enum<T>> enumValueOfSafe(raw: String, fallback: T): T =
    runCatching { enumValueOf<T>(raw) }.getOrDefault(fallback)

/**
 * Example: "  Mein Formular! " becomes "mein-formular". Letters outside a-z, such as umlauts,
 * become separators. Blank results become "paperform".
 */
internal fun String.slug(): String = lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-').ifBlank { "paperform" }
