package art.dinkel.paperform

import androidx.compose.ui.graphics.Color

internal object PfColor {
    val Bg = Color(0xFF070B10)
    val Surface = Color(0xFF111A24)
    val SurfaceHigh = Color(0xFF182636)
    val Line = Color(0xFF2E4356)
    val Text = Color(0xFFF2F7FB)
    val Muted = Color(0xFFA9B8C7)
    val Cyan = Color(0xFF6EE7F2)
    val Green = Color(0xFF68E59D)
    val Amber = Color(0xFFFFC66D)
    val Red = Color(0xFFFF7E7E)
    val UserBubble = Color(0xFF173A32)
    val AssistantBubble = Color(0xFF182636)
}
