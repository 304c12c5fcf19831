/*
 * Fixed dark palette for the app's Compose UI. Every value is fully opaque ARGB, including
 * separate bubble colors for user and assistant messages.
 */
package art.dinkel.paperform

import androidx.compose.ui.graphics.Color

internal object PfColor {
    val bg = Color(0xFF070B10)
    val surface = Color(0xFF111A24)
    val surfaceHigh = Color(0xFF182636)
    val line = Color(0xFF2E4356)
    val text = Color(0xFFF2F7FB)
    val muted = Color(0xFFA9B8C7)
    val cyan = Color(0xFF6EE7F2)
    val green = Color(0xFF68E59D)
    val amber = Color(0xFFFFC66D)
    val red = Color(0xFFFF7E7E)
    val userBubble = Color(0xFF173A32)
    val assistantBubble = Color(0xFF182636)
}
