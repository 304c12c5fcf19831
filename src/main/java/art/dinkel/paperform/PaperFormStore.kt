/*
 * Holds the app's single vault snapshot as Compose state and saves it as JSON in private
 * SharedPreferences. Each mutation goes through update, which swaps in a new snapshot so observers
 * recompose. Scan steps run in order: start a scan, append pages, then finish it into a project.
 */
package art.dinkel.paperform

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class PaperFormStore(
    context: Context,
) {
    private val prefs = context.getSharedPreferences("paperform_v1", Context.MODE_PRIVATE)
    /**
     * Seeded with the demo form whenever the stored snapshot has no projects, so the first launch
     * shows content.
     */
    var vault: LocalVaultSnapshot by mutableStateOf(
        LocalVaultSnapshot.fromJson(prefs.getString("vault", null)).let { snapshot ->
            if (snapshot.projects.isEmpty()) snapshot.upsertProject(DemoIntakeForm.create()) else snapshot
        }
    )
        private set

    fun update(block: (LocalVaultSnapshot) -> LocalVaultSnapshot) {
        // State is replaced before serializing, and apply writes asynchronously, so the UI sees
        // the change before it is on disk.
        vault = block(vault)
        prefs.edit().putString("vault", vault.toJson()).apply()
    }

    fun resetToDemo() {
        // Builds a fresh snapshot from only the demo project and the existing profile.
        update { snapshot ->
            LocalVaultSnapshot(
                projects = listOf(DemoIntakeForm.create()),
                profile = snapshot.profile,
            )
        }
    }


    fun startScan(title: String = "Neues Papierformular") {
        update { snapshot -> snapshot.withActiveScan(ScanSession(title = title)) }
    }

    fun appendDemoCapturedPage() {
        update { snapshot ->
            val scan = snapshot.activeScan ?: ScanSession(title = "Neues Papierformular")
            // With two captured pages the simulated source becomes page-3; with no active scan a
            // new default-titled one is started first.
            val nextNumber = scan.pages.size + 1
            snapshot.withActiveScan(
                scan.captureIntoAppPrivateStore(
                    sourceUri = "content://paperform/camera-simulation/page-$nextNumber",
                    widthPx = 2480,
                    heightPx = 3508,
                )
            )
        }
    }

    fun removeCapturedPage(pageId: String) {
        update { snapshot ->
            snapshot.withActiveScan(snapshot.activeScan?.removeCapturedPage(pageId))
        }
    }

    fun finishActiveScan(): FormProject? {
        // Returns null without changing anything when there is no scan or it has no pages.
        val scan = vault.activeScan ?: return null
        if (scan.pages.isEmpty()) return null
        val project = scan.toProjectWithAnalysis()
        update { snapshot -> snapshot.upsertProject(project) }
        return project
    }

}
